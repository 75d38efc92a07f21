package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Minimal version written in issue 5's worktree; issue 3 owns this class.
public class NetworkHelper {

    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isNetworkOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
