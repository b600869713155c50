// Stand-in for ShareSDK's entry point: hands out one stand-in Platform per name; none can share or sign in.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();
    private static Context sContext;

    public static synchronized void initSDK(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext();
        }
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = create(name);
            if (platform != null) {
                PLATFORMS.put(name, platform);
            }
        }
        return platform;
    }

    public static synchronized Platform[] getPlatformList() {
        String[] names = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
        Platform[] list = new Platform[names.length];
        for (int i = 0; i < names.length; i++) {
            list[i] = getPlatform(names[i]);
        }
        return list;
    }

    /**
     * Only these five names give a platform, and any other name gives null, whereas ShareSDK
     * serves every platform configured for the app.
     */
    private static Platform create(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(sContext);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(sContext);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(sContext);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(sContext);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(sContext);
        }
        return null;
    }
}
