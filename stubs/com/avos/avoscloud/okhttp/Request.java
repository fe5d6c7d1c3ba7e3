// Stand-in for the okhttp copy that the LeanCloud SDK bundles (com.avos.avoscloud.okhttp), not
// served by any registry: a thin wrapper handing on to the real com.squareup.okhttp 2.7.5.
package com.avos.avoscloud.okhttp;

public class Request {
    final com.squareup.okhttp.Request real;

    Request(com.squareup.okhttp.Request real) {
        this.real = real;
    }

    public static class Builder {
        private final com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder post(RequestBody body) {
            builder.post(body.real);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
