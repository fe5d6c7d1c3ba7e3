// Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack (not served by any registry): the
// result callback of EMClient.login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
