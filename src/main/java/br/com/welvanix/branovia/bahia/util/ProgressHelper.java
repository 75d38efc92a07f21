package br.com.welvanix.branovia.bahia.util;

import android.widget.ProgressBar;

public class ProgressHelper {

    public static void setColorOfProgressBar(ProgressBar progressBar, int cor) {
        throw new UnsupportedOperationException("issue 6");
    }
}
