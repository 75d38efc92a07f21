/*
 * Finishes an inspection when the finish button is clicked. It first refuses if another inspection
 * is still being sent. It then checks the stored videos and photo samples against the categories
 * taken from the host ActivityTabsVistoria, stamps the end date, modality code, device code and
 * send mode, and can mark all media for a full resend. Next it either asks a linked camera whether
 * its footage reached the modality's minimum score or goes on directly; both paths save the
 * inspection in selecaoFim. That step either opens the list screen to send the inspection or first
 * runs final facial recognition, whose result stores a final face photo before leaving.
 */
package br.com.welvanix.branovia.bahia.activity.vistoria;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.bahia.databinding.FragmentLayoutFinalizarVistoriaBinding;
import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.db.Video;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.bahia.enumerators.FormaEnvioDadosVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.model.CategoriaFoto;
import br.com.welvanix.branovia.bahia.model.CategoriaVideo;
import br.com.welvanix.branovia.bahia.model.DataStatusCamera;
import br.com.welvanix.branovia.bahia.persistence.DAOFoto;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;
import br.com.welvanix.branovia.bahia.persistence.DAOVideo;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.util.BitmapHelper;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.FileHelper;
import br.com.welvanix.branovia.bahia.util.GetPath;
import br.com.welvanix.branovia.bahia.util.NotificacaoStatus;
import br.com.welvanix.branovia.bahia.util.PatiosHelper;
import br.com.welvanix.branovia.bahia.util.VistoriaUtil;
import br.com.welvanix.branovia.bahia.util.configuracao.ConfiguracoesUtil;
import br.com.welvanix.branovia.bahia.util.essential.KitCameraHelper;
import br.com.welvanix.branovia.bahia.util.essential.KitCameraHelperInterface;
import br.com.branovia.cadastro.ActivityComparar;
import br.com.branovia.cadastro.enumerators.SituacaoEnum;
import br.com.branovia.utils.files.PathUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

/**
 * Works only inside ActivityTabsVistoria, which getActivity() is cast to in several methods. The
 * inspection, its photo and video categories and its modality all come from that activity and are
 * shared by every later step.
 */
public class FragmentFinalizarVistoria extends Fragment {
    private String TAG = "FragmentFinalizarVistoria";
    private ApplicationContext applicationContext;
    private Vistoria mVistoria;
    /**
     * Photo and video categories that set the required samples; the rows stored for this
     * inspection are compared against them when finishing.
     */
    private List<CategoriaFoto> categoriasFotos;
    private List<CategoriaVideo> categoriaVideos;
    /**
     * Decides the modality code that is sent, whether camera footage is checked and its minimum
     * score, whether final facial recognition is required, and the recognition percentage.
     */
    private ModalidadeMovel mModalidade;
    private FragmentLayoutFinalizarVistoriaBinding binding;
    /**
     * Copied from the host activity; selects the grey palette and is passed to most DialogHelper
     * instances.
     */
    private boolean isDarkAtivado;

    /**
     * Filled by the injection call in onCreateView, so it stays null until then; every preference
     * read in this class happens after that call.
     */
    @Inject
    public SharedPreferences sharedPreferences;

    private String mnsgError;
    /**
     * True for mobile inspections; selects which send-mode preference key is used for the label
     * and for the send mode.
     */
    private boolean isVistoriaMovel;

    //Variavel usada para armazenar o erro da camera
    private String errorCamera = null;

    private ProgressDialog dialogFilmagem;

