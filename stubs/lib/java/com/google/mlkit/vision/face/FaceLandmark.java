// Stand-in for ML Kit's FaceLandmark (com.google.mlkit:face-detection); only what the app calls.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {
    public static final int NOSE_BASE = 6;

    /**
     * No getter returns this, unlike ML Kit's getLandmarkType().
     */
    final int landmarkType;
    private final PointF position;

    FaceLandmark(int landmarkType, PointF position) {
        this.landmarkType = landmarkType;
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
