// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: push
// set-up. No push ever arrives here; the default activity and the subscribed channels (with the
// activity each opens) are only recorded.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushService {
    private static Class<? extends Activity> defaultActivity;
    private static final Map<String, Class<? extends Activity>> CHANNELS = new HashMap<>();

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultActivity = cls;
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        CHANNELS.put(channel, cls);
    }
}
