/*
 * Registers itself with the system location service for GPS and network updates as soon as it is
 * built. Its position starts from the cached fix of the first enabled provider that has one, and
 * every update replaces it until stopUsingGPS unregisters the listener. Callers read the result
 * through getLocation or the coordinate getters.
 */
package br.com.welvanix.branovia.bahia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Listens to the GPS and network providers from its creation until stopUsingGPS(); the position
 * starts as the providers' last known one. Can be created on any thread.
 */
@SuppressLint("MissingPermission")
public class GPSTracker implements LocationListener {

    private final LocationManager locationManager;
    private final boolean canGetLocation;
    private Location location;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean algum = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider))
                continue;
            algum = true;
            // Asks for an update at most every 1000 ms or every 1 m of movement, delivered on the
            // main looper. So onLocationChanged always runs on the main thread, whatever thread
            // built the tracker.
            locationManager.requestLocationUpdates(provider, 1000, 1, this, Looper.getMainLooper());
            // GPS is tried first, so its cached fix wins. The network fix is used only when GPS is
            // disabled or has no cached fix.
            if (location == null)
                location = locationManager.getLastKnownLocation(provider);
        }
        // False when neither provider is enabled; then no updates were requested and the position
        // stays null.
        this.canGetLocation = algum;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /** Null while no provider has a position. */
    public Location getLocation() {
        return location;
    }

    /**
     * Gives 0 while there is no position, so check getLocation for null to tell that apart from a
     * real fix at 0.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
