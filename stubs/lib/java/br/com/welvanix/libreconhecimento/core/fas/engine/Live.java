// Stand-in for the native liveness engine (a JNI library with models from assets): nothing native
// loads here; loading succeeds, and the score is the share of the face region that lies inside the
// frame (a face cut by the frame's edge scores low).
package br.com.welvanix.libreconhecimento.core.fas.engine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import br.com.welvanix.libreconhecimento.core.fas.object.FaceBox;

public class Live {
    private boolean loaded;

    /** 0 = loaded. */
    public int loadModel(AssetManager assetManager) {
        loaded = true;
        return 0;
    }

    /** Liveness score in [0, 1]. Orientations 5 to 8 (as in EXIF) turn the frame a quarter. */
    public float detect(Bitmap bitmap, int width, int height, int orientation, FaceBox faceBox) {
        return orientation >= 5 ? dentro(faceBox, height, width) : dentro(faceBox, width, height);
    }

    public float detect(byte[] yuv, int width, int height, FaceBox faceBox) {
        return dentro(faceBox, width, height);
    }

    private static float dentro(FaceBox b, int width, int height) {
        float area = (float) (b.getRight() - b.getLeft()) * (b.getBottom() - b.getTop());
        float w = Math.min(b.getRight(), width) - Math.max(b.getLeft(), 0);
        float h = Math.min(b.getBottom(), height) - Math.max(b.getTop(), 0);
        return area <= 0 || w <= 0 || h <= 0 ? 0f : w * h / area;
    }

    public void destroy() {
        loaded = false;
    }
}
