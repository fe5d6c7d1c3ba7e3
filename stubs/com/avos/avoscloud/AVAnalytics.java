// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry:
// analytics; nothing is reported anywhere, the crash report switch is only remembered.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {
    private static boolean crashReport;

    public static synchronized void enableCrashReport(Context context, boolean enable) {
        crashReport = enable;
    }
}
