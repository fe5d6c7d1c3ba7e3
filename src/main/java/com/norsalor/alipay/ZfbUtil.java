/*
 * Setters fill the order fields that getOrderInfo joins into the quoted key="value" string the SDK
 * takes. pay() builds that string before starting its thread, so setter calls made after pay() do
 * not change a payment already started. onResult first passes the raw answer to the raw listener.
 * It then maps resultStatus onto one of the status listener's four callbacks.
 */
package com.norsalor.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order with Alipay. pay() hands the order to the Alipay SDK off the main thread; the
 * answer comes back on the main thread, to listeners that may be set after pay() is called.
 */
public class ZfbUtil {
    private Activity mActivity;
    private String mOutTradeNo;
    private String mSubject;
    private String mBody;
    private String mPrice;
    private String mNotifyUrl;
    private OnZfbGetReusltListener mOnZfbGetReusltListener;
    private OnZfbGetReusltStatusListener mOnZfbGetReusltStatusListener;

    public ZfbUtil(Activity activity) {
        mActivity = activity;
    }

    public void setOutTradeNo(String outTradeNo) {
        mOutTradeNo = outTradeNo;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setNotify_url(String notifyUrl) {
        mNotifyUrl = notifyUrl;
    }

    public void setOnZfbGetReusltListener(OnZfbGetReusltListener listener) {
        mOnZfbGetReusltListener = listener;
    }

    public void setOnZfbGetReusltStatusListener(OnZfbGetReusltStatusListener listener) {
        mOnZfbGetReusltStatusListener = listener;
    }

    /**
     * Fields that were never set appear as the text null, because string concatenation renders a
     * null reference that way.
     */
    private String getOrderInfo() {
        return "out_trade_no=\"" + mOutTradeNo + "\""
                + "&subject=\"" + mSubject + "\""
                + "&body=\"" + mBody + "\""
                + "&total_fee=\"" + mPrice + "\""
                + "&notify_url=\"" + mNotifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    public void pay() {
        final String orderInfo = getOrderInfo();
        // The Handler is bound to the main looper, so onResult, and with it every listener, runs
        // on the UI thread even though the payment call runs on the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // PayTask.pay blocks until Alipay returns an answer, which is why it runs on its
                // own thread instead of the main one.
                final String result = new PayTask(mActivity).pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }.start();
    }

    private void onResult(String result) {
        if (mOnZfbGetReusltListener != null) {
            mOnZfbGetReusltListener.getResult(result);
        }
        // Without a status listener, parsing is skipped. The raw listener, if set, has already
        // been called by this point.
        if (mOnZfbGetReusltStatusListener == null) {
            return;
        }
        // A null or empty result leaves resultStatus null. Null matches none of the three codes,
        // so it ends in failure().
        String resultStatus = new PayResult(result).getResultStatus();
        if ("9000".equals(resultStatus)) {
            mOnZfbGetReusltStatusListener.success();
        } else if ("8000".equals(resultStatus)) {
            mOnZfbGetReusltStatusListener.confirmation();
        } else if ("6001".equals(resultStatus)) {
            mOnZfbGetReusltStatusListener.cancal();
        } else {
            mOnZfbGetReusltStatusListener.failure();
        }
    }
}
