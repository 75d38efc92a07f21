/*
 * Reads the institution list from the instituicao table, sorted by name, through the shared
 * DBHelper. It only reads, and its singleton keeps the first Context it is given.
 */
package br.com.welvanix.branovia.bahia.persistence;

import static br.com.welvanix.branovia.bahia.persistence.DBHelper.*;

import android.content.Context;

import br.com.welvanix.branovia.bahia.db.Instituicao;

import java.util.List;

public class DAOInstituicao {

    private static DAOInstituicao instance;
    private final DBHelper db;

    private DAOInstituicao(Context context) {
        db = DBHelper.getInstance(context);
    }

    public static synchronized DAOInstituicao getInstace(Context context) {
        if (instance == null) instance = new DAOInstituicao(context);
        return instance;
    }

    public List<Instituicao> buscarTodos() {
        // Only codigo and nome are read. An empty table gives an empty list.
        return db.listar(c -> {
            Instituicao i = new Instituicao();
            i.setCodigo(getInt(c, "codigo"));
            i.setNome(getString(c, "nome"));
            return i;
        }, "SELECT * FROM instituicao ORDER BY nome");
    }
}
