/*
 * Retrofit interface for the login service: a liveness check, login with a JSON body, and a
 * password reset by login name.
 */
package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    @GET("api/Login/IsAlive")
    Call<RetornoWS> IsAlive();

    /** Body: {"CypherLogin": "..."}. */
    @POST("api/Login")
    Call<RetornoWS> Login(@Body JsonObject body);

    @POST("api/Login/ResetarSenha")
    Call<RetornoWS> ResetarSenha(@Query("login") String login);
}
