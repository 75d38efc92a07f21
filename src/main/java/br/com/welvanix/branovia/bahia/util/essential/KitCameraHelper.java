package br.com.welvanix.branovia.bahia.util.essential;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.List;

import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.api.KitCameraApi;
import br.com.welvanix.branovia.bahia.model.Camera;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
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
        new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(KitCameraApi.class)
                .GetCameras(sharedPreferences.getInt("codKitCamera", 0)).enqueue(new Callback<RetornoWS>() {
                    @Override
                    public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                        RetornoWS retornoWS = response.body();
                        if (retornoWS != null && retornoWS.getCodRetorno() == 200) {
                            sharedPreferences.edit().putString("camerasKit", retornoWS.getData().toString()).apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<RetornoWS> call, Throwable t) {
                    }
                });
    }

    public List<Camera> getAll() throws Exception {
        throw new UnsupportedOperationException("issue 6");
    }

    public void verificar(int codCamera, Date dataInicio, Date dataFim, KitCameraHelperInterface callback) {
        throw new UnsupportedOperationException("issue 6");
    }
}
