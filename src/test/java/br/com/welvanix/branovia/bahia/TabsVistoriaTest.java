/*
 * Runs the inspection tabs screen end to end under Robolectric. Each test starts from an
 * INCOMPLETA Vistoria of modality code 1, after the modality tables have been loaded from the
 * server's modalidades.json. It opens ActivityTabsVistoria with the extras the list passes, then
 * uses tirarFotos to drive the real CameraActivity over the fake camera, confirming or skipping
 * each category. After tapping finish it checks the stored status, dialogs, notifications and the
 * next screen started. setUp also enables a GPS fix and writes the preferences the screens read.
 * tearDown shuts CameraX down before stopping the server, and esperar polls the main looper until
 * a condition holds.
 */
package br.com.welvanix.branovia.bahia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.glidebitmappool.GlideBitmapPool;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileReader;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import br.com.branovia.camerax.models.FotoX;
import br.com.branovia.camerax.view.camera.CameraActivity;
import br.com.welvanix.branovia.bahia.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria;
import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.bahia.persistence.DAOFoto;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;
import br.com.welvanix.branovia.bahia.util.BitmapHelper;
import br.com.welvanix.branovia.bahia.util.DataHelper;
import br.com.welvanix.branovia.bahia.util.SharedUtil;
import host.FakeCameraSetup;
import host.Phone;
import host.ShadowGoogleApiAvailability;
import server.Server;

