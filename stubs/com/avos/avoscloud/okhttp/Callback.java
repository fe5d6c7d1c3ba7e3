// Stand-in for the okhttp copy that the LeanCloud SDK bundles (com.avos.avoscloud.okhttp), not
// served by any registry: a thin wrapper handing on to the real com.squareup.okhttp 2.7.5.
package com.avos.avoscloud.okhttp;

import java.io.IOException;

public interface Callback {
    void onFailure(Request request, IOException e);

    void onResponse(Response response) throws IOException;
}
