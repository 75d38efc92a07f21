package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.model.Usuario;

// Minimal version written in issue 5's worktree; issue 4 owns this class.
public class EmpresaUsuarioHelper {

    private final SharedPreferences sharedPreferences;

    public EmpresaUsuarioHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public EmpresaUsuario getEmpresaAtualUsuario() {
        Usuario usuario = new Gson().fromJson(sharedPreferences.getString("usuarioSessao", null), Usuario.class);
        if (usuario == null) return null;
        for (EmpresaUsuario e : usuario.getEmpresas()) {
            if (e.getCodigoEmpresa() == sharedPreferences.getInt("empresaSelecionada", 0)) return e;
        }
        return null;
    }
}
