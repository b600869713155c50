// Stand-in for ShareSDK's platform: no platform client is available or authorized here, so share, authorize and showUser report onCancel to the listener (on the main thread).
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context mContext;
    private PlatformDb mDb;
    private PlatformActionListener mListener;
    private boolean mSSODisabled;

    protected Platform(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public abstract String getName();

    public PlatformDb getDb() {
        if (mDb == null) {
            mDb = new PlatformDb(getName());
        }
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * The flag is stored but never read, so it has none of the effect on authorization that it has
     * in ShareSDK.
     */
    public void SSOSetting(boolean disabled) {
        mSSODisabled = disabled;
    }

    public boolean isValid() {
        return getDb().isValid();
    }

    public void removeAccount() {
        getDb().removeAccount();
    }

    /**
     * No user info is fetched; a set listener only gets onCancel, where ShareSDK would report
     * onComplete with the data or onError.
     */
    public void showUser(String account) {
        cancel(ACTION_USER_INFOR);
    }

    /**
     * The params are ignored and nothing is shared; a set listener only gets onCancel, never
     * onComplete or onError.
     */
    public void share(ShareParams params) {
        cancel(ACTION_SHARE);
    }

    private void cancel(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(Platform.this, action);
            }
        });
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String url;
        private String comment;
        private String site;
        private String siteUrl;
        private String venueName;
        private String venueDescription;

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setVenueName(String venueName) {
            this.venueName = venueName;
        }

        public void setVenueDescription(String venueDescription) {
            this.venueDescription = venueDescription;
        }
    }
}
