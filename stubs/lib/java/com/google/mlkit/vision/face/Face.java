// Stand-in for ML Kit's Face (com.google.mlkit:face-detection); only what the app calls.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final Integer trackingId;
    private final List<FaceLandmark> landmarks;

    Face(Rect boundingBox, Integer trackingId, List<FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        this.trackingId = trackingId;
        this.landmarks = landmarks;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** Null when tracking is not enabled. */
    public Integer getTrackingId() {
        return trackingId;
    }

    /** Null when the landmark was not detected. */
    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark l : landmarks) {
            if (l.landmarkType == landmarkType) return l;
        }
        return null;
    }
}
