package com.norsalor.alipay;

/**
 * Receives Alipay's raw answer to a payment.
 */
public interface OnZfbGetReusltListener {
    void getResult(String reuslt);
}
