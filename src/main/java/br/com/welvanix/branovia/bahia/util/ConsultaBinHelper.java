/*
 * Sends a vehicle lookup to the server through Retrofit and delivers exactly one DataConsultaBin
 * to the listener, whether or not it succeeded. All three outcomes are posted to the main looper:
 * parsed data, an HTTP error, or a transport failure.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.api.NovaVistoriaApi;
import br.com.welvanix.branovia.bahia.model.ConsultaBinPost;
import br.com.welvanix.branovia.bahia.model.DataConsultaBin;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultaBinHelper {

    /**
     * Posts the lookup to the server. The listener gets, on the main thread, the vehicle record,
     * or one with erro set and the server's message (mensagemRetorno) or the transport's (mensagem).
     */
    public static void consultar(Context context, ConsultaBinPost post, ConsultaBinListener listener) {
        // Every delivery goes through this handler, so the listener runs on the main thread
        // whichever thread Retrofit calls back on.
        Handler main = new Handler(Looper.getMainLooper());
        // The base URL is read from preferences on each call; it is "" when none is stored.
        new HeaderRetrofit().headerRetrofit(new SharedUtil().sharedPreferences.getString("baseURL", ""))
                .create(NovaVistoriaApi.class).ConsultaBin(post).enqueue(new Callback<RetornoWS>() {
                    @Override
                    public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                        DataConsultaBin data;
                        // Only the HTTP status decides. A 2xx reply's data field is serialised
                        // again and read by Gson, and the envelope's return code is not checked.
                        if (response.isSuccessful()) {
                            data = new Gson().fromJson(response.body().getData().toString(), DataConsultaBin.class);
                        } else {
                            data = new DataConsultaBin();
                            data.erro = true;
                            // An error body yields the envelope's MensagemRetorno, or its raw
                            // text.
                            data.setMensagemRetorno(ExceptionHelper.getErrorMessage(response.errorBody()));
                        }
                        main.post(() -> listener.getConsulta(data));
                    }

                    @Override
                    public void onFailure(Call<RetornoWS> call, Throwable t) {
                        DataConsultaBin data = new DataConsultaBin();
                        data.erro = true;
                        data.mensagem = "Falha de comunicação com a base estadual: " + t.getMessage();
                        main.post(() -> listener.getConsulta(data));
                    }
                });
    }
}
