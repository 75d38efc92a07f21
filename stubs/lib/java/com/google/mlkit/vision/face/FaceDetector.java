// Stand-in for ML Kit's FaceDetector (com.google.mlkit:face-detection): no ML model here; detection
// is to be computed from the frame's pixels (issue 10).
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public class FaceDetector {
    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        throw new UnsupportedOperationException("issue 10");
    }

    public void close() {
        closed = true;
    }
}
