/*
 * Checks the login screen against a local server replacement. Online login stores the session and
 * opens the menu, while a wrong password leaves the server's message. Offline login works only for
 * the last user within a week, empty fields show snackbars, the password reset reaches the server,
 * and a missing model file is downloaded. setUp seeds the preferences the splash would leave and
 * copies the model from server.store. Each test opens a new screen through abrir, fills it with
 * entrar, and reads the outcome from the started intent, a dialog polled by esperarMensagem, or
 * the snackbar.
 */
package br.com.welvanix.branovia.bahia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import br.com.branovia.utils.files.PathUtil;
import br.com.welvanix.branovia.bahia.activity.ActivityLogin;
import br.com.welvanix.branovia.bahia.activity.ActivityMenu;
import br.com.welvanix.branovia.bahia.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.bahia.util.EndpointUtil;
import host.Phone;
import host.ShadowGoogleApiAvailability;
import server.Server;

/** The login screen as the start-up leaves it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class LoginTest {

    /**
     * One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000. The L on 7 keeps the
     * product in long.
     */
    private static final long SEMANA = 7L * 24 * 60 * 60 * 1000;

    private Server server;
    private Application app;
    private SharedPreferences sp;
    /**
     * The file's name is also the key used to fetch the same bytes from server.store.file.
     */
    private final File modelo = new File(PathUtil.getModelPath());

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = Phone.prepare();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        // what the splash stores before it opens the login screen
        sp.edit().putString("baseURL", EndpointUtil.getEndpoint(app))
                .putString("IMEI", "360d5f93688d3474948a59866925c09a")
                .putString("VERSAO_MOBILE", "1.0")
                .putInt("empresaSelecionada", 1)
                .putBoolean("PermiteInspecaoMovel", true)
                .putBoolean("DispositivoAtivo", true)
                .putInt("CodigoDispositivo", 1)
                .commit();
        // the model was downloaded before (modelIsDownloadedWhenMissing removes it)
        modelo.getParentFile().mkdirs();
        // The bytes are the server's own, the same source modelIsDownloadedWhenMissing compares
        // the download against.
        Files.write(modelo.toPath(), server.store.file(modelo.getName()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlineLoginOpensMenuAndStoresSession() throws Exception {
        entrar(abrir(), "inspetor", "vistoria123");

        // Start.settle yields the next started intent, which must be the menu.
        assertMenu(Start.settle(app));
        assertEquals("inspetor", sp.getString("login", null));
        assertEquals("Vistoria Bahia Ltda", new EmpresaUsuarioHelper(sp).getEmpresaAtualUsuario().getNomeEmpresa());
        // The stored token must equal the one on the server's user record.
        assertEquals(server.store.find("usuarios", "Login", "inspetor").get("Token").getAsString(), sp.getString("token", null));
        // Long.MAX_VALUE as the default makes a missing serverDateDiff fail. abs accepts a
        // difference of up to 60 s in either direction.
        assertTrue(Math.abs(sp.getLong("serverDateDiff", Long.MAX_VALUE)) < 60_000);
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() throws Exception {
        ActivityLogin tela = abrir();
        entrar(tela, "inspetor", "errada");

        assertEquals("Usuário ou senha inválidos.", esperarMensagem());
        // A failed login starts nothing, keeps the screen open and stores no login.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(tela.isFinishing());
        assertNull(sp.getString("login", null));
    }

    @Test
    public void offlineOnlySameUserWithinTheWeek() throws Exception {
        entrar(abrir(), "inspetor", "vistoria123");
        assertMenu(Start.settle(app));
        // With no active network the next logins take the offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        entrar(abrir(), "inspetor", "vistoria123");
        assertMenu(Start.settle(app));

        String semanal = app.getString(R.string.msg_erro_login_semanal);
        // A user other than the last one online is refused offline with the weekly-login message.
        entrar(abrir(), "outro", "senha");
        assertEquals(semanal, esperarMensagem());

        // Backdates the last login by a week plus one minute, now − 604,860,000 ms, just outside
        // the window, so even the same user is refused.
        sp.edit().putLong("dataUltimoLogin", System.currentTimeMillis() - SEMANA - 60_000).commit();
        entrar(abrir(), "inspetor", "vistoria123");
        assertEquals(semanal, esperarMensagem());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheirSnackBar() throws Exception {
        ActivityLogin tela = abrir();
        entrar(tela, "", "");
        // With both fields blank the login-required message wins; with a login and no password the
        // invalid-password message shows.
        assertEquals(app.getString(R.string.error_field_login_required), snackBar(tela));

        tela = abrir();
        entrar(tela, "inspetor", "");
        assertEquals(app.getString(R.string.error_invalid_password), snackBar(tela));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passwordResetReachesTheServer() throws Exception {
        ActivityLogin tela = abrir();
        View esqueciSenha = tela.findViewById(R.id.btnEsqueciSenha);
        // The reset button starts GONE; performClick does not check visibility, so the test types
        // the login and clicks at once.
        assertEquals(View.GONE, esqueciSenha.getVisibility());
        ((TextView) tela.findViewById(R.id.txtUsuario)).setText("inspetor");
        esqueciSenha.performClick();
        // Confirms the reset dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Solicitação de nova senha registrada para inspetor.", esperarMensagem());
        // The server's user record must show the reset request.
        assertTrue(server.store.find("usuarios", "Login", "inspetor").get("ResetSenhaSolicitado").getAsBoolean());
    }

    @Test
    public void modelIsDownloadedWhenMissing() throws Exception {
        assertTrue(modelo.delete());
        abrir();

        // the only dialog the screen shows at start
        Dialog download = ShadowDialog.getShownDialogs().get(0);
        // Polls up to 100 × 50 ms for the download dialog to close, idling the looper so its
        // completion callbacks run.
        for (int i = 0; i < 100 && download.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(download.isShowing());
        // The downloaded file must equal the server's bytes byte for byte.
        assertArrayEquals(server.store.file(modelo.getName()), Files.readAllBytes(modelo.toPath()));
    }

    private ActivityLogin abrir() throws Exception {
        // Start.open returns a plain Activity, so the cast gives access to the login screen.
        return (ActivityLogin) Start.open(new Intent(app, ActivityLogin.class));
    }

    private static void entrar(ActivityLogin tela, String login, String senha) {
        ((TextView) tela.findViewById(R.id.txtUsuario)).setText(login);
        ((TextView) tela.findViewById(R.id.txtSenha)).setText(senha);
        // Only clicks; the caller waits for the outcome itself.
        tela.findViewById(R.id.btnLogin).performClick();
    }

    private static void assertMenu(Intent intent) {
        assertEquals(ActivityMenu.class.getName(), intent.getComponent().getClassName());
    }

    /** The message of the first dialog shown that is not a progress dialog. */
    private static String esperarMensagem() throws InterruptedException {
        // Up to 100 rounds of 50 ms. ProgressDialog is a subclass of AlertDialog, so it is
        // excluded explicitly. On timeout the method returns null, which fails the callers'
        // assertEquals.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && !(d instanceof ProgressDialog) && d.isShowing()) {
                return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static String snackBar(ActivityLogin tela) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView texto = tela.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is shown.
        return texto == null ? null : texto.getText().toString();
    }
}
