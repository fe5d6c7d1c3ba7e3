// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: the
// error that the in-memory store and the *InBackground callbacks report.
package com.avos.avoscloud;

public class AVException extends Exception {
    // codes used by this stand-in
    static final int NOT_FOUND = 101;
    static final int NO_OBJECT_ID = 104;
    static final int NO_CLASS_NAME = 105;
    static final int BAD_PHONE = 127;
    static final int WRONG_PASSWORD = 210;
    static final int NO_SUCH_USER = 211;
    static final int NO_SUCH_PHONE = 213;
    static final int BAD_SMS_CODE = 603;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
