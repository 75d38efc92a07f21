/*
 * Retrofit interface for the configuration service. It covers the version check, modalities,
 * institutions, authorised places, global and company settings, and all settings in one call.
 * Every answer comes wrapped in RetornoWS.
 */
package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfiguracoesAPI {

    @GET("api/Configuracoes/ValidarVersao")
    Call<RetornoWS> ValidarVersao(@Query("versao") String versao);

    /** Data: the company's modalities, each with ModalidadesFoto and ModalidadesVideo. */
    @GET("api/Configuracoes/Modalidades")
    Call<RetornoWS> GetModalidades(@Query("codEmpresa") int codEmpresa);

    @GET("api/Configuracoes/Instituicoes")
    Call<RetornoWS> GetInstituicoes();

    @GET("api/Configuracoes/LocaisAutorizados")
    Call<RetornoWS> GetLocaisAutorizados(@Query("codEmpresa") int codEmpresa);

    /**
     * Sends both the company code and the access key as query parameters.
     */
    @GET("api/Configuracoes")
    Call<RetornoWS> GetAll(@Query("codEmpresa") int codEmpresa, @Query("chaveAcesso") String chaveAcesso);

    @GET("api/Configuracoes/Globais")
    Call<RetornoWS> GetGlobais();

    @GET("api/Configuracoes/Especificas")
    Call<RetornoWS> GetEspecificas(@Query("codEmpresa") int codEmpresa);
}
