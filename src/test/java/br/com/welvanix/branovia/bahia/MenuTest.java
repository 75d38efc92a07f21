/*
 * Checks the menu reached after login against a local server replacement. It covers the company's
 * modalities and configuration downloads, the facial-registration status and images fetched for
 * the user, the drag-to-reorder screen, and the list's hand-off to the tabs of a newly created
 * inspection. setUp stores the splash preferences, writes a session through login, and copies the
 * server's modalidades table into modalidade_movel. Server replies arrive on other threads, so
 * tests poll with esperar, which idles the main looper between checks. Navigation is read from the
 * intent Start.settle returns and opened with Start.open.
 */
package br.com.welvanix.branovia.bahia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.com.branovia.cadastro.enumerators.SituacaoEnum;
import br.com.branovia.utils.files.PathUtil;
import br.com.welvanix.branovia.bahia.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.bahia.activity.ActivityMenu;
import br.com.welvanix.branovia.bahia.activity.ActivityNovaVistoria;
import br.com.welvanix.branovia.bahia.activity.ActivityOrdenaModalidade;
import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.model.Usuario;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;
import br.com.welvanix.branovia.bahia.util.FileHelper;
import br.com.welvanix.branovia.bahia.util.SessionHelper;
import br.com.welvanix.branovia.bahia.util.SharedUtil;
import host.Phone;
import host.ShadowGoogleApiAvailability;
import server.Server;

