/*
 * Rebuilds the session user from its JSON in preferences on every call. It then searches that
 * user's companies for the stored selected code.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.model.Usuario;

/** The selected company ("empresaSelecionada") among those of the session's user (SessionHelper). */
public class EmpresaUsuarioHelper {

    private final SharedPreferences sharedPreferences;

    public EmpresaUsuarioHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /** Null without a session or when the user has no such company. */
    public EmpresaUsuario getEmpresaAtualUsuario() {
        // Gson returns null for a null string, so a missing "usuarioSessao" ends at the check
        // below.
        Usuario usuario = new Gson().fromJson(sharedPreferences.getString("usuarioSessao", null), Usuario.class);
        if (usuario == null || usuario.getEmpresas() == null) {
            return null;
        }
        // -1 when no selection is stored; the first company with a matching code is returned.
        int codigo = sharedPreferences.getInt("empresaSelecionada", -1);
        for (EmpresaUsuario empresa : usuario.getEmpresas()) {
            if (empresa.getCodigoEmpresa() == codigo) {
                return empresa;
            }
        }
        return null;
    }
}
