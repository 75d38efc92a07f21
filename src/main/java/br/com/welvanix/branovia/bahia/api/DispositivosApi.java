/*
 * Retrofit interface that registers a device and fetches one by its access key, app version and
 * SDK level.
 */
package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ServiceModel.DispositivoModel;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DispositivosApi {

    @POST("api/Dispositivos")
    Call<RetornoWS> CadastrarDispositivo(@Body DispositivoModel dispositivo);

    @GET("api/Dispositivos")
    Call<RetornoWS> Get(@Query("chaveAcesso") String chaveAcesso, @Query("versaoMobile") String versaoMobile,
                        @Query("versionSdk") int versionSdk);
}
