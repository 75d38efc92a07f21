/*
 * Runs the app's startup sequence, which leads either to the login screen or to an error dialog.
 * It requests runtime permissions, plus all-files access on Android 11 and later, and asks Google
 * Play services to be ready. It then probes the stored server with an alive call, registers this
 * device and saves its activation settings in shared preferences. Next it runs the data refresh
 * task and, when update URLs are configured, the in-app updater followed by the server's version
 * check. Each step starts from the callback of the one before, so state is carried in fields such
 * as findURLAlive, dispositivoModel and dialogUpdater. Results of settings screens return through
 * onActivityResult, whose request code picks which step resumes.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.api.BlacklistApi;
import br.com.welvanix.branovia.bahia.api.ConfiguracoesAPI;
import br.com.welvanix.branovia.bahia.api.DispositivosApi;
import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.api.LoginApi;
import br.com.welvanix.branovia.bahia.databinding.LayoutSplashscreenBinding;
import br.com.welvanix.branovia.bahia.db.BlackList;
import br.com.welvanix.branovia.bahia.enumerators.FormaEnvioDadosVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoServicoOCREnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoServicoReconhecimentoFacialEnum;
import br.com.welvanix.branovia.bahia.model.ServiceModel.DispositivoModel;
import br.com.welvanix.branovia.bahia.model.ServiceModel.DispositivoPacotesModel;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.tasks.AtualizarTask;
import br.com.welvanix.branovia.bahia.util.ArquivoUtil;
import br.com.welvanix.branovia.bahia.util.CheckOptions;
import br.com.welvanix.branovia.bahia.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.bahia.util.DarkUtil;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.EndpointUtil;
import br.com.welvanix.branovia.bahia.util.ExceptionHelper;
import br.com.welvanix.branovia.bahia.util.NetworkHelper;
import br.com.welvanix.branovia.bahia.util.essential.UpdaterUtil;
import br.com.branovia.updater.APKInstall;
import br.com.branovia.updater.VersionUpdater;
import br.com.branovia.updater.callback.VersionUpdaterCallback;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySplash extends Activity {

    private LayoutSplashscreenBinding binding;
    private VersionUpdater versionUpdater;
    /**
     * Progress dialog of the updater. Several callbacks replace it with a new instance, so later
     * show and dismiss calls act on whichever instance was created last.
     */
    private ProgressDialog dialogUpdater;

    public static final int SERVICE_SUCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ArrayList<String> hosts = new ArrayList<>();
    private int indexHosts;
    /**
     * Set by the alive probe in tryConnect. verifyBaseURLAlive pings the server only while this is
     * false, and registers the device once it is true.
     */
    private boolean findURLAlive = false;

    /**
     * Lets the Play services error dialog be shown at most once per activity instance; the next
     * pass skips it.
     */
    private boolean enviarAlertaGoogleService = true;
    /**
     * Cleared once startup chooses to go on without Play services. verifyBaseURLAlive then takes
     * its normal branch even though the availability check still fails.
     */
    private boolean isUserResolvableError = true;
    boolean isValidar;

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Built from the hardware by getDeviceHardware for registration, then replaced by the server's
     * copy in getDispositivoCallback, whose settings setAtivacaoDispositivo saves.
     */
    private DispositivoModel dispositivoModel;

    /**
     * SDK level read in onCreate; getDeviceHardware uses it to choose how the access key is
     * obtained.
     */
    int versao;
    /**
     * Written by tryConnect and read inside its callback, so the host stored on success is the one
     * that was probed.
     */
    String hostname;

    private boolean isDarkAtivado = false;

    /**
     * Computed when the instance is built. It decides whether all-files access is checked and
     * whether a location denial gets a retry dialog.
     */
    boolean isAndroid11OrMore = Build.VERSION.SDK_INT >= VERSION_CODES.R;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutSplashscreenBinding.inflate(getLayoutInflater());
        binding.getRoot().setKeepScreenOn(true);
        setContentView(binding.getRoot());

        // Injection must come before the preference reads on the next lines, and every later step
        // reads or writes sharedPreferences.
        ApplicationContext.getComponent().inject(this);

        // The dark flag is passed to every DialogHelper created later.
        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        darkMode();

        isValidar = CheckOptions.isActive();

        versao = Build.VERSION.SDK_INT;

        getContentResolver();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("atualizou", true);
        // The endpoint is written again at each launch, replacing any host an earlier run stored.
        // Later steps read the server address only from this key.
        editor.putString("baseURL", EndpointUtil.getEndpoint(this));
        editor.apply();

        // Everything else starts from the permission result; onCreate returns while the request is
        // still pending.
        checkPermissions();
    }

    /**
     * Permissions asked for on every Android version; checkPermissions appends the
     * version-specific ones.
     */
    private ArrayList<String> getPermissionsBase() {
        ArrayList<String> permissoes = new ArrayList<>();

        permissoes.add(Manifest.permission.CAMERA);
        permissoes.add(Manifest.permission.RECORD_AUDIO);
        permissoes.add(Manifest.permission.INTERNET);
        permissoes.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissoes.add(Manifest.permission.READ_PHONE_STATE);
        permissoes.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissoes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissoes.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissoes;
    }

    private void checkPermissions() {
        ArrayList<String> allPermissions = getPermissionsBase();

        // Example: on API 29, which lies between P and R, both storage permissions and
        // FOREGROUND_SERVICE are added. On API 30 and later only FOREGROUND_SERVICE is added, and
        // storage goes through the all-files access check after the grant. Below P,
        // FOREGROUND_SERVICE is not requested.
        if (VERSION.SDK_INT >= VERSION_CODES.R) {
            allPermissions.add(Manifest.permission.FOREGROUND_SERVICE);
        } else if (VERSION.SDK_INT >= VERSION_CODES.P
                && VERSION.SDK_INT < VERSION_CODES.R) {
            allPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            allPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            allPermissions.add(Manifest.permission.FOREGROUND_SERVICE);
        } else if(VERSION.SDK_INT < VERSION_CODES.P) {
            allPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            allPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // On Android 11 and later the all-files access check must pass before validation
                // goes on.
                if (isAndroid11OrMore) {
                    verifyManageStorage();
                } else {
                    prosseguirValidacao();
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // Any denial lands here. On Android 11 and later, a location denial gets a dialog
                // that repeats the whole request.
                verifyFineLocation(deniedPermissions);
            }
        };

        // TedPermission takes an array, so the list is copied in order.
        String[] permissionsArray = new String[allPermissions.size()];
        int i = 0;
        for (String permission : allPermissions) {
            permissionsArray[i++] = permission;
        }

        new TedPermission()
                .with(this)
                .setPermissionListener(permissionListener)
                .setPermissions(permissionsArray)
                .check();
    }

    private void prosseguirValidacao() {
        // A missing base URL makes tryConnect probe the default endpoint first. With
        // isEnviarAppsInstalados set to false, its callback then returns to
        // enviaAplicativosInstalados.
        if (sharedPreferences.getString("baseURL", null) == null) {
            tryConnect(null, false);
        } else {
            enviaAplicativosInstalados();
        }
    }

    private void verifyFineLocation(List<String> deniedPermissions) {
        if (isAndroid11OrMore) {
            boolean hasAccessFineLocation = false, hasAccessCoarseLocation = false;
            for (String permissions : deniedPermissions) {
                // contains is tested on each denied name, so a match in any entry sets the flag.
                // Both flags start false, so an empty list goes to the denied-permissions dialog.
                hasAccessFineLocation |= permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
                hasAccessCoarseLocation |= permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (hasAccessFineLocation || hasAccessCoarseLocation) {
                DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado) {
                    @Override
                    public void run() {
                        checkPermissions();
                    }
                };
                // Confirming reruns checkPermissions, which asks for the whole list again, not
                // only location.
                dialogHelper.showVersionConfirmationDialog(R.string.mnsg_permissao_fine_location);
            } else {
                showDeniedPermissionsDialog(deniedPermissions);
            }
        } else {
            showDeniedPermissionsDialog(deniedPermissions);
        }
    }

    /**
     * Starts the in-app update check when both the version file URL and the APK URL are non-blank;
     * otherwise it goes straight to login without asking the server to validate the version.
     * VersionUpdater reports through the callbacks below, and most of them lead either to
     * validarVersao or, through a dialog, back into another updater step.
     */
    private void initUpdater() {
        String versionFileUrl = UpdaterUtil.INSTANCE.getPublishUrl(getApplicationContext());
        String apkFileUrl = UpdaterUtil.INSTANCE.getApkUrl(getApplicationContext());

        // isBlank is also true for empty text, so a URL made only of spaces skips the updater too.
        if (!versionFileUrl.isBlank() && !versionFileUrl.isEmpty() && !apkFileUrl.isBlank() && !apkFileUrl.isEmpty()) {
            DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado);
            dialogUpdater = dialogHelper.showProgressDialog("", "Verificando atualizações...");
            dialogUpdater.show();

            // Kept for the inner classes, where this would refer to the callback or Runnable
            // instead of the activity.
            Activity activity = this;

            versionUpdater = new VersionUpdater(this, sharedPreferences, versionFileUrl, apkFileUrl, new VersionUpdaterCallback() {
                @Override
                public void onComplete() {
                    // This callback goes on to the server's version check.
                    dismissDialogsUpdater();
                    validarVersao();
                }

                @Override
                public void onUpdateComplete() {
                    dismissDialogsUpdater();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper dialogHelper = new DialogHelper(activity, isDarkAtivado) {
                                @Override
                                public void run() {
                                    validarVersao();
                                }
                            };
                            dialogHelper.showUpdaterDialog(getString(br.com.branovia.updater.R.string.msg_updater_instalacao_sucesso));
                        }
                    });
                }

                @Override
                public void onUpdateError() {
                    dismissDialogsUpdater();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper dialogHelper = new DialogHelper(activity, isDarkAtivado) {
                                @Override
                                public void run() {
                                    // Retrying reopens the same progress dialog and runs the
                                    // version check from the start.
                                    dialogUpdater.show();
                                    versionUpdater.validate();
                                }
                            };
                            dialogHelper.showUpdaterDialog(getString(br.com.branovia.updater.R.string.msg_updater_instalacao_error));
                        }
                    });
                }

                @Override
                public void onDownloadProgress(double progress) {
                    // Keeps the integer part by splitting the decimal text at the point: 42.75
                    // becomes "42".
                    String progressMessage = Double.toString(progress).split("\\.")[0];
                    dialogUpdater.setMessage("Baixando atualização " + progressMessage + "%. Por favor, aguarde.");
                }

                @Override
                public void onDownloadComplete() {
                    dismissDialogsUpdater();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper dialogHelper = new DialogHelper(activity, isDarkAtivado) {
                                @Override
                                public void run() {
                                    // A new progress dialog with the installing message replaces
                                    // the download one, so later dismissals close this one.
                                    dialogUpdater = new DialogHelper(activity, ActivitySplash.this.isDarkAtivado)
                                            .showProgressDialog("", getString(br.com.branovia.updater.R.string.msg_updater_instalando));
                                    dialogUpdater.show();

                                    versionUpdater.installApk();
                                }
                            };
                            dialogHelper.showUpdaterDialog(getString(br.com.branovia.updater.R.string.msg_updater_download_sucesso));
                        }
                    });
                }

                @Override
                public void onDownloadError(int error) {
                    dismissDialogsUpdater();
                    repeatDownloadDialog();
                }

                @Override
                public void onVerifyComplete() {
                    dismissDialogsUpdater();

                    // Installing an APK needs the install-unknown-apps permission. Without it, the
                    // user is sent to settings first, and onActivityResult with request code 13
                    // resumes the download.
                    boolean permissaoInstallUpdate = APKInstall.INSTANCE.isInstallPackagesPermissionGranted(activity.getApplicationContext());

                    if (!permissaoInstallUpdate) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper dialogHelper = new DialogHelper(activity, isDarkAtivado);
                                // The dialog is created here but not shown; onActivityResult shows
                                // it when the settings screen returns.
                                dialogUpdater = dialogHelper.showProgressDialog("", "Baixando atualização. Por favor, aguarde.");

                                verifyManageApps();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogUpdater.show();
                                versionUpdater.download();
                            }
                        });
                    }
                }

                @Override
                public void onError(String error) {
                    Log.e("TAG_UPDATER", "onError: " + error);
                    dismissDialogsUpdater();
                    // The check failed; the server still validates the version before login.
                    new DialogHelper(activity, isDarkAtivado) {
                        @Override
                        public void run() {
                            validarVersao();
                        }
                    }.showUpdaterDialog(error);
                }
            });
            // validate starts the check, and the callbacks above continue the chain.
            versionUpdater.validate();
        } else {
            goToLogin();
        }
    }

    /**
     * Offers a retry after a failed download; the dialog's action reopens the progress dialog and
     * downloads again.
     */
    private void repeatDownloadDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado) {
                    @Override
                    public void run() {
                        dialogUpdater.show();
                        versionUpdater.download();
                    }
                };
                dialogHelper.showUpdaterDialog(getString(br.com.branovia.updater.R.string.msg_updater_download_error));
            }
        });
    }

    /**
     * Request code 13 routes the settings result back to onActivityResult, which starts the
     * download whatever the user chose there.
     */
    private void verifyManageApps() {
        DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado) {
            @Override
            public void run() {
                Intent settingsIntent = new Intent();
                settingsIntent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(settingsIntent, 13);
            }
        };
        dialogHelper.showVersionConfirmationDialog(R.string.mnsg_permissao_manage_Update);
    }

    /**
     * Any failure, such as a dialog not yet created, is caught and printed, so the callback that
     * called this goes on.
     */
    private void dismissDialogsUpdater() {
        try {
            if (dialogUpdater.isShowing()) {
                dialogUpdater.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists each denied permission name, one per line, and closes the splash when the user taps
     * Ok, ending startup.
     */
    private void showDeniedPermissionsDialog(List<String> deniedPermissions) {
        StringBuilder message = new StringBuilder("As seguintes permissões foram negadas:\n\n");
        for (String permission : deniedPermissions) {
            message.append(permission).append("\n");
        }

        new AlertDialog.Builder(this)
                .setTitle("Permissões Negadas")
                .setMessage(message.toString())
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivitySplash.this.finish();
                    }
                })
                .show();
    }

    private void verifyManageStorage() {
        // All-files access is a separate settings screen, not a runtime permission; once it is
        // granted, validation goes on.
        if (!Environment.isExternalStorageManager()) {
            DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado) {
                @Override
                public void run() {
                    goManagePermissionActivity();
                }
            };
            dialogHelper.showVersionConfirmationDialog(R.string.mnsg_permissao_manage_External);
        } else {
            prosseguirValidacao();
        }
    }

    private void goManagePermissionActivity() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        i.setData(Uri.fromParts("package", this.getPackageName(), null));
        // Request code 12 makes onActivityResult rerun checkPermissions, so access is checked
        // again after the user returns.
        startActivityForResult(i, 12);
    }

    @Override
    protected void onDestroy() {
        // versionUpdater is created only in initUpdater, so it can still be null here.
        if (versionUpdater != null) {
            versionUpdater.destroy();
        }
        super.onDestroy();
    }

    /**
     * Only the dark theme is applied in code; otherwise the layout's own colors stay.
     */
    private void darkMode() {
        if (isDarkAtivado) {
            binding.relative.setBackgroundColor(getResources().getColor(R.color.greyDark));
            binding.txtLoading.setTextColor(getResources().getColor(R.color.greyLight));
        }
    }

    /**
     * When the installed-apps send is due, asks the user first and goes on to verifyBaseURLAlive
     * from the dialog's action; otherwise it continues at once. Any exception is shown in an error
     * dialog.
     */
    private void enviaAplicativosInstalados() {
        try {
            if (enviarAplicativosInstalados()) {

                DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado) {

                    @Override
                    public void run() {
                        showWhatsLoading("Enviando lista de aplicativos instalados...");
                        verifyBaseURLAlive();
                    }

                };
                dialogHelper.showVersionConfirmationDialog(R.string.msg_permissao_envio_aplicativos);
            } else {
                verifyBaseURLAlive();
            }
        } catch (Exception e) {
            DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado);
            dialogHelper.showErrorDialog(e.getMessage());
        }
    }

    private void verifyBaseURLAlive() {
        int checkGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        // Proceeds when Play services are available or when an earlier pass went on without them.
        if (checkGooglePlayServicesAvailable == ConnectionResult.SUCCESS || !isUserResolvableError)     {

            // Clears any earlier status text, such as the Play services message.
            showWhatsLoading("");

            if (sharedPreferences.getString("baseURL", null) != null) {
                try {
                    NetworkHelper networkHelper = new NetworkHelper(this);
                    if(!networkHelper.isNetworkOnline())
                    {
                        // Offline, the server probe and device registration are skipped, and
                        // startup goes straight to continuar with what is already stored.
                        continuar();
                    }
                    else if ((networkHelper.isNetworkOnline() && !findURLAlive)) {

                        // First online pass: tryConnect probes the stored host and calls back into
                        // this method with findURLAlive set. Example: a reply with code 200 sets
                        // the flag, so the next pass registers the device. Any other reply clears
                        // baseURL, so the next pass shows the no-server dialog.
                        tryConnect(sharedPreferences.getString("baseURL", null), true);
                    } else {
                        setDefaultConfigurations();
                        verificaChaveAcessoUGC();
                    }
                } catch (Exception e) {
                    DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado);
                    // Errors from setDefaultConfigurations and verificaChaveAcessoUGC arrive here.
                    // A failure inside setDefaultConfigurations shows as "BaseURLShared " followed
                    // by its message.
                    dialogHelper.showInactiveDeviceDialog("BaseURL" + e.getMessage());
                }
            } else {
                DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado);
                dialogHelper.showInactiveDeviceDialog(getString(R.string.msg_nenhum_servidor_disponivel));
            }
        }
        else
        {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(checkGooglePlayServicesAvailable)) {
                // The request code 0 given here sends any result from this dialog's activity to
                // the default branch of onActivityResult, which restarts at
                // enviaAplicativosInstalados.
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, checkGooglePlayServicesAvailable, 0);
                if (dialog != null && enviarAlertaGoogleService) {
                    showWhatsLoading("Atualizando referências do Google Play Services");
                    enviarAlertaGoogleService = false;
                    dialog.show();
                }
                else
                {
                    // Once the alert was shown (or there is none), startup goes on without Play
                    // services, as for an unresolvable error.
                    isUserResolvableError = false;
                    verifyBaseURLAlive();
                }
            }
            else {
                // An unresolvable error also lets startup go on without Play services.
                isUserResolvableError = false;
                verifyBaseURLAlive();
            }
        }
    }

    /**
     * Compares the stored next-send time with now, in epoch milliseconds. A missing key reads as
     * 0, so a device that never stored it is always due.
     */
    private boolean enviarAplicativosInstalados() {
        return sharedPreferences.getLong("DataProximoEnvioAplicativosInstalados", 0) < getDateNow();
    }

    private void setDefaultConfigurations() throws Exception {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            // The OCR mode is reset to COMPLETA on every run, outside the one-time block.
            editor.putString("executaServicoOCRPlaca", TipoServicoOCREnum.COMPLETA.toString());

            // The remaining defaults are written only once, and configurouDefault marks them done.
            // Later runs therefore keep any values the user or setAtivacaoDispositivo changed.
            if (!sharedPreferences.getBoolean("configurouDefault", false)) {
                editor.putString("urlBoroscopio", "tcp://127.0.0.1:7060");
                editor.putString("diretorioCompartilhado", null);
                editor.putString("dominioRede", null);
                editor.putString("usuarioPC", null);
                editor.putString("senhaUsuario", null);
                editor.putString("IPCameraPanoramica", null);

                String[] cameraResolution = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
                // The first and second entries are joined with an x; for example, "1280" and "720"
                // become "1280x720".
                editor.putString("resolucaoCamera", cameraResolution[0] + "x" + cameraResolution[1]);
                editor.putString("resolucaoBoroscopio", "640x480");
                editor.putString("modoEnvioVistoria", FormaEnvioDadosVistoriaEnum.INTERNET.toString());
                editor.putString("modoEnvioVistoriaFixa", FormaEnvioDadosVistoriaEnum.INTERNET.toString());
                editor.putString("obrigatorioLeitorBiometrico", getString(R.string.txtNao));
                editor.putString("executaServicoReconhecimentoFacial", TipoServicoReconhecimentoFacialEnum.COMPLETA.toString());
                editor.putBoolean("configurouDefault", true);
                editor.putInt("cameraDefault", 1);
            }
            // commit writes synchronously, before device registration starts.
            editor.commit();
        } catch (Exception e) {
            // The Shared prefix marks where the failure came from in the message shown by
            // verifyBaseURLAlive.
            throw new Exception("Shared " + e.getMessage());
        }
    }

    /**
     * Probes a host with the login API's alive call, where a null host means the built-in
     * endpoint. The flag picks where the callback goes next: false returns to
     * enviaAplicativosInstalados, the first-time path from prosseguirValidacao, and true returns
     * to verifyBaseURLAlive.
     */
    private void tryConnect(String urlString, boolean isEnviarAppsInstalados) {
        hostname = urlString != null ? urlString : EndpointUtil.getEndpoint(this);

        LoginApi loginApi = new HeaderRetrofit().headerRetrofitLog_(hostname).create(LoginApi.class);
        Call<RetornoWS> call = loginApi.IsAlive();
        call.enqueue(new Callback<RetornoWS>() {
            @Override
            public void onResponse(@NotNull Call<RetornoWS> call, @NotNull Response<RetornoWS> response) {
                RetornoWS ws = response.body();
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // Only a body with code 200 marks the host alive. Any other reply, including an
                // empty body, clears baseURL so that verifyBaseURLAlive reports no server.
                if (ws != null && ws.getCodRetorno() == 200) {
                    editor.putString("baseURL", hostname);
                    findURLAlive = true;
                } else {
                    findURLAlive = false;
                    editor.putString("baseURL", null);
                }

                editor.commit();

                if (!isEnviarAppsInstalados) {
                    enviaAplicativosInstalados();
                } else {
                    verifyBaseURLAlive();
                }
            }

            @Override
            public void onFailure(@NotNull Call<RetornoWS> call, @NotNull Throwable t) {
                Log.d("loginApi.IsAlive()", ExceptionHelper.StackTraceToString(t));

                DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado);
                // A network failure stops startup here, leaving both the preference and
                // findURLAlive unchanged.
                dialogHelper.showInactiveDeviceDialog(getString(R.string.msg_nenhum_servidor_disponivel));
            }
        });
    }

    /**
     * Builds the device description, then registers it with the server when online;
     * cadastrarDispositivoCallback handles the reply. Hardware errors are rethrown with a
     * localized message for the caller's dialog.
     */
    private void verificaChaveAcessoUGC() throws Exception {
        try {
            getDeviceHardware();

            NetworkHelper networkHelper = new NetworkHelper(this);
            if (networkHelper.isNetworkOnline()) {
                DispositivosApi dispositivosApi = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(DispositivosApi.class);
                dispositivosApi.CadastrarDispositivo(dispositivoModel).enqueue(cadastrarDispositivoCallback);
            } else {
                DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado);
                dialogHelper.showInactiveDeviceDialog(getString(R.string.msg_conexao_necessaria));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(getString(R.string.msg_erro_chave_acesso_dispositivo));
        }
    }

    private Callback<RetornoWS> cadastrarDispositivoCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(@NotNull Call<RetornoWS> call, @NotNull Response<RetornoWS> response) {
            // On an HTTP error the body is null, so the server's reply is parsed from the error
            // body instead.
            boolean containsError = response.errorBody() != null && !response.isSuccessful();
            RetornoWS ws = containsError ? getErrorBody(response.errorBody()) : response.body();
            // Both flags are false for a 404 or a missing reply; otherwise they test the server
            // message. Example: an error reply whose message equals the not-activated text still
            // counts as registered and goes on to the query.
            boolean dispositivoOK = response.code() != 404 && ws != null ? ws.getMensagemRetorno().contains("OK") : false;
            boolean chaveNaoAtivada = response.code() != 404 && ws != null ? ws.getMensagemRetorno().equals("Chave de acesso não está ativada!") : false;

            if (containsError && !chaveNaoAtivada && !dispositivoOK) {
                mostrarErro(ws);
            } else if ((ws != null && ws.getCodRetorno() == 200) || dispositivoOK || chaveNaoAtivada) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The access key and app version are saved for later calls;
                // enviarPacotesSmartphone reads the key back from IMEI.
                editor.putString("IMEI", dispositivoModel.getChaveAcesso());
                editor.putString("VERSAO_MOBILE", dispositivoModel.getVersaoMobile());
                editor.commit();
                consultarDispositivo();
            } else {
                mostrarErro(ws);
            }
        }

        @Override
        public void onFailure(@NotNull Call<RetornoWS> call, @NotNull Throwable t) {
            t.printStackTrace();
            DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado);
            dialogHelper.showInactiveDeviceDialog(getString(R.string.msg_nenhum_servidor_disponivel));
        }
    };

    /**
     * Asks the server for this device's record by access key, app version and SDK level;
     * getDispositivoCallback handles the reply.
     */
    void consultarDispositivo() {

        DispositivosApi api = new HeaderRetrofit().headerRetrofitLog_(sharedPreferences.getString("baseURL", "")).create(DispositivosApi.class);
        Call<RetornoWS> retornoWSCall = api.Get(dispositivoModel.getChaveAcesso(), dispositivoModel.getVersaoMobile(), dispositivoModel.getVersionSdk());
        retornoWSCall.enqueue(getDispositivoCallback);
    }

    private Callback<RetornoWS> getDispositivoCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(@NotNull Call<RetornoWS> call, @NotNull Response<RetornoWS> response) {
            RetornoWS ws = response.body();

            if (ws != null && ws.getCodRetorno() == 200) {
                showWhatsLoading("");
                // The server's record replaces the locally built model, so setAtivacaoDispositivo
                // reads the server's settings.
                dispositivoModel = DispositivoModel.deserializeEmpresaDispositivo(ws.getData().toString());
                setAtivacaoDispositivo(ws);
            } else {
                // On failure the locally built model stays in place, so the message below shows
                // this device's own model, key ending and app version.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("DispositivoAtivo", false);
                editor.commit();

                // Only the last six characters of the key are shown. On Android 10 and later, that
                // is the tail of a 32-character hex string.
                String msgRetorno = getString(R.string.msg_erro_consulta_ativacao) + "\nModelo: " + dispositivoModel.getModelo() + "\nChave Ativação: ..." + dispositivoModel.getChaveAcesso().substring(dispositivoModel.getChaveAcesso().length() - 6) + "\nVersão App: " + dispositivoModel.getVersaoMobile();
                DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado);
                dialogHelper.showInactiveDeviceDialog(msgRetorno);
            }
        }

        @Override
        public void onFailure(@NotNull Call<RetornoWS> call, @NotNull Throwable t) {
            t.printStackTrace();
            DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado);
            dialogHelper.showInactiveDeviceDialog(getString(R.string.msg_nenhum_servidor_disponivel));
        }
    };

    /**
     * Parses a Retrofit error body as RetornoWS with Gson. Reading consumes the body, and any read
     * or parse failure returns null.
     */
    RetornoWS getErrorBody(ResponseBody errorBody) {
        RetornoWS ws = null;
        try {
            Gson gson = new Gson();
            ws = gson.fromJson(errorBody.string(), RetornoWS.class);
        } catch (Exception e) {
            // an unreadable body yields null
        }
        return ws;
    }

    /**
     * A null reply, such as one from an unparsable error body, gets a fixed not-found message
     * instead of the server's text.
     */
    private void mostrarErro(RetornoWS ws) {
        if (ws != null) {
            DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado);
            dialogHelper.showInactiveDeviceDialog(ws.getMensagemRetorno());
        } else {
            DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado);
            dialogHelper.showInactiveDeviceDialog("404 - Erro não encontrado.");
        }
    }

    /**
     * Ensures the app folder exists. When the installed-apps send is due, it posts the package
     * list and runs AtualizarTask, which starts initUpdater on completion; otherwise initUpdater
     * runs at once. This method is reached both from the offline branch of verifyBaseURLAlive and
     * after an active device is saved.
     */
    public void continuar() {
        try {
            ArquivoUtil.criarPasta((ApplicationContext) getApplicationContext());
        } catch (Exception e) {
            // A folder error is shown as a toast but does not stop startup.
            showMsg(e.getMessage());
        }

        try {
            if (enviarAplicativosInstalados()) {
                // The package post is not awaited; its result only updates BlackList and does not
                // hold up the refresh below.
                enviarPacotesSmartphone();

                showWhatsLoading("Atualizando informações...");

                new AtualizarTask(new IAsyncTaskCompleted() {
                    @Override
                    public void onProgress(int i) {
                        try {
                            // The task reports an integer percentage; for example, 40 shows
                            // "Atualizando informações... 40%".
                            showWhatsLoading("Atualizando informações... " + i + "%");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskCompleted(Object i) {
                        initUpdater();
                    }
                }, getApplicationContext()).execute();
            } else {
                initUpdater();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login happens only on code 200. Otherwise the server's message from the body or the error
     * body is shown and startup stops there.
     */
    private void validarVersao() {
        try {
            // The installed version name is the value the server validates.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            ConfiguracoesAPI api = new HeaderRetrofit().headerRetrofitLog_(sharedPreferences.getString("baseURL", "")).create(ConfiguracoesAPI.class);
            Call<RetornoWS> request = api.ValidarVersao(versionName);
            request.enqueue(new Callback<RetornoWS>() {
                @Override
                public void onResponse(@NotNull Call<RetornoWS> call, @NotNull Response<RetornoWS> response) {
                    RetornoWS ws = response.body();

                    if (ws != null && ws.getCodRetorno() == 200) {
                        goToLogin();
                    } else {
                        String responseString = null;
                        RetornoWS wsError = null;
                        try {
                            responseString = response.errorBody().string();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An HTTP success carries its refusal in the body, and has no error body.
                        wsError = ws != null ? ws : new Gson().fromJson(responseString, RetornoWS.class);
                        DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado);
                        dialogHelper.showInactiveDeviceDialog(wsError.getMensagemRetorno());
                    }
                }

                @Override
                public void onFailure(@NotNull Call<RetornoWS> call, @NotNull Throwable t) {
                    t.printStackTrace();
                    DialogHelper dialogHelper = new DialogHelper(ActivitySplash.this, isDarkAtivado);
                    dialogHelper.showInactiveDeviceDialog(getString(R.string.msg_nenhum_servidor_disponivel));
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info, only the trace is printed and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * finish removes the splash from the back stack, so pressing Back in login does not return
     * here.
     */
    private void goToLogin() {
        startActivity(new Intent(this, ActivityLogin.class));
        finish();
    }

    private void showMsg(String m) {
        Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills a new DispositivoModel from the device. Android 10 and later use a hash of ANDROID_ID
     * as the access key, Android 8 and 9 use TelephonyManager.getImei, and 5.1 to 7.1 use
     * getDeviceId; below 5.1 no key is set. Any failure is rethrown with a localized message.
     */
    private void getDeviceHardware() throws Exception {
        try {
            dispositivoModel = new DispositivoModel();
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (versao >= Build.VERSION_CODES.Q) {
                dispositivoModel.setChaveAcesso(getImeiAndroidq());
            } else if (versao >= Build.VERSION_CODES.O) {
                dispositivoModel.setChaveAcesso(tm.getImei());
            } else if (versao >= Build.VERSION_CODES.LOLLIPOP_MR1 && versao <= Build.VERSION_CODES.N_MR1) {
                dispositivoModel.setChaveAcesso(tm.getDeviceId());
            }

            // Below Android 10, a single 0 is appended to a key shorter than 15 characters. A
            // 14-digit id becomes 15 digits, but a shorter id still gains only one character.
            if (versao < Build.VERSION_CODES.Q && dispositivoModel.getChaveAcesso().length() < 15) {
                dispositivoModel.setChaveAcesso(dispositivoModel.getChaveAcesso() + "0");
            }
            dispositivoModel.setNome("Smartphone");
            dispositivoModel.setModelo(Build.MANUFACTURER + " " + Build.MODEL);
            dispositivoModel.setSistemaOperacional("Android " + Build.VERSION.RELEASE + " API: " + Build.VERSION.SDK_INT);
            dispositivoModel.setProcessador(Build.CPU_ABI);
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            dispositivoModel.setVersaoMobile(versionName);
            dispositivoModel.setVersionSdk(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(getString(R.string.msg_erro_recuperar_dados_dispositivo));
        }
    }

    /**
     * Derives a stable access key from ANDROID_ID: nameUUIDFromBytes gives an MD5-based type 3
     * UUID, and removing its four dashes leaves 32 hex characters. The same ANDROID_ID always
     * yields the same key, and any failure, including a null ID, returns null.
     */
    private String getImeiAndroidq() {
        String strId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            UUID uuid = UUID.nameUUIDFromBytes(strId.getBytes("utf8"));
            return uuid.toString().replace("-", "");
        } catch (Exception error) {
            return null;
        }
    }

    /**
     * Copies the server's device settings into preferences. An active device also stores its code
     * and continues with continuar; an inactive one gets code 0 and a dialog with the server
     * message. Each branch writes everything in one commit.
     */
    private void setAtivacaoDispositivo(RetornoWS ws) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PermiteInspecaoMovel", dispositivoModel.isPermiteInspecaoMovel());
        editor.putString("diretorioCompartilhado", dispositivoModel.getDiretorioCompartilhado());

        // Cameras are stored as Arrays.toString text, so entries a and b give "[a, b]", and the
        // first entry becomes the panoramic camera IP. An empty array leaves the earlier values.
        if (dispositivoModel.getCameraPanoramica().length > 0) {
            editor.putString("CamerasPanoramicas", Arrays.toString(dispositivoModel.getCameraPanoramica()));
            editor.putString("IPCameraPanoramica", dispositivoModel.getCameraPanoramica()[0]);
        }

        editor.putString("dominioRede", dispositivoModel.getDominioRede());
        editor.putString("usuarioPC", dispositivoModel.getUsuarioRede());
        editor.putString("senhaUsuario", dispositivoModel.getSenhaRede());

        // 3 is the default when the key is unset, so a fresh install or a stored 3 is changed to
        // 1; any other stored value stays.
        int indexFormaStream = sharedPreferences.getInt("formaStream", 3);
        if (indexFormaStream == 3)
            editor.putInt("formaStream", 1);

        editor.putInt("empresaSelecionada", dispositivoModel.getCodigoEmpresa());

        // The kit code is optional, and a null leaves the previous value.
        if (dispositivoModel.getCodKitCamera() != null)
            editor.putInt("codKitCamera", dispositivoModel.getCodKitCamera());

        if (dispositivoModel.isAtivo()) {
            editor.putBoolean("DispositivoAtivo", true);
            editor.putInt("CodigoDispositivo", dispositivoModel.getCodigo());
            editor.commit();

            continuar();
        } else {
            editor.putBoolean("DispositivoAtivo", false);
            editor.putInt("CodigoDispositivo", 0);
            editor.commit();

            DialogHelper dialogHelper = new DialogHelper(this, isDarkAtivado);
            dialogHelper.showInactiveDeviceDialog("Ativacao do Dispositivo: " + ws.getMensagemRetorno());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resumes the chain after an external screen. Code 13, after the unknown-apps settings, starts
     * the download; code 12, after all-files access, reruns the permission check. Any other code,
     * including 0 from the Play services dialog, restarts at enviaAplicativosInstalados.
     * resultCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 13) {
            dialogUpdater.show();
            versionUpdater.download();
        } else if (requestCode == 12) {
            checkPermissions();
        } else {
            enviaAplicativosInstalados();
        }
    }

    /**
     * Posts the stored access key, flagged as a first send, to the blacklist API; blacklistPost
     * handles the reply.
     */
    private void enviarPacotesSmartphone() {
        DispositivoPacotesModel dispositivoPacotesModel = new DispositivoPacotesModel();
        dispositivoPacotesModel.setChaveAcesso(sharedPreferences.getString("IMEI", null));
        dispositivoPacotesModel.setPrimeiroEnvio(true);

        BlacklistApi blacklistApi = new HeaderRetrofit().headerRetrofitLog_(sharedPreferences.getString("baseURL", "")).create(BlacklistApi.class);
        Call<RetornoWS> retornoWSCall = blacklistApi.Post(dispositivoPacotesModel);
        retornoWSCall.enqueue(blacklistPost);
    }

    /**
     * On code 200, the server's list is loaded through BlackList.deserializeBlackList. A failure
     * is ignored, so this call does not hold up startup.
     */
    Callback<RetornoWS> blacklistPost = new Callback<RetornoWS>() {
        @Override
        public void onResponse(@NotNull Call<RetornoWS> call, @NotNull Response<RetornoWS> response) {
            RetornoWS ws = response.body();
            if (ws != null && ws.getCodRetorno() == 200) {
                BlackList.deserializeBlackList(ws.getData().toString());
            }
        }

        @Override
        public void onFailure(@NotNull Call<RetornoWS> call, @NotNull Throwable t) {
        }
    };

    /**
     * setText failures are caught and printed, so a status update does not break the chain.
     */
    private void showWhatsLoading(String msg) {
        try {
            binding.txtLoading.setText(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //-----------------------------DATA ACTUAL------------------------------------

    public long getDateNow() {
        // Epoch milliseconds, the same unit that is compared with
        // DataProximoEnvioAplicativosInstalados.
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Epoch milliseconds a number of calendar days from now. For example, 7 gives the same time of
     * day one week ahead, and a negative count goes back.
     */
    public long getNextDate(int diasFrente) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, diasFrente);
        return c.getTimeInMillis();
    }
}
