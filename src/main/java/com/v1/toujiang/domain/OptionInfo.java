/*
 * Holds a set of boolean preference switches as one process-wide singleton backed by Android
 * SharedPreferences. getInstance creates the object and, on its first call, runs loadData, which
 * reads every flag from a preferences file named after the current LoginInfo user id. Callers then
 * change flags through the setters, which only touch memory, and must call saveData to persist
 * them. When a user has no stored values yet, loadData applies defaults and writes them back at
 * once, so the file exists for every later load.
 */
package com.v1.toujiang.domain;

import android.content.Context;
import android.content.SharedPreferences;

public class OptionInfo {
    /**
     * Created on the first getInstance call; nothing in this class replaces it afterwards, so
     * every caller shares the same flags.
     */
    private static OptionInfo instance;
    /**
     * Static and set true after the first load, with nothing here resetting it, so loadData runs
     * once for the life of the class; later getInstance calls skip it even if the logged-in user
     * id has changed.
     */
    private static boolean loaded = false;

    private OptionInfo() {
    }

    /**
     * The context argument is only used while loaded is false; once loading has happened it is
     * ignored and the cached instance is returned as is.
     */
    public static OptionInfo getInstance(Context context) {
        if (instance == null) {
            instance = new OptionInfo();
        }
        if (!loaded) {
            instance.loadData(context);
            loaded = true;
        }
        return instance;
    }

    /**
     * 自动播放详情视频
     */
    private boolean videoDetailPageAutoPlay = true;
    /**
     * 任意网络都可播放小视频
     */
    private boolean videoAutoPlayAny = false;


    /**
     * The initializer says false, but loadData uses true as the default when the key is absent, so
     * a user with no stored values ends up with uploadAny true.
     */
    private boolean uploadAny = false;
    private boolean doubleClickClose = true;
    private boolean horizontalFlip = true;

    public boolean isVideoDetailPageAutoPlay() {
        return videoDetailPageAutoPlay;
    }
    public void setVideoDetailPageAutoPlay(boolean videoDetailPageAutoPlay) {
        this.videoDetailPageAutoPlay = videoDetailPageAutoPlay;
    }
    public boolean isVideoAutoPlayAny() {
        return videoAutoPlayAny;
    }
    public void setVideoAutoPlayAny(boolean videoAutoPlayAny) {
        this.videoAutoPlayAny = videoAutoPlayAny;
    }
    public boolean isUploadAny() {
        return uploadAny;
    }
    public void setUploadAny(boolean uploadAny) {
        this.uploadAny = uploadAny;
    }
    public boolean isDoubleClickClose() {
        return doubleClickClose;
    }
    public void setDoubleClickClose(boolean doubleClickClose) {
        this.doubleClickClose = doubleClickClose;
    }

    public boolean isHorizontalFlip() {
        return horizontalFlip;
    }
    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    /**
     * 通知设置部分
     */

    //关注我的
    private boolean focusNotice;

    public boolean isFocusNotice() {
        return focusNotice;
    }

    public void setFocusNotice(boolean focusNotice) {
        this.focusNotice = focusNotice;
    }


    //评论、回复、赞
    private boolean commentNotice;

    public boolean isCommentNotice() {
        return commentNotice;
    }

    public void setCommentNotice(boolean commentNotice) {
        this.commentNotice = commentNotice;
    }


    //系统通知
    private boolean systemNotice;

    public boolean isSystemNotice() {
        return systemNotice;
    }

    public void setSystemNotice(boolean systemNotice) {
        this.systemNotice = systemNotice;
    }


    //声音提醒
    private boolean noticeAlarm;

    public boolean isNoticeAlarm() {
        return noticeAlarm;
    }

    public void setNoticeAlarm(boolean noticeAlarm) {
        this.noticeAlarm = noticeAlarm;
    }


    //内容通知勿扰
    private boolean noticeDisturb;

    public boolean isNoticeDisturb() {
        return noticeDisturb;
    }

    public void setNoticeDisturb(boolean noticeDisturb) {
        this.noticeDisturb = noticeDisturb;
    }

    /**
     * Like the notification flags above, these have no initializer and read false until loadData
     * runs, which sets each to true unless a stored value says otherwise.
     */
    private boolean circleSiXin;

    private boolean circleXinTie;
    private boolean circleTidaoMe;
    private boolean mySiXin;
    private boolean focousXinTie;
    //社区通知
    public boolean isCircleSiXin() {
        return circleSiXin;
    }

    public void setCircleSiXin(boolean circleSiXin) {
        this.circleSiXin = circleSiXin;
    }

    public boolean isCircleXinTie() {
        return circleXinTie;
    }

    public boolean isCircleTidaoMe() {
        return circleTidaoMe;
    }

    public void setCircleTidaoMe(boolean circleTidaoMe) {
        this.circleTidaoMe = circleTidaoMe;
    }

    public void setCircleXinTie(boolean circleXinTie) {
        this.circleXinTie = circleXinTie;
    }

    public boolean isFocousXinTie() {
        return focousXinTie;
    }

    public void setFocousXinTie(boolean focousXinTie) {
        this.focousXinTie = focousXinTie;
    }

    public boolean isMySiXin() {
        return mySiXin;
    }

    public void setMySiXin(boolean mySiXin) {
        this.mySiXin = mySiXin;
    }


    private boolean bendiNotice;

