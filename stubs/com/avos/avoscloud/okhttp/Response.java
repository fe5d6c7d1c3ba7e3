// Stand-in for the okhttp copy that the LeanCloud SDK bundles (com.avos.avoscloud.okhttp), not
// served by any registry: a thin wrapper handing on to the real com.squareup.okhttp 2.7.5.
package com.avos.avoscloud.okhttp;

import com.squareup.okhttp.ResponseBody;

public class Response {
    private final com.squareup.okhttp.Response real;

    Response(com.squareup.okhttp.Response real) {
        this.real = real;
    }

    public boolean isSuccessful() {
        return real.isSuccessful();
    }

    public ResponseBody body() {
        return real.body();
    }
}
