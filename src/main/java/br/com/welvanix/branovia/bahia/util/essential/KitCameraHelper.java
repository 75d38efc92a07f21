/*
 * Talks to the server about the device's camera kit. atualizar fetches the kit's cameras and
 * caches their JSON in the preferences, and getAll reads that cache back. verificar asks for one
 * camera's status and posts the answer to the main thread. All three use the preferences given at
 * construction, which also supply the base URL and the kit code. getAll has data only after some
 * earlier atualizar has succeeded.
 */
package br.com.welvanix.branovia.bahia.util.essential;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.api.KitCameraApi;
import br.com.welvanix.branovia.bahia.api.NovaVistoriaApi;
import br.com.welvanix.branovia.bahia.model.Camera;
import br.com.welvanix.branovia.bahia.model.DataStatusCamera;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.util.ExceptionHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KitCameraHelper {

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public KitCameraHelper(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Stores the cameras of kit "codKitCamera" as JSON under "camerasKit". Errors keep the old list.
     */
    public void atualizar() {
        // A new Retrofit service for every call, built from the stored base URL; kit 0 is
        // requested when no kit code is stored.
        new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(KitCameraApi.class)
                .GetCameras(sharedPreferences.getInt("codKitCamera", 0)).enqueue(new Callback<RetornoWS>() {
                    @Override
                    public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                        RetornoWS retornoWS = response.body();
                        // The data element is stored as JSON text without parsing, so malformed
                        // data shows up only when getAll parses it.
                        if (retornoWS != null && retornoWS.getCodRetorno() == 200) {
                            sharedPreferences.edit().putString("camerasKit", retornoWS.getData().toString()).apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<RetornoWS> call, Throwable t) {
                    }
                });
    }

    /**
     * The kit's cameras as atualizar() stores them (JSON under "camerasKit"), in a list the caller
     * may change. Throws when the device has no kit or no cameras are stored.
     */
    public List<Camera> getAll() throws Exception {
        String json = sharedPreferences.getString("camerasKit", null);
        // Both the kit code and the cached JSON must be present, so a cache left behind after the
        // code is removed is refused.
        if (!sharedPreferences.contains("codKitCamera") || json == null)
            throw new Exception("Nenhum kit de câmeras armazenado.");
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that the caller can grow
        // or shrink.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, Camera[].class)));
    }

    /**
     * Asks the server for the camera's status: without dates whether it operates, with them its
     * recording in that window. The callback gets, on the main thread, the status, or the error
     * "CODE: detail" (the server's message, or a communication failure).
     */
    public void verificar(int codCamera, Date dataInicio, Date dataFim, KitCameraHelperInterface callback) {
        // Every result is posted through this handler to the main looper, so onResult may touch
        // views.
        Handler main = new Handler(Looper.getMainLooper());
        // Dates are sent in the device's default time zone without an offset, to the second,
        // dropping milliseconds. The formatter is made per call, so no state is shared between
        // calls.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // A null date is passed on as null instead of being formatted, which asks for the camera's
        // plain status.
        new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(NovaVistoriaApi.class)
                .GetStatusCamera(codCamera, dataInicio == null ? null : formato.format(dataInicio),
                        dataFim == null ? null : formato.format(dataFim))
                .enqueue(new Callback<RetornoWS>() {
                    @Override
                    public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                        // Success is judged by the HTTP status alone, and the data element is then
                        // parsed as DataStatusCamera.
                        if (response.isSuccessful()) {
                            DataStatusCamera data = new Gson().fromJson(response.body().getData().toString(), DataStatusCamera.class);
                            // The boolean tells success; on each path the other of data and error
                            // is null.
                            main.post(() -> callback.onResult(data, null, true));
                        } else {
                            // ExceptionHelper turns the error body into the text handed to the
                            // callback.
                            String erro = ExceptionHelper.getErrorMessage(response.errorBody());
                            main.post(() -> callback.onResult(null, erro, false));
                        }
                    }

                    @Override
                    public void onFailure(Call<RetornoWS> call, Throwable t) {
                        // The upper-case prefix sets transport failures apart from the server's
                        // own error messages.
                        main.post(() -> callback.onResult(null, "FALHA DE COMUNICAÇÃO: " + t.getMessage(), false));
                    }
                });
    }
}
