/*
 * Keeps a static handle to the running application and lazily builds one Volley RequestQueue from
 * the application context on the first addRequest call. Callers reach it through getInstance(),
 * which returns null until onCreate has run.
 */
package com.garvivo.ganeshastatusmaker.Activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every screen adds its requests to.
 */
public class My_Application extends Application {
    private static My_Application mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized My_Application getInstance() {
        return mInstance;
    }

    public <T> void addRequest(Request<T> request) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }
}