    /**
     * Computed from a fixed string: "alfa" does not contain "debug", so this is false and the
     * score-showing debug branches are not taken.
     */
    private boolean isDebug = "alfa".toLowerCase().contains("debug");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentLayoutFinalizarVistoriaBinding.inflate(inflater);
        // The screen stays on while this view is shown.
        binding.getRoot().setKeepScreenOn(true);
        // Must run before onViewCreated, which reads sharedPreferences.
        ApplicationContext.getComponent().inject(this);
        applicationContext = (ApplicationContext) getActivity().getApplicationContext();
        // The cast requires the host to be ActivityTabsVistoria; any other host throws
        // ClassCastException.
        isDarkAtivado = ((ActivityTabsVistoria) getActivity()).isDarkAtivo();
        // Runs after isDarkAtivado is set, because darkMode only acts when that flag is true.
        darkMode();
        return binding.getRoot();
    }

    /**
     * Recolours the background, label, resend checkbox and button with the grey palette; in light
     * mode it changes nothing and the layout's own colours remain.
     */
    private void darkMode() {
        if (isDarkAtivado) {
            binding.main.setBackgroundColor(getContext().getResources().getColor(R.color.greyDark));
            binding.txtFinalizarVistoria.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.ckbReenviarVistoriaCompleta.setTextColor(getResources().getColor(R.color.greyLight));
            binding.ckbReenviarVistoriaCompleta.setButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.greyLight));
            binding.btnFinalizarVistoria.setTextColor(getActivity().getResources().getColor(R.color.greyDark));
            binding.btnFinalizarVistoria.setCompoundDrawableTintList(ContextCompat.getColorStateList(getContext(), R.color.greyDark));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVistoria = ((ActivityTabsVistoria) getActivity()).getVistoria();
        categoriasFotos = ((ActivityTabsVistoria) getActivity()).getCategoriaFotos();
        categoriaVideos = ((ActivityTabsVistoria) getActivity()).getCategoriaVideos();
        mModalidade = ((ActivityTabsVistoria) getActivity()).getModalidade();

        // Derived from the inspection type; used for the label below and by SetFormaEnvioVistoria.
        isVistoriaMovel = PatiosHelper.isVistoriaMovel(mVistoria.getTipoVistoria());

        // Mobile and fixed inspections have separate send-mode preferences, and only the matching
        // one appears in the label.
        String modoEnvioVistoria = sharedPreferences.getString("modoEnvioVistoria", null);
        String modoEnvioVistoriaFixa = sharedPreferences.getString("modoEnvioVistoriaFixa", null);

        binding.imgFaceInicial.setVisibility(View.GONE);
        binding.imgFaceFinal.setVisibility(View.GONE);

        // Caso a vistoria já tenha sido enviada, exibir a opção de reenvio completo
        if (mVistoria.getCodInspecaoMovelUGC() != null) {
            // The box starts unchecked each time the view is created, so a full resend must be
            // chosen again on every visit.
            binding.ckbReenviarVistoriaCompleta.setChecked(false);
            binding.ckbReenviarVistoriaCompleta.setVisibility(View.VISIBLE);
        }
        if (isVistoriaMovel) {
            binding.txtFinalizarVistoria.setText("Finalizar vistoria e enviar dados por " + modoEnvioVistoria + ".");
        } else {
            binding.txtFinalizarVistoria.setText("Finalizar vistoria e enviar dados por " + modoEnvioVistoriaFixa + ".");
        }
        binding.btnFinalizarVistoria.setOnClickListener(btnFinalizarVistoriaClick);
    }

    /***
     *  Validar se existe alguma vistoria enviado para informar o usuario
     */
    private void erroVistoriaEnviando() {
        // Loads the inspections being sent (ENVIANDO).
        List<Vistoria> vistorias = DAOVistoria.getInstace(getContext()).buscarVistoriasStatus(StatusVistoriaEnum.ENVIANDO.getValue());

        // Reset on each call so that entries from an earlier click are not repeated.
        mnsgError = "";
        // Adds one block per inspection in status ENVIANDO, each field on its own line.
        if (vistorias.size() != 0) {
            for (int i = 0; i < vistorias.size(); i++) {
                Vistoria vistoria = vistorias.get(i);
                // Loaded only to print the modality name. If this or the date formatting fails,
                // only this inspection's block is lost, because the text is appended after the
                // whole string is built.
                ModalidadeMovel modalidadeMovel = DAOModalidade.getInstace(getContext()).buscarModalidade(vistoria.getTipoVistoria());

                try {
                    // The Renavam line is left out when the value is missing or shorter than two
                    // characters. For example, a one-digit value prints only the modality, plate
                    // and date.
                    if (vistoria.getRenavam() == null || vistoria.getRenavam() == "" || vistoria.getRenavam().length() < 2 || vistoria.getRenavam().isEmpty()) {
                        mnsgError += "\nModalidade: " + modalidadeMovel.getNome() +
                                "\nPlaca: " + vistoria.getPlaca() +
                                "\nData: " + DateFormat.format("dd/MM HH:mm", vistoria.getDataInicio()).toString();

                    } else {
                        mnsgError += "\nModalidade: " + modalidadeMovel.getNome() +
                                "\nPlaca: " + vistoria.getPlaca() +
                                "\nRenavam: " + vistoria.getRenavam() +
                                "\nData: " + DateFormat.format("dd/MM HH:mm", vistoria.getDataInicio()).toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (mnsgError != null) {
            // Shows the fixed R.string.txtErroReenvioAndamento text followed by the collected
            // blocks.
            new DialogHelper(getActivity(), isDarkAtivado).showErrorDialog(getString(R.string.txtErroReenvioAndamento) + mnsgError);
        }
    }

    /***
     * Listener quando clicar no botão Finalizar da vistoria
     */
    private View.OnClickListener btnFinalizarVistoriaClick = new View.OnClickListener() {
        //OnClick quando clicar no botão Finalizar
        @Override
        public void onClick(View view) {
            // Any exception in the steps below is caught at the end and reported both as a toast
            // and as a dialog with the stack trace.
            try {
                //Validar se há alguma vistoria enviando
                if (VistoriaUtil.isEnviando(sharedPreferences)) {
                    // While a send is in progress, finishing is refused and the inspections being
                    // sent are listed instead; this inspection is left unchanged.
                    erroVistoriaEnviando();
                } else {
                    // Stamped before validation, so the in-memory inspection keeps this date even
                    // when validation fails. It is saved only later in selecaoFim, and the camera
                    // check uses it as the end of the footage period.
                    mVistoria.setDataFim(new Date());
                    // Modality ids above 100 send their own code and lower ids send 0. For
                    // example, id 150 with code 42 stores 42, and id 7 stores 0.
                    if (mModalidade.getId() > 100) {
                        mVistoria.setCodModalidadeMovel(mModalidade.getCodigo());
                    } else {
                        mVistoria.setCodModalidadeMovel(0);
                    }

                    // Video errors come first, then photo errors; all are joined with ", " into
                    // one dialog.
                    List<String> erros = new ArrayList<>();
                    List<Video> videos = DAOVideo.getInstace(applicationContext).buscarVideosPorIdVistoria(mVistoria.getId());
                    erros.addAll(validarVideos(categoriaVideos, videos));
                    List<Foto> fotos = DAOFoto.getInstace(applicationContext).buscarFotosPorIdVistoria(mVistoria.getId());
                    erros.addAll(validaQuantidadeAmostras(categoriasFotos, fotos));

                    // Any missing item stops the finish here without saving, so the user can
                    // capture the missing media and click again.
                    if (erros.size() > 0) {
                        new DialogHelper(getContext(), isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_amostras_insuficientes) + " " + TextUtils.join(", ", erros));
                        return;
                    } else {
                        // Validar se os campos de reenvio estão visivel e marcados
                        if (binding.ckbReenviarVistoriaCompleta.isChecked()) {
                            // A full resend clears the sent and resend flags of every photo and
                            // video and saves each one, so all media count as unsent again.
                            mVistoria.setReenvioCompleto(true);

                            //Desmarcar o reenvio de todas fotos
                            for (Foto fotoReenviar : fotos) {
                                fotoReenviar.setEnviada(false);
                                fotoReenviar.setReenvio(false);
                                DAOFoto.getInstace(applicationContext).edit(fotoReenviar);
                            }

                            //Desmarcar o reenvio de todas videos
                            for (Video videoReenviar : videos) {
                                videoReenviar.setEnviada(false);
                                videoReenviar.setReenvio(false);
                                DAOVideo.getInstace(applicationContext).edit(videoReenviar);
                            }
                        } else {
                            mVistoria.setReenvioCompleto(false);
                        }

                        // The same lists that passed validation are attached to the inspection for
                        // the later steps.
                        mVistoria.setFotos(fotos);
                        mVistoria.setVideos(videos);

                        // Device code from preferences, or 0 when it was never stored.
                        mVistoria.setEmpresaDispositivo(sharedPreferences.getInt("CodigoDispositivo", 0));
                        SetFormaEnvioVistoria(mVistoria);
                        // The camera check runs only when the modality both shows filming and
                        // requires it; otherwise the inspection is saved at once.
                        if (new ConfiguracoesUtil().getExibeFilmagem(mModalidade) && new ConfiguracoesUtil().getFilmagemObrigatoria(mModalidade)) {
                            verificarCamera();
                        } else {
                            selecaoFim();
                        }
                    }
                }
            } catch (Exception e) {
                // The stack trace is built twice: through a PrintWriter for the toast and with
                // Log.getStackTraceString for the dialog.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String error = Log.getStackTraceString(e);

                Toast.makeText(applicationContext, "Erro ao salvar dados da vistoria." + sw.toString(), Toast.LENGTH_LONG).show();

                new DialogHelper(getContext(), isDarkAtivado).showErrorDialog(error);
            }
        }
    };


    /**
     * Reached from the click handler or after a camera check passes. It saves the inspection with
     * everything the handler set, then either requires final facial recognition or opens the list
     * screen.
     */
    private void selecaoFim() {

        //Atualização no BD a vistoria
        DAOVistoria.getInstace(applicationContext).edit(mVistoria);
        //Caso a modalidade exija reconhecimento facial final
        if (mModalidade.getReconhecimentoFacialFinal()) {
            verificarCadastro();
        } else {
            //Navegação para a tela de vistorias
            gotoListaVistorias();
        }
    }


    //Atualiza a Vistoria com a forma de envio
    private void SetFormaEnvioVistoria(Vistoria mVistoria) {
        // Local network is the default. It is replaced by INTERNET only when the preference for
        // this kind of inspection equals the INTERNET constant's string form; a missing preference
        // reads as "" and keeps local network.
        mVistoria.setFormaEnvio(FormaEnvioDadosVistoriaEnum.REDE_LOCAL.getValue());

        boolean internetMovel = isVistoriaMovel && sharedPreferences.getString("modoEnvioVistoria", "").equals(FormaEnvioDadosVistoriaEnum.INTERNET.toString());
        boolean internetFixa = !isVistoriaMovel && sharedPreferences.getString("modoEnvioVistoriaFixa", "").equals(FormaEnvioDadosVistoriaEnum.INTERNET.toString());

        if (internetMovel || internetFixa) {
            mVistoria.setFormaEnvio(FormaEnvioDadosVistoriaEnum.INTERNET.getValue());
        }
    }

    /**
     * Validaar se a quantidade de amostras esta correta
     *
     * @param categorias
     * @param fotos      Lista de fotos que foram capturadas
     */
    private List<String> validaQuantidadeAmostras(List<CategoriaFoto> categorias, List<Foto> fotos) {
        // Returns the descriptions of failed items; an empty list means every category has enough
        // samples.
        List<String> message = new ArrayList<>();
        // A null photo list is treated as empty, so every category with required samples fails.
        if (fotos == null) {
            fotos = new ArrayList<>();
        }
        // Verificar se alguma das seis primeiras amostras é de vídeo e está sem caminho
        for (int j = 0; j <= 5 && j < fotos.size(); j++) {
            // Checks only indices 0 to 5: an entry among them in the video category with an empty
            // path adds its own description.
            if (fotos.get(j).getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue() && fotos.get(j).getCaminho().equals("")) {
                message.add(fotos.get(j).getDescricao());
            }
        }
        // For each category, a sample counts when it has a path or is marked not applicable. For
        // example, with 3 required, two captured plus one not applicable gives 3 and passes, while
        // two captured alone gives 2 and adds the category's description.
        for (CategoriaFoto categoria : categorias) {
            int qtdAmostras = 0;
            for (Foto foto : fotos) {
                if (foto.getCodCategoria() == categoria.getId() && (!foto.getCaminho().equals("") || !foto.getAplicavel())) {
                    qtdAmostras++;
                }
            }
            if (qtdAmostras < categoria.getObrigatorios()) {
                message.add(categoria.getDescricao());
            }
        }
        return message;
    }

    /**
     * Validar se os videos necessarios foram filmados
     *
     * @param categorias A lista de categorias pegas do banco de dados
     * @param videos     A lista de videos que foram gravados
     * @return Descrições das categorias com vídeos pendentes
     */
    private List<String> validarVideos(List<CategoriaVideo> categorias, List<Video> videos) {
        // Checks only videos that exist for a category, so a category with no video row adds
        // nothing. Each empty video in a category adds that category's description again, so the
        // same description can appear more than once.
        List<String> videosObrigatoriosMessage = new ArrayList<>();
        for (CategoriaVideo categoria : categorias) {
            for (Video video : videos) {
                if (video.getCodCategoria() == categoria.getId()) {
                    if (video.getCaminho() == null || video.getCaminho().equals("")) {
                        videosObrigatoriosMessage.add(categoria.getDescricao());
                    }
                }
            }
        }
        return videosObrigatoriosMessage;
    }

    /**
     * Navegação para a view de listar vistorias
     */
    private void gotoListaVistorias() {
        // Marks the inspection PRONTA before leaving.
        NotificacaoStatus.notificarStatus(applicationContext, mVistoria, "", StatusVistoriaEnum.PRONTA);
        binding.btnFinalizarVistoria.setEnabled(true);
        Intent intent = new Intent(applicationContext, ActivityListaVistorias.class);
        // NEW_TASK with CLEAR_TASK replaces the whole back stack, so the user cannot navigate back
        // into this inspection. NEW_TASK is also needed because the intent is started from the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The list screen receives the inspection type, the inspection id and enviar set to true.
        intent.putExtra("tipoVistoria", ((ActivityTabsVistoria) getActivity()).getTipoVistoria());
        intent.putExtra("codVistoria", mVistoria.getId());
        intent.putExtra("enviar", true);
        applicationContext.startActivity(intent);
        getActivity().finish();
    }

    private void verificarCadastro() {
        // Registration status from preferences, or 0 when missing. A missing photo shows two error
        // dialogs in turn, APROVADO starts recognition, and any other status shows the validation
        // message.
        int statusCadastro = sharedPreferences.getInt("statusCadastro", 0);
        if (statusCadastro == SituacaoEnum.NAO_POSSUI_FOTO.getValue()) {
            showErrorDialog("Não foi retornado as fotos corretas. Por favor, entre em contato com o suporte.");
            showErrorDialog(getString(br.com.branovia.cadastro.R.string.txt_foto_nao_encontrada));
        } else {
            if (statusCadastro == SituacaoEnum.APROVADO.getValue()) {
                gotoReconhecimentoFacial();
            } else {
                showErrorDialog(getString(br.com.branovia.cadastro.R.string.txt_validacao));
            }
        }
    }


    //Verifica junto à câmera vinculada se a filmagem da vistoria atingiu a assertividade mínima
    private void verificarCamera() {
        // Without a linked camera the footage cannot be checked, so finishing stops with an error.
        if (mVistoria.getCodCamera() == null) {
            showError("Vistoria iniciada sem câmera vinculada.");
            return;
        }
        // Created once and shown again on later clicks; the callback dismisses it each time.
        if (dialogFilmagem == null) {
            dialogFilmagem = new DialogHelper(requireActivity(), isDarkAtivado).showProgressDialog("", "Buscando Câmera...");
        }
        dialogFilmagem.show();

        // Queries the camera for the period from the inspection's start date to the end date set
        // by the click handler.
        new KitCameraHelper(applicationContext, sharedPreferences).verificar(mVistoria.getCodCamera(), mVistoria.getDataInicio(), mVistoria.getDataFim(), new KitCameraHelperInterface() {
            @Override
            public void onResult(DataStatusCamera data, String error, boolean sucesso) {

                // Closes the progress dialog first on every result, whether it is an error or a
                // success.
                dialogFilmagem.dismiss();
                errorCamera = error;
                if (errorCamera != null) {
                    // Shows only the text before the first colon; for example, "Timeout: host"
                    // becomes "Timeout".
                    errorCamera = errorCamera.split(":")[0];
                    showError(errorCamera);
                } else {
                    if (data != null && data.getConteudo() != null) {
                        // The footage passes when its score is at least the modality's minimum, so
                        // an equal score passes; only then is the inspection saved.
                        if (data.getConteudo().getAssertividade() >= new ConfiguracoesUtil().getAssertividadeMinFilmagem(mModalidade)) {
                            selecaoFim();
                        } else {
                            showError(getString(R.string.msg_erro_camera_sem_gravação));
                        }
                    } else {
                        showError("Erro na api: Não retornou conteúdo");
                    }
                    Log.i(TAG, "onResult: ");

                }
            }
        });
    }

    /**
     * Shows an error and re-enables the finish button. This DialogHelper is built from the
     * preferences, not from the dark flag used elsewhere.
     */
    private void showError(String s) {
        new DialogHelper(requireActivity(), sharedPreferences).showErrorDialog(s);
        binding.btnFinalizarVistoria.setEnabled(true);
    }

    private void gotoReconhecimentoFacial() {
        // Deletes earlier face and thumbnail captures, then checks that the model files and the
        // user's reference image and thumbnail exist. The comparison screen starts only if all
        // three exist; the first missing file shows an error and stops.
        FileHelper.deleteFile(applicationContext, PathUtil.getFacePath());
        FileHelper.deleteFile(applicationContext, PathUtil.getFaceMiniPath());
        if (!new File(PathUtil.getModelPath()).exists()) {
            showError("Não foi possível carregar a lib de modelos.");
        } else if (!new File(PathUtil.getUserImagePath(applicationContext)).exists()) {
            showError("Não foi possível encontrar a imagem do usuário.");
        } else if (!new File(PathUtil.getUserImageMiniPath(applicationContext)).exists()) {
            showError("Não foi possível encontrar a miniatura do usuário.");
        } else {
            Intent i = new Intent(getActivity(), ActivityComparar.class);
            // Passes the modality's recognition percentage, the anti-spoofing error limit read
            // with a null modality, and the debug flag.
            i.putExtra("porcentagem", new ConfiguracoesUtil().getPorcentagemRec(mModalidade));
            i.putExtra("NEGATIVE_MAX", new ConfiguracoesUtil().getPorcentagemAntispoofingErro(null));
            i.putExtra("isDebug", isDebug);
            faceActivityResult.launch(i);
        }
    }

    //Remove a foto de face final já existente da vistoria
    private void checkFinalRec() {
        // Looks up this inspection's final-face photo. If one exists, its original and edited
        // files and its row are removed, so the new capture replaces it.
        Foto faceFinal = DAOFoto.getInstace(applicationContext).buscarFotosPorCodCategoria(mVistoria.getId(), CategoriaInspecaoMovelFotoEnum.FACE_FINAL.getValue());
        if (faceFinal != null) {
            FileHelper.deleteFile(applicationContext, faceFinal.getCaminho());
            FileHelper.deleteFile(applicationContext, faceFinal.getCaminhoEditada());
            DAOFoto.getInstace(applicationContext).delete(faceFinal);
        }
    }

    //Persiste no SqLite o reconhecimento facial final
    private void persistRec() {
        // Does nothing when the face capture file is missing, and in that case the screen is not
        // left.
        File fileFaceFinal = new File(PathUtil.getFacePath());

        if (fileFaceFinal.exists()) {
            // File to bitmap
            Bitmap mBitmap = FileHelper.getFile(fileFaceFinal.getAbsolutePath());
            // Build Foto
            Foto foto = new Foto();
            // When no GPS position can be set, it returns without saving or leaving, and the
            // previous final-face photo stays.
            if (!BitmapHelper.setGPSPosition(foto, requireContext())) {
                return;
            }
            // The old final-face photo is removed only after the GPS position has been set.
            checkFinalRec();
            foto.setNumeroAmostra(1);
            foto.setCodCategoria(CategoriaInspecaoMovelFotoEnum.FACE_FINAL.getValue());
            foto.setCodVistoria(mVistoria.getId());
            foto.setDescricao("Face Final");
            foto.setCaminho("");
            foto.setCaminhoEditada("");
            foto.setNomeArquivo("");
            foto.setHash("");
            foto.setEnviada(false);
            foto.setAplicavel(true);
            foto.setUtilizaCameraIP(false);//BoroscopioIP
            foto.setUtilizaBoroscopio(false);//Boroscopio via OTG


            // Inserted first so the record carries its generated id before persistImage receives
            // it.
            long codigo = DAOFoto.getInstace(requireContext()).insert(foto);
            foto.setId(codigo);

            new BitmapHelper(applicationContext, sharedPreferences).persistImage(mBitmap, foto, mVistoria, 100, true);
            // Recycled after persisting; the bitmap must not be used after this point.
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            // Leaves for the list screen only after the photo has been stored.
            gotoListaVistorias();
        }
    }

    private void showErrorDialog(String message) {
        new DialogHelper(getActivity(), isDarkAtivado).showErrorDialog(message);
    }

    //Resultado do reconhecimento facial
    private ActivityResultLauncher<Intent> faceActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Registered as a field initializer because AndroidX requires registerForActivityResult to
        // be called before the fragment is created. A missing result intent throws here; the
        // exception is printed and the button is still re-enabled below.
        try {
            // Defaults to -1 when the extra is absent; -1 keeps the score out of the debug
            // messages.
            Double facialScore = result.getData().getDoubleExtra("resultado", -1);
            String mensagem = result.getData().getStringExtra("error_mnsg");
            if (mensagem == null) {
                mensagem = getString(R.string.msg_erro_reconhecimento_finalizar);
            }

            // Result codes: 1 approved, 0 could not start, 3 retry recognition, anything else shows
            // the returned message or the default one.
            switch (result.getResultCode()) {
                case 1:
                    // Stores the captured face bytes on the inspection before the photo record is
                    // written.
                    mVistoria.setFaceFim(FileHelper.getByte(new File(PathUtil.getFacePath())));
                    // With a score and the debug flag, the score is shown first and persistRec
                    // runs from the dialog's action; otherwise persistRec runs at once.
                    if (facialScore != -1 && isDebug) {
                        new DialogHelper(getActivity(), sharedPreferences) {
                            @Override
                            public void run() {
                                persistRec();
                            }
                        }.showMessageDialog("Atenção", "Aprovado \nResultado: " + facialScore);
                    } else {
                        persistRec();
                    }
                    break;
                case 0:
                    showError(applicationContext.getString(R.string.msg_erro_reconhecimento_finalizar));
                    break;
                case 3:
                    // Restarts recognition, which deletes the face files again before launching.
                    gotoReconhecimentoFacial();
                    break;
                default://Erro generico
                    if (facialScore != -1 && isDebug) {
                        showError(mensagem + "\nResultado: " + facialScore);
                    } else {
                        showError(mensagem);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for every result, including after a caught exception.
        binding.btnFinalizarVistoria.setEnabled(true);
    });

    /**
     * Handles results differently from faceActivityResult. Code 1 resizes the face capture and
     * leaves, code 3 restarts recognition, and code 2 or any other code shows the
     * mandatory-recognition message. Unlike the other launcher, it does not re-enable the button.
     */
    ActivityResultLauncher<Intent> reconhecimentoFacialLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        try {
            switch (result.getResultCode()) {
                case 1://Caso sucesso do reconhecimento
                    refactorFaceFoto();
                    break;
                case 2:
                    showErrorDialog("Reconhecimento facial é obrigatório para finalizar a vistoria. Tente novamente.");
                    break;
                case 3:
                    gotoReconhecimentoFacial();
                    break;
                default://Erro generico
                    showErrorDialog("Reconhecimento facial é obrigatório para finalizar a vistoria. Tente novamente.");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    });

    private void refactorFaceFoto() {
        // Uses GetPath's face path rather than PathUtil's.
        String filePath = GetPath.getFacePath();
        if (new File(filePath).exists()) {
            // Resizes to 720 by 1280 and compresses to JPEG at quality 70, with no bitmap
            // filtering and no media scan.
            ImageResizeOption option = new ImageResizeOption.Builder()
                    .setImageProcessMode(ImageMode.ResizeAndCompress)
                    .setImageResolution(720, 1280)
                    .setCompressQuality(70)
                    .setBitmapFilter(false)
                    .setScanRequest(ScanRequest.FALSE)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .build();

            // Target and output are the same path, so the capture is overwritten in place; the
            // completion callback does nothing.
            ResizeOption resizeOption = new ResizeOption.Builder()
                    .setMediaType(MediaType.IMAGE)
                    .setImageResizeOption(option)
                    .setTargetPath(filePath)
                    .setOutputPath(filePath)
                    .setCallback((codigo, caminho) -> {

                    })
                    .build();

            MediaResizer.process(resizeOption);
        }
        // Navigates even when the face file does not exist.
        gotoListaVistorias();
    }
}