/** The inspection's tabs: photos through the camera module, then finishing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TabsVistoriaTest {

    private Server server;
    private Application app;
    private Vistoria vistoria;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = Phone.prepare();
        FakeCameraSetup.install(app);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix uses the same coordinates as the Vistoria stored below, so every Foto is
        // expected to carry latitude "-12.9714" whichever of the two it takes.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-12.9714);
        fix.setLongitude(-38.5014);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // commit() writes synchronously, so the values are in place before any activity reads
        // them. resolucaoCamera "1920x1080" is what the first test expects back as the camera's
        // width 1920 and height 1080 extras.
        new SharedUtil().sharedPreferences.edit().putString("baseURL", "http://127.0.0.1:8089/")
                .putString("login", "inspetor").putInt("empresaSelecionada", 1)
                .putString("resolucaoCamera", "1920x1080").commit();
        // The modality rows must exist before the Vistoria below refers to modality codigo 1,
        // whose photo categories decide what the camera asks for.
        preencherModalidades();

        // As ActivityNovaVistoria leaves it: modality "Vistoria" (codigo 1), INCOMPLETA.
        vistoria = new Vistoria();
        vistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.NAOCONSULTADO);
        vistoria.setCodEmpresa(1);
        vistoria.setPlaca("ABC1D23");
        vistoria.setRenavam("");
        vistoria.setChassi("");
        vistoria.setLatitude("-12.9714");
        vistoria.setLongitude("-38.5014");
        vistoria.setOS("");
        vistoria.setCodModalidadeMovel(1);
        vistoria.setTipoVistoria(1);
        vistoria.setLoginUsuario("inspetor");
        vistoria.setStatus(StatusVistoriaEnum.INCOMPLETA.getValue());
        vistoria.setDataInicio(new Date());
        DAOVistoria.getInstace(app).insert(vistoria);
    }

    @After
    public void tearDown() throws Exception {
        // CameraX is a process-wide singleton
        Future<Void> fim = ProcessCameraProvider.getInstance(app).get().shutdownAsync();
        // esperar idles the main looper on each try while the shutdown Future is pending, so
        // shutdown work posted to the main thread can run and the next test finds no camera still
        // bound.
        esperar(fim::isDone);
        server.stop();
    }

    @Test
    public void photosTakenThroughTheCameraThenFinishedMakeItReadyAndStartTheSend() throws Exception {
        ActivityTabsVistoria tabs = abrir();

        // The three confirmed photos match the three FotoX entries in "list"; only the types of
        // raio, latitude and longitude are checked, not their values.
        Bundle camera = tirarFotos(tabs, Set.of("Frente", "Traseira", "Chassi")).getExtras();
        assertEquals(3, FotoX.deserialize(camera.getString("list")).size());
        assertEquals(false, camera.get("validarPosicao"));
        assertTrue(camera.get("raio") instanceof Long);
        assertTrue(camera.get("latitude") instanceof Double);
        assertTrue(camera.get("longitude") instanceof Double);
        assertEquals(1920, camera.get("width"));
        assertEquals(1080, camera.get("height"));

        // Each stored photo must have both its original and edited file on disk, non-empty hashes
        // for both, and the Vistoria's latitude.
        for (Foto foto : DAOFoto.getInstace(app).getList(vistoria.getId())) {
            assertTrue(new File(foto.getCaminho()).exists());
            assertTrue(new File(foto.getCaminhoEditada()).exists());
            assertFalse(foto.getHash().isEmpty());
            assertFalse(foto.getHashEditada().isEmpty());
            assertEquals("-12.9714", foto.getLatitude());
        }
        ViewGroup linhas = tabs.findViewById(R.id.lnlFotos);
        // Rows in lnlFotos follow the category order of the camera list, so index 1 is Traseira,
        // now reported as taken.
        assertEquals("Traseira: tirada", ((TextView) linhas.getChildAt(1)).getText().toString());

        tabs.findViewById(R.id.btnFinalizarVistoria).performClick();
        // Idling runs the work posted by the click. Finishing is then expected to mark the
        // Vistoria PRONTA, post exactly one notification, start ActivityListaVistorias with
        // enviar=true and this codVistoria, and finish the tabs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StatusVistoriaEnum.PRONTA.getValue(), DAOVistoria.getInstace(app).buscarVistoriaPorID(vistoria.getId()).getStatus());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        Intent lista = iniciada(ActivityListaVistorias.class);
        assertNotNull(lista);
        assertTrue(lista.getBooleanExtra("enviar", false));
        assertEquals(vistoria.getId(), lista.getLongExtra("codVistoria", 0));
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void missingSamplesBlockFinishingWithTheirCategoryNames() throws Exception {
        ActivityTabsVistoria tabs = abrir();
        // Only Frente is taken, so the message lists the two missing categories in list order,
        // "Traseira, Chassi", and nothing else may change.
        tirarFotos(tabs, Set.of("Frente"));

        tabs.findViewById(R.id.btnFinalizarVistoria).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog erro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Amostras insuficientes: Traseira, Chassi", shadowOf(erro).getMessage().toString());
        assertEquals(StatusVistoriaEnum.INCOMPLETA.getValue(), DAOVistoria.getInstace(app).buscarVistoriaPorID(vistoria.getId()).getStatus());
        // iniciada empties the started-activity queue, so a null here means no started intent
        // named the list screen.
        assertNull(iniciada(ActivityListaVistorias.class));
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void mandatoryFilmingBelowTheMinimumAssertividadeBlocksFinishing() throws Exception {
        // As the menu stores the company's settings; the server's camera 1 recorded 92.
        new SharedUtil().sharedPreferences.edit().putString("configEspecificos", "{\"Configuracoes\":[{\"CodModalidade\":1,"
                + "\"ExibeFilmagem\":true,\"FilmagemObrigatoria\":true,\"AssertividadeMinFilmagem\":95}]}").commit();
        vistoria.setCodCamera(1);
        DAOVistoria.getInstace(app).edit(vistoria);
        ActivityTabsVistoria tabs = abrir();
        tirarFotos(tabs, Set.of("Frente", "Traseira", "Chassi"));

        tabs.findViewById(R.id.btnFinalizarVistoria).performClick();
        // Finishing shows a ProgressDialog while the filming check runs asynchronously, so one
        // idle is not enough; this waits until the latest dialog is no longer that progress dialog
        // and is the result.
        esperar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals(app.getString(R.string.msg_erro_camera_sem_gravação),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(StatusVistoriaEnum.INCOMPLETA.getValue(), DAOVistoria.getInstace(app).buscarVistoriaPorID(vistoria.getId()).getStatus());
        assertNull(iniciada(ActivityListaVistorias.class));
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void specialAuthorisationYardNotStoredOpensTheCameraWithoutThePositionCheck() throws Exception {
        // A modality checked against a special authorisation ("A"), started in its yard 90, which the phone does not hold.
        DBHelper.getInstance(app).getWritableDatabase().update("modalidade_movel",
                DBHelper.valores("validacao_geo_posicao", "A"), "codigo = ?", new String[]{"1"});
        vistoria.setCodLocalAutorizado(90);
        DAOVistoria.getInstace(app).edit(vistoria);
        ActivityTabsVistoria tabs = abrir();

        // Even with an authorisation yard the phone lacks, the camera opens with validarPosicao
        // false and all three photos are saved with their files.
        assertEquals(false, tirarFotos(tabs, Set.of("Frente", "Traseira", "Chassi")).getExtras().get("validarPosicao"));
        assertEquals(3, DAOFoto.getInstace(app).getList(vistoria.getId()).size());
        for (Foto foto : DAOFoto.getInstace(app).getList(vistoria.getId())) {
            assertTrue(new File(foto.getCaminho()).exists());
        }
    }

    @Test
    public void aMutablePhotoSavedIsLeftAliveInTheBitmapPool() throws Exception {
        Foto foto = new Foto();
        foto.setCodVistoria(vistoria.getId());
        foto.setCodCategoria(1);
        foto.setNumeroAmostra(1);
        // The row is inserted first and its returned id set, so persistImage has a stored Foto to
        // update with the edited path.
        foto.setId(DAOFoto.getInstace(app).insert(foto));
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Bitmap.createBitmap gives a mutable 40x30 ARGB_8888 bitmap; after saving, the pool must
        // still hand out a bitmap of that size and config that is not recycled.
        String editada = new BitmapHelper((ApplicationContext) app, new SharedUtil().sharedPreferences).persistImage(bitmap, foto, vistoria, 100, false);

        assertEquals(editada, DAOFoto.getInstace(app).getList(vistoria.getId()).get(0).getCaminhoEditada());
        assertFalse(GlideBitmapPool.getBitmap(40, 30, Bitmap.Config.ARGB_8888).isRecycled());
    }

    @Test
    public void theFooterBeforeAnyLoginCarriesTodaysDate() {
        // A bare Foto and no saved login still give a footer, which must contain today's date as
        // dd/MM/yyyy.
        String rodape = BitmapHelper.Companion.generateFooterText(new SharedUtil().sharedPreferences, new Foto());
        assertTrue(rodape, rodape.contains(DataHelper.formatDate("dd/MM/yyyy", new Date())));
    }

    @Test
    public void blackBordersAreCroppedOnEverySideAndAllBlackIsKept() {
        // A 5x4 black image with white pixels at (1,1) and (2,2) has a non-black box of columns
        // 1..2 and rows 1..2, so cropping gives 2x2. An all-black image has no such box and keeps
        // its width of 5.
        Bitmap imagem = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        imagem.eraseColor(Color.BLACK);
        imagem.setPixel(1, 1, Color.WHITE);
        imagem.setPixel(2, 2, Color.WHITE);
        Bitmap recortada = BitmapHelper.removeBlackBorder(imagem);
        assertEquals(2, recortada.getWidth());
        assertEquals(2, recortada.getHeight());
        imagem.eraseColor(Color.BLACK);
        assertEquals(5, BitmapHelper.removeBlackBorder(imagem).getWidth());
    }

    /** Opened as the inspection list opens it. */
    private ActivityTabsVistoria abrir() throws Exception {
        Intent intent = new Intent(app, ActivityTabsVistoria.class);
        intent.putExtra("codVistoria", vistoria.getId());
        intent.putExtra("tipoVistoria", vistoria.getTipoVistoria());
        intent.putExtra("tipoveiculo", TipoVeiculoConsultadoEnum.NAOCONSULTADO);
        // Start.open gives back the created activity. Idling afterwards lets work posted during
        // start-up finish before the test taps anything.
        ActivityTabsVistoria tabs = (ActivityTabsVistoria) Start.open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /**
     * Taps the camera action and, in the camera module's screen it starts, takes the photos named
     * and skips the others; its result goes back to the tabs. Returns the camera's intent.
     */
    private Intent tirarFotos(ActivityTabsVistoria tabs, Set<String> descricoes) throws Exception {
        tabs.findViewById(R.id.btnTirarFotos).performClick();
        // Robolectric records the for-result launch without running it, so the camera is built by
        // hand from the same intent and its result is delivered back at the end.
        ShadowActivity.IntentForResult pedido = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), pedido.intent.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, pedido.intent).setup().get();
        PreviewView visor = camera.findViewById(R.id.viewFinder);
        // Pictures can only be taken once the fake camera is streaming preview frames into the
        // viewfinder, which happens on other threads, hence the polling.
        esperar(() -> visor.getPreviewStreamState().getValue() == PreviewView.StreamState.STREAMING);
        View revisao = camera.findViewById(R.id.previewLayout);
        // The camera walks the same list in order, one screen per FotoX. A named category is shot,
        // waits for the review layout, then is confirmed; any other is skipped with btnProx. After
        // the last entry the camera finishes itself.
        for (FotoX fotoX : FotoX.deserialize(pedido.intent.getStringExtra("list"))) {
            if (descricoes.contains(fotoX.getDescricao())) {
                camera.findViewById(R.id.btnTakePicture).performClick();
                esperar(() -> revisao.getVisibility() == View.VISIBLE);
                camera.findViewById(R.id.btnConfirmar).performClick();
            } else {
                camera.findViewById(R.id.btnProx).performClick();
            }
        }
        assertTrue(camera.isFinishing());
        // The camera's result code and intent are handed to the tabs' onActivityResult by hand,
        // then the looper is idled so saving the photos completes.
        shadowOf(tabs).receiveResult(pedido.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return pedido.intent;
    }

    private static void esperar(BooleanSupplier pronto) throws InterruptedException {
        // At most 400 tries 25 ms apart, about ten seconds. Each try idles the main looper so
        // callbacks posted from camera and worker threads run, and the final assertion fails the
        // test on timeout.
        for (int i = 0; i < 400 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(pronto.getAsBoolean());
    }

    private Intent iniciada(Class<? extends Activity> tela) {
        // Each intent is removed from the queue as it is read, including those before the match,
        // so a second call for the same screen finds nothing.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent().getClassName().equals(tela.getName())) return i;
        }
        return null;
    }

    /** The modality tables as start-up fills them, from the server's data. */
    private void preencherModalidades() throws Exception {
        DBHelper db = DBHelper.getInstance(app);
        // For each modality in the server's file this inserts its row, its photo categories with
        // minimum count and order, and its video categories, all linked through the modality's Id.
        for (JsonElement e : JsonParser.parseReader(new FileReader(new File(Server.DATA, "modalidades.json"))).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            db.inserir("modalidade_movel", DBHelper.valores("id", m.get("Id").getAsLong(), "codigo", m.get("Codigo").getAsInt(),
                    "nome", m.get("Nome").getAsString(), "validacao_geo_posicao", m.get("ValidacaoGeoPosicao").getAsString(),
                    "reconhecimento_facial_final", m.get("ReconhecimentoFacialFinal").getAsBoolean()));
            for (JsonElement f : m.getAsJsonArray("ModalidadesFoto")) {
                JsonObject c = f.getAsJsonObject();
                db.inserir("modalidade_foto", DBHelper.valores("id", c.get("Id").getAsInt(), "id_modalidade", m.get("Id").getAsLong(),
                        "cod_categoria", c.get("CodCategoria").getAsInt(), "descricao", c.get("Descricao").getAsString(),
                        "qtd_min_fotos", c.get("QtdMinFotos").getAsInt(), "ordem", c.get("Ordem").getAsInt()));
            }
            for (JsonElement v : m.getAsJsonArray("ModalidadesVideo")) {
                JsonObject c = v.getAsJsonObject();
                db.inserir("modalidade_video", DBHelper.valores("id", c.get("Id").getAsInt(), "id_modalidade", m.get("Id").getAsLong(),
                        "cod_categoria", c.get("CodCategoria").getAsInt(), "descricao", c.get("Descricao").getAsString()));
            }
        }
    }
}
