/*
 * Stores inspection videos in the video table and reads them back through the shared DBHelper,
 * mapping Video fields to columns in valores and back again in ler. Unlike DAOFoto.insert, insert
 * also writes the new id onto the object. DAOVistoria loads each inspection's videos through
 * buscarVideosPorIdVistoria.
 */
package br.com.welvanix.branovia.bahia.persistence;

import static br.com.welvanix.branovia.bahia.persistence.DBHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.welvanix.branovia.bahia.db.Video;

import java.util.List;

public class DAOVideo {

    private static DAOVideo instance;
    private final DBHelper db;

    private DAOVideo(Context context) {
        db = DBHelper.getInstance(context);
    }

    public static synchronized DAOVideo getInstace(Context context) {
        if (instance == null) instance = new DAOVideo(context);
        return instance;
    }

    /** Returns the new row id. */
    public long insert(Video v) {
        // Null fields are dropped, so caminho and hash start as '' and enviada as 0. If SQLite
        // fails, the result is -1, and that value is still set as the id.
        long id = db.inserir("video", valores(v));
        v.setId(id);
        return id;
    }

    public void edit(Video v) {
        // All columns are rewritten, and null fields become NULL here.
        db.atualizar("video", valores(v), v.getId());
    }

    /**
     * The id is omitted, so it is never overwritten.
     */
    private static ContentValues valores(Video v) {
        return DBHelper.valores("nome_arquivo", v.getNomeArquivo(), "caminho", v.getCaminho(),
                "descricao", v.getDescricao(), "numero_amostra", v.getNumeroAmostra(),
                "cod_categoria", v.getCodCategoria(), "cod_vistoria", v.getCodVistoria(),
                "latitude", v.getLatitude(), "longitude", v.getLongitude(), "hash", v.getHash(),
                "enviada", v.getEnviada(), "reenvio", v.getReenvio(), "data_cadastro", v.getDataCadastro());
    }

    public void setStatusEnvio(long codVideo, boolean enviada) {
        // Changes only enviada, stored as 1 or 0.
        db.atualizar("video", DBHelper.valores("enviada", enviada), codVideo);
    }

    /** Never null. */
    public List<Video> buscarVideosPorIdVistoria(long codVistoria) {
        // Sorted by category and then by sample number, the same order as DAOFoto.getList.
        return db.listar(DAOVideo::ler, "SELECT * FROM video WHERE cod_vistoria = ? ORDER BY cod_categoria, numero_amostra", codVistoria);
    }

    private static Video ler(Cursor c) {
        Video v = new Video();
        v.setId(getLongOrNull(c, "id"));
        v.setNomeArquivo(getString(c, "nome_arquivo"));
        v.setCaminho(getString(c, "caminho"));
        v.setDescricao(getString(c, "descricao"));
        v.setNumeroAmostra(getIntOrNull(c, "numero_amostra"));
        v.setCodCategoria(getInt(c, "cod_categoria"));
        v.setCodVistoria(getLong(c, "cod_vistoria"));
        v.setLatitude(getString(c, "latitude"));
        v.setLongitude(getString(c, "longitude"));
        v.setHash(getString(c, "hash"));
        // A NULL enviada reads as false.
        v.setEnviada(getBoolean(c, "enviada"));
        v.setReenvio(getBooleanOrNull(c, "reenvio"));
        v.setDataCadastro(getDate(c, "data_cadastro"));
        return v;
    }
}
