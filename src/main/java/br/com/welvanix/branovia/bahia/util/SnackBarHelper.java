/*
 * Wraps a view so callers can show a Snackbar anchored to it; every getInstance builds a new
 * wrapper.
 */
package br.com.welvanix.branovia.bahia.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackBarHelper {

    private final View view;

    private SnackBarHelper(View view) {
        this.view = view;
    }

    public static SnackBarHelper getInstance(View view) {
        return new SnackBarHelper(view);
    }

    public void show(int resId, int duracao) {
        // duracao takes Snackbar's LENGTH constants or a time in milliseconds.
        Snackbar.make(view, resId, duracao).show();
    }
}
