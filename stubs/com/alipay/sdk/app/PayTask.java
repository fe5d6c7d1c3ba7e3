// Stand-in for the Alipay SDK's PayTask (not served by any registry): payment is not rebuilt and
// there is no Alipay client on this device, so every payment answers "cancelled by the user"
// (resultStatus 6001), i.e. unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
