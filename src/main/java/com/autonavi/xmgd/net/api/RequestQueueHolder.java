/*
 * Keeps one process-wide Volley RequestQueue built with CustomHttpStack. init creates the queue
 * only on its first call, and later calls keep the existing one. getRequestQueue throws
 * IllegalStateException until init has run.
 */
package com.autonavi.xmgd.net.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("Not initialized");
        }
        return requestQueue;
    }

    public static void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new CustomHttpStack());
        }
    }
}
