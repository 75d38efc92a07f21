package br.com.welvanix.branovia.bahia.util;

import android.location.Location;

public class GPSHelper {

    public static GPSHelper getInstance() {
        throw new UnsupportedOperationException("issue 6");
    }

    public Location getLocation() {
        throw new UnsupportedOperationException("issue 6");
    }

    public void setLocation(Location location) {
        throw new UnsupportedOperationException("issue 6");
    }
}
