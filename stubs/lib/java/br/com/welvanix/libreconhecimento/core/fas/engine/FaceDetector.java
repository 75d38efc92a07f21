// Stand-in for the native face-detection engine (a JNI library with models from assets): nothing
// native loads here; loading succeeds, detection is to be computed from the pixels (issue 10).
package br.com.welvanix.libreconhecimento.core.fas.engine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import br.com.welvanix.libreconhecimento.core.fas.object.FaceBox;

import java.util.List;

public class FaceDetector {
    private boolean loaded;

    /** 0 = loaded. */
    public int loadModel(AssetManager assetManager) {
        loaded = true;
        return 0;
    }

    public List<FaceBox> detect(Bitmap bitmap) {
        throw new UnsupportedOperationException("issue 10");
    }

    public List<FaceBox> detect(byte[] yuv, int width, int height, int orientation) {
        throw new UnsupportedOperationException("issue 10");
    }

    public void destroy() {
        loaded = false;
    }
}
