/*
 * Lazily created singleton. Its init sets up the chat SDK client with invitations not accepted
 * automatically, and isLoggedIn asks that client whether an earlier login is still on record.
 * getInstance is synchronized, so concurrent first calls create only one instance.
 */
package com.norsalor.chat;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * Starts the chat client and tells whether it is signed in.
 */
public class DemoHelper {
    private static DemoHelper instance = null;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(context, options);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }
}
