// Stand-in for OpenCV's Android loader API (org.opencv.android, SDK <= 4.8); only what the app calls.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
