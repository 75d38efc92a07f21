package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfiguracoesAPI {

    @GET("api/Configuracoes/ValidarVersao")
    Call<RetornoWS> ValidarVersao(@Query("versao") String versao);

    @GET("api/Configuracoes")
    Call<RetornoWS> GetAll(@Query("codEmpresa") int codEmpresa, @Query("chaveAcesso") String chaveAcesso);

    @GET("api/Configuracoes/Globais")
    Call<RetornoWS> GetGlobais();

    @GET("api/Configuracoes/Especificas")
    Call<RetornoWS> GetEspecificas(@Query("codEmpresa") int codEmpresa);
}
