// Stand-in for the native face matcher (dlib, its model read from modelPath) behind
// MatchValidatorTask: nothing native here. Each picture's face region (Regiao) is reduced to a
// 16x16 grey grid; the similarity is the grids' correlation in percent, at the best quarter turn
// (a capture may be stored in the sensor's orientation).
package br.com.welvanix.libreconhecimento.core.match.engine;

import android.graphics.Bitmap;

import br.com.welvanix.libreconhecimento.core.fas.engine.Regiao;

public class FaceMatcher {
    private static final int N = 16;

    public FaceMatcher(String modelPath) {
    }

    /** Null when either picture shows no face. */
    public Float similaridade(Bitmap a, Bitmap b) {
        double[] ga = grade(a), gb = grade(b);
        if (ga == null || gb == null) return null;
        double melhor = 0;
        for (int q = 0; q < 4; q++) {
            double c = 0;
            for (int i = 0; i < ga.length; i++) c += ga[i] * gb[i];
            melhor = Math.max(melhor, c);
            gb = girar(gb);
        }
        return (float) (melhor * 100);
    }

    /** The face region's mean luma on an N x N grid, with zero mean and unit length. */
    private static double[] grade(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] luma = Regiao.luma(bitmap);
        Regiao r = Regiao.encontrar(luma, w, h);
        if (r == null) return null;
        double[] g = new double[N * N];
        double media = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < N; j++) {
                int y0 = r.top + (r.bottom - r.top) * i / N, y1 = Math.max(y0 + 1, r.top + (r.bottom - r.top) * (i + 1) / N);
                int x0 = r.left + (r.right - r.left) * j / N, x1 = Math.max(x0 + 1, r.left + (r.right - r.left) * (j + 1) / N);
                double s = 0;
                for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) s += luma[y * w + x];
                g[i * N + j] = s / ((y1 - y0) * (x1 - x0));
                media += g[i * N + j] / (N * N);
            }
        }
        double norma = 0;
        for (int i = 0; i < g.length; i++) {
            g[i] -= media;
            norma += g[i] * g[i];
        }
        norma = Math.sqrt(norma);
        for (int i = 0; i < g.length; i++) g[i] = norma == 0 ? 0 : g[i] / norma;
        return g;
    }

    /** The grid turned a quarter clockwise. */
    private static double[] girar(double[] g) {
        double[] o = new double[N * N];
        for (int i = 0; i < N; i++) for (int j = 0; j < N; j++) o[j * N + (N - 1 - i)] = g[i * N + j];
        return o;
    }
}
