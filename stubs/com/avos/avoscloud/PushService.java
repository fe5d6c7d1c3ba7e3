// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: push
// set-up. No push ever arrives here, so it does nothing.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
    }
}
