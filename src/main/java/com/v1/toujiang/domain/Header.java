/*
 * Holds the descriptive fields of one video upload as public mutable strings, filled either field
 * by field or through one of four constructors, and turns the byte count in Content_Length into
 * megabytes. The copy constructor and the two longer positional constructors share one rule: a
 * non-empty virtualAddress replaces whatever was given as comments. getUploadTotalSize reads
 * Content_Length at call time, so it reflects any later change to that field.
 */
package com.v1.toujiang.domain;

import com.v1.toujiang.util.Logger;

import java.math.BigDecimal;

public class Header {
    /**
     * Tag passed to Logger by the longest constructor and by getUploadTotalSize; it is an instance
     * field, so each Header carries its own copy.
     */
    private final String TAG = "Header";
    public String keyType; //标识
    public String user_Id; //用户id
    public String related_Video_Id; //发布视频id
    public String title; //录制标题
    public String detail; //录制说明
    public String address; //地址
    public String scenario; //视频场景
    public String duration; //时长
    /**
     * Byte count kept as a decimal string; getUploadTotalSize parses it with Float.valueOf, so a
     * non-numeric value makes that method throw NumberFormatException.
     */
    public String Content_Length; //文件大小
    public String filename; // 视频文件名称（原名称）
    public String sourceid; // 视频id
    public String ssotype; // 视频来源
    public String comments; //我的评论
    /**
     * These empty-string defaults survive the no-argument and thirteen-argument constructors,
     * which never assign them; the other constructors overwrite them with whatever they receive,
     * null included.
     */
    public String albumName = ""; //相册名
    public String groupId = ""; //相册id
    public String virtualAddress = ""; //虚拟地址
    public String friendsId = ""; //好友id
    public String activityId = ""; //活动id
    public String scenario1; //对象类型
    public String related_Video_Id1; //对象id
    /**
     * Starts as "0"; among the constructors only the copy constructor assigns it.
     */
    public String state = "0"; //状态，默认 0
    /**
     * No constructor sets filePath, and the copy constructor does not carry it over, so it stays
     * empty unless assigned directly.
     */
    public String filePath = "";//文件的本地路径
    public String topicName = ""; //话题
    public String categoryId = ""; //分类id
    public String deviceType = ""; //上传设备类型
    /**
     * Only the longest constructor sets the video dimensions; otherwise they stay null.
     */
    public String videoWidth;//视频宽
    public String videoHeight;//视频高

    public Header() {

    }

    /**
     * Copies keyType through state from headOld but not filePath, topicName, categoryId,
     * deviceType, videoWidth or videoHeight, which keep their field defaults. headOld must be
     * non-null.
     */
    public Header(Header headOld) {
        this.keyType = headOld.keyType;
        this.user_Id = headOld.user_Id;
        this.related_Video_Id = headOld.related_Video_Id;
        this.title = headOld.title;
        this.detail = headOld.detail;
        this.address = headOld.address;
        this.scenario = headOld.scenario;
        this.duration = headOld.duration;
        this.Content_Length = headOld.Content_Length;
        this.filename = headOld.filename;
        this.sourceid = headOld.sourceid;
        this.ssotype = headOld.ssotype;
        this.comments = headOld.comments;
        this.albumName = headOld.albumName;
        this.groupId = headOld.groupId;
        this.virtualAddress = headOld.virtualAddress;
        this.friendsId = headOld.friendsId;
        this.activityId = headOld.activityId;
        this.scenario1 = headOld.scenario1;
        this.related_Video_Id1 = headOld.related_Video_Id1;
        this.state = headOld.state;
        // Runs after comments was copied, so a non-empty virtualAddress wins: with virtualAddress
        // "X" and comments "nice", comments ends as "X"; a null or empty virtualAddress keeps the
        // copied comments.
        if (null != headOld.virtualAddress && !headOld.virtualAddress.equals("")) {
            this.comments = headOld.virtualAddress;
        }
    }

    //上传视频构造
    public Header(String keyType, String user_Id, String related_Video_Id, String title, String detail, String address, String scenario, String duration, String Content_Length, String filename, String sourceid, String ssotype, String comments) {
        // Sets only the first thirteen fields; album, group, friends, activity, virtual address,
        // topic, category and device fields keep their empty-string defaults, and state stays "0".
        this.keyType = keyType;
        this.user_Id = user_Id;
        this.related_Video_Id = related_Video_Id;
        this.title = title;
        this.detail = detail;
        this.address = address;
        this.scenario = scenario;
        this.duration = duration;
        this.Content_Length = Content_Length;
        this.filename = filename;
        this.sourceid = sourceid;
        this.ssotype = ssotype;
        this.comments = comments;
    }

