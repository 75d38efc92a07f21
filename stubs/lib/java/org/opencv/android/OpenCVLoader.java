// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader, SDK <= 4.8): there is no
// native library to load here, so loading always succeeds.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static boolean initDebug() {
        return true;
    }

    public static boolean initAsync(String Version, Context AppContext, LoaderCallbackInterface Callback) {
        // Calls back synchronously, not once OpenCV Manager connects.
        Callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        return true;
    }
}
