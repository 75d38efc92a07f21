/*
 * Reads and updates inspection modalities and their photo and video categories. A modality is
 * matched by its codigo, which inspections store as tipo_vistoria, while the category tables point
 * at the modality's row id. The user's menu arrangement is kept in the ordem and visivel columns,
 * and the listing queries sort by ordem.
 */
package br.com.welvanix.branovia.bahia.persistence;

import static br.com.welvanix.branovia.bahia.persistence.DBHelper.*;

import android.content.Context;
import android.database.Cursor;

import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.model.CategoriaFoto;
import br.com.welvanix.branovia.bahia.model.CategoriaVideo;

import java.util.List;

public class DAOModalidade {

    private static DAOModalidade instance;
    private final DBHelper db;

    private DAOModalidade(Context context) {
        db = DBHelper.getInstance(context);
    }

    public static synchronized DAOModalidade getInstace(Context context) {
        if (instance == null) instance = new DAOModalidade(context);
        return instance;
    }

    /** By codigo (TipoVistoriaEnum value); null when absent. */
    public ModalidadeMovel buscarModalidade(int codigo) {
        // codigo is not unique in the schema; if several rows share it, the first row SQLite
        // returns is used.
        return db.primeiro(DAOModalidade::ler, "SELECT * FROM modalidade_movel WHERE codigo = ?", codigo);
    }

    /** The first modality in the user's order, or null. */
    public ModalidadeMovel listarModalidade() {
        // There is no visivel filter, so a hidden modality can be returned, and a NULL ordem sorts
        // first.
        return db.primeiro(DAOModalidade::ler, "SELECT * FROM modalidade_movel ORDER BY ordem LIMIT 1");
    }

    public List<ModalidadeMovel> buscarTodos() {
        // Hidden modalities are included, so callers must check visivel themselves.
        return db.listar(DAOModalidade::ler, "SELECT * FROM modalidade_movel ORDER BY ordem");
    }

    /** Stores each modality's position in the list as its ordem. */
    public void atualizarOrdem(List<ModalidadeMovel> modalidades) {
        // Each row gets a separate update. For a list [B, A, C], B gets ordem 0, A gets 1 and C
        // gets 2. Rows not in the list keep their old ordem.
        for (int i = 0; i < modalidades.size(); i++) {
            db.atualizar("modalidade_movel", valores("ordem", i), modalidades.get(i).getId());
        }
    }

    public void atualizarVisivel(long id, boolean visivel) {
        // Stored as 1 or 0.
        db.atualizar("modalidade_movel", valores("visivel", visivel), id);
    }

    public List<CategoriaFoto> buscarCategoriaFotos(Long idModalidade) {
        // idModalidade is the modality's row id, not its codigo. A NULL qtd_min_fotos reads as 0.
        return db.listar(c -> new CategoriaFoto(getInt(c, "cod_categoria"), getString(c, "descricao"), getInt(c, "qtd_min_fotos")),
                "SELECT * FROM modalidade_foto WHERE id_modalidade = ? ORDER BY ordem", idModalidade);
    }

    public List<CategoriaVideo> buscarCategoriaVideos(Long idModalidade) {
        // The obrigatorio column is not read, and categories come ordered by id.
        return db.listar(c -> new CategoriaVideo(getInt(c, "cod_categoria"), getString(c, "descricao")),
                "SELECT * FROM modalidade_video WHERE id_modalidade = ? ORDER BY id", idModalidade);
    }

    private static ModalidadeMovel ler(Cursor c) {
        // A NULL in reconhecimento_facial_* or visivel reads as false; visivel defaults to 1 only
        // when a row is inserted without it.
        ModalidadeMovel m = new ModalidadeMovel();
        m.setId(getLong(c, "id"));
        m.setCodigo(getInt(c, "codigo"));
        m.setNome(getString(c, "nome"));
        m.setValidacaoGeoPosicao(getString(c, "validacao_geo_posicao"));
        m.setTipoPatio(getInt(c, "tipo_patio"));
        m.setInstituicao(getString(c, "instituicao"));
        m.setReconhecimentoFacialInicial(getBoolean(c, "reconhecimento_facial_inicial"));
        m.setReconhecimentoFacialFinal(getBoolean(c, "reconhecimento_facial_final"));
        m.setFonteDadosConsulta(getString(c, "fonte_dados_consulta"));
        m.setVisivel(getBoolean(c, "visivel"));
        m.setOrdem(getInt(c, "ordem"));
        return m;
    }
}