    //创建活动构造
    public Header(String keyType, String user_Id, String related_Video_Id, String title, String detail, String address, String scenario, String duration, String Content_Length, String filename, String sourceid, String ssotype, String comments, String albumName, String groupId, String friendsId, String virtualAddress, String activityId) {
        // Same assignments as the thirteen-argument form plus album, group, virtual address,
        // friends and activity; note the parameter list puts friendsId before virtualAddress.
        this.keyType = keyType;
        this.user_Id = user_Id;
        this.related_Video_Id = related_Video_Id;
        this.title = title;
        this.detail = detail;
        this.address = address;
        this.scenario = scenario;
        this.duration = duration;
        this.Content_Length = Content_Length;
        this.filename = filename;
        this.sourceid = sourceid;
        this.ssotype = ssotype;
        this.comments = comments;
        this.albumName = albumName;
        this.groupId = groupId;
        this.virtualAddress = virtualAddress;
        this.friendsId = friendsId;
        this.activityId = activityId;
        // Runs after comments was assigned, so a non-empty virtualAddress overwrites the comments
        // argument.
        if (null != virtualAddress && !virtualAddress.equals("")) {
            this.comments = this.virtualAddress;
        }
    }

    //带话题、分类、设备类型和视频尺寸的构造
    public Header(String keyType, String user_Id, String related_Video_Id, String title, String detail, String address, String scenario, String duration, String Content_Length, String filename, String sourceid, String ssotype, String comments, String albumName, String groupId, String friendsId, String virtualAddress, String activityId, String theme, String categoryId, String deviceType,String videoWidth,String videoHeight) {
        this.keyType = keyType;
        this.user_Id = user_Id;
        this.related_Video_Id = related_Video_Id;
        this.title = title;
        this.detail = detail;
        this.address = address;
        this.scenario = scenario;
        this.duration = duration;
        this.Content_Length = Content_Length;
        this.filename = filename;
        this.sourceid = sourceid;
        this.ssotype = ssotype;
        this.comments = comments;
        this.albumName = albumName;
        this.groupId = groupId;
        this.virtualAddress = virtualAddress;
        this.friendsId = friendsId;
        this.activityId = activityId;
        if (null != virtualAddress && !virtualAddress.equals("")) {
            this.comments = this.virtualAddress;
        }
        // The theme parameter is stored as topicName.
        this.topicName = theme;
        this.categoryId = categoryId;
        this.deviceType = deviceType;
        this.videoWidth=videoWidth;
        this.videoHeight=videoHeight;

        // Logs the raw byte string on every construction through this overload.
        Logger.i(TAG, "Content_Length==" + Content_Length);
    }

    // 文件大小（MB），小数部分截取到两位
    public float getUploadTotalSize() {
        // Returns 0 when Content_Length is null or empty; otherwise megabytes with at most two
        // fraction digits, cut off rather than rounded.
        float result = 0;
        String fileLength = Content_Length;

        if (fileLength != null && fileLength.length() > 0) {

            // Divides the byte count by 1024 twice: "1000000" gives about 0.9536743.
            result = (float) Float.valueOf(fileLength) / 1024 / 1024;

            Logger.i(TAG, "result11111111111=" + result);

            // Float.toString switches to exponent form for small values, e.g. 100 bytes gives
            // 9.536743E-5; toPlainString turns that into 0.00009536743 so the dot search below
            // finds the real fraction digits.
            String resultStr = new BigDecimal(Float.toString(result)).toPlainString();

            if (resultStr.contains(".")) {
                int index = resultStr.indexOf(".");

                String sub = resultStr.substring(index + 1);

                // Keeps the first two fraction digits and reparses: 0.9536743 becomes 0.95 and
                // 0.00009536743 becomes 0.0. Values with two or fewer fraction digits, like 5.0
                // for 5242880 bytes, come back unchanged.
                if (sub.length() > 2) {
                    sub = sub.substring(0, 2);
                    resultStr = resultStr.substring(0, index);

                    result = Float.valueOf(resultStr + "." + sub);
                }
            }

            Logger.i(TAG, "fileLength=" + fileLength + "result=" + result);
        }

        return result;
    }
}
