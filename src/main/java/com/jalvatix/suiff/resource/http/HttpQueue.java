/*
 * Keeps a single Volley request queue built on the application context, shared by every caller of
 * getInstance.
 */
package com.jalvatix.suiff.resource.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the application.
 */
public class HttpQueue {

    private static HttpQueue instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private HttpQueue(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * A new queue is made only when the application changes.
     */
    public static synchronized HttpQueue getInstance(Context context) {
        // Keeping the application context, not an Activity, lets the queue outlive any screen.
        Context app = context.getApplicationContext();
        // The contexts are compared by identity; on a change the old queue is stopped before the
        // new one replaces it.
        if (instance == null || instance.context != app) {
            if (instance != null)
                instance.requestQueue.stop();
            instance = new HttpQueue(app);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
