package com.norsalor.utils;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registers a chat user on the registry server.
 */
public class HuanXingUrl {

    /**
     * Blocks until the server answers, so it must not run on the main thread. True when the server
     * accepted the user.
     */
    public static Boolean Register(String url, String username, String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleyHelper.getInstance().getRequestQueue().add(request);
        try {
            future.get(20, TimeUnit.SECONDS);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
