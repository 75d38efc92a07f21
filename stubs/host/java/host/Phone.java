// The phone's part under Robolectric: what the device and its user do (permissions granted, shared
// storage, an ANDROID_ID, a GPS fix), never done by the app's own code. Play services: ShadowGoogleApiAvailability.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Phone {

    private Phone() {
    }

    /**
     * Grants the runtime permissions the manifest asks for (and all-files access; not installing
     * packages) and gives the phone shared storage and an ANDROID_ID.
     */
    public static Application prepare() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        freshProcess();
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        List<String> runtime = new ArrayList<>(List.of(info.requestedPermissions));
        runtime.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        runtime.remove(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        shadowOf(app).grantPermissions(runtime.toArray(new String[0]));
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7b9c3d2f4e60");
        return app;
    }

    /** Location on, and a fix of the GPS provider at this position. */
    public static void gpsFix(double latitude, double longitude) {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
    }

    /** Each test is a new app process: the database singletons of the last test's process go. */
    private static void freshProcess() {
        for (String name : new String[] {"DBHelper", "DAOVistoria", "DAOFoto", "DAOVideo", "DAOModalidade",
                "DAOModalidadeFoto", "DAOInstituicao"}) {
            try {
                Field instance = Class.forName("br.com.welvanix.branovia.bahia.persistence." + name).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
