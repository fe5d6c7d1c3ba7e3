/*
 * Lazily created singleton holding a Volley RequestQueue that is built once from the application
 * context.
 */
package com.norsalor.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleyHelper {
    private static VolleyHelper instance = null;
    private RequestQueue mRequestQueue;

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public synchronized static VolleyHelper getInstance() {
        if (instance == null) {
            instance = new VolleyHelper();
        }
        return instance;
    }

    /**
     * Must run before getRequestQueue; until then the queue is null. Later calls keep the first
     * queue.
     */
    public synchronized void init(Context context) {
        if (mRequestQueue == null) {
            // The application context keeps the long-lived queue from holding on to an activity.
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
