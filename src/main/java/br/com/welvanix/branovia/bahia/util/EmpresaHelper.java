/*
 * Looks up the current company through EmpresaUsuarioHelper on every call and compares its uf with
 * a state code.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;

/** Whether the user's current company is in São Paulo or Bahia; false without one. */
public class EmpresaHelper {

    public static boolean validaEmpresaSP(SharedPreferences sharedPreferences) {
        return isUf(sharedPreferences, "SP");
    }

    public static boolean validaEmpresaBA(SharedPreferences sharedPreferences) {
        return isUf(sharedPreferences, "BA");
    }

    private static boolean isUf(SharedPreferences sharedPreferences, String uf) {
        EmpresaUsuario empresa = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
        // The comparison is case-sensitive, so a uf of "sp" does not count as SP. A null uf gives
        // false.
        return empresa != null && uf.equals(empresa.getUf());
    }
}
