package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;

public class EmpresaUsuarioHelper {

    public EmpresaUsuarioHelper(SharedPreferences sharedPreferences) {
        throw new UnsupportedOperationException("issue 4");
    }

    public EmpresaUsuario getEmpresaAtualUsuario() {
        throw new UnsupportedOperationException("issue 4");
    }
}
