/*
 * Retrofit interface that fetches a checklist by code, or a company's custom checklist by company
 * code.
 */
package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ChecklistApi {

    @GET("api/Checklist/{codCheckList}")
    Call<RetornoWS> Get(@Path("codCheckList") int codCheckList);

    @GET("api/Checklist/Customizada/{codEmpresa}")
    Call<RetornoWS> GetCheckListCustomizada(@Path("codEmpresa") int codigoEmpresa);
}
