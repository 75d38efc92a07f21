// Stand-in for the phone's Google Play services: the host phone has them installed and current,
// unless a test sets another result.
package host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    public static int resultado = ConnectionResult.SUCCESS;

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        // Ignores context, unlike GoogleApiAvailability, which checks the device's Play services.
        return resultado;
    }
}
