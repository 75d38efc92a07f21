/*
 * Drives the sign-in screen. On creation it reads flags and saved preferences, fills in the stored
 * login and company name, checks the face-recognition model files, and asks the server about this
 * device. The device data is stored in shared preferences, or the screen closes if the device is
 * inactive. A login attempt checks both fields. When online it posts one encrypted credential
 * string to the login API; when offline it falls back to a weekly local session. Success opens
 * ActivityMenu and finishes this activity. The injected SharedPreferences is state shared by every
 * path, so injection in onCreate must come before any of them.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import br.com.welvanix.libreconhecimento.core.match.dlib.DlibUtil;
import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.api.DispositivosApi;
import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.api.LoginApi;
import br.com.welvanix.branovia.bahia.databinding.LayoutLoginBinding;
import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.model.ServiceModel.DispositivoModel;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.model.Usuario;
import br.com.welvanix.branovia.bahia.util.BitmapHelper;
import br.com.welvanix.branovia.bahia.util.DarkUtil;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.EmpresaHelper;
import br.com.welvanix.branovia.bahia.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.bahia.util.EncryptionUtil;
import br.com.welvanix.branovia.bahia.util.EndpointUtil;
import br.com.welvanix.branovia.bahia.util.ExceptionHelper;
import br.com.welvanix.branovia.bahia.util.FileHelper;
import br.com.welvanix.branovia.bahia.util.NetDateTimeAdapter;
import br.com.welvanix.branovia.bahia.util.NetworkHelper;
import br.com.welvanix.branovia.bahia.util.SessionHelper;
import br.com.welvanix.branovia.bahia.util.SharedUtil;
import br.com.welvanix.branovia.bahia.util.SnackBarHelper;
import br.com.branovia.cadastro.callback.CallBackApiRec;
import br.com.branovia.cadastro.dto.buscaDados.ConteudoBuscaDados;
import br.com.branovia.cadastro.dto.buscaDados.FotoBuscaDados;
import br.com.branovia.cadastro.dto.buscarBinario.ConteudoBinarioCadastro;
import br.com.branovia.cadastro.enumerators.SituacaoEnum;
import br.com.branovia.cadastro.enumerators.TipoFotoEnum;
import br.com.branovia.cadastro.util.CadastroFacialUtil;
import br.com.branovia.utils.callback.IAsyncTaskCompleted;
import br.com.branovia.utils.files.PathUtil;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityLogin extends AppCompatActivity {

    static {
        // Runs once at class load, before any instance exists, so views inflated here can use
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Set by the component's inject call in onCreate and null until then; getInfo, attemptLogin
     * and the callbacks all read it.
     */
    @Inject
    SharedPreferences sharedPreferences;
    LayoutLoginBinding binding;
    /**
     * Built once in onCreate and reused for every attempt: attemptLogin shows it and loginCallback
     * dismisses it.
     */
    private ProgressDialog progessLogin;
    private ProgressDialog progessReset;
    private Context context;
    private boolean sessionActive;
    private boolean isAutoLogin;
    /**
     * Replaced on each valid attempt with the typed login and password; still null before the
     * first attempt passes validation.
     */
    private Usuario usuario = null;
    /**
     * Device-status handler for getInfo. Only a non-null body with code 200 reaches
     * setAtivacaoDispositivo; other codes and network failures change nothing.
     */
    private Callback<RetornoWS> getDispositivoCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS dados = response.body();
            if (dados != null) {
                try {
                    if (dados.getCodRetorno() == 200) {
                        setAtivacaoDispositivo(dados);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
        }
    };
    /**
     * Routes the login reply: code 200 opens the menu and stores the session, another code shows
     * the server's own message, and a missing body shows a generic service error.
     */
    private Callback<RetornoWS> loginCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {

            RetornoWS dados = response.body();

            // Dismissed before branching so the dialog closes on every outcome.
            progessLogin.dismiss();

            if (dados != null && dados.getCodRetorno() == 200) {
                gotoMenu();
                setLoginData(dados);
            } else if (dados != null && dados.getCodRetorno() != 200) {
                new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(dados.getMensagemRetorno());

            } else {
                // A non-null error body means the server answered with a non-success status, and
                // the password kept in usuario is cleared.
                if (response.errorBody() != null) {
                    usuario.setSenha(null);
                }
                new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_servico));
            }
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            progessLogin.dismiss();
            Log.d("LoginCallback", ExceptionHelper.StackTraceToString(t));
        }
    };
    private boolean isDarkAtivado;
    private boolean isSaoPaulo;
    private TextView.OnEditorActionListener onEditPassword = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // Fires login when the action id equals R.id.txtUsuario or IME_NULL, for example Enter
            // on a hardware keyboard; returning true consumes the event.
            if (id == R.id.txtUsuario || id == EditorInfo.IME_NULL) {
                attemptLogin();
                return true;
            }
            return false;
        }
    };
    private View.OnClickListener loginClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            attemptLogin();
        }
    };
    private View.OnClickListener esqueciSenhaClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // A reset needs a login to send, so an empty field shows an attention dialog instead
            // of calling resetarSenha.
            if (binding.txtUsuario.getText().toString().equals("") ||
                    binding.txtUsuario.getText().toString().length() == 0) {
                new DialogHelper(ActivityLogin.this, isDarkAtivado).showAttencionMessageDialog(getString(R.string.msg_erro_reset_senha));
                return;
            }
            resetarSenha();
        }
    };
    /**
     * Reset reply: the text of an error body goes to ExceptionHelper and stops here; otherwise the
     * body's message is shown as success. Any exception, such as a null body, is swallowed, and
     * the progress dialog is already closed.
     */
    Callback<RetornoWS> resetPasswordCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            progessReset.dismiss();
            try {
                if (response.errorBody() != null) {
                    String erroMessage = response.errorBody().string();
                    if (erroMessage != null) {
                        ExceptionHelper.showErrorMessage(erroMessage, ActivityLogin.this, false);
                        return;
                    }
                }
                RetornoWS _retornoWS = response.body();
                new DialogHelper(ActivityLogin.this, isDarkAtivado).showSucessMessageDialog(_retornoWS.getMensagemRetorno());

            } catch (Exception ex) {
            }
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            progessReset.dismiss();
        }
    };
    private CadastroFacialUtil cadastroFacialUtil;
    /**
     * Counts photo binaries saved during verificarCadastro; reaching 2 closes its loading dialog.
     */
    private int qntdFotos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView, and injection follows at once because
        // every later step reads sharedPreferences.
        binding = LayoutLoginBinding.inflate(getLayoutInflater());
        binding.getRoot().setKeepScreenOn(true);
        setContentView(binding.getRoot());
        ApplicationContext.getComponent().inject(this);

        context = this;

        String strAutoLogin = getString(R.string.isAutoLogin);
        // Boolean.parseBoolean yields true only for "true", ignoring case; any other resource text
        // disables auto login.
        isAutoLogin = Boolean.parseBoolean(strAutoLogin);
        isSaoPaulo = EmpresaHelper.validaEmpresaSP(sharedPreferences);
        isDarkAtivado = DarkUtil.isAtivado(new SharedUtil().sharedPreferences);

        // Both dialogs are only built here; they are shown later by attemptLogin and resetarSenha.
        progessLogin = new DialogHelper(context, isDarkAtivado).showProgressDialog(
                "", context.getResources().getString(R.string.msg_efetuando_login));

        progessReset = new DialogHelper(context, isDarkAtivado).showProgressDialog(
                "", context.getResources().getString(R.string.msg_enviando_reset));

        Intent intent = getIntent();
        // sessionActive changes only when the extra is present; otherwise it keeps its default of
        // false.
        if (intent.getExtras() != null)
            if (intent.getExtras().containsKey("sessionActive"))
                sessionActive = intent.getBooleanExtra("sessionActive", false);

        // Starts the model check, which shows its own progress dialog over this screen.
        verificarModelo();

        String loginINI = sharedPreferences.getString("login", null);
        // A saved login is filled in and focus moves to the password, so a returning user types
        // only that.
        if (loginINI != null)
            if (!binding.txtUsuario.getText().toString().equals(loginINI)) {
                binding.txtUsuario.setText(loginINI);
                binding.txtSenha.requestFocus();
            }

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            // The installed package's version name is shown with a "Ver. " prefix.
            binding.txtVersaoLogin.setText("Ver. " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        EmpresaUsuario empresaUsuario = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
        if (empresaUsuario != null)
            binding.txtEmpresaAtiva.setText(empresaUsuario.getNomeEmpresa());
        binding.txtSenha.setOnEditorActionListener(onEditPassword);
        binding.btnLogin.setOnClickListener(loginClick);
        binding.btnEsqueciSenha.setOnClickListener(esqueciSenhaClick);
        // The reset button is wired up but hidden, so esqueciSenhaClick cannot be reached from
        // this screen as laid out.
        binding.btnEsqueciSenha.setVisibility(View.GONE);

        // An asynchronous request; its reply may later finish this activity through
        // setAtivacaoDispositivo.
        getInfo();

        darkMode();
    }

    private void darkMode() {
        // Colours change only when dark mode is on; otherwise the layout's own colours stay.
        if (isDarkAtivado) {

            findViewById(R.id.coordinatorLayout).setBackgroundColor(getResources().getColor(R.color.greyDark));
            binding.logoImagem.setColorFilter(getResources().getColor(R.color.greyDark));
            binding.btnLogin.setTextColor(getResources().getColor(R.color.greyDark));
            binding.textView16.setTextColor(getResources().getColor(R.color.greyLight));
            binding.btnEsqueciSenha.setTextColor(getResources().getColor(R.color.greyLight));
            binding.txtVersaoLogin.setTextColor(getResources().getColor(R.color.greyLight));
            binding.txtEmpresaAtiva.setTextColor(getResources().getColor(R.color.greyLight));

            binding.txtUsuario.setTextColor(getResources().getColor(R.color.greyLight));
            binding.txtUsuario.setBackgroundTintList(ContextCompat.getColorStateList(ActivityLogin.this,R.color.greyLight));
            binding.txtUsuario.setHintTextColor(getResources().getColor(R.color.greyHint));
            binding.txtInputUsuario.setDefaultHintTextColor(ContextCompat.getColorStateList(getApplicationContext(),R.color.greyHint));

            binding.txtSenha.setTextColor(getResources().getColor(R.color.greyLight));
            binding.txtSenha.setBackgroundTintList(ContextCompat.getColorStateList(ActivityLogin.this,R.color.greyLight));
            binding.txtSenha.setHintTextColor(getResources().getColor(R.color.greyHint));
            binding.txtInputSenha.setDefaultHintTextColor(ContextCompat.getColorStateList(getApplicationContext(),R.color.greyHint));

            binding.linearLayoutAppsNaoPermitidos.setBackgroundColor(getResources().getColor(R.color.greyDarkLight));
        }


    }

    private void getInfo() {
        // Missing preferences are sent as empty strings, and the URL falls back to empty as well.
        String hostURL = sharedPreferences.getString("baseURL", "");
        Retrofit retrofit = new HeaderRetrofit().headerRetrofitLog_(hostURL);
        DispositivosApi dispositivoapi = retrofit.create(DispositivosApi.class);
        dispositivoapi.Get(sharedPreferences.getString("IMEI", ""),
                sharedPreferences.getString("VERSAO_MOBILE", ""), Build.VERSION.SDK_INT).enqueue(getDispositivoCallback);
    }
    private void setAtivacaoDispositivo(RetornoWS _dados) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Parses the reply's data into a DispositivoModel and writes all its settings through one
        // editor, committed synchronously.
        DispositivoModel dm = DispositivoModel.deserializeEmpresaDispositivo(_dados.getData().toString());
        editor.putBoolean("PermiteInspecaoMovel", dm.isPermiteInspecaoMovel());
        editor.putString("diretorioCompartilhado", dm.getDiretorioCompartilhado());
        // For cameras ["a","b"], CamerasPanoramicas becomes "[a, b]" through Arrays.toString, and
        // IPCameraPanoramica is set to "a" only if no value is stored yet, so a user's earlier
        // choice is kept.
        if(dm.getCameraPanoramica().length>0) {
            editor.putString("CamerasPanoramicas", Arrays.toString(dm.getCameraPanoramica()));
            if ("".equals(sharedPreferences.getString("IPCameraPanoramica", "")))
                editor.putString("IPCameraPanoramica", dm.getCameraPanoramica()[0]);
        }
        editor.putString("dominioRede", dm.getDominioRede());
        editor.putString("usuarioPC",dm.getUsuarioRede());
        editor.putString("senhaUsuario",dm.getSenhaRede());

        // Read back by attemptLogin as the company field of the credential string.
        editor.putInt("empresaSelecionada", dm.getCodigoEmpresa());
        // An active device stores its code. An inactive one stores 0, shows the server message in
        // a dialog and finishes the screen, so login is not possible.
        if (dm.isAtivo()) {
            editor.putBoolean("DispositivoAtivo", true);
            editor.putInt("CodigoDispositivo", dm.getCodigo());
            editor.commit();
        } else {
            editor.putBoolean("DispositivoAtivo", false);
            editor.putInt("CodigoDispositivo", 0);
            editor.commit();
            new DialogHelper(this, isDarkAtivado).showInactiveDeviceDialog(
                    "Ativacao do Dispositivo: " + _dados.getMensagemRetorno());
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Caps the login field at 11 characters; it is applied again on every resume.
        binding.txtUsuario.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, so leaving this screen always asks for confirmation.
        new DialogHelper(ActivityLogin.this, isDarkAtivado).showExitConfirmationDialog();
    }

    /**
     * Validates both fields, then takes the online or offline path described above; usuario is
     * rebuilt on each valid attempt.
     */
    private void attemptLogin() {

        String login = binding.txtUsuario.getText().toString();
        String senha = binding.txtSenha.getText().toString();

        if (isValidFormLogin(login, senha)) {

            usuario = new Usuario(login, senha);
            NetworkHelper netHelp = new NetworkHelper(ActivityLogin.this);
            boolean isAPIConnected = netHelp.isNetworkOnline();

            if (isAPIConnected) {
                progessLogin.show();

                // If the preferences were never filled, the IMEI is null and the company is -1,
                // and both are joined as text anyway. For example, "abc", "x", 3 and "123" become
                // "abc#!##!##!##!#x#!##!##!##!#3#!##!##!##!#123" before encryption.
                String IMEI = sharedPreferences.getString("IMEI", null);
                int empresaSelecionada = sharedPreferences.getInt("empresaSelecionada", -1);
                String cypherLogin = EncryptionUtil.encrypt(usuario.getLogin() + "#!##!##!##!#" + usuario.getSenha() + "#!##!##!##!#" + empresaSelecionada + "#!##!##!##!#" + IMEI);
                usuario.setCypherLogin(cypherLogin);

                // Only the encrypted string leaves the device, carried in a fresh Usuario and sent
                // as the body's CypherLogin property.
                Usuario userLogin = new Usuario();
                userLogin.setCypherLogin(cypherLogin);
                try {
                    // An empty or null encryption result shows an error and cancels the dialog
                    // without any request.
                    if (userLogin.getCypherLogin() != null && !userLogin.getCypherLogin().isEmpty()) {
                        JsonObject parambody = new JsonObject();
                        parambody.addProperty("CypherLogin", userLogin.getCypherLogin());

                        String hostURL = sharedPreferences.getString("baseURL", "");
                        Retrofit retrofit = new HeaderRetrofit().headerRetrofitLog_(hostURL);
                        LoginApi loginApi = retrofit.create(LoginApi.class);
                        Call<RetornoWS> callLogin = loginApi.Login(parambody);
                        callLogin.enqueue(loginCallback);
                    } else {
                        new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(
                                getString(R.string.msg_erro_login_cypher));
                        progessLogin.cancel();
                    }
                } catch (Exception ex) {
                    Log.d("loginAPI.Login()", ExceptionHelper.StackTraceToString(ex.getCause()));
                }


            } else {
                // VALIDA ACESSO SEMANAL
                SessionHelper sessionHelper = new SessionHelper(this);
                // Offline entry is allowed only while the stored session is still within its
                // weekly window and belongs to this user; the session is then renewed before
                // opening the menu.
                if (sessionHelper.isValidSessionWeek() && sessionHelper.isSameUser(usuario)) {
                    sessionHelper.renewLocalSession();
                    gotoMenu();
                } else {
                    new DialogHelper(ActivityLogin.this, isDarkAtivado).showErrorDialog(
                            getString(R.string.msg_erro_login_semanal));
                }


            }

        }
    }


    private void verificarModelo(){
    // Always uses the light dialog style, whatever the dark setting is. DlibUtil compares the
    // model path and downloads when needed, and completion dismisses the dialog; progress updates
    // are ignored.
    final ProgressDialog dialogProgress = new DialogHelper(ActivityLogin.this,  false)
                    .showProgressDialog("", "Realizando download das bibliotecas essenciais do aplicativo. Aguarde...");
        try {
            dialogProgress.show();
            DlibUtil dlibUtil = new DlibUtil(PathUtil.getModelPath(), PathUtil.getPublicPath());
            dlibUtil.checkAndDownloadIfNecessery(new IAsyncTaskCompleted() {
                @Override
                public void onTaskCompleted(Object object) {
                    try {
                        dialogProgress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ActivityMenu", "onTaskCompleted: " + e.getMessage());
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            });


        } catch (Exception e) {
            // If the check throws before its callback runs, the dialog would stay open, so it is
            // closed here.
            if (dialogProgress != null && dialogProgress.isShowing())
                dialogProgress.dismiss();
            e.printStackTrace();
        }
    }

    private void setLoginData(RetornoWS dados) {

        // Acts only when auth data exists and the data's text is not "null". It deletes the
        // previous user images, then parses the data into a Usuario, with NetDateTimeAdapter
        // handling Date fields.
        if (dados.getDadosAuth() != null && !dados.getData().equals("null")) {

            FileHelper.deleteFile(getApplicationContext(), PathUtil.getUserImgName());
            FileHelper.deleteFile(getApplicationContext(), PathUtil.getUserImgMiniName());

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new NetDateTimeAdapter())
                    .create();

            Usuario _usuario = gson.fromJson(dados.getData().toString(), Usuario.class);

            SessionHelper sessaoHelper = new SessionHelper(getBaseContext());
            // Stores the parsed user together with the full reply.
            sessaoHelper.setSession(_usuario, dados);


        }
    }

    private void resetarSenha() {
        try {

            // An anonymous DialogHelper whose overridden run shows progress and sends the typed
            // login to the reset endpoint; a confirmation dialog is shown first.
            new DialogHelper(ActivityLogin.this, isDarkAtivado) {
                @Override
                public void run() {
                    progessReset.show();
                    String hostURL = sharedPreferences.getString("baseURL", "");
                    HeaderRetrofit requestInterface = new HeaderRetrofit();
                    // Built with headerRetrofit, unlike the headerRetrofitLog_ builder used by
                    // login and getInfo.
                    Retrofit retrofit = requestInterface.headerRetrofit(hostURL);
                    LoginApi loginApi = retrofit.create(LoginApi.class);
                    Call<RetornoWS> callReset = loginApi.ResetarSenha(binding.txtUsuario.getText().toString());
                    callReset.enqueue(resetPasswordCallback);
                }
            }.showConfirmationDialog(R.string.msg_requisitar_senha);

        } catch (Exception ex) {
            Log.e("resetarSenha", ex.getMessage());
        }
    }

    private void gotoMenu() {
        Intent i_menu = new Intent(ActivityLogin.this, ActivityMenu.class);
        startActivity(i_menu);
        // Finishing removes the login screen, so back from the menu does not return here.
        finish();
    }

    /**
     * Looks up the facial registration for the saved login and stores its status in
     * statusCadastro. When approved, it fetches the face and full photo binaries and saves each to
     * a file chosen by its type. The loading dialog closes after two saved photos, on an error, or
     * when the status is not approved.
     */
    public void verificarCadastro(){
        ProgressDialog dialogProgress = new DialogHelper(ActivityLogin.this, isDarkAtivado)
                .showProgressDialog("", "Carregando");

        // Reset so an earlier run's count cannot close this run's dialog early.
        qntdFotos = 0;
        cadastroFacialUtil = new CadastroFacialUtil(EndpointUtil.getEndpoint(getApplicationContext()), new CallBackApiRec() {
            @Override
            public void onResultBinario(ConteudoBinarioCadastro item, int type, String message) {
                qntdFotos++;
                try {
                    if (type == TipoFotoEnum.FOTO.getValue()) {
                        BitmapHelper.Companion.persistirBase64(item.getBinario(), PathUtil.getUserImagePath(getApplicationContext()));
                    } else if (type == TipoFotoEnum.FOTO_FACE.getValue()) {
                        BitmapHelper.Companion.persistirBase64(item.getBinario(), PathUtil.getUserImageMiniPath(getApplicationContext()));
                    }

                    // Two photo types are expected, so the dialog closes once the second binary
                    // arrives.
                    if (qntdFotos >= 2) {
                        dialogProgress.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogProgress.dismiss();
                }
            }

            @Override
            public void onResultEnvio(boolean item, String message) {

            }

            @Override
            public void onResultDados(ConteudoBuscaDados item, String message) {
                if (item != null) {
                    sharedPreferences.edit().putInt("statusCadastro", item.getSituacaoId()).commit();
                } else if (message.contains("informado não est")) {
                    sharedPreferences.edit().putInt("statusCadastro", SituacaoEnum.SEM_CADASTRO.getValue()).commit();
                } else {
                    sharedPreferences.edit().putInt("statusCadastro", SituacaoEnum.ERRO_CONSULTA.getValue()).commit();
                }

                if (item != null && item.getSituacaoId() == SituacaoEnum.APROVADO.getValue()) {

                    // Reset again just before the binary requests, so only their results are
                    // counted.
                    qntdFotos = 0;
                    for (FotoBuscaDados fotoItem : item.getFotos()) {
                        if (TipoFotoEnum.FOTO_FACE.getValue() == fotoItem.TipoFotoId || TipoFotoEnum.FOTO.getValue() == fotoItem.TipoFotoId){
                            int binario = fotoItem.BinarioId;
                            int tipoFotoId = fotoItem.TipoFotoId;
                            cadastroFacialUtil.consultarBinario(binario, tipoFotoId);
                        }
                    }
                } else {
                    try {
                        dialogProgress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        cadastroFacialUtil.buscarDados(sharedPreferences.getString("login", null));
    }

    /**
     * Clears old errors, then checks the login before the password. Only the first failing field
     * gets a snackbar and focus. Returns true only when both are non-empty.
     */
    private boolean isValidFormLogin(String login, String senha) {

        binding.txtUsuario.setError(null);
        binding.txtSenha.setError(null);

        boolean cancel = false;
        View focusView = null;

        if (!isUserValid(login)) {
            SnackBarHelper.getInstance(binding.coordinatorLayout).show(R.string.error_field_login_required, Snackbar.LENGTH_SHORT);
            focusView = binding.txtUsuario;
            cancel = true;
        } else if (!isPasswordValid(senha)) {
            SnackBarHelper.getInstance(binding.coordinatorLayout).show(R.string.error_invalid_password, Snackbar.LENGTH_SHORT);
            focusView = binding.txtSenha;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            return true;
        }

        return false;
    }

    private boolean isUserValid(String login) {
        // Only emptiness is checked; a login of spaces passes.
        return !login.isEmpty();
    }

    private boolean isPasswordValid(String password) {
        // Same rule as the login: any non-empty password passes here, and the server decides the
        // rest.
        return !password.isEmpty();
    }

}
