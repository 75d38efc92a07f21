package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;

public class EmpresaHelper {

    public static boolean validaEmpresaSP(SharedPreferences sharedPreferences) {
        throw new UnsupportedOperationException("issue 4");
    }

    // Minimal version written in issue 5's worktree; issue 4 owns this class.
    public static boolean validaEmpresaBA(SharedPreferences sharedPreferences) {
        EmpresaUsuario empresa = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
        return empresa != null && "BA".equals(empresa.getUf());
    }
}
