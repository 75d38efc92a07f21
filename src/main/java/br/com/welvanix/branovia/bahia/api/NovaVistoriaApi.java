package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ConsultaBinPost;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The new inspection's calls: state lookup, special yard authorisation, camera status. */
public interface NovaVistoriaApi {

    /** Data is a DataConsultaBin. */
    @POST("api/ConsultaBin")
    Call<RetornoWS> ConsultaBin(@Body ConsultaBinPost consultaBinPost);

    /** Data is the LocalAutorizado the plate may be inspected at, from this position. */
    @GET("api/LocalAutorizado/AutorizacaoEspecial")
    Call<RetornoWS> GetAutorizacaoEspecial(@Query("placa") String placa, @Query("latitude") double latitude,
                                           @Query("longitude") double longitude);

    /** Dates as yyyy-MM-dd'T'HH:mm:ss, or null; Data is a DataStatusCamera. */
    @GET("api/KitCamera/Camera/{codCamera}/Status")
    Call<RetornoWS> GetStatusCamera(@Path("codCamera") int codCamera, @Query("dataInicio") String dataInicio,
                                    @Query("dataFim") String dataFim);
}
