/*
 * Robolectric tests of the new-inspection screen, opened with a modality extra as the inspection
 * list opens it. setUp seeds the server replacement, a GPS fix, preferences, the camera kit, two
 * modalities and one authorized yard. Each test then waits for the position, fills plate and
 * RENAVAM, and presses start. Success shows as the activity finishing, the novaVistoria flag, and
 * an INCOMPLETA row holding the server's vehicle data; refusal shows as a toast or alert dialog
 * with no INCOMPLETA row. Results arrive from other threads and from the screen's once-a-second
 * position poll, so every check waits through esperar, which keeps advancing the main looper.
 */
package br.com.welvanix.branovia.bahia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import br.com.welvanix.branovia.bahia.activity.ActivityNovaVistoria;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;
import br.com.welvanix.branovia.bahia.util.essential.KitCameraHelper;
import host.Phone;
import host.ShadowGoogleApiAvailability;
import server.Server;

/**
 * New inspection: ActivityNovaVistoria opened as the inspection list opens it, with what
 * start-up, login and the menu leave (preferences, modality and yard tables, camera kit).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class NovaVistoriaTest {

    /** VISTORIA_CIDADE_SEM_ECV: mobile, yard required ("P"), filming shown and mandatory. */
    private static final int CIDADE = TipoVistoriaEnum.VISTORIA_CIDADE_SEM_ECV.getValue();
    /** VISTORIA_PESADO: heavy, the state lookup cannot be turned off. */
    private static final int PESADO = TipoVistoriaEnum.VISTORIA_PESADO.getValue();

    /**
     * Started before each test and stopped after it; it answers the camera-kit refresh, the camera
     * status, the preview stream and the plate lookups.
     */
    private Server server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Spinners select as on a device: the listener runs on layout, only for a new position (the
        // screen's yard listener calls setSelection, which Robolectric's default turns into a loop).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The server must already be listening before KitCameraHelper.atualizar below asks it for
        // the kit.
        server = Server.start();
        app = Phone.prepare();
        // Close to the seeded yard at -12.9714, -38.5014. Both differences are 0.0002 degrees,
        // about 22 m north–south and 21.7 m east–west, so roughly 31 m, well inside its 300 m
        // radius. The saved inspection's latitude "-12.9716" comes from this fix.
        Phone.gpsFix(-12.9716, -38.5012);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // baseURL points the app at the local server replacement. configEspecificos has
        // CodModalidade 7 show filming and make it mandatory, matching the modalidade_movel row
        // with id 7 inserted below for CIDADE. codKitCamera 1 selects the kit the refresh fetches.
        prefs.edit().putString("baseURL", "http://127.0.0.1:8089/").putInt("empresaSelecionada", 1)
                .putString("login", "inspetor").putInt("codKitCamera", 1)
                .putString("configEspecificos", "{\"Configuracoes\":[{\"CodModalidade\":7,\"ExibeFilmagem\":true,"
                        + "\"FilmagemObrigatoria\":true}]}")
                .commit();
        // The camera kit as the menu's refresh stores it from the server.
        new KitCameraHelper(app, prefs).atualizar();
        // The refresh stores its result later, so wait for the camerasKit key before any screen
        // reads it.
        esperar(() -> prefs.contains("camerasKit"));
        DBHelper db = DBHelper.getInstance(app);
        // The database singleton outlives a test: start from an installed app's tables.
        for (String tabela : new String[]{"vistoria", "modalidade_movel", "local_autorizado"})
            db.getWritableDatabase().delete(tabela, null, null);
        // Row id 7 ties this modality to the CodModalidade 7 entry in configEspecificos; "P" is
        // the value that makes the yard required for CIDADE.
        db.inserir("modalidade_movel", DBHelper.valores("id", 7, "codigo", CIDADE, "nome", "Vistoria Cidade sem ECV",
                "validacao_geo_posicao", "P", "ordem", 1));
        // PESADO gets no geo-position validation value and sorts after CIDADE by ordem.
        db.inserir("modalidade_movel", DBHelper.valores("id", 4, "codigo", PESADO, "nome", "Vistoria Pesado", "ordem", 2));
        // The one yard. Its codigo 1, tipo_patio 1 and tempo_envio 60 are what the saved
        // inspection must carry back in both success tests.
        db.inserir("local_autorizado", DBHelper.valores("codigo", 1, "nome", "Pátio Central", "latitude", -12.9714,
                "longitude", -38.5014, "raio", 300.0, "tipo_patio", 1, "tempo_envio", 60L));
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is global to the JVM, so clearing it keeps the real-spinner behaviour from
        // reaching other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void withFixValidPlateAndLookupSavesInspectionWithServerDataYardAndCamera() throws Exception {
        // Full path for CIDADE: yard chosen, camera operating, preview launched, lookup on,
        // inspection saved with the server's vehicle data.
        ActivityNovaVistoria tela = abrir(CIDADE);
        Spinner patios = tela.findViewById(R.id.spinnerLocaisAutorizados);
        // The yard spinner only turns visible and gets a selection after the screen has a
        // position, so selecting a camera before that would race it.
        esperar(() -> patios.getVisibility() == View.VISIBLE && patios.getSelectedItem() != null);
        ((Spinner) tela.findViewById(R.id.spinnerCameras)).setSelection(1);
        TextView situacao = tela.findViewById(R.id.txtSituacaoFilmagem);
        // The camera's status text changes to "Operante" only after the server replies for camera
        // 1.
        esperar(() -> "Operante".contentEquals(situacao.getText()));
        // For CIDADE the state-lookup checkbox stays enabled; the PESADO test checks the opposite.
        assertTrue(((TextView) tela.findViewById(R.id.checkConsultaBaseEstadual)).isEnabled());
        tela.findViewById(R.id.btnPreview).performClick();
        esperar(() -> shadowOf(tela).peekNextStartedActivity() != null);
        Intent player = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("http://127.0.0.1:8089/camera/1/", player.getDataString());
        assertEquals("video/*", player.getType());

        iniciar(tela, "ABC1D23", "12345678901");
        // Finishing is the screen's signal that the inspection was written and codVistoria stored.
        esperar(tela::isFinishing);

        assertTrue(tela.isFinishing());
        assertTrue(prefs.getBoolean("novaVistoria", false));
        Vistoria v = DAOVistoria.getInstace(app).buscarVistoriaPorID(prefs.getLong("codVistoria", -1));
        assertEquals(StatusVistoriaEnum.INCOMPLETA.getValue(), v.getStatus());
        assertEquals("ABC1D23", v.getPlaca());
        // Brand/model, PBT, model year and chassis are the server lookup's answer for plate
        // ABC1D23; none of them is typed on the screen.
        assertEquals("VW/GOL 1.0", v.getMarcaModelo());
        assertEquals(1.5, v.getPBT(), 0);
        assertEquals(Integer.valueOf(2020), v.getAnoModelo());
        assertEquals("9BWAB45U0LT012345", v.getChassiBin());
        assertEquals(1, v.getCodLocalAutorizado());
        assertEquals(Integer.valueOf(1), v.getCodCamera());
        assertEquals("-12.9716", v.getLatitude());
    }

    @Test
    public void withLookupUncheckedTheSavedInspectionKeepsItsYardAndDeadline() throws Exception {
        // Same setup as the first test, but with the state lookup switched off before starting.
        ActivityNovaVistoria tela = abrir(CIDADE);
        Spinner patios = tela.findViewById(R.id.spinnerLocaisAutorizados);
        esperar(() -> patios.getVisibility() == View.VISIBLE && patios.getSelectedItem() != null);
        ((Spinner) tela.findViewById(R.id.spinnerCameras)).setSelection(1);
        esperar(() -> "Operante".contentEquals(((TextView) tela.findViewById(R.id.txtSituacaoFilmagem)).getText()));
        ((CheckBox) tela.findViewById(R.id.checkConsultaBaseEstadual)).setChecked(false);

        iniciar(tela, "ABC1D23", "12345678901");
        esperar(tela::isFinishing);
        Vistoria v = DAOVistoria.getInstace(app).buscarVistoriaPorID(prefs.getLong("codVistoria", -1));
        // The yard fields must come from the local_autorizado row (codigo 1, tipo_patio 1,
        // tempo_envio 60 s) even without lookup data.
        assertEquals(1, v.getCodLocalAutorizado());
        assertEquals(1, v.getTipoPatioVistoriaMovel());
        assertEquals(Long.valueOf(60), v.getTempoValidadeEnvio());
    }

    @Test
    public void plateBreakingThePatternIsRefused() throws Exception {
        // Checks the plate field's input filter, then that a plate with a refused character never
        // starts an inspection.
        ActivityNovaVistoria tela = abrir(PESADO);
        EditText placa = tela.findViewById(R.id.etLetrasPlaca);
        placa.requestFocus();
        placa.setText("ABC1");
        // Appending '#' to "ABC1" is rejected character by character, so the text stays "ABC1".
        placa.append("#");
        assertEquals("ABC1", placa.getText().toString());

        // Moving focus off the plate before starting, as a user tapping the next field would.
        tela.findViewById(R.id.etRenavam).requestFocus();
        iniciar(tela, "ABC1#23", "98765432109");
        // The refused plate ends in the empty-field toast, not in a lookup error dialog.
        assertEquals(app.getString(R.string.msg_erro_nova_vistoria_vazio), ShadowToast.getTextOfLatestToast());
        assertNadaSalvo(tela);
    }

    @Test
    public void heavyModalityRefusesVehicleUnderItsWeight() throws Exception {
        ActivityNovaVistoria tela = abrir(PESADO);
        // The server's data for QRS4E56 puts the vehicle below the heavy modality's 10-tonne
        // minimum, so the alert shows that message.
        iniciar(tela, "QRS4E56", "98765432109");
        assertEquals(app.getString(R.string.msg_erro_pesado_tamanho_incompativel_abaixo_10_ton), mensagemDoErro());
        assertNadaSalvo(tela);
    }

    @Test
    public void serverLookupErrorStopsRequiredLookup() throws Exception {
        ActivityNovaVistoria tela = abrir(PESADO);
        // For PESADO the lookup checkbox is disabled, so a lookup failure cannot be bypassed by
        // unchecking it.
        assertFalse(tela.findViewById(R.id.checkConsultaBaseEstadual).isEnabled());
        iniciar(tela, "ZZZ9Z99", "55555555555");
        // The server replacement answers ZZZ9Z99 with an error whose text the screen shows as is.
        assertEquals("Veículo não encontrado na base estadual.", mensagemDoErro());
        assertNadaSalvo(tela);
    }

    /** Opened as the list's new-inspection action opens it, then waits for the position. */
    private ActivityNovaVistoria abrir(int modalidade) throws Exception {
        // Start.open builds and sets up the activity (create, start, resume), the same way the
        // start example launches screens.
        ActivityNovaVistoria tela = (ActivityNovaVistoria) Start.open(
                new Intent(app, ActivityNovaVistoria.class).putExtra("tipoVistoria", modalidade));
        // The location icon turns visible once the screen's position poll has a fix; every test
        // needs that before pressing start.
        esperar(() -> tela.findViewById(R.id.imageLocation).getVisibility() == View.VISIBLE);
        return tela;
    }

    private void iniciar(ActivityNovaVistoria tela, String placa, String renavam) throws Exception {
        ((EditText) tela.findViewById(R.id.etLetrasPlaca)).setText(placa);
        ((EditText) tela.findViewById(R.id.etRenavam)).setText(renavam);
        // The click only starts the work; one idle runs what is already queued, and callers wait
        // separately for server-driven outcomes.
        tela.findViewById(R.id.btnIniciaVistoria).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String mensagemDoErro() throws Exception {
        // While the lookup runs the screen shows a ProgressDialog, which is also an AlertDialog,
        // so it is skipped until the real message dialog is the latest.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    private void assertNadaSalvo(ActivityNovaVistoria tela) {
        assertFalse(tela.isFinishing());
        // This relies on setUp clearing the vistoria table, since the database singleton outlives
        // each test.
        assertTrue(DAOVistoria.getInstace(app).buscarVistoriasStatus(StatusVistoriaEnum.INCOMPLETA.getValue()).isEmpty());
    }

    /** Runs the main looper (the screen polls the position every second) until pronto or 10 s. */
    private static void esperar(BooleanSupplier pronto) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper clock by 200 ms and sleeping 50 ms of real
        // time. That is at most 20 s of looper time and 5 s of sleep. A timeout returns quietly,
        // leaving the next assertion to fail.
        for (int i = 0; i < 100 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }
}
