// Stand-in for ML Kit's FaceDetector (com.google.mlkit:face-detection): no ML model here. The face
// is the region of the frame's luma that differs from the background (Regiao), in upright image
// coordinates; the nose is the region's centre; a face keeps its tracking id while it stays in view.
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import android.graphics.Rect;
import android.media.Image;

import br.com.welvanix.libreconhecimento.core.fas.engine.Regiao;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private final FaceDetectorOptions options;
    private boolean closed;
    private int trackingId;
    private boolean emVista;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        Image img = image.getMediaImage();
        int w = img.getWidth(), h = img.getHeight(), rot = image.getRotationDegrees();
        Image.Plane plane = img.getPlanes()[0];
        ByteBuffer y = plane.getBuffer();
        int[] luma = new int[w * h];
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) luma[r * w + c] = y.get(r * plane.getRowStride() + c) & 0xff;
        }
        List<Face> faces = new ArrayList<>();
        Regiao reg = Regiao.encontrar(luma, w, h);
        if (reg != null) {
            PointF a = girar(reg.left, reg.top, w, h, rot), b = girar(reg.right, reg.bottom, w, h, rot);
            Rect box = new Rect((int) Math.min(a.x, b.x), (int) Math.min(a.y, b.y), (int) Math.max(a.x, b.x), (int) Math.max(a.y, b.y));
            if (box.width() >= options.minFaceSize * (rot % 180 == 0 ? w : h)) {
                if (!emVista) trackingId++;
                List<FaceLandmark> landmarks = new ArrayList<>();
                if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) {
                    landmarks.add(new FaceLandmark(FaceLandmark.NOSE_BASE, girar(reg.cx, reg.cy, w, h, rot)));
                }
                faces.add(new Face(box, options.trackingEnabled ? trackingId : null, landmarks));
            }
        }
        emVista = !faces.isEmpty();
        // The task returned is already complete, unlike ML Kit, where detection runs on a
        // background thread and the task completes later.
        return Tasks.forResult(faces);
    }

    /** A point of the w x h frame in the image turned upright by rot degrees clockwise. */
    private static PointF girar(float x, float y, int w, int h, int rot) {
        switch (rot) {
            case 90: return new PointF(h - y, x);
            case 180: return new PointF(w - x, h - y);
            case 270: return new PointF(y, w - x);
            default: return new PointF(x, y);
        }
    }

    public void close() {
        closed = true;
    }
}
