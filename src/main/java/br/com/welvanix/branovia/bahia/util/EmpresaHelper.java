package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

public class EmpresaHelper {

    public static boolean validaEmpresaSP(SharedPreferences sharedPreferences) {
        throw new UnsupportedOperationException("issue 4");
    }

    public static boolean validaEmpresaBA(SharedPreferences sharedPreferences) {
        throw new UnsupportedOperationException("issue 4");
    }
}
