// Stand-in for the okhttp copy that the LeanCloud SDK bundles (com.avos.avoscloud.okhttp), not
// served by any registry: a thin wrapper handing on to the real com.squareup.okhttp 2.7.5.
package com.avos.avoscloud.okhttp;

public class MediaType {
    final com.squareup.okhttp.MediaType real;

    private MediaType(com.squareup.okhttp.MediaType real) {
        this.real = real;
    }

    /** null when the string is not a media type. */
    public static MediaType parse(String string) {
        com.squareup.okhttp.MediaType real = com.squareup.okhttp.MediaType.parse(string);
        return real == null ? null : new MediaType(real);
    }
}
