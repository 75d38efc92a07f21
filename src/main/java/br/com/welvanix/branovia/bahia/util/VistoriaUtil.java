package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

/**
 * Whether an inspection is being sent; whoever starts a send sets it, the send clears it.
 */
public class VistoriaUtil {

    private static final String ENVIANDO = "enviandoVistoria";

    public static boolean isEnviando(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean(ENVIANDO, false);
    }

    public static void setEnviandoVistoria(SharedPreferences sharedPreferences, boolean enviando) {
        sharedPreferences.edit().putBoolean(ENVIANDO, enviando).apply();
    }
}
