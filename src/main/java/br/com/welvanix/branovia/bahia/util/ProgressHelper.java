/*
 * Recolours a progress bar's indeterminate spinner, with one colour for every state.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {

    /** Tints the indeterminate drawable. */
    public static void setColorOfProgressBar(ProgressBar progressBar, int cor) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(cor));
    }
}
