// Part of the face stand-ins (ML Kit face detection, the native engines, the face matcher): with no
// model here, a face is the region of the picture that differs from its background (the border).
package br.com.welvanix.libreconhecimento.core.fas.engine;

public final class Regiao {
    private static final int LIMIAR = 40;

    public final int left, top, right, bottom;
    /** Centre of the region's pixels. */
    public final float cx, cy;

    private Regiao(int left, int top, int right, int bottom, float cx, float cy) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.cx = cx;
        this.cy = cy;
    }

    public static int luma(int argb) {
        return (299 * ((argb >> 16) & 0xff) + 587 * ((argb >> 8) & 0xff) + 114 * (argb & 0xff)) / 1000;
    }

    /** luma: w * h values, row by row. Null when nothing differs from the background. */
    public static Regiao encontrar(int[] luma, int w, int h) {
        long soma = 0;
        for (int x = 0; x < w; x++) soma += luma[x] + luma[(h - 1) * w + x];
        for (int y = 0; y < h; y++) soma += luma[y * w] + luma[y * w + w - 1];
        int fundo = (int) (soma / (2 * w + 2 * h));
        int l = w, t = h, r = -1, b = -1, n = 0;
        long sx = 0, sy = 0;
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                if (Math.abs(luma[y * w + x] - fundo) > LIMIAR) {
                    l = Math.min(l, x);
                    t = Math.min(t, y);
                    r = Math.max(r, x);
                    b = Math.max(b, y);
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        return n == 0 ? null : new Regiao(l, t, r + 1, b + 1, sx / (float) n, sy / (float) n);
    }

    public static int[] luma(android.graphics.Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) px[i] = luma(px[i]);
        return px;
    }
}
