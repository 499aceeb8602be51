/*
 * Reports whether the device has a usable network connection by querying the system connectivity
 * service.
 */
package com.talromex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetStatus {
    private final Context mContext;

    public InternetStatus(Context context) {
        this.mContext = context;
    }

    /**
     * Returns true only when an active network exists and reports available, connected and
     * connected-or-connecting. Each check calls getActiveNetworkInfo again rather than reusing one
     * result.
     */
    public static boolean isInternetOn(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if ((connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isAvailable()) && (connectivityManager.getActiveNetworkInfo().isConnected()) && (connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting())) {
            return true;
        }

        return false;
    }
}
