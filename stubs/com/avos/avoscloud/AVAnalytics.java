// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry:
// analytics; nothing is reported anywhere.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {
    public static void enableCrashReport(Context context, boolean enable) {
    }
}
