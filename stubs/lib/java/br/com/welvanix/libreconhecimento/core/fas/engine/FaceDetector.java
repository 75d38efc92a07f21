// Stand-in for the native face-detection engine (a JNI library with models from assets): nothing
// native loads here; loading succeeds, and the face is the region that differs from the background.
package br.com.welvanix.libreconhecimento.core.fas.engine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import br.com.welvanix.libreconhecimento.core.fas.object.FaceBox;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private boolean loaded;

    /** 0 = loaded. */
    public int loadModel(AssetManager assetManager) {
        loaded = true;
        return 0;
    }

    public List<FaceBox> detect(Bitmap bitmap) {
        return caixas(Regiao.encontrar(Regiao.luma(bitmap), bitmap.getWidth(), bitmap.getHeight()));
    }

    /** NV21 frame; the box is in the frame's own (unrotated) coordinates. */
    public List<FaceBox> detect(byte[] yuv, int width, int height, int orientation) {
        int[] luma = new int[width * height];
        for (int i = 0; i < luma.length; i++) luma[i] = yuv[i] & 0xff;
        return caixas(Regiao.encontrar(luma, width, height));
    }

    private static List<FaceBox> caixas(Regiao r) {
        List<FaceBox> list = new ArrayList<>();
        if (r != null) list.add(new FaceBox(r.left, r.top, r.right, r.bottom, 1f));
        return list;
    }

    public void destroy() {
        loaded = false;
    }
}
