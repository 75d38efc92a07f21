package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

public class GPSTracker {

    public GPSTracker(Context context) {
        throw new UnsupportedOperationException("issue 6");
    }

    public boolean canGetLocation() {
        throw new UnsupportedOperationException("issue 6");
    }

    public double getLatitude() {
        throw new UnsupportedOperationException("issue 6");
    }

    public double getLongitude() {
        throw new UnsupportedOperationException("issue 6");
    }

    public void stopUsingGPS() {
        throw new UnsupportedOperationException("issue 6");
    }
}
