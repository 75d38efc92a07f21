/*
 * Robolectric tests of start-up, from the launcher through ActivitySplash to the login screen,
 * against the server replacement. Each test may first change the server's store or a device
 * setting, then launch with Start.open and accept the installed-apps question. Next it waits,
 * through ate and iniciada, for a dialog message or a started activity, and finally checks the
 * preferences, the DAOs' reference data or the server's device record. Server answers arrive on
 * other threads, so every wait keeps running the main looper. tearDown stops the server and resets
 * the static Play-services shadow result, which would otherwise carry over between tests.
 */
package br.com.welvanix.branovia.bahia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import br.com.welvanix.branovia.bahia.activity.ActivityLogin;
import br.com.welvanix.branovia.bahia.activity.ActivitySplash;
import br.com.welvanix.branovia.bahia.persistence.DAOInstituicao;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;
import host.Phone;
import host.ShadowGoogleApiAvailability;
import server.Server;

/** From the launcher, through the server replacement, to the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class StartupTest {

    /** The key ActivitySplash derives from host.Phone's ANDROID_ID. */
    private static final String CHAVE = "360d5f93688d3474948a59866925c09a";

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before Phone.prepare and the splash contact it.
        server = Server.start();
        app = Phone.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
        // resultado is static on the shadow, so the outdated-services test's value is put back to
        // SUCCESS here.
        ShadowGoogleApiAvailability.resultado = ConnectionResult.SUCCESS;
    }

    @Test
    public void startUpReachesLoginAndTheServerHoldsTheDevice() throws Exception {
        Activity splash = iniciar();
        assertTrue(splash instanceof ActivitySplash);
        // The splash's loading text is already showing right after the launch, before any server
        // reply.
        assertEquals(app.getString(R.string.lbl_carregando), ((TextView) splash.findViewById(R.id.txtLoading)).getText().toString());
        aceitarEnvioAplicativos();

        // Reaching the login screen means registration and the reference-data download finished.
        iniciada(i -> i.getComponent() != null && i.getComponent().getClassName().equals(ActivityLogin.class.getName()));
        // The server keeps the device under the access key derived from the phone's ANDROID_ID,
        // with model and OS strings built from Build fields.
        JsonObject dispositivo = server.store.find("dispositivos", "ChaveAcesso", CHAVE);
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, dispositivo.get("Modelo").getAsString());
        assertEquals("Android " + Build.VERSION.RELEASE + " API: " + Build.VERSION.SDK_INT, dispositivo.get("SistemaOperacional").getAsString());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(CHAVE, sp.getString("IMEI", null));
        assertTrue(sp.getBoolean("DispositivoAtivo", false));
        assertEquals(1, sp.getInt("CodigoDispositivo", 0));
        assertEquals(1, sp.getInt("empresaSelecionada", 0));
        // AtualizarTask's reference data, as the DAOs read it
        assertEquals(2, DAOModalidade.getInstace(app).buscarTodos().size());
        assertEquals(2, DAOModalidade.getInstace(app).buscarCategoriaFotos(4L).size());
        assertEquals(1, DAOModalidade.getInstace(app).buscarCategoriaVideos(4L).size());
        assertEquals(2, DAOInstituicao.getInstace(app).buscarTodos().size());
        assertEquals("Pátio Central", DBHelper.getInstance(app).primeiro(c -> c.getString(0), "SELECT nome FROM local_autorizado"));
    }

    @Test
    public void anInactiveDeviceStopsAtTheServersMessage() throws Exception {
        // A different ANDROID_ID makes the splash derive a new key; the server then holds that
        // device as not yet active. This must be set before launching.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0b7e2c4d6f8a1e3c");
        iniciar();
        aceitarEnvioAplicativos();

        ate(() -> mensagem().equals("Ativacao do Dispositivo: Dispositivo aguardando ativação pela empresa."));
        // The default true makes this fail unless the splash stored false explicitly.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("DispositivoAtivo", true));
        String chave = PreferenceManager.getDefaultSharedPreferences(app).getString("IMEI", null);
        assertFalse(server.store.find("dispositivos", "ChaveAcesso", chave).get("Ativo").getAsBoolean());
        // No screen was started: start-up stops at the server's message.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aVersionTheServerRejectsStopsAtItsMessage() throws Exception {
        // A minimum accepted version of 1.1 is above the app's 1.0, so the server turns start-up
        // away with the message quoted below.
        server.store.get("versao").getAsJsonObject().addProperty("MinimaAceita", "1.1");
        iniciar();
        aceitarEnvioAplicativos();

        ate(() -> mensagem().equals("A versão 1.0 do aplicativo não é mais aceita. Atualize para a versão 1.1 ou superior."));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void outdatedPlayServicesAlertShowsOnceThenStartUpGoesOn() throws Exception {
        // Makes the Play-services check report that an update is required, so the splash shows its
        // alert before going on.
        ShadowGoogleApiAvailability.resultado = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        Activity splash = iniciar();
        aceitarEnvioAplicativos();
        ate(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // back from the Play Store without updating
        shadowOf(splash).receiveResult(iniciada(i -> true), Activity.RESULT_CANCELED, null);
        aceitarEnvioAplicativos();

        iniciada(i -> i.getComponent() != null && i.getComponent().getClassName().equals(ActivityLogin.class.getName()));
    }

    @Test
    public void anUnreadableVersionFileIsShownThenTheServerValidatesTheVersion() throws Exception {
        // Without Publicada the version file cannot be read; the splash shows the error and goes
        // on to server validation.
        server.store.get("versao").getAsJsonObject().remove("Publicada");
        iniciar();
        aceitarEnvioAplicativos();

        ate(() -> Start.confirm("Arquivo de versão ilegível: HTTP 500"));
        iniciada(i -> i.getComponent() != null && i.getComponent().getClassName().equals(ActivityLogin.class.getName()));
    }

    @Test
    public void aNewerPublishedVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A published versionCode 2 is newer than the installed app, which triggers the update
        // download.
        server.store.get("versao").getAsJsonObject().getAsJsonObject("Publicada").addProperty("versionCode", 2);
        Activity splash = iniciar();
        aceitarEnvioAplicativos();

        // no install permission yet: the unknown-sources screen, where the user allows it
        ate(() -> Start.confirm(app.getString(R.string.mnsg_permissao_manage_Update)));
        // The unknown-sources settings screen is found by action; other started intents in between
        // are consumed by iniciada.
        Intent ajustes = iniciada(i -> Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(i.getAction()));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Granting the permission first and then returning RESULT_OK lets the splash go on with
        // the download.
        shadowOf(splash).receiveResult(ajustes, Activity.RESULT_OK, null);
        ate(() -> Start.confirm(app.getString(br.com.branovia.updater.R.string.msg_updater_download_sucesso)));

        // The installer receives a content URI of the APK type. The file behind it, under the
        // cache's updater folder, must match the server's app.apk byte for byte.
        Intent instalador = iniciada(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", instalador.getType());
        Uri apk = instalador.getData();
        assertEquals("content", apk.getScheme());
        assertArrayEquals(server.store.file("app.apk"),
                Files.readAllBytes(new File(app.getCacheDir(), "updater/" + apk.getLastPathSegment()).toPath()));
    }

    private Activity iniciar() throws Exception {
        return Start.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private void aceitarEnvioAplicativos() throws InterruptedException {
        ate(() -> Start.confirm(app.getString(R.string.msg_permissao_envio_aplicativos)));
    }

    /**
     * An empty string when no dialog is open, so conditions comparing messages simply stay false.
     */
    private static String mensagem() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : "";
    }

    /** The next started activity's intent that matches, skipping others. */
    private Intent iniciada(Predicate<Intent> filtro) throws InterruptedException {
        Intent[] achada = new Intent[1];
        ate(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (filtro.test(i)) {
                    achada[0] = i;
                    return true;
                }
            }
            return false;
        });
        return achada[0];
    }

    /** Runs the main looper until the condition holds; the server's answers come on other threads. */
    private static void ate(BooleanSupplier condicao) throws InterruptedException {
        // Up to 200 rounds with 50 ms sleeps, about 10 s. Unlike the waits in NovaVistoriaTest and
        // ReconhecimentoFacialTest, this one throws AssertionError when the condition never holds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }
}
