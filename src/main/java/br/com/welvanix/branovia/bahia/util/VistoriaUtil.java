/*
 * Keeps one sending flag in whatever preferences the caller passes, so callers share it only when
 * they pass the same preferences.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

public class VistoriaUtil {

    public static boolean isEnviando(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("enviandoVistoria", false);
    }

    public static void setEnviandoVistoria(SharedPreferences sharedPreferences, boolean enviando) {
        // apply saves to disk asynchronously, but readers in the same process see the new value at
        // once.
        sharedPreferences.edit().putBoolean("enviandoVistoria", enviando).apply();
    }
}
