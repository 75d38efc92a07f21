package br.com.welvanix.branovia.bahia.util;

import android.view.View;

public class SnackBarHelper {

    public static SnackBarHelper getInstance(View view) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void show(int resId, int duracao) {
        throw new UnsupportedOperationException("issue 4");
    }
}
