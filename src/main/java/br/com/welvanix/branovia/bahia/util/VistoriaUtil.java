package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

public class VistoriaUtil {

    public static boolean isEnviando(SharedPreferences sharedPreferences) {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void setEnviandoVistoria(SharedPreferences sharedPreferences, boolean enviando) {
        throw new UnsupportedOperationException("issue 7");
    }
}
