/*
 * Sends the configuration requests through a ConfiguracoesAPI that is built for each call from the
 * stored base URL. getAll copies key-value pairs straight into the given preferences. getGlobais
 * and getEspeciais share one responder, which parses the answer into
 * ResponseConfiguracoesEspecificas and passes it, or an error text, to a ConfiguracoesListener.
 * Only the body's own return code 200 counts as success.
 */
package br.com.welvanix.branovia.bahia.util.configuracao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import br.com.welvanix.branovia.bahia.api.ConfiguracoesAPI;
import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.util.SharedUtil;
import br.com.welvanix.branovia.mg.model.configuracoesEspeciais.ResponseConfiguracoesEspecificas;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The configuration requests of the menu, to the "baseURL" server.
 */
public class ConfiguracoesHelper {

    /**
     * Copies each {Chave, Valor} of the device's company into the preferences, as text. Errors are
     * ignored.
     */
    public static void getAll(Context context, SharedPreferences sharedPreferences) {
        // Company 0 and an empty IMEI are sent when the preferences hold neither.
        api(sharedPreferences).GetAll(sharedPreferences.getInt("empresaSelecionada", 0), sharedPreferences.getString("IMEI", ""))
                .enqueue(new Callback<RetornoWS>() {
                    @Override
                    public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                        RetornoWS retornoWS = response.body();
                        // Retrofit gives a null body on HTTP errors, so those are dropped here
                        // together with any other return code.
                        if (retornoWS == null || retornoWS.getCodRetorno() != 200) return;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Data must be a JSON array of objects with Chave and Valor; e.g.
                        // [{"Chave":"x","Valor":"1"}] stores key x with the text "1".
                        for (JsonElement item : JsonParser.parseString(retornoWS.getData().toString()).getAsJsonArray()) {
                            editor.putString(item.getAsJsonObject().get("Chave").getAsString(), item.getAsJsonObject().get("Valor").getAsString());
                        }
                        // All pairs go into one editor and one apply, so they are committed
                        // together.
                        editor.apply();
                    }

                    @Override
                    public void onFailure(Call<RetornoWS> call, Throwable t) {
                    }
                });
    }

    public static void getGlobais(Context context, ConfiguracoesListener listener) {
        // No preferences are passed, so the base URL is read through SharedUtil.
        api(new SharedUtil().sharedPreferences).GetGlobais().enqueue(responder(listener));
    }

    public static void getEspeciais(Context context, SharedPreferences sharedPreferences, ConfiguracoesListener listener) {
        // The specific settings are requested for the selected company, and the answer is parsed
        // into the same type as the global one.
        api(sharedPreferences).GetEspecificas(sharedPreferences.getInt("empresaSelecionada", 0)).enqueue(responder(listener));
    }

    private static ConfiguracoesAPI api(SharedPreferences sharedPreferences) {
        // A new Retrofit service for every request, so a changed baseURL takes effect on the next
        // call.
        return new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(ConfiguracoesAPI.class);
    }

    private static Callback<RetornoWS> responder(ConfiguracoesListener listener) {
        return new Callback<RetornoWS>() {
            @Override
            public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                RetornoWS retornoWS = response.body();
                // Data is turned back into JSON text and parsed as the settings response.
                if (retornoWS != null && retornoWS.getCodRetorno() == 200) {
                    listener.onResponse(new Gson().fromJson(retornoWS.getData().toString(), ResponseConfiguracoesEspecificas.class));
                } else {
                    // A body with another code gives the server's message. A missing body, e.g. on
                    // an HTTP error, gives the HTTP status message.
                    listener.onError(retornoWS == null ? response.message() : retornoWS.getMensagemRetorno());
                }
            }

            @Override
            public void onFailure(Call<RetornoWS> call, Throwable t) {
                // Transport failures pass only the throwable's message, which may be null.
                listener.onError(t.getMessage());
            }
        };
    }
}
