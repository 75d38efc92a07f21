/*
 * Checks connectivity through the system ConnectivityManager on each call, keeping only the
 * context.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    /** True when there is an active, connected network. */
    public boolean isNetworkOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, e.g. in airplane mode.
        return info != null && info.isConnected();
    }
}
