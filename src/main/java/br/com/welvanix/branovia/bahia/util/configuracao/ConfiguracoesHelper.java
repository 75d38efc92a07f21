package br.com.welvanix.branovia.bahia.util.configuracao;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfiguracoesHelper {

    public static void getAll(Context context, SharedPreferences sharedPreferences) {
        throw new UnsupportedOperationException("issue 5");
    }

    public static void getGlobais(Context context, ConfiguracoesListener listener) {
        throw new UnsupportedOperationException("issue 5");
    }

    public static void getEspeciais(Context context, SharedPreferences sharedPreferences, ConfiguracoesListener listener) {
        throw new UnsupportedOperationException("issue 5");
    }
}
