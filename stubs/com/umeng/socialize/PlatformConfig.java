// Stand-in for the Umeng share SDK's PlatformConfig (not served by any registry): only keeps the
// platform keys the app sets; sharing is not rebuilt.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> sConfigs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        sConfigs.put("weixin", new String[] {appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        sConfigs.put("sina", new String[] {appKey, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        sConfigs.put("qzone", new String[] {appId, appKey});
    }

    public static void setAlipay(String appId) {
        sConfigs.put("alipay", new String[] {appId});
    }
}
