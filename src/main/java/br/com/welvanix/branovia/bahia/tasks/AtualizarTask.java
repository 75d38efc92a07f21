/*
 * Downloads three reference lists from the server on a background thread and replaces the matching
 * local tables with them. The order is modalities with their photo and video categories, then
 * institutions, then the selected company's authorised yards. buscar fetches and unwraps one list,
 * and valores maps a JSON object onto columns. salvar and salvarModalidades each rewrite their
 * tables inside one transaction. doInBackground reports progress after each step and gives the
 * listener the last error.
 */
package br.com.welvanix.branovia.bahia.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.api.ConfiguracoesAPI;
import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;
import br.com.welvanix.branovia.bahia.util.SharedUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Refreshes the reference data (modalities with their photo and video categories, institutions,
 * the company's authorised yards) into the database. A step that fails leaves its tables as they
 * were; the task always completes, with the last error message or null.
 */
public class AtualizarTask extends AsyncTask<Void, Integer, Object> {

    private final IAsyncTaskCompleted listener;
    private final Context context;

    public AtualizarTask(IAsyncTaskCompleted listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        SharedPreferences sp = new SharedUtil().sharedPreferences;
        // The base URL and the company come from shared preferences; a missing company code is
        // sent as 0.
        ConfiguracoesAPI api = new HeaderRetrofit().headerRetrofit(sp.getString("baseURL", "")).create(ConfiguracoesAPI.class);
        int codEmpresa = sp.getInt("empresaSelecionada", 0);
        // One writable handle is shared by all three steps.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String erro = null;

        // Each step's exception is caught inside the loop, so a failure never skips the later
        // steps. erro keeps only the last failure's message; earlier ones remain only in the log.
        for (int passo = 0; passo < 3; passo++) {
            try {
                if (passo == 0) {
                    salvarModalidades(db, buscar(api.GetModalidades(codEmpresa)));
                } else if (passo == 1) {
                    salvar(db, "instituicao", buscar(api.GetInstituicoes()), "Codigo", "Nome");
                } else {
                    salvar(db, "local_autorizado", buscar(api.GetLocaisAutorizados(codEmpresa)),
                            "Codigo", "Nome", "Latitude", "Longitude", "Raio", "TipoPatio", "TempoEnvio");
                }
            } catch (Exception e) {
                Log.e("AtualizarTask", "passo " + passo, e);
                erro = e.getMessage();
            }
            // By integer division, progress goes 33, 66, 100.
            publishProgress((passo + 1) * 100 / 3);
        }
        return erro;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        listener.onTaskCompleted(result);
    }

    /**
     * Runs the call synchronously, which is only done from doInBackground.
     */
    private static JsonArray buscar(Call<RetornoWS> call) throws Exception {
        Response<RetornoWS> response = call.execute();
        RetornoWS ws = response.body();
        // A non-2xx reply has no parsed body, so it fails here too. The message is the request
        // path plus the HTTP code, e.g. "HTTP 500".
        if (ws == null || ws.getCodRetorno() != 200 || ws.getData() == null) {
            throw new Exception(call.request().url().encodedPath() + ": HTTP " + response.code());
        }
        // data is serialised again and parsed back. Anything that is not a JSON array throws, and
        // the step's catch handles it.
        return JsonParser.parseString(ws.getData().toString()).getAsJsonArray();
    }

    /** The user's choices (visivel, ordem) of a modality survive the refresh; new ones go last. */
    private void salvarModalidades(SQLiteDatabase db, JsonArray modalidades) {
        // The previous rows are read before the delete so that their visivel and ordem can be
        // carried over.
        Map<Long, ModalidadeMovel> anteriores = new HashMap<>();
        for (ModalidadeMovel m : DAOModalidade.getInstace(context).buscarTodos()) anteriores.put(m.getId(), m);

        // The deletes and inserts commit together. Any throw before setTransactionSuccessful rolls
        // the tables back to their old rows.
        db.beginTransaction();
        try {
            db.delete("modalidade_movel", null, null);
            db.delete("modalidade_foto", null, null);
            db.delete("modalidade_video", null, null);
            for (int i = 0; i < modalidades.size(); i++) {
                JsonObject m = modalidades.get(i).getAsJsonObject();
                ContentValues cv = valores(m, "Id", "Codigo", "Nome", "ValidacaoGeoPosicao", "TipoPatio", "Instituicao",
                        "ReconhecimentoFacialInicial", "ReconhecimentoFacialFinal", "FonteDadosConsulta");
                long id = m.get("Id").getAsLong();
                ModalidadeMovel anterior = anteriores.get(id);
                cv.put("visivel", anterior == null || anterior.getVisivel() ? 1 : 0);
                // New modalities are ordered after the old count: with 5 old rows, a new one at
                // index 2 gets ordem 7.
                cv.put("ordem", anterior != null ? anterior.getOrdem() : anteriores.size() + i);
                db.insertOrThrow("modalidade_movel", null, cv);
                // A modality without a ModalidadesFoto or ModalidadesVideo array throws here,
                // which rolls back the whole step.
                for (JsonElement f : m.getAsJsonArray("ModalidadesFoto")) {
                    cv = valores(f.getAsJsonObject(), "Id", "CodCategoria", "Descricao", "QtdMinFotos", "Ordem");
                    cv.put("id_modalidade", id);
                    db.insertOrThrow("modalidade_foto", null, cv);
                }
                for (JsonElement v : m.getAsJsonArray("ModalidadesVideo")) {
                    cv = valores(v.getAsJsonObject(), "Id", "CodCategoria", "Descricao", "Obrigatorio");
                    cv.put("id_modalidade", id);
                    db.insertOrThrow("modalidade_video", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void salvar(SQLiteDatabase db, String tabela, JsonArray linhas, String... chaves) {
        db.beginTransaction();
        try {
            db.delete(tabela, null, null);
            for (JsonElement linha : linhas) db.insertOrThrow(tabela, null, valores(linha.getAsJsonObject(), chaves));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Each key's value under its column name ("QtdMinFotos" -> qtd_min_fotos); booleans as 0/1. */
    private static ContentValues valores(JsonObject o, String... chaves) {
        ContentValues cv = new ContentValues();
        for (String chave : chaves) {
            JsonElement e = o.get(chave);
            // A missing or null key leaves its column out of the insert.
            if (e == null || e.isJsonNull()) continue;
            // A nested object or array under a listed key throws here.
            JsonPrimitive p = e.getAsJsonPrimitive();
            // Puts an underscore at each lowercase-to-uppercase change: "TempoEnvio" becomes
            // tempo_envio, and "Id" becomes id.
            String coluna = chave.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
            // Every value goes in as text, with booleans as "1" or "0".
            cv.put(coluna, p.isBoolean() ? (p.getAsBoolean() ? "1" : "0") : p.getAsString());
        }
        return cv;
    }
}