/**
 * The menu as login leaves it, its side bar's facial registration, reordering, and the
 * inspection list of a modality.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class MenuTest {

    private Server server;
    private Application app;
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = Phone.prepare();
        // Every preference read and write in these tests goes through SharedUtil's preferences.
        sp = new SharedUtil().sharedPreferences;
        // What the splash stores for the registered device.
        sp.edit().putString("baseURL", "http://127.0.0.1:8089/").putString("IMEI", "360d5f93688d3474948a59866925c09a")
                .putBoolean("PermiteInspecaoMovel", true).putInt("empresaSelecionada", 1).putInt("codKitCamera", 1)
                .putBoolean("DispositivoAtivo", true).putInt("CodigoDispositivo", 1).commit();
        // Writes the session for inspetor;
        // facialRegistrationOfAnUnregisteredUserStoresOnlyTheStatus calls login again to replace
        // it.
        login("inspetor");
        // The modality tables as start-up's refresh fills them.
        DBHelper db = DBHelper.getInstance(app);
        // Emptying both tables first leaves exactly the server's modalities and no inspections,
        // whatever was there before.
        db.getWritableDatabase().delete("modalidade_movel", null, null);
        db.getWritableDatabase().delete("vistoria", null, null);
        for (JsonElement e : server.store.table("modalidades")) {
            ContentValues cv = new ContentValues();
            // Pairs each column with its server key: even indexes are columns and odd indexes JSON
            // keys, so the loop steps by 2. For example, i = 0 stores the value of Id under id.
            String[] campos = {"id", "Id", "codigo", "Codigo", "nome", "Nome", "validacao_geo_posicao", "ValidacaoGeoPosicao",
                    "tipo_patio", "TipoPatio", "instituicao", "Instituicao", "fonte_dados_consulta", "FonteDadosConsulta",
                    "reconhecimento_facial_inicial", "ReconhecimentoFacialInicial", "reconhecimento_facial_final", "ReconhecimentoFacialFinal"};
            for (int i = 0; i < campos.length; i += 2) {
                JsonElement v = e.getAsJsonObject().get(campos[i + 1]);
                // Booleans are stored as "1" or "0" and other primitives as their string. Every
                // key must be present as a primitive, since getAsJsonPrimitive fails on null or
                // objects.
                cv.put(campos[i], v.getAsJsonPrimitive().isBoolean() ? (v.getAsBoolean() ? "1" : "0") : v.getAsString());
            }
            db.inserir("modalidade_movel", cv);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void menuShowsCompanyModalitiesAndOpensTheirList() throws Exception {
        // Type 1 puts the inspection under the first modality, which the click below opens.
        long id = novaVistoria("ABC1D23", 1);
        Activity menu = Start.open(new Intent(app, ActivityMenu.class));
        // The menu's configuration downloads write these three keys when their replies arrive.
        esperar(() -> sp.contains("camerasKit") && sp.contains("configuracoesGlobais") && sp.contains("configEspecificos"));

        assertEquals(List.of("Vistoria", "Vistoria Pesado"), textos(menu.findViewById(R.id.listMenu)));
        assertEquals("Vistoria Bahia Ltda", ((TextView) menu.findViewById(R.id.txtEmpresaAtiva)).getText().toString());
        assertTrue(sp.getString("camerasKit", "").contains("Câmera do pátio"));
        // The configuration for modality 4 and the borescope URL both come from the server's
        // replies.
        assertTrue(sp.getString("configEspecificos", "").contains("\"CodModalidade\":4"));
        assertEquals("tcp://127.0.0.1:7060", sp.getString("urlBoroscopio", null));

        ((RecyclerView) menu.findViewById(R.id.listMenu)).getChildAt(0).performClick();
        // Clicking the first menu row starts the list of that modality.
        Intent next = Start.settle(app);
        assertEquals(ActivityListaVistorias.class.getName(), next.getComponent().getClassName());
        Activity lista = Start.open(next);
        ListView vistorias = lista.findViewById(R.id.listVistorias);
        // Idling lets the list's adapter fill before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, vistorias.getAdapter().getCount());
        View linha = vistorias.getAdapter().getView(0, null, vistorias);
        assertEquals("ABC1D23", ((TextView) linha.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Incompleta", ((TextView) linha.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(id, ((Vistoria) vistorias.getAdapter().getItem(0)).getId());
    }

    @Test
    public void facialRegistrationOfAnApprovedUserStoresStatusAndPhotos() throws Exception {
        Start.open(new Intent(app, ActivityMenu.class));
        // Waits until both registration images are written to their PathUtil paths, then compares
        // them with the server's files.
        esperar(() -> foto().exists() && face().exists());
        assertEquals(SituacaoEnum.APROVADO.getValue(), sp.getInt("statusCadastro", 0));
        assertArrayEquals(server.store.file("cadastro/inspetor_foto.jpg"), Files.readAllBytes(foto().toPath()));
        assertArrayEquals(server.store.file("cadastro/inspetor_face.jpg"), Files.readAllBytes(face().toPath()));
    }

    @Test
    public void facialRegistrationOfAnUnregisteredUserStoresOnlyTheStatus() throws Exception {
        // Replaces the session with an unregistered user; login also deletes any images, so none
        // exist unless downloaded.
        login("visitante");
        Start.open(new Intent(app, ActivityMenu.class));
        // Waits for the unregistered status to be stored, after which neither image may exist.
        esperar(() -> sp.getInt("statusCadastro", 0) == SituacaoEnum.SEM_CADASTRO.getValue());
        assertFalse(foto().exists() || face().exists());
    }

    @Test
    public void dragChangesTheMenuOrder() throws Exception {
        Activity menu = Start.open(new Intent(app, ActivityMenu.class));
        menu.findViewById(R.id.btnOrdernarLista).performClick();
        Intent next = Start.settle(app);
        assertEquals(ActivityOrdenaModalidade.class.getName(), next.getComponent().getClassName());
        Activity ordena = Start.open(next);
        RecyclerView lista = ordena.findViewById(R.id.recyclerView);
        assertEquals(List.of("Vistoria", "Vistoria Pesado"), textos(lista));

        // Drags the second row's handle up over the first one. The looper stays still until the finger
        // is up: above the list's top edge the drag keeps scrolling on every frame.
        View linha = lista.getChildAt(1);
        // The drag starts on the row's handle: its centre in list coordinates is the handle's
        // position inside the row plus the row's top.
        View alca = linha.findViewById(R.id.imgArrastar);
        float x = alca.getLeft() + alca.getWidth() / 2f;
        float y = linha.getTop() + alca.getTop() + alca.getHeight() / 2f;
        long inicio = SystemClock.uptimeMillis();
        toque(lista, inicio, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of a fifth of a row height each, two rows in all. With a 100 px row the finger
        // goes 20, 40, … 200 px up and lifts at y − 200.
        for (int passo = 1; passo <= 10; passo++) {
            toque(lista, inicio, MotionEvent.ACTION_MOVE, x, y - passo * linha.getHeight() / 5f);
        }
        toque(lista, inicio, MotionEvent.ACTION_UP, x, y - 2 * linha.getHeight());
        // The rows must now be swapped.
        assertEquals(List.of("Vistoria Pesado", "Vistoria"), textos(lista));

        // Back returns to the menu, which must show the new order.
        ordena.onBackPressed();
        next = Start.settle(app);
        assertEquals(ActivityMenu.class.getName(), next.getComponent().getClassName());
        assertEquals(List.of("Vistoria Pesado", "Vistoria"), textos(Start.open(next).findViewById(R.id.listMenu)));
    }

    @Test
    public void listOpensTheTabsOfAJustCreatedInspection() throws Exception {
        // A controller instead of Start.open, so the test can pause and resume the same list
        // later.
        ActivityController<ActivityListaVistorias> controller = Robolectric.buildActivity(ActivityListaVistorias.class,
                new Intent(app, ActivityListaVistorias.class).putExtra("tipoVistoria", 4)).setup();
        controller.get().findViewById(R.id.btnNovaVistoria).performClick();
        Intent next = Start.settle(app);
        assertEquals(ActivityNovaVistoria.class.getName(), next.getComponent().getClassName());
        // The new-inspection screen receives the list's modality type.
        assertEquals(4, next.getIntExtra("tipoVistoria", 0));

        // What ActivityNovaVistoria leaves when it has saved the inspection and finishes.
        long id = novaVistoria("XYZ9A87", 4);
        sp.edit().putBoolean("novaVistoria", true).putLong("codVistoria", id).apply();
        // The resume makes the list act on these preferences: it opens the tabs with the
        // inspection's id, type and PESADO vehicle, and resets novaVistoria to false.
        controller.pause().resume();

        next = Start.settle(app);
        assertEquals(ActivityTabsVistoria.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("codVistoria", 0));
        assertEquals(4, next.getIntExtra("tipoVistoria", 0));
        assertSame(TipoVeiculoConsultadoEnum.PESADO, next.getSerializableExtra("tipoveiculo"));
        assertFalse(sp.getBoolean("novaVistoria", true));
        // The list also shows the inspection just saved.
        assertEquals(1, ((ListView) controller.get().findViewById(R.id.listVistorias)).getAdapter().getCount());
    }

    /** The session that login's SessionHelper.setSession stores for this user; no registration images yet. */
    private void login(String login) {
        // Always built from inspetor's record, deep-copied so server.store is left unchanged; only
        // Login takes the argument.
        JsonObject usuario = server.store.find("usuarios", "Login", "inspetor").deepCopy();
        JsonArray empresas = new JsonArray();
        for (JsonElement cod : usuario.getAsJsonArray("Empresas")) {
            // Replaces the company codes with the full company objects, as the session expects.
            empresas.add(server.store.find("empresas", "CodigoEmpresa", cod.getAsString()));
        }
        usuario.add("Empresas", empresas);
        usuario.addProperty("Login", login);
        usuario.remove("Senha");
        JsonObject dados = new JsonObject();
        dados.addProperty("CodRetorno", 200);
        dados.addProperty("MensagemRetorno", "OK");
        dados.add("Data", usuario);
        JsonObject auth = new JsonObject();
        auth.addProperty("AppVersion", "1.0");
        // Dates use the /Date(milliseconds)/ form; the session expires one hour after now.
        auth.addProperty("ServerDate", "/Date(" + System.currentTimeMillis() + ")/");
        auth.addProperty("Token", "token-" + login);
        auth.addProperty("Expires", "/Date(" + (System.currentTimeMillis() + 3600000) + ")/");
        dados.add("DadosAuth", auth);
        Gson gson = new Gson();
        new SessionHelper(app).setSession(gson.fromJson(usuario, Usuario.class), gson.fromJson(dados, RetornoWS.class));
        // Removes any registration images so each test starts without them.
        FileHelper.deleteFile(app, PathUtil.getUserImagePath(app));
        FileHelper.deleteFile(app, PathUtil.getUserImageMiniPath(app));
    }

    private File foto() {
        return new File(PathUtil.getUserImagePath(app));
    }

    private File face() {
        return new File(PathUtil.getUserImageMiniPath(app));
    }

    private long novaVistoria(String placa, int tipoVistoria) {
        Vistoria v = new Vistoria();
        v.setPlaca(placa);
        v.setTipoVistoria(tipoVistoria);
        v.setCodModalidadeMovel(tipoVistoria);
        v.setStatus(StatusVistoriaEnum.INCOMPLETA.getValue());
        // Type 4 maps to PESADO and any other type to LEVE, which
        // listOpensTheTabsOfAJustCreatedInspection checks on the intent.
        v.setTipoVeiculoConsultado(tipoVistoria == 4 ? TipoVeiculoConsultadoEnum.PESADO : TipoVeiculoConsultadoEnum.LEVE);
        return DAOVistoria.getInstace(app).insert(v);
    }

    private static List<String> textos(RecyclerView lista) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View item = lista.getChildAt(i);
            // Menu rows use txtModalidade and reorder rows txtNomeModalidade, so one helper reads
            // both lists. Only laid-out children are counted.
            TextView t = item.findViewById(R.id.txtModalidade) != null ? item.findViewById(R.id.txtModalidade) : item.findViewById(R.id.txtNomeModalidade);
            textos.add(t.getText().toString());
        }
        return textos;
    }

    private static void toque(RecyclerView lista, long inicio, int acao, float x, float y) {
        // Every event shares the down time inicio, so the list sees a single gesture. Meta state
        // is 0, and recycle returns the event after dispatch.
        MotionEvent e = MotionEvent.obtain(inicio, SystemClock.uptimeMillis(), acao, x, y, 0);
        lista.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on other threads first). */
    private static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // Up to 200 rounds of 25 ms, idling the looper between checks, then a final assertion that
        // fails on timeout.
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condicao.getAsBoolean());
    }
}
