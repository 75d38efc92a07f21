/*
 * Holds one position for the whole process in a singleton, so every caller reads and replaces the
 * same value, with no history kept.
 */
package br.com.welvanix.branovia.bahia.util;

import android.location.Location;

/** The last position read by GetPosicaoAtualTask; null while there is none. */
public class GPSHelper {

    private static final GPSHelper instance = new GPSHelper();
    /**
     * Volatile, so a position set on one thread is seen at once by readers on other threads,
     * without locking.
     */
    private volatile Location location;

    public static GPSHelper getInstance() {
        return instance;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
