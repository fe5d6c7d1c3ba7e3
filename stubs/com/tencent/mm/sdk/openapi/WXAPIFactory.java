// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): WeChat is not rebuilt,
// so the API answers like a phone without WeChat - registration is local, requests are only
// logged (tag "WXAPI"), never sent, and no answer ever comes back (the order stays unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", String.valueOf(req));
                return false;
            }
        };
    }
}
