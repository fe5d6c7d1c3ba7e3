// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: a user
// (class "_User") and the signed-in current user. Sign-in, SMS codes and passwords are handled by
// the in-memory store (Store); codes are "delivered" to the log (tag "SMS").
package com.avos.avoscloud;

public class AVUser extends AVObject {
    private static AVUser currentUser;

    public AVUser() {
        super(Store.USER_CLASS);
    }

    public static synchronized AVUser getCurrentUser() {
        return currentUser;
    }

    public static synchronized <T extends AVUser> T getCurrentUser(Class<T> cls) {
        return currentUser == null ? null : cast(currentUser, cls);
    }

    /** The user as an instance of cls, sharing the same id, values and pending password. */
    public static <T extends AVUser> T cast(AVUser user, Class<T> cls) {
        if (user == null) {
            return null;
        }
        if (cls.isInstance(user)) {
            return cls.cast(user);
        }
        try {
            T copy = cls.getConstructor().newInstance();
            copy.state = user.state;
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make a " + cls.getName(), e);
        }
    }

    public String getUsername() {
        return getString("username");
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    public String getSessionToken() {
        return getString("sessionToken");
    }

    /** Kept until the next save, which stores it. */
    public void setPassword(String password) {
        synchronized (state) {
            state.password = password;
        }
    }

    public static synchronized void logOut() {
        currentUser = null;
    }

    private static synchronized AVUser becomeCurrent(Store.Row row) {
        currentUser = (AVUser) AVObject.fromRow(Store.USER_CLASS, row);
        return currentUser;
    }

    private static void report(final LogInCallback<AVUser> callback, final AVUser user, final AVException e) {
        if (callback != null) {
            AVOSCloud.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(user, e);
                }
            });
        }
    }

    private static void report(final AVException e, final RequestMobileCodeCallback callback) {
        if (callback != null) {
            AVOSCloud.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(e);
                }
            });
        }
    }

    /** The username may also be the user's mobile phone number. */
    public static void logInInBackground(String username, String password, LogInCallback<AVUser> callback) {
        try {
            report(callback, becomeCurrent(Store.logIn(username, password)), null);
        } catch (AVException e) {
            report(callback, null, e);
        }
    }

    /** Checks the code sent by AVOSCloud.requestSMSCodeInBackground; signs up a new phone. */
    public static void signUpOrLoginByMobilePhoneInBackground(String phone, String smsCode,
            LogInCallback<AVUser> callback) {
        try {
            report(callback, becomeCurrent(Store.signUpOrLogInByPhone(phone, smsCode)), null);
        } catch (AVException e) {
            report(callback, null, e);
        }
    }

    public static void requestPasswordResetBySmsCodeInBackground(String phone, RequestMobileCodeCallback callback) {
        try {
            Store.sendResetCode(phone);
            report(null, callback);
        } catch (AVException e) {
            report(e, callback);
        }
    }

    public static void resetPasswordBySmsCodeInBackground(String code, String newPassword,
            final UpdatePasswordCallback callback) {
        AVException error = null;
        try {
            Store.resetPassword(code, newPassword);
        } catch (AVException e) {
            error = e;
        }
        if (callback != null) {
            final AVException e = error;
            AVOSCloud.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(e);
                }
            });
        }
    }
}
