// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient (not served by any registry): chat
// accounts, the login and conversations are kept in static memory of this JVM; there is no
// chat server, so nothing is ever received.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    public static final int ERROR_USER_AUTHENTICATION_FAILED = 202;
    public static final int ERROR_USER_NOT_FOUND = 204;

    private static final EMClient INSTANCE = new EMClient();
    // username -> password
    private static final Map<String, String> sAccounts = new HashMap<>();
    // logged-in user -> (peer -> conversation)
    private static final Map<String, Map<String, EMConversation>> sConversations = new HashMap<>();
    private static String sCurrentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
    }

    public void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.trim().length() == 0) {
            throw new HyphenateException("invalid user name");
        }
        if (password == null || password.length() == 0) {
            throw new HyphenateException("invalid password");
        }
        synchronized (EMClient.class) {
            if (sAccounts.containsKey(username)) {
                throw new HyphenateException("user already exist");
            }
            sAccounts.put(username, password);
        }
    }

    /** Calls back on the calling thread. */
    public void login(String username, String password, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (EMClient.class) {
            if (username == null || !sAccounts.containsKey(username)) {
                code = ERROR_USER_NOT_FOUND;
                error = "user not found";
            } else if (!sAccounts.get(username).equals(password)) {
                code = ERROR_USER_AUTHENTICATION_FAILED;
                error = "invalid password";
            } else {
                sCurrentUser = username;
            }
        }
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    public boolean isLoggedInBefore() {
        synchronized (EMClient.class) {
            return sCurrentUser != null;
        }
    }

    public void logout(boolean unbindToken) {
        synchronized (EMClient.class) {
            sCurrentUser = null;
        }
    }

    public String getCurrentUser() {
        synchronized (EMClient.class) {
            return sCurrentUser;
        }
    }

    /** The logged-in user's conversation with peer, created empty when new. */
    public EMConversation getConversation(String peer) {
        synchronized (EMClient.class) {
            String owner = String.valueOf(sCurrentUser);
            Map<String, EMConversation> byPeer = sConversations.get(owner);
            if (byPeer == null) {
                byPeer = new HashMap<>();
                sConversations.put(owner, byPeer);
            }
            EMConversation conversation = byPeer.get(peer);
            if (conversation == null) {
                conversation = new EMConversation();
                byPeer.put(peer, conversation);
            }
            return conversation;
        }
    }

    /** Adds a text message from the logged-in user to peer; it goes nowhere else. */
    public EMMessage sendTextMessage(String peer, String text) {
        EMConversation conversation = getConversation(peer);
        EMMessage message = new EMMessage(text);
        synchronized (EMClient.class) {
            conversation.appendMessage(message);
        }
        return message;
    }
}
