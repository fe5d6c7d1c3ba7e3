// Stand-in for the okhttp copy that the LeanCloud SDK bundles (com.avos.avoscloud.okhttp), not
// served by any registry: a thin wrapper handing on to the real com.squareup.okhttp 2.7.5.
package com.avos.avoscloud.okhttp;

public class RequestBody {
    final com.squareup.okhttp.RequestBody real;

    private RequestBody(com.squareup.okhttp.RequestBody real) {
        this.real = real;
    }

    /** contentType may be null. */
    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(com.squareup.okhttp.RequestBody.create(
                contentType == null ? null : contentType.real, content));
    }
}
