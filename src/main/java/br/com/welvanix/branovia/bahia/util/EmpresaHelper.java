package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;

public class EmpresaHelper {

    public static boolean validaEmpresaSP(SharedPreferences sharedPreferences) {
        return isUf(sharedPreferences, "SP");
    }

    public static boolean validaEmpresaBA(SharedPreferences sharedPreferences) {
        return isUf(sharedPreferences, "BA");
    }

    /** False when there is no current company. */
    private static boolean isUf(SharedPreferences sharedPreferences, String uf) {
        EmpresaUsuario empresa = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
        return empresa != null && uf.equals(empresa.getUf());
    }
}