    public boolean isBendiNotice() {
        return bendiNotice;
    }

    public void setBendiNotice(boolean bendiNotice) {
        this.bendiNotice = bendiNotice;
    }

    /**
     * Writes all sixteen flags into the same per-user file loadData reads, using commit() so the
     * write has finished before this returns; key names must match loadData's exactly, or a saved
     * value is ignored and the default used instead.
     */
    public void saveData(Context context) {
        // The file name is "user" followed by the current LoginInfo user id, so each id gets its
        // own file; for example, id 42 gives the file user42.
        SharedPreferences settings = context.getSharedPreferences("user" + LoginInfo.getInstance().getUserId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = settings.edit();
        spEditor.putBoolean("videoDetailPageAutoPlay", this.videoDetailPageAutoPlay);
        spEditor.putBoolean("uploadAny", this.uploadAny);
        spEditor.putBoolean("doubleClickClose", this.doubleClickClose);
        spEditor.putBoolean("horizontalFlip", this.horizontalFlip);
        spEditor.putBoolean("focusNotice", this.focusNotice);
        spEditor.putBoolean("commentNotice", this.commentNotice);
        spEditor.putBoolean("systemNotice", this.systemNotice);
        spEditor.putBoolean("noticeAlarm", this.noticeAlarm);
        // noticeDisturb is stored under the key noticeShake, not its own name; loadData reads the
        // same key, so renaming one side alone loses the saved value.
        spEditor.putBoolean("noticeShake", this.noticeDisturb);
        spEditor.putBoolean("bendiNotice", this.bendiNotice);
        spEditor.putBoolean("circleSiXin", this.circleSiXin);
        spEditor.putBoolean("circleXinTie", this.circleXinTie);
        spEditor.putBoolean("circleTidaoMe", this.circleTidaoMe);
        spEditor.putBoolean("mySiXin", this.mySiXin);
        spEditor.putBoolean("focousXinTie", this.focousXinTie);
        spEditor.putBoolean("videoAutoPlayAny", this.videoAutoPlayAny);
        spEditor.commit();
    }

    /**
     * Only the presence of videoDetailPageAutoPlay picks the branch. If it is stored, each flag is
     * read with its default (true for all but videoAutoPlayAny). Otherwise the same defaults are
     * applied and then saved. For a new user: contains fails, fifteen flags become true and
     * videoAutoPlayAny false, saveData writes them, and the next load takes the first branch and
     * reads those same values.
     */
    private void loadData(Context context) {
        SharedPreferences settings = context.getSharedPreferences("user" + LoginInfo.getInstance().getUserId(), Context.MODE_PRIVATE);
        if (settings.contains("videoDetailPageAutoPlay")) {
            setVideoDetailPageAutoPlay(settings.getBoolean("videoDetailPageAutoPlay", true));
            setUploadAny(settings.getBoolean("uploadAny", true));
            setDoubleClickClose(settings.getBoolean("doubleClickClose", true));
            setHorizontalFlip(settings.getBoolean("horizontalFlip", true));
            setFocusNotice(settings.getBoolean("focusNotice", true));
            setCommentNotice(settings.getBoolean("commentNotice", true));
            setSystemNotice(settings.getBoolean("systemNotice", true));
            setNoticeAlarm(settings.getBoolean("noticeAlarm", true));
            // Reads noticeDisturb from the noticeShake key, matching the key saveData writes it
            // under.
            setNoticeDisturb(settings.getBoolean("noticeShake", true));
            setBendiNotice(settings.getBoolean("bendiNotice", true));
            setCircleSiXin(settings.getBoolean("circleSiXin", true));
            setCircleXinTie(settings.getBoolean("circleXinTie", true));
            setCircleTidaoMe(settings.getBoolean("circleTidaoMe", true));
            setMySiXin(settings.getBoolean("mySiXin", true));
            setFocousXinTie(settings.getBoolean("focousXinTie", true));
            setVideoAutoPlayAny(settings.getBoolean("videoAutoPlayAny", false));
        } else {
            setVideoDetailPageAutoPlay(settings.getBoolean("videoDetailPageAutoPlay", true));
            setUploadAny(settings.getBoolean("uploadAny", true));
            setDoubleClickClose(settings.getBoolean("doubleClickClose", true));
            setHorizontalFlip(settings.getBoolean("horizontalFlip", true));
            setFocusNotice(settings.getBoolean("focusNotice", true));
            setCommentNotice(settings.getBoolean("commentNotice", true));
            setSystemNotice(settings.getBoolean("systemNotice", true));
            setNoticeAlarm(settings.getBoolean("noticeAlarm", true));
            setNoticeDisturb(settings.getBoolean("noticeShake", true));
            setBendiNotice(settings.getBoolean("bendiNotice", true));
            setCircleSiXin(settings.getBoolean("circleSiXin", true));
            setCircleXinTie(settings.getBoolean("circleXinTie", true));
            setCircleTidaoMe(settings.getBoolean("circleTidaoMe", true));
            setMySiXin(settings.getBoolean("mySiXin", true));
            setFocousXinTie(settings.getBoolean("focousXinTie", true));
            setVideoAutoPlayAny(settings.getBoolean("videoAutoPlayAny", false));

            // Persists the defaults just applied; because saveData writes videoDetailPageAutoPlay,
            // the contains check succeeds on every later load for this user id.
            saveData(context);
        }
    }
}
