/*
 * Shows or hides a labelled row of a detail screen, depending on whether its text exists.
 */
package br.com.welvanix.branovia.bahia.util;

import android.view.View;
import android.widget.TextView;

public class TextUtil {

    /** Hides the row and its divider when the text is null or empty; otherwise shows the text. */
    public static void esconderVazio(String texto, TextView textView, View linha, View divisor) {
        if (texto == null || texto.isEmpty()) {
            linha.setVisibility(View.GONE);
            divisor.setVisibility(View.GONE);
        } else {
            // Text is set only on this path, so a hidden row keeps whatever it displayed before.
            textView.setText(texto);
            linha.setVisibility(View.VISIBLE);
            divisor.setVisibility(View.VISIBLE);
        }
    }
}
