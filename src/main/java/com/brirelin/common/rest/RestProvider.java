/*
 * Holds a single process-wide Volley request queue and sends GET requests through it, handing the
 * outcome to a callback. initInstance must run once with a Context before getInstance returns
 * anything but null. The constructor builds the network stack and a disk cache, then starts the
 * queue so that requests added by callRestRequest are dispatched. A successful response passes its
 * body string to postExecute, and any Volley error passes null instead, so null is how callers see
 * a failure.
 */
package com.brirelin.common.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;

public class RestProvider {

    public RequestQueue mRequestQueue;

    public static RestProvider instance;

    public RestProvider(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to a shorter-lived context such as an Activity.
        Context appContext = context.getApplicationContext();
        BasicNetwork network;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            network = new BasicNetwork(new HurlStack());
        } else {
            // Older platforms use AndroidHttpClient with a package/version user agent
            String userAgent = "volley/0";
            try {
                String packageName = appContext.getPackageName();
                PackageInfo info = appContext.getPackageManager().getPackageInfo(
                        packageName, 0);
                // Gives the package name and version code joined by a slash, for example "pkg/7";
                // if the package lookup throws, the default set above stays.
                userAgent = packageName + "/" + info.versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            network = new BasicNetwork(new HurlStack());
        }

        // Cached responses live in a "volley" folder under the app's cache directory.
        DiskBasedCache cache = new DiskBasedCache(new File(appContext.getCacheDir(), "volley"));
        RequestQueue requestQueue = new RequestQueue(cache, network);

        // Stop any running dispatchers, then start the cache dispatcher and the network dispatchers
        requestQueue.start();

        mRequestQueue = requestQueue;
    }

    public static RestProvider getInstance() {
        return instance;
    }

    public static void initInstance(Context context) {
        // Only the first call creates the provider; later calls and their contexts are ignored.
        if (instance == null) {
            instance = new RestProvider(context);
        }
    }

    /**
     * cmd is the full URL, such as one built by RestUtils.getRestCmd; callback may be null, in
     * which case the result is dropped.
     */
    public void callRestRequest(String cmd, final RestCallback callback) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    callback.postExecute(response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.postExecute(null);
                }
            }
        };

        StringRequest restRequest;

        restRequest = new StringRequest(Method.GET, cmd, responseListener, errorListener);

        mRequestQueue.add(restRequest);
    }
}
