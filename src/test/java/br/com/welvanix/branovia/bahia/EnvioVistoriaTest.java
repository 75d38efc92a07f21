/*
 * Checks, on a Robolectric phone against a local server replacement, that a PRONTA inspection is
 * uploaded from the list with its three category photos, their cropped copies and the initial face
 * photo, and that an MD5 mismatch ends in ERRO after a partial upload. Each test builds the
 * inspection through vistoriaPronta, which also fills the shared fotos list. It then opens the
 * list with abrirListaEnviando, which polls esperarEnvio until VistoriaUtil.isEnviando clears.
 * Results are read both from the local DAOs and from server.store, whose vistorias table and files
 * directory hold what was received. arquivoComHash and md5 tie each server record back to the
 * photo it came from.
 */
package br.com.welvanix.branovia.bahia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import br.com.welvanix.branovia.bahia.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.persistence.DAOFoto;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.util.GetPath;
import br.com.welvanix.branovia.bahia.util.MD5Helper;
import br.com.welvanix.branovia.bahia.util.VistoriaUtil;
import host.Phone;
import host.ShadowGoogleApiAvailability;
import server.Server;

/** A finished inspection is sent from the list, data and files, with the MD5 checks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class EnvioVistoriaTest {

    /**
     * Serves as the modality row's id and codigo and as the inspection type, so the list opened
     * with tipoVistoria TIPO shows the inspection created here.
     */
    private static final int TIPO = 1;
    private Server server;
    private Application app;
    private SharedPreferences sp;
    /**
     * Filled in insertion order by vistoriaPronta: indexes 0 to 2 are categories 1, 2 and 3, and
     * index 3 is the initial face photo. The tests rely on this order through subList(0, 3) and
     * get(3). JUnit builds a new instance for every test, so the list starts empty each time.
     */
    private final List<Foto> fotos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Phone.prepare();
        // Started once per test and stopped in tearDown, so every test reads a server.store that
        // holds only its own uploads.
        server = Server.start();
        // As the splash and the login leave them.
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        // apply writes to disk later, but the values are visible at once to reads through the same
        // preferences, which is all the list and VistoriaUtil.isEnviando need.
        sp.edit().putString("baseURL", "http://127.0.0.1:8089/").putString("login", "vistoriador")
                .putInt("empresaSelecionada", 1).putString("resolucaoCamera", "1920x1080").apply();
        // As the start-up's reference-data refresh leaves it.
        DBHelper.getInstance(app).inserir("modalidade_movel", DBHelper.valores("id", TIPO, "codigo", TIPO, "nome", "Vistoria"));
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no server outlives the test that started
        // it.
        server.stop();
    }

    @Test
    public void vistoriaProntaEnviadaComTodosOsArquivos() throws Exception {
        // vistoriaPronta stores the inspection and its four photos. abrirListaEnviando then opens
        // the list with the send flag and returns only once the send has ended.
        long id = vistoriaPronta("ABC1D23");
        Activity lista = abrirListaEnviando(id);

        assertEquals(StatusVistoriaEnum.ENVIADA.getValue(), DAOVistoria.getInstace(app).buscarVistoriaPorID(id).getStatus());
        JsonObject recebida = unicaVistoriaNoServidor();
        assertEquals("ABC1D23", recebida.get("Placa").getAsString());
        assertEquals("vistoriador", recebida.get("LoginUsuario").getAsString());
        // The server record must be complete and hold exactly the three category photos in
        // Arquivos; the face photo goes under Reconhecimentos instead.
        assertTrue(recebida.get("EnvioCompleto").getAsBoolean());
        JsonArray arquivos = recebida.getAsJsonArray("Arquivos");
        assertEquals(3, arquivos.size());
        // For each category photo, the server file named by Arquivo must hash to the stored
        // original hash and the file named by ArquivoCropped to the edited hash, so originals and
        // cropped copies cannot be swapped.
        for (Foto foto : fotos.subList(0, 3)) {
            JsonObject arquivo = arquivoComHash(arquivos, foto.getHash());
            assertEquals(foto.getHash(), md5(arquivoNoServidor(arquivo, "Arquivo")));
            assertEquals(foto.getHashEditada(), md5(arquivoNoServidor(arquivo, "ArquivoCropped")));
        }
        // The face photo, index 3 in fotos, arrives as the first Reconhecimentos entry and its
        // uploaded bytes must match its stored hash.
        JsonObject face = recebida.getAsJsonArray("Reconhecimentos").get(0).getAsJsonObject();
        assertEquals(fotos.get(3).getHash(), md5(arquivoNoServidor(face, "Arquivo")));
        // After the send the row shows the plate followed by the status text, as linha joins them.
        assertEquals("ABC1D23 - Enviada", linha(lista, posicao(lista, "ABC1D23")));
    }

    @Test
    public void arquivoAlteradoDepoisDoHashTerminaEmErro() throws Exception {
        long id = vistoriaPronta("DEF2G34");
        // Overwrites the second photo after its hash was stored, so its bytes no longer agree with
        // the recorded MD5.
        Files.write(new File(fotos.get(1).getCaminho()).toPath(), jpeg(99));
        abrirListaEnviando(id);

        Vistoria vistoria = DAOVistoria.getInstace(app).buscarVistoriaPorID(id);
        assertEquals(StatusVistoriaEnum.ERRO.getValue(), vistoria.getStatus());
        // The inspection's error message must say the file does not match ("não confere").
        assertTrue(vistoria.getErroEnvioVistoriaMovel().contains("não confere"));
        JsonObject recebida = unicaVistoriaNoServidor();
        // The server record exists but is marked incomplete, and only one file record reached it
        // before the send ended in error.
        assertFalse(recebida.get("EnvioCompleto").getAsBoolean());
        assertEquals(1, recebida.getAsJsonArray("Arquivos").size());
    }

    @Test
    public void reenvioDepoisDeArquivoRecusadoEnviaSoORestante() throws Exception {
        long id = vistoriaPronta("GHI3J45");
        File alterado = new File(fotos.get(1).getCaminho());
        // Keeps the original bytes so the file can be restored after the failed send, which makes
        // its MD5 match again for the retry.
        byte[] original = Files.readAllBytes(alterado.toPath());
        Files.write(alterado.toPath(), jpeg(99));
        Activity lista = abrirListaEnviando(id);
        Files.write(alterado.toPath(), original);

        ListView listView = lista.findViewById(R.id.listVistorias);
        int posicao = posicao(lista, "GHI3J45");
        // Clicking the row in error starts the send again from the same list, without reopening
        // it.
        assertEquals("GHI3J45 - Erro no envio", linha(lista, posicao));
        listView.performItemClick(listView.getAdapter().getView(posicao, null, listView), posicao, posicao);
        esperarEnvio();

        assertEquals(StatusVistoriaEnum.ENVIADA.getValue(), DAOVistoria.getInstace(app).buscarVistoriaPorID(id).getStatus());
        // Still a single server inspection: the retry completes the record from the first attempt
        // instead of creating a second one.
        JsonObject recebida = unicaVistoriaNoServidor();
        assertTrue(recebida.get("EnvioCompleto").getAsBoolean());
        JsonArray arquivos = recebida.getAsJsonArray("Arquivos");
        assertEquals(3, arquivos.size());
        // Called only for its assertions: each photo must appear once, since arquivoComHash fails
        // on a missing or duplicated hash.
        for (Foto foto : fotos.subList(0, 3)) arquivoComHash(arquivos, foto.getHash());
        assertEquals(1, recebida.getAsJsonArray("Reconhecimentos").size());
    }

    @Test
    public void vistoriaEnviadaAbertaDaListaEReenviadaCompleta() throws Exception {
        long id = vistoriaPronta("JKL4M56");
        Activity lista = abrirListaEnviando(id);
        // Keeps the server code of the first send so the complete resend can be shown to use a
        // different one.
        int codigo = DAOVistoria.getInstace(app).buscarVistoriaPorID(id).getCodInspecaoMovelUGC();

        ListView listView = lista.findViewById(R.id.listVistorias);
        int posicao = posicao(lista, "JKL4M56");
        listView.performItemClick(listView.getAdapter().getView(posicao, null, listView), posicao, posicao);
        // For a sent inspection the row click starts another activity instead of a send.
        // Start.open opens the intent the list started, and idling the looper lets its screens
        // finish loading.
        Activity tabs = Start.open(shadowOf(lista).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox reenvio = tabs.findViewById(R.id.ckbReenviarVistoriaCompleta);
        // The complete-resend checkbox is shown for a sent inspection. Checking it and finishing
        // turns the inspection back to PRONTA with reenvioCompleto set.
        assertEquals(View.VISIBLE, reenvio.getVisibility());
        reenvio.setChecked(true);
        tabs.findViewById(R.id.btnFinalizarVistoria).performClick();
        Vistoria pronta = DAOVistoria.getInstace(app).buscarVistoriaPorID(id);
        assertEquals(StatusVistoriaEnum.PRONTA.getValue(), pronta.getStatus());
        assertTrue(pronta.getReenvioCompleto());
        // The finish starts the list again, this time found among the application's started
        // activities, and that list performs the resend.
        lista = Start.open(shadowOf(app).getNextStartedActivity());
        esperarEnvio();

        JsonArray vistorias = server.store.table("vistorias");
        // The server now holds the first send and the resend. The resend has its own Codigo and
        // carries all three files and the face photo again.
        assertEquals(2, vistorias.size());
        JsonObject reenviada = vistorias.get(1).getAsJsonObject();
        assertTrue(reenviada.get("Codigo").getAsInt() != codigo);
        assertEquals("JKL4M56", reenviada.get("Placa").getAsString());
        assertTrue(reenviada.get("EnvioCompleto").getAsBoolean());
        JsonArray arquivos = reenviada.getAsJsonArray("Arquivos");
        assertEquals(3, arquivos.size());
        for (Foto foto : fotos.subList(0, 3)) {
            assertEquals(foto.getHash(), md5(arquivoNoServidor(arquivoComHash(arquivos, foto.getHash()), "Arquivo")));
        }
        assertEquals(1, reenviada.getAsJsonArray("Reconhecimentos").size());
        assertEquals("JKL4M56 - Enviada", linha(lista, posicao(lista, "JKL4M56")));
    }

    /** A PRONTA inspection with three photos and the initial face photo, stored as BitmapHelper.persistImage does. */
    private long vistoriaPronta(String placa) throws Exception {
        Vistoria v = new Vistoria();
        v.setPlaca(placa);
        v.setTipoVistoria(TIPO);
        v.setCodEmpresa(1);
        v.setLoginUsuario("vistoriador");
        v.setLatitude("-12.97");
        v.setLongitude("-38.50");
        v.setDataInicio(new Date());
        v.setDataFim(new Date());
        v.setStatus(StatusVistoriaEnum.PRONTA.getValue());
        DAOVistoria.getInstace(app).insert(v);
        // Categories 1 to 3 are plain numbers, and the fourth is the initial face category; this
        // order fixes the fotos indexes the tests use.
        int[] categorias = {1, 2, 3, CategoriaInspecaoMovelFotoEnum.FACE_INICIAL.getValue()};
        for (int categoria : categorias) {
            Foto f = new Foto();
            // The inspection is inserted before the photos are built, because codVistoria and both
            // file paths read v.getId().
            f.setCodVistoria(v.getId());
            f.setCodCategoria(categoria);
            f.setNumeroAmostra(1);
            f.setDescricao("Foto " + categoria);
            f.setLatitude("-12.97");
            f.setLongitude("-38.50");
            f.setDataCadastro(new Date());
            f.setCaminho(GetPath.getFotoFilename(v, f));
            f.setCaminhoEditada(GetPath.getFotoFilenameEditada(v, f));
            // Creates the photo directory before the first write.
            new File(f.getCaminho()).getParentFile().mkdirs();
            // Different seeds give different pixels for every original and edited image, so each
            // hash points to a single file in arquivoComHash.
            Files.write(new File(f.getCaminho()).toPath(), jpeg(categoria));
            Files.write(new File(f.getCaminhoEditada()).toPath(), jpeg(categoria + 50));
            f.setNomeArquivo("");
            f.setAplicavel(true);
            f.setEditada(false);
            // Both hashes come from the bytes just written, so they describe the files as they are
            // at this moment. Changing a file later, as arquivoAlteradoDepoisDoHashTerminaEmErro
            // does, makes it disagree with its hash.
            f.setHash(MD5Helper.getHashMD5(Files.readAllBytes(new File(f.getCaminho()).toPath())));
            f.setHashEditada(MD5Helper.getHashMD5(Files.readAllBytes(new File(f.getCaminhoEditada()).toPath())));
            // The photo takes the id returned by DAOFoto.insert.
            f.setId(DAOFoto.getInstace(app).insert(f));
            fotos.add(f);
        }
        return v.getId();
    }

    /** Opens the list as the finish leaves it, and waits for the send to end. */
    private Activity abrirListaEnviando(long id) throws Exception {
        // tipoVistoria selects the modality's list, while codVistoria and enviar set to true ask
        // it to send that inspection as soon as it opens.
        Activity lista = Start.open(new Intent(app, ActivityListaVistorias.class).putExtra("tipoVistoria", TIPO)
                .putExtra("codVistoria", id).putExtra("enviar", true));
        esperarEnvio();
        return lista;
    }

    private void esperarEnvio() throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 s, idling the main looper each time so callbacks
        // posted by the sending thread run. The loop stops as soon as isEnviando is false. The
        // last idle drains callbacks posted when the flag cleared, and the assertion fails the
        // test if time ran out.
        for (int i = 0; i < 600 && VistoriaUtil.isEnviando(sp); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VistoriaUtil.isEnviando(sp));
    }

    /** A row as the list shows it: "plate - status". */
    private static String linha(Activity lista, int posicao) {
        ListView listView = lista.findViewById(R.id.listVistorias);
        // A null convertView makes the adapter build a new row on every call: text1 holds the
        // plate and text2 the status.
        View row = listView.getAdapter().getView(posicao, null, listView);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " - "
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    private static int posicao(Activity lista, String placa) {
        // Scans rows from 0 and stops at the first row that starts with the plate. There is no
        // upper bound, so the plate must already be in the list.
        int posicao = 0;
        while (!linha(lista, posicao).startsWith(placa)) posicao++;
        return posicao;
    }

    private JsonObject unicaVistoriaNoServidor() {
        JsonArray vistorias = server.store.table("vistorias");
        // The table holds one object per inspection received, and callers need exactly one.
        assertEquals(1, vistorias.size());
        return vistorias.get(0).getAsJsonObject();
    }

    private static JsonObject arquivoComHash(JsonArray arquivos, String hash) {
        JsonObject achado = null;
        for (JsonElement a : arquivos) {
            if (a.getAsJsonObject().get("Hash").getAsString().equals(hash)) {
                // A second match fails here, so the hash must appear exactly once; the check after
                // the loop rejects none.
                assertEquals(null, achado);
                achado = a.getAsJsonObject();
            }
        }
        assertTrue("no file with hash " + hash, achado != null);
        return achado;
    }

    private byte[] arquivoNoServidor(JsonObject registro, String campo) throws Exception {
        // The field holds a file name relative to server.store.files.
        return Files.readAllBytes(new File(server.store.files, registro.get(campo).getAsString()).toPath());
    }

    private static byte[] jpeg(int semente) throws Exception {
        BufferedImage imagem = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // 16×16 RGB image, black except for the diagonal, whose colour comes from the seed times
        // the constant in wrapping int arithmetic. TYPE_INT_RGB keeps only the low 24 bits.
        for (int x = 0; x < 16; x++) imagem.setRGB(x, x, semente * 0x9E3779B1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(imagem, "jpg", out);
        return out.toByteArray();
    }

    private static String md5(byte[] dados) throws Exception {
        // Signum 1 reads the digest as a positive number, and %032x pads it with leading zeros.
        // For example, a digest starting with bytes 00 1f still gives 32 characters beginning
        // "001f". The assertions compare this lowercase hex with the hashes MD5Helper stored.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(dados)));
    }
}
