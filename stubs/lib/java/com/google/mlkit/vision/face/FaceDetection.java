// Stand-in for ML Kit's FaceDetection (com.google.mlkit:face-detection); only what the app calls.
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {}

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
