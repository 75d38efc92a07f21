/*
 * Looks up the photo-category settings that apply to one stored photo by joining through the
 * photo's inspection and that inspection's modality.
 */
package br.com.welvanix.branovia.bahia.persistence;

import static br.com.welvanix.branovia.bahia.persistence.DBHelper.*;

import android.content.Context;

import br.com.welvanix.branovia.bahia.db.ModalidadeFoto;

public class DAOModalidadeFoto {

    private static DAOModalidadeFoto instance;
    private final DBHelper db;

    private DAOModalidadeFoto(Context context) {
        db = DBHelper.getInstance(context);
    }

    public static synchronized DAOModalidadeFoto getInstace(Context context) {
        if (instance == null) instance = new DAOModalidadeFoto(context);
        return instance;
    }

    /**
     * The category record of the photo whose row id is idFoto (the key Foto.toCameraXformat
     * passes): the photo's category within its inspection's modality. Null when absent.
     */
    public ModalidadeFoto buscar(int idFoto) {
        // Traced: photo 7 has cod_vistoria 3 and cod_categoria 5; inspection 3 has tipo_vistoria
        // 2; the modality with codigo 2 has id 10. The result is the modalidade_foto row with
        // id_modalidade 10 and cod_categoria 5. A missing link at any step gives null.
        return db.primeiro(c -> {
                    ModalidadeFoto m = new ModalidadeFoto();
                    m.setId(getInt(c, "id"));
                    m.setIdModalidade(getLong(c, "id_modalidade"));
                    m.setCodCategoria(getInt(c, "cod_categoria"));
                    m.setDescricao(getString(c, "descricao"));
                    // Kept nullable here, unlike DAOModalidade.buscarCategoriaFotos, which reads
                    // NULL as 0.
                    m.setQtdMinFotos(getIntOrNull(c, "qtd_min_fotos"));
                    m.setOrdem(getInt(c, "ordem"));
                    return m;
                }, "SELECT mf.* FROM foto f JOIN vistoria v ON v.id = f.cod_vistoria"
                        + " JOIN modalidade_movel mm ON mm.codigo = v.tipo_vistoria"
                        + " JOIN modalidade_foto mf ON mf.id_modalidade = mm.id AND mf.cod_categoria = f.cod_categoria"
                        + " WHERE f.id = ?", idFoto);
    }
}
