/*
 * Carries one channel ad slot's settings: three candidate keys (big, small, video), each with a
 * percentage weight, plus the key and ad type last chosen. getRandomKey draws a number from 0 to
 * 99 and picks one key by weight, using different rules for the recommend channel and for other
 * channels. It writes the pick into key and adsType and returns it. Both fields are shared state,
 * so getKey and getAdsType report the most recent pick. A null return leaves them as they were.
 * The MMUAdInfo list is only stored and returned.
 */
package com.v1.toujiang.httpresponse.databean;

import android.text.TextUtils;

import com.alimama.config.MMUAdInfo;
import com.common.core.base.CommonBaseBean;
import com.common.http.basecore.utils.LogInfo;

import java.util.List;
import java.util.Random;

public class ChannelAdsDataBean extends CommonBaseBean {

    @Override
    public String toString() {
        return "ChannelAdsDataBean{" +
                "pos=" + pos +
                ", key='" + key + '\'' +
                ", adsType=" + adsType +
                ", adsUrl='" + adsUrl + '\'' +
                ", bigKey='" + bigKey + '\'' +
                ", smallKey='" + smallKey + '\'' +
                ", videoKey='" + videoKey + '\'' +
                ", bigRandom=" + bigRandom +
                ", smallRandom=" + smallRandom +
                ", videoRandom=" + videoRandom +
                '}';
    }

    private int pos;
    /**
     * Key chosen by the last getRandomKey call that returned a value, or whatever setKey stored.
     */
    private String key;
    private ChannelDataTypeValues adsType;
    private String adsUrl;


    private String bigKey;
    private String smallKey;
    private String videoKey;

    /**
     * Weights checked against a 0–99 draw in getRandomKey; on the recommend path, small and small
     * plus big act as cumulative upper bounds.
     */
    private int bigRandom;
    private int smallRandom;
    private int videoRandom;

    private List<MMUAdInfo> mMMUAdInfo;

    public static final int ADS_CHANNEL_TYPE_RECOMMEND = 1; //推荐频道广告
    public static final int ADS_CHANNEL_TYPE_OTHERS = 2;    //其他频道广告

    public String getBigKey() {
        return bigKey;
    }

    public void setBigKey(String bigKey) {
        this.bigKey = bigKey;
    }

    public String getSmallKey() {
        return smallKey;
    }

    public void setSmallKey(String smallKey) {
        this.smallKey = smallKey;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public int getBigRandom() {
        return bigRandom;
    }

    public void setBigRandom(int bigRandom) {
        this.bigRandom = bigRandom;
    }

    public int getSmallRandom() {
        return smallRandom;
    }

    public void setSmallRandom(int smallRandom) {
        this.smallRandom = smallRandom;
    }

    public int getVideoRandom() {
        return videoRandom;
    }

    public void setVideoRandom(int videoRandom) {
        this.videoRandom = videoRandom;
    }

    public List<MMUAdInfo> getMMUAdInfo() {
        return mMMUAdInfo;
    }

    public void setMMUAdInfo(List<MMUAdInfo> MMUAdInfo) {
        this.mMMUAdInfo = MMUAdInfo;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ChannelDataTypeValues getAdsType() {
        return adsType;
    }

    public void setAdsType(ChannelDataTypeValues adsType) {
        this.adsType = adsType;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    /**
     * Returns the chosen key, or null for an unknown channel type or when the key for the drawn
     * bucket is empty; on the recommend path an empty key does not fall back to another bucket.
     */
    public String getRandomKey(int adsChannelType) {
        // A new Random is created on each call; nextInt(100) yields 0 to 99 inclusive.
        int random = new Random().nextInt(100);
        if (adsChannelType == ADS_CHANNEL_TYPE_RECOMMEND) {
            // The test uses <=, so smallRandom=30 covers draws 0 to 30 (31 values). With small=30
            // and big=50, draws 0–30 give small, 31–80 give big and 81–99 give video.
            if (random <= smallRandom) {    //小图feeds流
                if (!TextUtils.isEmpty(smallKey)) {
                    adsType = ChannelDataTypeValues.TYPE_ADS_SMALL;
                    key = smallKey;
                    return key;
                }
            } else if (random <= (smallRandom + bigRandom)) { //大图feeds流
                if (!TextUtils.isEmpty(bigKey)) {
                    adsType = ChannelDataTypeValues.TYPE_ADS_BIG;
                    key = bigKey;
                    return key;
                }
            } else {
                if (!TextUtils.isEmpty(videoKey)) {
                    adsType = ChannelDataTypeValues.TYPE_ADS_VIDEO;
                    key = videoKey;
                    return key;
                }
            }
            // Reached only when the drawn bucket's key is empty; the method logs and then returns
            // null.
            LogInfo.log("ads---debug", "smallKey=" + smallKey + "---bigKey=" + bigKey);
        } else if (adsChannelType == ADS_CHANNEL_TYPE_OTHERS) {
            LogInfo.log("ads---debug", "--------videoKey=" + videoKey + "---bigKey=" + bigKey);
            // When both keys are present, the larger weight becomes the default and the smaller
            // one wins only on draws at or below its own weight.
            if (!TextUtils.isEmpty(videoKey) && !TextUtils.isEmpty(bigKey)) {
                // Ties take this branch. With video=70 and big=30, draws 0–30 give big and 31–99
                // give video, so video still takes 69 of 100 draws.
                if (videoRandom >= bigRandom) {
                    if (random <= bigRandom) {
                        adsType = ChannelDataTypeValues.TYPE_ADS_BIG;
                        key = bigKey;
                        return key;
                    }
                    adsType = ChannelDataTypeValues.TYPE_ADS_VIDEO;
                    key = videoKey;
                    return key;
                } else {
                    if (random <= videoRandom) {
                        adsType = ChannelDataTypeValues.TYPE_ADS_VIDEO;
                        key = videoKey;
                        return key;
                    }
                    adsType = ChannelDataTypeValues.TYPE_ADS_BIG;
                    key = bigKey;
                    return key;
                }
            } else if (!TextUtils.isEmpty(bigKey)) {
                adsType = ChannelDataTypeValues.TYPE_ADS_BIG;
                key = bigKey;
                return key;
            } else if (!TextUtils.isEmpty(videoKey)) {
                adsType = ChannelDataTypeValues.TYPE_ADS_VIDEO;
                key = videoKey;
                return key;
            }
        }
        return null;
    }
}
