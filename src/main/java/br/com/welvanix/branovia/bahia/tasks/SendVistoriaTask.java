/*
 * Uploads one inspection record to the server on a background thread in up to three stages: a JSON
 * POST of the record without its media, which returns a server inspection code; uploads of
 * recognition photos, photos and videos, each checked against its stored MD5 hash; then a call
 * marking all images as sent. A record that already has a code skips the first stage unless a full
 * resend is flagged. The stored record is reloaded between steps, so a cancellation saved
 * meanwhile stops the run with code 407. Progress goes to the listener during the run, and the
 * final status is persisted, notified and passed to the listener.
 */
package br.com.welvanix.branovia.bahia.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.api.VistoriaApi;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.model.ReconhecimentoPost;
import br.com.welvanix.branovia.bahia.model.ServiceModel.FotoModel;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.model.ServiceModel.VistoriaModel;
import br.com.welvanix.branovia.bahia.persistence.DAOFoto;
import br.com.welvanix.branovia.bahia.persistence.DAOVideo;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.bahia.util.DataHelper;
import br.com.welvanix.branovia.bahia.util.EmpresaHelper;
import br.com.welvanix.branovia.bahia.util.ExceptionHelper;
import br.com.welvanix.branovia.bahia.util.FileHelper;
import br.com.welvanix.branovia.bahia.util.MD5Helper;
import br.com.welvanix.branovia.bahia.util.NotificacaoStatus;
import br.com.welvanix.branovia.bahia.util.VistoriaUtil;

