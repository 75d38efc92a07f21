// Stand-in for OpenCV's Android loader API (org.opencv.android, SDK <= 4.8); only what the app calls.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context AppContext) {
        mAppContext = AppContext;
    }

    /** Reached only for a failed status; the library shows a dialog there, this logs it. */
    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) Log.e("OpenCVLoader", "OpenCV loading failed, status " + status);
    }
}
