// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: set-up
// (nothing to connect to: the store is in memory), SMS codes, and the main-thread posting that
// every *InBackground callback goes through.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVOSCloud {
    public static void initialize(Context context, String appId, String appKey) {
    }

    /** Sends a random 6-digit code to the phone (logged as tag "SMS", "phone code"). */
    public static void requestSMSCodeInBackground(String phone, final RequestMobileCodeCallback callback) {
        AVException error = null;
        try {
            Store.sendSmsCode(phone);
        } catch (AVException e) {
            error = e;
        }
        if (callback != null) {
            final AVException e = error;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(e);
                }
            });
        }
    }

    /** Runs the task on the main thread, after the current one's work, as the SDK's callbacks do. */
    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
