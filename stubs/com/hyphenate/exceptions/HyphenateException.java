// Stand-in for the Hyphenate (Easemob) chat SDK's HyphenateException (not served by any
// registry): a chat error.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
