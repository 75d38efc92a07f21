// Stand-in for the native liveness engine (a JNI library with models from assets): nothing native
// loads here; loading succeeds, the score is to be computed from the face region (issue 10).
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

    /** Liveness score in [0, 1]. */
    public float detect(Bitmap bitmap, int width, int height, int orientation, FaceBox faceBox) {
        throw new UnsupportedOperationException("issue 10");
    }

    public float detect(byte[] yuv, int width, int height, FaceBox faceBox) {
        throw new UnsupportedOperationException("issue 10");
    }

    public void destroy() {
        loaded = false;
    }
}
