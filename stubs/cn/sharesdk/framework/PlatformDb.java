// Stand-in for ShareSDK: a platform's stored sign-in data; no platform is ever authorized, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String mPlatformName;
    private String mToken = "";
    private String mUserId = "";
    private String mUserName = "";
    private String mUserIcon = "";
    private String mUserGender = "";
    private long mExpiresIn;
    private long mExpiresTime;

    PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    public String getPlatformNname() {
        return mPlatformName;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    public String getUserGender() {
        return mUserGender;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    /**
     * No code here ever sets the token, so this is always false, unlike ShareSDK, which keeps the
     * token saved at authorization.
     */
    public boolean isValid() {
        return mToken.length() > 0 && (mExpiresTime == 0 || mExpiresTime > System.currentTimeMillis());
    }

    void removeAccount() {
        mToken = "";
        mUserId = "";
        mUserName = "";
        mUserIcon = "";
        mUserGender = "";
        mExpiresIn = 0;
        mExpiresTime = 0;
    }

    @Override
    public String toString() {
        return "PlatformDb{platform=" + mPlatformName + ", userId=" + mUserId + ", userName=" + mUserName + "}";
    }
}
