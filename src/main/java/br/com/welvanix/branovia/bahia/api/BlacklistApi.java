/*
 * Retrofit interface that posts the device's package list to api/Blacklist and receives a
 * RetornoWS.
 */
package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ServiceModel.DispositivoPacotesModel;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BlacklistApi {

    @POST("api/Blacklist")
    Call<RetornoWS> Post(@Body DispositivoPacotesModel pacotes);
}
