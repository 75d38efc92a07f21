/*
 * Owns the single SQLite database file and the helpers every DAO uses. The tables are created from
 * TABELAS the first time the file is opened, and the schema stays at version 1. Writes go through
 * valores, which converts Java values to column types, and then through inserir or atualizar, both
 * keyed on the id column. Reads go through listar or primeiro, where a Leitor turns each cursor
 * row into an object using the static typed getters. The getters look up columns by name, so a
 * Leitor works with any query that returns the column names it needs.
 */
package br.com.welvanix.branovia.bahia.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's one database. Booleans are INTEGER 0/1 and dates INTEGER epoch ms. Values always go
 * in as SQL parameters.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * onCreate runs these in order. The DEFAULT clauses matter because inserir drops null values.
     * foto, video and vistoria use AUTOINCREMENT, so their ids are never reused after a delete.
     */
    private static final String[] TABELAS = {
            "CREATE TABLE foto (id INTEGER PRIMARY KEY AUTOINCREMENT, nome_arquivo TEXT, caminho TEXT,"
                    + " caminho_editada TEXT, descricao TEXT, numero_amostra INTEGER, informacao_adicional TEXT,"
                    + " cod_categoria INTEGER NOT NULL, cod_vistoria INTEGER NOT NULL, latitude TEXT, longitude TEXT,"
                    + " aplicavel INTEGER, editada INTEGER, utiliza_boroscopio INTEGER, utiliza_camera_ip INTEGER,"
                    + " reenvio INTEGER, enviada INTEGER NOT NULL DEFAULT 0, hash TEXT DEFAULT '', foto BLOB,"
                    + " foto_editada BLOB, fonte_captura_imagem INTEGER, reutilizada INTEGER, hash_editada TEXT,"
                    + " data_cadastro INTEGER)",
            "CREATE TABLE video (id INTEGER PRIMARY KEY AUTOINCREMENT, nome_arquivo TEXT, caminho TEXT DEFAULT '',"
                    + " descricao TEXT, numero_amostra INTEGER, cod_categoria INTEGER NOT NULL,"
                    + " cod_vistoria INTEGER NOT NULL, latitude TEXT, longitude TEXT, hash TEXT DEFAULT '',"
                    + " enviada INTEGER DEFAULT 0, reenvio INTEGER, data_cadastro INTEGER)",
            "CREATE TABLE vistoria (id INTEGER PRIMARY KEY AUTOINCREMENT, placa TEXT, renavam TEXT, chassi TEXT,"
                    + " chassi_bin TEXT, os TEXT, cod_empresa INTEGER, cod_modalidade_movel INTEGER,"
                    + " tipo_vistoria INTEGER, login_usuario TEXT, imagem_ocr BLOB, placa_ocr TEXT, status INTEGER,"
                    + " motivo_correcao INTEGER, data_inicio INTEGER, data_fim INTEGER, latitude TEXT, longitude TEXT,"
                    + " cod_camera INTEGER NULL, erro_camera TEXT, data_camera_error INTEGER, face_inicio BLOB,"
                    + " face_fim BLOB, cod_consulta_veiculo INTEGER, pbt REAL, cmt REAL, marca_modelo TEXT,"
                    + " especie TEXT, carrocaria TEXT, categoria_veiculo TEXT, combustivel TEXT, cor TEXT,"
                    + " capacidade_carga REAL, ano_fabricacao INTEGER NULL, ano_modelo INTEGER NULL,"
                    + " cilindradas INTEGER NULL, potencia INTEGER NULL, passageiros INTEGER NULL, tipo_veiculo TEXT,"
                    + " tipo_veiculo_consultado INTEGER, tipo_consulta INTEGER, cod_instituicao INTEGER,"
                    + " cod_local_autorizado INTEGER, tipo_patio_vistoria_movel INTEGER, tempo_validade_envio INTEGER,"
                    + " forma_envio INTEGER, reenvio_completo INTEGER DEFAULT 0, cod_inspecao_movel_ugc INTEGER NULL,"
                    + " empresa_dispositivo INTEGER, progresso_envio INTEGER DEFAULT 0,"
                    + " erro_envio_vistoria_movel TEXT NOT NULL DEFAULT '')",
            "CREATE TABLE modalidade_movel (id INTEGER PRIMARY KEY, codigo INTEGER NOT NULL, nome TEXT,"
                    + " validacao_geo_posicao TEXT NOT NULL DEFAULT '', tipo_patio INTEGER DEFAULT 0,"
                    + " instituicao TEXT NOT NULL DEFAULT '', reconhecimento_facial_inicial INTEGER,"
                    + " reconhecimento_facial_final INTEGER, fonte_dados_consulta TEXT NOT NULL DEFAULT '',"
                    + " visivel INTEGER DEFAULT 1, ordem INTEGER)",
            "CREATE TABLE modalidade_foto (id INTEGER PRIMARY KEY, id_modalidade INTEGER, cod_categoria INTEGER,"
                    + " descricao TEXT, qtd_min_fotos INTEGER NULL, ordem INTEGER)",
            "CREATE TABLE modalidade_video (id INTEGER PRIMARY KEY, id_modalidade INTEGER, cod_categoria INTEGER,"
                    + " descricao TEXT, obrigatorio INTEGER)",
            "CREATE TABLE instituicao (codigo INTEGER PRIMARY KEY, nome TEXT)",
            "CREATE TABLE local_autorizado (codigo INTEGER PRIMARY KEY, nome TEXT, latitude REAL, longitude REAL,"
                    + " raio REAL, tipo_patio INTEGER, tempo_envio INTEGER)"
    };

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DBHelper instance;

    /** Reads one row; the cursor is already on it. */
    public interface Leitor<T> {
        /**
         * listar calls this once per row while the cursor is still open, so the Leitor must not
         * keep the Cursor.
         */
        T ler(Cursor c);
    }

    private DBHelper(Context context) {
        // Version 1 has no upgrade steps. Raising this number would call the empty onUpgrade and
        // leave the schema unchanged.
        super(context, "branovia.db", null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        // The application context is kept, so the singleton never holds an Activity.
        if (instance == null) instance = new DBHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so editing
        // TABELAS does not change an installed database.
        for (String sql : TABELAS) db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }

    public <T> List<T> listar(Leitor<T> leitor, String sql, Object... args) {
        List<T> lista = new ArrayList<>();
        String[] params = new String[args.length];
        // Every argument is bound as text through String.valueOf, so callers pass values in their
        // stored form: 1 rather than true, and epoch ms rather than a Date. SQLite's column
        // affinity then lets the text "5" compare equal to INTEGER 5.
        for (int i = 0; i < args.length; i++) params[i] = String.valueOf(args[i]);
        // try-with-resources closes the cursor even when the Leitor throws. An empty result gives
        // an empty list, never null.
        try (Cursor c = getReadableDatabase().rawQuery(sql, params)) {
            while (c.moveToNext()) lista.add(leitor.ler(c));
        }
        return lista;
    }

    public <T> T primeiro(Leitor<T> leitor, String sql, Object... args) {
        // All matching rows are read and the rest are discarded, so a query that expects one row
        // should narrow itself, as LIMIT 1 does in DAOModalidade.listarModalidade.
        List<T> lista = listar(leitor, sql, args);
        return lista.isEmpty() ? null : lista.get(0);
    }

    /** Null values are left out, so the columns' defaults apply. */
    public long inserir(String tabela, ContentValues valores) {
        // Loops over a copy of the keys because removing from the live key set while iterating it
        // would fail. This changes the caller's ContentValues. For example, valores("hash", null,
        // "placa", "X") inserts only placa, so hash gets ''. SQLiteDatabase.insert returns -1 on
        // error instead of throwing.
        for (String k : new ArrayList<>(valores.keySet())) if (valores.get(k) == null) valores.remove(k);
        return getWritableDatabase().insert(tabela, null, valores);
    }

    public void atualizar(String tabela, ContentValues valores, long id) {
        // Every key is written, NULLs included. An id with no matching row updates nothing and
        // reports nothing.
        getWritableDatabase().update(tabela, valores, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Column/value pairs: "placa", "ABC1234", "status", 0, ... */
    public static ContentValues valores(Object... pares) {
        ContentValues cv = new ContentValues();
        // The arguments must alternate name then value. An odd count throws
        // ArrayIndexOutOfBoundsException at the last name, and a non-String name throws
        // ClassCastException.
        for (int i = 0; i < pares.length; i += 2) {
            String k = (String) pares[i];
            Object v = pares[i + 1];
            // putNull keeps the key, which inserir later strips and atualizar writes as NULL. A
            // Boolean becomes 1 or 0 and a Date its getTime in ms. Any other unlisted type, an
            // enum for example, is stored as its toString text.
            if (v == null) cv.putNull(k);
            else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
            else if (v instanceof Date) cv.put(k, ((Date) v).getTime());
            else if (v instanceof byte[]) cv.put(k, (byte[]) v);
            else if (v instanceof Integer) cv.put(k, (Integer) v);
            else if (v instanceof Long) cv.put(k, (Long) v);
            else if (v instanceof Double) cv.put(k, (Double) v);
            else cv.put(k, v.toString());
        }
        return cv;
    }

    public static String getString(Cursor c, String col) {
        // Returns null for a NULL value. getColumnIndexOrThrow throws IllegalArgumentException
        // when the query did not return that column.
        return c.getString(c.getColumnIndexOrThrow(col));
    }

    /** 0 for NULL. */
    public static int getInt(Cursor c, String col) {
        return c.getInt(c.getColumnIndexOrThrow(col));
    }

    public static Integer getIntOrNull(Cursor c, String col) {
        int i = c.getColumnIndexOrThrow(col);
        // isNull is checked first because getInt alone would give 0 and hide the difference.
        return c.isNull(i) ? null : c.getInt(i);
    }

    public static long getLong(Cursor c, String col) {
        // Like getInt, gives 0 for NULL.
        return c.getLong(c.getColumnIndexOrThrow(col));
    }

    public static Long getLongOrNull(Cursor c, String col) {
        int i = c.getColumnIndexOrThrow(col);
        return c.isNull(i) ? null : c.getLong(i);
    }

    public static Double getDoubleOrNull(Cursor c, String col) {
        int i = c.getColumnIndexOrThrow(col);
        return c.isNull(i) ? null : c.getDouble(i);
    }

    /** false for NULL. */
    public static boolean getBoolean(Cursor c, String col) {
        return getInt(c, col) != 0;
    }

    public static Boolean getBooleanOrNull(Cursor c, String col) {
        Integer v = getIntOrNull(c, col);
        return v == null ? null : v != 0;
    }

    public static Date getDate(Cursor c, String col) {
        Long v = getLongOrNull(c, col);
        // Rebuilds the epoch-ms value that valores stored from a Date.
        return v == null ? null : new Date(v);
    }

    public static byte[] getBlob(Cursor c, String col) {
        // Returns null for a NULL value.
        return c.getBlob(c.getColumnIndexOrThrow(col));
    }
}
