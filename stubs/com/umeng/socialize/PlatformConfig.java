// Stand-in for the Umeng share SDK's PlatformConfig (not served by any registry): takes the
// platform keys the app sets; sharing is not rebuilt, so nothing reads them.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setAlipay(String appId) {
    }
}
