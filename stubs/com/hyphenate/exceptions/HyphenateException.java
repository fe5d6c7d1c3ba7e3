// Stand-in for the Hyphenate (Easemob) chat SDK's HyphenateException (not served by any
// registry): a chat error with a numeric code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
