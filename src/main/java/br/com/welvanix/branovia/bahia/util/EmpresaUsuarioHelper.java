package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.model.Usuario;

import com.google.gson.Gson;

public class EmpresaUsuarioHelper {

    private final SharedPreferences sharedPreferences;

    public EmpresaUsuarioHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /** The session user's ("usuarioSessao") company "empresaSelecionada", or null. */
    public EmpresaUsuario getEmpresaAtualUsuario() {
        Usuario usuario = new Gson().fromJson(sharedPreferences.getString("usuarioSessao", null), Usuario.class);
        if (usuario == null || usuario.getEmpresas() == null) return null;
        int codigo = sharedPreferences.getInt("empresaSelecionada", -1);
        for (EmpresaUsuario empresa : usuario.getEmpresas()) {
            if (empresa.getCodigoEmpresa() == codigo) return empresa;
        }
        return null;
    }
}
