/*
 * Stores inspection photos in the foto table and reads them back through the shared DBHelper.
 * Writes turn a Foto into column values with valores, and reads rebuild it with ler. DAOVistoria
 * calls getList for every inspection it loads. One instance is kept per process, and photos are
 * always listed by category and then by sample number.
 */
package br.com.welvanix.branovia.bahia.persistence;

import static br.com.welvanix.branovia.bahia.persistence.DBHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.welvanix.branovia.bahia.db.Foto;

import java.util.List;

public class DAOFoto {

    /**
     * Created on the first getInstace call; later calls ignore their Context.
     */
    private static DAOFoto instance;
    private final DBHelper db;

    private DAOFoto(Context context) {
        db = DBHelper.getInstance(context);
    }

    public static synchronized DAOFoto getInstace(Context context) {
        if (instance == null) instance = new DAOFoto(context);
        return instance;
    }

    /** Returns the new row id; the caller sets it on the Foto. */
    public long insert(Foto foto) {
        // inserir drops null fields, so enviada starts at 0 and hash at '' when they are unset.
        // The result is -1 if SQLite rejects the row.
        return db.inserir("foto", valores(foto));
    }

    public void edit(Foto foto) {
        // Every column is rewritten, and a null field becomes NULL here, unlike insert, which
        // falls back to the column defaults.
        db.atualizar("foto", valores(foto), foto.getId());
    }

    public void delete(Foto foto) {
        db.getWritableDatabase().delete("foto", "id = ?", new String[]{String.valueOf(foto.getId())});
    }

    public void setStatusEnvio(long codFoto, boolean enviada) {
        // Changes only the enviada column, stored as 1 or 0.
        db.atualizar("foto", DBHelper.valores("enviada", enviada), codFoto);
    }

    public List<Foto> getList(long codVistoria) {
        // Returns an empty list, never null, when the inspection has no photos.
        return db.listar(DAOFoto::ler, "SELECT * FROM foto WHERE cod_vistoria = ? ORDER BY cod_categoria, numero_amostra", codVistoria);
    }

    public List<Foto> buscarFotosPorIdVistoria(long codVistoria) {
        return getList(codVistoria);
    }

    /** The first photo of that category, or null. */
    public Foto buscarFotosPorCodCategoria(long codVistoria, int codCategoria) {
        // Rows with a NULL numero_amostra sort first in SQLite, so they win over numbered samples.
        return db.primeiro(DAOFoto::ler, "SELECT * FROM foto WHERE cod_vistoria = ? AND cod_categoria = ? ORDER BY numero_amostra", codVistoria, codCategoria);
    }

    /**
     * The id is left out, so an insert gets a new autoincrement id and an update keeps the row's
     * id.
     */
    private static ContentValues valores(Foto f) {
        return DBHelper.valores("nome_arquivo", f.getNomeArquivo(), "caminho", f.getCaminho(),
                "caminho_editada", f.getCaminhoEditada(), "descricao", f.getDescricao(),
                "numero_amostra", f.getNumeroAmostra(), "informacao_adicional", f.getInformacaoAdicional(),
                "cod_categoria", f.getCodCategoria(), "cod_vistoria", f.getCodVistoria(),
                "latitude", f.getLatitude(), "longitude", f.getLongitude(), "aplicavel", f.getAplicavel(),
                "editada", f.getEditada(), "utiliza_boroscopio", f.getUtilizaBoroscopio(),
                "utiliza_camera_ip", f.getUtilizaCameraIP(), "reenvio", f.getReenvio(), "enviada", f.getEnviada(),
                "hash", f.getHash(), "foto", f.getFoto(), "foto_editada", f.getFotoEditada(),
                "fonte_captura_imagem", f.getFonteCapturaImagem(), "reutilizada", f.getReutilizada(),
                "hash_editada", f.getHashEditada(), "data_cadastro", f.getDataCadastro());
    }

    static Foto ler(Cursor c) {
        // The arguments are positional and must match the Foto constructor's order exactly;
        // otherwise same-typed values, such as the many Booleans and Strings, land silently in the
        // wrong fields. Nullable columns are read as boxed values. cod_categoria, cod_vistoria and
        // enviada are read as primitives, giving 0 or false for NULL.
        return new Foto(getLongOrNull(c, "id"), getString(c, "nome_arquivo"), getString(c, "caminho"),
                getString(c, "caminho_editada"), getString(c, "descricao"), getIntOrNull(c, "numero_amostra"),
                getString(c, "informacao_adicional"), getInt(c, "cod_categoria"), getLong(c, "cod_vistoria"),
                getString(c, "latitude"), getString(c, "longitude"), getBooleanOrNull(c, "aplicavel"),
                getBooleanOrNull(c, "editada"), getBooleanOrNull(c, "utiliza_boroscopio"),
                getBooleanOrNull(c, "utiliza_camera_ip"), getBooleanOrNull(c, "reenvio"), getBoolean(c, "enviada"),
                getString(c, "hash"), getBlob(c, "foto"), getBlob(c, "foto_editada"),
                getIntOrNull(c, "fonte_captura_imagem"), getBooleanOrNull(c, "reutilizada"),
                getString(c, "hash_editada"), getDate(c, "data_cadastro"));
    }
}
