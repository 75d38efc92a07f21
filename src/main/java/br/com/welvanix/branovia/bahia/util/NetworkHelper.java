package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

public class NetworkHelper {

    public NetworkHelper(Context context) {
        throw new UnsupportedOperationException("issue 3");
    }

    public boolean isNetworkOnline() {
        throw new UnsupportedOperationException("issue 3");
    }
}
