/*
 * Retrofit interface for sending inspections. It posts the inspection, posts a recognition request
 * and uploads each file as a multipart request. It then marks the inspection's upload as complete.
 * Text fields go as named RequestBody parts, while the MultipartBody.Part arguments carry their
 * own part names.
 */
package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.model.ReconhecimentoPost;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.model.ServiceModel.VistoriaModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface VistoriaApi {

    /** Data of the answer is the new inspection code, as a string of digits. */
    @POST("api/Vistoria")
    Call<RetornoWS> Post(@Body VistoriaModel vistoria);

    /**
     * Sends a ReconhecimentoPost; the answer comes wrapped in RetornoWS.
     */
    @POST("api/Vistoria/Reconhecimento")
    Call<RetornoWS> PostRec(@Body ReconhecimentoPost reconhecimento);

    /** file and fileCropped may be null; Retrofit leaves null parts out. */
    @Multipart
    @POST("api/Vistoria/Arquivo")
    Call<RetornoWS> PostFilesMultiPart(@Part MultipartBody.Part file,
                                       @Part("CodInspecaoMovel") RequestBody codInspecaoMovel,
                                       @Part("Descricao") RequestBody descricao,
                                       @Part("Hash") RequestBody hash,
                                       @Part("Posicao") RequestBody posicao,
                                       @Part("IdTipo") RequestBody idTipo,
                                       @Part("PapNapInformado") RequestBody papNapInformado,
                                       @Part("Etapa") RequestBody etapa,
                                       @Part("Aplicavel") RequestBody aplicavel,
                                       @Part("ReenvioImagens") RequestBody reenvioImagens,
                                       @Part("NumeroAmostra") RequestBody numeroAmostra,
                                       @Part("NomeArquivo") RequestBody nomeArquivo,
                                       @Part("Reutilizada") RequestBody reutilizada,
                                       @Part MultipartBody.Part fileCropped);

    /**
     * Called with the inspection's code after its files; Retrofit rejects a null path value.
     */
    @PUT("api/Vistoria/{cod}/EnvioCompleto")
    Call<RetornoWS> AtualizarEnvioImagensCompleto(@Path("cod") Integer codInspecaoMovelUGC);
}