import com.glidebitmappool.GlideBitmapPool;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SendVistoriaTask extends AsyncTask<String, Integer, RetornoWS> {

    /**
     * Videos then photos, moved out of the model before the record POST; totalArquivos is their
     * count and the target for the success count in SendFiles.
     */
    private final ArrayList<FotoModel> arquivosTemp = new ArrayList<>();
    /**
     * Recognition photos held aside during the record POST and put back into the model before
     * SendFiles.
     */
    private final ArrayList<FotoModel> arquivosRecTemp = new ArrayList<>();
    /**
     * Set by SendVistoriaTask_MembersInjector through the application component; read for the
     * login, base URL, company checks and camera resolution.
     */
    @Inject
    public SharedPreferences sharedPreferences;
    private final IAsyncTaskCompleted listener;
    private final Vistoria vistoria;
    private final ApplicationContext applicationContext;
    private String hash;
    /**
     * Number of photos and videos; the file stage only runs when it is above zero, so the progress
     * division by it never divides by zero.
     */
    private int totalArquivos = 0;
    byte[] newFoto = null;
    private int width = 0;
    private int height = 0;
    private boolean processou = false;
    /**
     * Set to true only after the server accepts the final "all images sent" call.
     */
    private boolean todasImagensEnviadas;
    private static final String TAG = "SendVistoriaTask";
    private VistoriaModel vistoriaModel;

    public SendVistoriaTask(Vistoria vistoria, IAsyncTaskCompleted listener, ApplicationContext applicationContext) {
        // Injection has to come first: the next line reads sharedPreferences, which stays null
        // until the component fills it.
        ApplicationContext.getComponent().inject(this);
        // A record without a login takes the one stored under "login", which may itself be null.
        if (vistoria.getLoginUsuario() == null)
            vistoria.setLoginUsuario(this.sharedPreferences.getString("login", null));
        this.applicationContext = applicationContext;
        this.listener = listener;
        this.vistoria = vistoria;
        this.todasImagensEnviadas = false;
    }

    @Override
    protected RetornoWS doInBackground(String... strings) {
        // Default result when no stage replaces it, and the object the outer catch marks with 500.
        RetornoWS retornoWS = new RetornoWS();

        boolean exibirFeature = EmpresaHelper.validaEmpresaSP(this.sharedPreferences);
        boolean exibirFeatureBahia = EmpresaHelper.validaEmpresaBA(this.sharedPreferences);
        // Index 0 holds the width and index 1 the height, both as strings parsed below.
        String[] configResolution = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);

        this.width = Integer.parseInt(configResolution[0]);
        this.height = Integer.parseInt(configResolution[1]);

        String codInspecao = null;
        try {
            // Building the model can fail on date parsing; that ends the task with code 500 and
            // the parser message before any network call.
            this.vistoriaModel = new VistoriaModel(this.vistoria);
            // When either company check passes, the conditions are dropped from the payload.
            if (exibirFeature || exibirFeatureBahia) this.vistoriaModel.Condicoes = null;
        } catch (ParseException e) {
            e.printStackTrace();
            return new RetornoWS(500, e.getMessage());
        }
        try {
            // Videos are added before photos, so they upload first; the model's lists are then
            // nulled so the record POST carries no file data.
            if (this.vistoriaModel.Videos != null) this.arquivosTemp.addAll(vistoriaModel.Videos);
            if (this.vistoriaModel.Fotos != null) this.arquivosTemp.addAll(vistoriaModel.Fotos);
            if(this.vistoriaModel.FotosReconhecimento != null) this.arquivosRecTemp.addAll(vistoriaModel.FotosReconhecimento);

            this.totalArquivos = this.arquivosTemp.size();
            vistoriaModel.Fotos = null;
            vistoriaModel.Videos = null;
            vistoriaModel.FotosReconhecimento = null;

            // The record is posted only when no server code is stored yet or a full resend is
            // flagged; otherwise the stored code is reused and only files go up.
            if (this.vistoria.getCodInspecaoMovelUGC() == null || this.vistoria.getReenvioCompleto()) {
                if (this.isVistoriaCancelada()) {
                    retornoWS = new RetornoWS(407, "Vistoria Cancelada");
                    return retornoWS;
                }
                retornoWS = SendData();
                // The code comes back as the response data; its text is checked against null,
                // "null" and empty before parsing, and a non-numeric value throws and ends in code
                // 500.
                if (retornoWS.getData() != null) codInspecao = retornoWS.getData().toString();

                if (codInspecao != null && !codInspecao.equals("null") && !codInspecao.equals("")) {
                    this.vistoria.setCodInspecaoMovelUGC(Integer.parseInt(codInspecao));
                    // Persisted right away so a later retry reuses this code instead of posting
                    // the record again.
                    DAOVistoria.getInstace(this.applicationContext).edit(this.vistoria);
                }
            } else {
                codInspecao = String.valueOf(this.vistoria.getCodInspecaoMovelUGC());
            }
            // Restored here, on a retry too, so SendFiles can iterate the recognition photos.
            this.vistoriaModel.FotosReconhecimento = this.arquivosRecTemp;

            // With no photos or videos, the file stage and the completion call are skipped and the
            // earlier result stands.
            if (codInspecao != null && !codInspecao.equals("null") && !codInspecao.equals("") && totalArquivos > 0) {
                this.vistoria.setCodInspecaoMovelUGC(Integer.parseInt(codInspecao));
                retornoWS = SendFiles(codInspecao);
            }

            // SendFiles returns null when it fails with an exception, including when not every
            // file was uploaded; then no status or notification is written and null reaches
            // onPostExecute.
            if (retornoWS != null) {
                // 200 is the only code that marks the record as sent in the database; 407 notifies
                // a cancellation, and any other code notifies an error with the server or local
                // message.
                if (retornoWS.getCodRetorno() == 200) {
                    this.vistoria.setStatus(StatusVistoriaEnum.ENVIADA.getValue());
                    DAOVistoria.getInstace(this.applicationContext).edit(this.vistoria);

                    NotificacaoStatus.notificarStatus(this.applicationContext, this.vistoria, "", StatusVistoriaEnum.ENVIADA);
                } else {

                    if (retornoWS.getCodRetorno() == 407) {
                        NotificacaoStatus.notificarStatus(this.applicationContext, this.vistoria, retornoWS.getMensagemRetorno(), StatusVistoriaEnum.CANCELADA);
                    } else {
                        NotificacaoStatus.notificarStatus(this.applicationContext, this.vistoria, retornoWS.getMensagemRetorno(), StatusVistoriaEnum.ERRO);
                    }
                }
                try{
                    // Frees memory held by decoded images once the upload is done; a failure here
                    // is only printed and does not change the result.
                    System.gc();
                    GlideBitmapPool.clearMemory();
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }


                return retornoWS;
            }

        } catch (Exception e) {

            retornoWS.setCodRetorno(500);
            retornoWS.setMensagemRetorno(e.getMessage());

        }

        return retornoWS;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Posts the model synchronously on the task's background thread and returns the server's
     * result; progress moves from 5 to 15 around the call.
     */
    private RetornoWS SendData() throws Exception {

        try {

            listener.onProgress(5);
            HeaderRetrofit headerRetrofit = new HeaderRetrofit();

            // The base URL falls back to an empty string when none is stored.
            Retrofit retrofit = headerRetrofit.headerRetrofitMedia(this.sharedPreferences.getString("baseURL", ""), true);
            VistoriaApi vistoriaApi = retrofit.create(VistoriaApi.class);

            Call<RetornoWS> call = vistoriaApi.Post(this.vistoriaModel);

            Response<RetornoWS> response = call.execute();

            RetornoWS retornoWS = response.body();
            listener.onProgress(15);
            // Checked after the response, so a cancellation made while the POST was in flight wins
            // over a server success.
            if (isVistoriaCancelada()) {
                return new RetornoWS(407, "Vistoria Cancelada");
            }

            // Any failed response becomes code 400 with data null and a fixed localized message,
            // so the caller gets no inspection code.
            if ((response.errorBody() != null || !response.isSuccessful())) {

                retornoWS = new RetornoWS();
                retornoWS.setData(null);
                retornoWS.setCodRetorno(400);
                ExceptionHelper.getErrorMessage(response.errorBody().string().trim());
                retornoWS.setMensagemRetorno(applicationContext.getString(R.string.msg_erro_envio_vistoria));

            } else {

                // On success the code is also set on the in-memory record; the caller persists it.
                if (retornoWS.getCodRetorno() == 200 && response.isSuccessful()) {

                    String codigoInspecao = (String) retornoWS.getData();
                    this.vistoria.setCodInspecaoMovelUGC(Integer.parseInt(codigoInspecao));
                }

            }

            return retornoWS;
        } catch (Exception e) {
            // Rewraps any failure with only its message, which doInBackground turns into code 500.
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Reads the stored record again by id and compares its send-error field with the fixed
     * cancellation text; any other text counts as not cancelled.
     */
    private boolean isVistoriaCancelada() {
        Vistoria vistoriaSalva = DAOVistoria.getInstace(this.applicationContext)
                .buscarVistoriaPorID(this.vistoria.getId());
        if (vistoriaSalva.getErroEnvioVistoriaMovel().equals("Vistoria cancelada pelo usuário")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uploads recognition photos one request each, then photos and videos as multipart requests
     * with up to three tries each, and finally tells the server all images are in. It returns 200
     * only when every file counts as sent; a 400 or 407 result stops at the first failing file,
     * and any exception, including an incomplete count, is logged and turns into null.
     */
    private RetornoWS SendFiles(String codigoInspecaoMovelUGC) throws Exception {
        try {

            listener.onProgress(25);
            HeaderRetrofit headerRetrofit = new HeaderRetrofit();
            Retrofit retrofit = headerRetrofit.headerRetrofitMedia(this.sharedPreferences.getString("baseURL", ""), true);
            VistoriaApi vistoriaApi = retrofit.create(VistoriaApi.class);
            RetornoWS retornoWS = null;
            Response<RetornoWS> responseWS;
            // Progress already stored on the record is the base the per-file progress is added to.
            int actual = this.vistoria.getProgressoEnvio();

            // Recognition photos are not part of totalArquivos, so they do not affect the success
            // count checked at the end.
            for (FotoModel arquivo : vistoriaModel.FotosReconhecimento) {

                if (this.isVistoriaCancelada()) {
                    return (new RetornoWS(407, "Vistoria Cancelada"));
                }

                // Items already sent or with no stored hash are skipped, so a retry only resends
                // what failed.
                if (arquivo.getEnviada() || arquivo.getHashImagem().equals("")) continue;

                // The description has "í" replaced and all spaces removed, e.g. "Foto frontal"
                // becomes "Fotofrontal".
                String descricao = arquivo.getDescricao().replace("í", "i").replace(" ", "");
                byte[] imagemOriginal = FileHelper.getByte(this.applicationContext, arquivo.getFilePath());
                byte[] imagemEditada = FileHelper.getByte(this.applicationContext, arquivo.getFilePathImagemEditada());

                // A missing original or edited file is reported as a cancellation (407), not as a
                // file error.
                if (imagemEditada == null || imagemOriginal == null) {
                    return (new RetornoWS(407, "Vistoria Cancelada"));
                }

                ReconhecimentoPost objeto = new ReconhecimentoPost();
                objeto.setCodInspecaoMovel(Integer.parseInt(codigoInspecaoMovelUGC));
                objeto.setCodInspecaoMovelRecFacial(0);
                objeto.setDescricao(descricao);
                objeto.setHashImagem(arquivo.getHashImagem());
                objeto.setPosicao(arquivo.getPosicao());
                objeto.setDataInsercao(DataHelper.dateToString(new Date()));
                objeto.setDataReconhecimento(DataHelper.dateToString(arquivo.getDataCadastro()));
                objeto.setCodTipoFotoInspecao(arquivo.getIdCategoriaFoto());

                
                // Both the original and the edited image must match their stored MD5 hashes; a
                // mismatch returns 400 with a message that is also shown to the user.
                String hashMD5FromByte = MD5Helper.getHashMD5(imagemOriginal);

                
                if (!hashMD5FromByte.equals(arquivo.getHashImagem()))
                    return (new RetornoWS(400, this.getErroHash(arquivo.getDescricao(), false)));

                
                String hashMD5FromByteImagemEditada = MD5Helper.getHashMD5(imagemEditada);
                if (!hashMD5FromByteImagemEditada.equals(arquivo.getHashImagemEditada())) {
                    return (new RetornoWS(400, this.getErroHash(arquivo.getDescricao(), true)));
                }

                // Both images travel inside the JSON body as Base64 text.
                String encodedImagemOriginal = Base64.encodeToString(imagemOriginal, Base64.DEFAULT);
                String encodedImagemEditada = Base64.encodeToString(imagemEditada, Base64.DEFAULT);

                objeto.setBase64ImagemOriginal(encodedImagemOriginal);
                objeto.setBase64ImagemEditada(encodedImagemEditada);

                Call<?> callRec = vistoriaApi.PostRec(objeto);
                Response<?> responseRec = callRec.execute();

                // A failed request marks the photo as not sent and stops the whole upload with the
                // server's error text; a success marks it sent so a retry skips it.
                if ((responseRec.errorBody() != null && !responseRec.isSuccessful())) {
                    DAOFoto.getInstace(this.applicationContext).setStatusEnvio(arquivo.getCodFoto(), false);
                    retornoWS = new RetornoWS(400, "Erro Envio Reconhecimento: " + ExceptionHelper.getErrorMessage(responseRec.errorBody()));
                    return retornoWS;

                } else {
                    if (responseRec.isSuccessful()) {
                        DAOFoto.getInstace(this.applicationContext).setStatusEnvio(arquivo.getCodFoto(), true);
                    }
                }
            }

            // Counts files already sent plus files uploaded successfully in this run
            int contSuccess = 0;
            for (FotoModel arquivo : this.arquivosTemp) {

                if (this.isVistoriaCancelada()) {
                    return (new RetornoWS(407, "Vistoria Cancelada"));
                }

                // Already sent or hashless items count as successes, so a retry still reaches
                // totalArquivos when the rest upload.
                if (arquivo.getEnviada() || arquivo.getHashImagem().equals("")) {
                    contSuccess++;
                    continue;
                }

                this.processou = false;

                boolean isVideo = arquivo.getVideo();

                // Videos get a leading underscore and lose their spaces, while photos keep spaces;
                // e.g. a video "Vídeo geral" becomes "_Videogeral".
                String descricao = (isVideo ? "_" : "") + arquivo.getDescricao().replace("í", "i");
                if (descricao.contains(" ") && isVideo) {
                    descricao = descricao.replace(" ", "");
                }

                // Every field goes as its own text part; the server code is sent as the string
                // given to this method.
                RequestBody requestBodyCodInspecao = RequestBody.create(MediaType.parse("multipart/form-data"), codigoInspecaoMovelUGC);
                RequestBody requestBodyDescricao = RequestBody.create(MediaType.parse("multipart/form-data"), descricao);
                RequestBody requestBodyHash = RequestBody.create(MediaType.parse("multipart/form-data"), arquivo.getHashImagem());
                RequestBody requestBodyPosicao = RequestBody.create(MediaType.parse("multipart/form-data"), arquivo.getPosicao());
                RequestBody requestBodyIDTipo = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.getIdCategoriaFoto()));
                String papNapInformado = arquivo.getInformacaoAdicional() != null ? String.valueOf(arquivo.getInformacaoAdicional()) : "";
                RequestBody requestBodyPapNapInformado = RequestBody.create(MediaType.parse("multipart/form-data"), papNapInformado);
                RequestBody requestBodyETAPA = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.getIdFonteCapturaImagem()));
                RequestBody requestBodyAplicavel = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.getAplicavel()));
                RequestBody requestBodyReenvioImagens = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.isReenvio()));
                RequestBody requestBodyNumeroAmostra = RequestBody.create(MediaType.parse("multipart/form-data"), Integer.toString(arquivo.getNumeroAmostra()));
                RequestBody requestBodyReutilizada = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.getReutilizada() != null && arquivo.getReutilizada()));
                // The file name part falls back to the full file path when no name is stored.
                RequestBody requestBodyNameFile = RequestBody.create(MediaType.parse("multipart/form-data"), (arquivo.getNomeArquivo() != null && !arquivo.getNomeArquivo().isEmpty() ? arquivo.getNomeArquivo() : arquivo.getFilePath()));

                MultipartBody.Part multipartBodyArquivo = null;
                MultipartBody.Part multipartBodyArquivoEditado = null;

                // Paths containing ".mp4" are sent as video streamed from the file; other items
                // only carry a file when marked applicable, so a non-applicable photo is sent with
                // text fields only.
                if (arquivo.getFilePath().contains(".mp4")) {
                    File file = new File(arquivo.getFilePath());
                    byte[] videoBytes = FileHelper.getByte(file);

                    // The video bytes are read before this check; both existence and the MD5 must
                    // hold before the part is built.
                    if (!file.exists()) {
                        return (new RetornoWS(400, this.getErroArquivo(arquivo.getDescricao(), false)));
                    }

                    String videoMD5 = MD5Helper.getHashMD5(videoBytes);

                    if (!videoMD5.equals(arquivo.getHashImagem())) {
                        return (new RetornoWS(400, this.getErroHash(arquivo.getDescricao(), false)));
                    }

                    RequestBody requestFilePart = RequestBody.create(MediaType.parse("video/*"), file);
                    multipartBodyArquivo = MultipartBody.Part.createFormData("file", file.getName(), requestFilePart);

                } else if (arquivo.getAplicavel()) {
                    byte[] bytes = FileHelper.getByte(this.applicationContext, arquivo.getFilePath());

                    byte[] bytesImagemEditada;

                    if (bytes == null) {
                        return (new RetornoWS(400, this.getErroArquivo(arquivo.getDescricao(), false)));
                    }

                    String fotoMD5 = MD5Helper.getHashMD5(bytes);

                    if (!fotoMD5.equals(arquivo.getHashImagem())) {
                        return (new RetornoWS(400, this.getErroHash(arquivo.getDescricao(), false)));
                    }

                    // Photos are sent from the bytes already read and hashed, under the part name
                    // "file" with the full path as file name.
                    RequestBody requestFilePart = RequestBody.create(MediaType.parse("image/*"), bytes);
                    multipartBodyArquivo = MultipartBody.Part.createFormData("file", arquivo.getFilePath(), requestFilePart);

                    // The edited image is attached as "fileCropped" only when its path is set;
                    // unlike the recognition stage, its hash is not checked here.
                    if (!arquivo.getFilePathImagemEditada().equals("")) {
                        bytesImagemEditada = FileHelper.getByte(this.applicationContext, arquivo.getFilePathImagemEditada());
                        if (bytesImagemEditada == null) {
                            return (new RetornoWS(400, this.getErroArquivo(arquivo.getDescricao(), true)));
                        }

                        RequestBody requestFilePartImagemEditada = RequestBody.create(MediaType.parse("image/*"), bytesImagemEditada);
                        multipartBodyArquivoEditado = MultipartBody.Part.createFormData("fileCropped", arquivo.getFilePathImagemEditada(), requestFilePartImagemEditada);
                    }
                }

                // Progress for the file about to go up, e.g. a stored base of 0 with 2 of 4 files
                // counted gives 0 + (int)(0.5 × 75) = 37.
                listener.onProgress(actual + (int) ((contSuccess / (double) totalArquivos) * 75));

                // Up to three upload attempts per file
                boolean enviado = false;
                for (int i = 0; i < 3; i++) {

                    // Each try rebuilds the call from the same parts; a try that throws is not
                    // retried and ends SendFiles with null.
                    Call<RetornoWS> call = vistoriaApi.PostFilesMultiPart(multipartBodyArquivo, requestBodyCodInspecao, requestBodyDescricao, requestBodyHash, requestBodyPosicao, requestBodyIDTipo, requestBodyPapNapInformado, requestBodyETAPA, requestBodyAplicavel, requestBodyReenvioImagens, requestBodyNumeroAmostra, requestBodyNameFile, requestBodyReutilizada, multipartBodyArquivoEditado);
                    responseWS = call.execute();

                    // A rejected try shows the server error and marks the item not sent in the
                    // video or photo table, then tries again.
                    if ((responseWS.errorBody() != null && !responseWS.isSuccessful())) {
                        ExceptionHelper.showErrorMessage(responseWS.errorBody(), this.applicationContext, true);

                        if (isVideo) {
                            DAOVideo.getInstace(this.applicationContext).setStatusEnvio(arquivo.getCodFoto(), false);
                        } else {
                            DAOFoto.getInstace(this.applicationContext).setStatusEnvio(arquivo.getCodFoto(), false);
                        }

                    } else {

                        // Only a successful response marks the item sent and stops the retries;
                        // after three rejections the loop moves to the next file without counting
                        // this one.
                        if (responseWS.isSuccessful()) {

                            if (isVideo) {
                                DAOVideo.getInstace(this.applicationContext).setStatusEnvio(arquivo.getCodFoto(), true);
                            } else {

                                DAOFoto.getInstace(this.applicationContext).setStatusEnvio(arquivo.getCodFoto(), true);
                            }
                            enviado = true;
                            break;
                        }
                    }
                }

                if (enviado) contSuccess++;
            }

            // Any file not counted makes the counts differ, and the exception thrown here is
            // caught below, so the caller receives null rather than an error result.
            if (totalArquivos != contSuccess) {
                throw new Exception(this.applicationContext.getString(R.string.msg_erro_envio_imagens_vistoria));
            } else {

                if (isVistoriaCancelada()) {
                    return (new RetornoWS(407, "Vistoria Cancelada"));
                }

                // Called only when every file counts as sent, with the code stored on the record
                // rather than the string parameter.
                Call<RetornoWS> call = vistoriaApi.AtualizarEnvioImagensCompleto(this.vistoria.getCodInspecaoMovelUGC());
                responseWS = call.execute();

                retornoWS = new RetornoWS();

                if ((responseWS.errorBody() != null && !responseWS.isSuccessful())) {
                    retornoWS.setCodRetorno(400);
                    retornoWS.setMensagemRetorno("Erro ao atualizar o envio de vistoria.");
                    ExceptionHelper.showErrorMessage(retornoWS.getMensagemRetorno(), this.applicationContext, true);
                } else {
                    this.todasImagensEnviadas = true;
                    retornoWS.setCodRetorno(200);
                }

                // Checked again so a cancellation during the final call overrides its result.
                if (isVistoriaCancelada()) {
                    return (new RetornoWS(407, "Vistoria Cancelada"));
                }

                return retornoWS;
            }
        } catch (Exception e) {
            Log.e("exceptionsendvistoria", String.valueOf(e.getMessage()));
            return null;

        }
    }

    /**
     * Builds "Arquivo de <descrição> não existe." or its edited-image form, shows it to the user
     * and returns it for the result message.
     */
    private String getErroArquivo(String descricaoFoto, boolean isImagemEditada) {
        StringBuilder msg = new StringBuilder("Arquivo de ");
        msg.append(descricaoFoto);

        msg.append(!isImagemEditada ? " não existe." : " editada não existe.");
        ExceptionHelper.showErrorMessage(msg.toString(), this.applicationContext, true);

        return msg.toString();
    }

    /**
     * Builds the hash-mismatch message, with " editado" inserted for the edited image, shows it
     * and returns it.
     */
    private String getErroHash(String nomeFoto, boolean isImagemEditada) {
        StringBuilder msg = new StringBuilder("Hash do arquivo ");
        msg.append(nomeFoto);
        msg.append(!isImagemEditada ? "" : " editado");
        msg.append(" não confere com o armazenado.");

        ExceptionHelper.showErrorMessage(msg.toString(), this.applicationContext, true);

        return msg.toString();
    }

    @Override
    public void onPostExecute(RetornoWS result) {
        VistoriaUtil.setEnviandoVistoria(this.sharedPreferences, false);
        listener.onProgress(100);
        listener.onTaskCompleted(result);
        super.onPostExecute(result);
    }
}
