/*
 * Lazily creates one Volley request queue and shares it across the app.
 */
package com.galbenex.chaobaida.util;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * 全应用共用一个Volley请求队列
 * 
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton() {
        // NoCache sends every request to the network; HurlStack performs it through
        // HttpURLConnection.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // The queue's dispatcher threads start here and keep running until someone stops the
        // queue.
        requestQueue.start();
    }

    /**
     * Synchronized so that concurrent first calls still create only one queue.
     */
    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
