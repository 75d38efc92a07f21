/*
 * Retrofit interface that lists the cameras of a camera kit by its code.
 */
package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface KitCameraApi {

    @GET("api/KitCamera/{codKitCamera}/Cameras")
    Call<RetornoWS> GetCameras(@Path("codKitCamera") int codKitCamera);
}
