package com.norsalor.alipay;

/**
 * Receives the outcome of an Alipay payment, by its resultStatus.
 */
public interface OnZfbGetReusltStatusListener {
    /** 9000: paid. */
    void success();

    /** Any other status: not paid. */
    void failure();

    /** 8000: the payment awaits confirmation. */
    void confirmation();

    /** 6001: the user cancelled. */
    void cancal();
}
