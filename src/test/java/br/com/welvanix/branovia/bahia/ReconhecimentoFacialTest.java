/*
 * Robolectric tests of face comparison driven by drawn camera frames. FakeCameraHal asks scene for
 * each front-camera frame, which is either a plain wall or a face drawn by retrato.
 * ActivityComparar starts FaceActivity2 for result. The test loop plays the person, widening or
 * narrowing the face as the help text asks, then feeds the camera's result back to
 * ActivityComparar and reads its result code and extras. setUp writes the registered portrait, the
 * approved status and the model file. tearDown clears the scene and shuts the camera provider
 * down, so no test sees another's frames or camera session.
 */
package br.com.welvanix.branovia.bahia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import br.com.branovia.cadastro.ActivityComparar;
import br.com.branovia.cadastro.enumerators.SituacaoEnum;
import br.com.branovia.utils.files.PathUtil;
import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria;
import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.bahia.persistence.DAOFoto;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;
import br.com.welvanix.libreconhecimento.R;
import br.com.welvanix.libreconhecimento.camera.FaceActivity2;
import host.FakeCameraHal;
import host.FakeCameraSetup;
import host.Phone;
import host.ShadowGoogleApiAvailability;

/**
 * Face recognition: the comparison screen as the inspection's final check starts it (or with the
 * extras ActivityNovaVistoria passes). The host puts a person in front of the front camera who
 * comes nearer while the screen asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class ReconhecimentoFacialTest {
    /**
     * Shared background colour, so the portraits and the empty scene have the same wall behind the
     * face.
     */
    private static final Color PAREDE = new Color(90, 110, 140);

    private Application app;
    /**
     * Set by abrirCamera; holds the result code and intent each test reads.
     */
    private ActivityComparar comparar;
    /**
     * Kept so the camera screen's result can be delivered back to comparar against the request
     * that started it.
     */
    private Intent paraCamera;
    private FaceActivity2 camera;

    @Before
    public void setUp() throws Exception {
        app = Phone.prepare();
        // The fake camera has to be installed before any camera activity binds to CameraX.
        FakeCameraSetup.install(app);
        // The registered face photo, its status and the face model, as login leaves them.
        ImageIO.write(retrato(false, 0.75, 240, 320), "jpg", new File(PathUtil.getUserImageMiniPath(app)));
        ImageIO.write(retrato(false, 0.75, 240, 320), "jpg", new File(PathUtil.getUserImagePath(app)));
        // An APPROVED registration is what lets the comparison run against the stored photo.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("login", "inspetor")
                .putInt("statusCadastro", SituacaoEnum.APROVADO.getValue()).commit();
        new File(PathUtil.getPublicPath()).mkdirs();
        // createNewFile leaves the model file empty; only its presence is prepared here.
        new File(PathUtil.getModelPath()).createNewFile();
    }

    @After
    public void tearDown() throws Exception {
        // The scene is static, so it is cleared to stop later tests from drawing a previous test's
        // person.
        FakeCameraHal.scene = null;
        // shutdownAsync returns a future; waiting up to 5 s lets the camera session close before
        // the next test opens one.
        Future<Void> f = ProcessCameraProvider.getInstance(app).get().shutdownAsync();
        esperar(f::isDone, 5000);
    }

    /**
     * Whole final-check path: finalize on the tabs screen, recognise the registered person, hand
     * the result back, and find the FACE_FINAL photo stored.
     */
    @Test
    public void rostoQueSeAproximaEAprovadoEGuardadoComoFaceFinalDaVistoria() throws Exception {
        // A modality asking for the final face check, and an inspection as the new-inspection screen leaves it.
        DBHelper db = DBHelper.getInstance(app);
        // Modality code 1 with reconhecimento_facial_final true; the inspection's tipo_vistoria 1
        // points at it, which makes finalizing ask for the face.
        db.inserir("modalidade_movel", DBHelper.valores("id", 1, "codigo", 1, "nome", "Vistoria", "reconhecimento_facial_final", true));
        long id = db.inserir("vistoria", DBHelper.valores("placa", "ABC1D23", "cod_empresa", 1, "tipo_vistoria", 1,
                "login_usuario", "inspetor", "status", StatusVistoriaEnum.INCOMPLETA.getValue(), "data_inicio", new Date()));
        Phone.gpsFix(-12.9714, -38.5014);
        ActivityTabsVistoria tabs = (ActivityTabsVistoria) Start.open(new Intent(app, ActivityTabsVistoria.class)
                .putExtra("codVistoria", id).putExtra("tipoVistoria", 1).putExtra("tipoveiculo", TipoVeiculoConsultadoEnum.NAOCONSULTADO));
        // Finalizing starts the comparison for result; after one idle the started intent is taken
        // from the tabs' shadow and reused when delivering the result.
        tabs.findViewById(R.id.btnFinalizarVistoria).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent paraComparar = shadowOf(tabs).getNextStartedActivityForResult().intent;

        reconhecer(new Pessoa(false), paraComparar);
        ShadowActivity resultado = shadowOf(comparar);
        // Result code 1 with a resultado score of at least 80 is the accepted outcome.
        assertEquals(1, resultado.getResultCode());
        assertTrue(resultado.getResultIntent().getDoubleExtra("resultado", -1) >= 80);
        // Delivering the result to the tabs screen is what stores the face picture and closes the
        // inspection screen.
        shadowOf(tabs).receiveResult(paraComparar, resultado.getResultCode(), resultado.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Foto face = DAOFoto.getInstace(app).buscarFotosPorCodCategoria(id, CategoriaInspecaoMovelFotoEnum.FACE_FINAL.getValue());
        assertTrue(new File(face.getCaminho()).length() > 0);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void rostoDeOutraPessoaERecusado() throws Exception {
        // A different drawn face is refused with result code 125 and the retry message in
        // error_mnsg.
        reconhecer(new Pessoa(true), comoNovaVistoria());

        ShadowActivity resultado = shadowOf(comparar);
        assertEquals(125, resultado.getResultCode());
        assertEquals("Imagem não aprovada. Tente novamente.", resultado.getResultIntent().getStringExtra("error_mnsg"));
    }

    @Test
    public void semRostoNaoTiraFoto() throws Exception {
        // A 640x480 wall with no face at all.
        FakeCameraHal.scene = () -> parede(640, 480);
        abrirCamera(comoNovaVistoria());
        TextView ajuda = camera.findViewById(R.id.txtAjuda);
        // Always waits the full 8 s, giving the analyzer time to act on many empty frames.
        esperar(() -> false, 8000);

        assertEquals(app.getString(R.string.txt_aguardando_rosto), ajuda.getText().toString());
        assertFalse(camera.isFinishing());
        // No frame was ever captured as a face, so the face file was never written.
        assertFalse(new File(PathUtil.getFacePath()).exists());
    }

    @Test
    public void rostoQueChegaDepoisDeQuadrosVaziosNaoReiniciaAValidacao() throws Exception {
        // The person appears only after the screen has shown the waiting text. The analyzer must
        // then carry on from that face rather than restart the validation.
        Pessoa pessoa = new Pessoa(false);
        // A one-element array so the scene lambda sees the switch made later in the test.
        boolean[] chegou = {false};
        FakeCameraHal.scene = () -> chegou[0] ? pessoa.cena() : parede(640, 480);
        abrirCamera(comoNovaVistoria());
        TextView ajuda = camera.findViewById(R.id.txtAjuda);
        String aguardando = app.getString(R.string.txt_aguardando_rosto);
        esperar(() -> aguardando.contentEquals(ajuda.getText()), 8000);
        chegou[0] = true;
        esperar(() -> !aguardando.contentEquals(ajuda.getText()), 8000);
        // Extra 3 s during which any restart would have brought the waiting text or a "resetando"
        // log back.
        esperar(() -> false, 3000);

        assertFalse(aguardando.contentEquals(ajuda.getText()));
        assertTrue(ShadowLog.getLogsForTag("VPCameraX-FaceAnalyzer").stream().noneMatch(l -> l.msg.startsWith("resetando")));
    }

    private Intent comoNovaVistoria() {
        // The extras ActivityNovaVistoria passes: an 80 percent threshold, a 1080x1920 size, debug
        // off and a NEGATIVE_MAX of 10.
        return new Intent(app, ActivityComparar.class)
                .putExtra("porcentagem", 80)
                .putExtra("width", 1080)
                .putExtra("height", 1920)
                .putExtra("isDebug", false)
                .putExtra("NEGATIVE_MAX", 10f);
    }

    private void abrirCamera(Intent paraComparar) throws Exception {
        // setup runs create, start and resume; ActivityComparar then starts the camera screen for
        // result, whose intent is taken here.
        comparar = Robolectric.buildActivity(ActivityComparar.class, paraComparar).setup().get();
        paraCamera = shadowOf(comparar).getNextStartedActivityForResult().intent;
        camera = (FaceActivity2) Start.open(paraCamera);
    }

    /** The person follows the screen's hints until the camera screen closes; then the comparison runs. */
    private void reconhecer(Pessoa pessoa, Intent paraComparar) throws Exception {
        FakeCameraHal.scene = pessoa::cena;
        abrirCamera(paraComparar);
        TextView ajuda = camera.findViewById(R.id.txtAjuda);
        String aproxime = app.getString(R.string.txt_aproxime), afaste = app.getString(R.string.txt_afaste);
        // A one-element array so the lambda can carry the previous poll time from one call to the
        // next.
        long[] antes = {System.currentTimeMillis()};
        esperar(() -> {
            long agora = System.currentTimeMillis();
            double passo = 0.1 * (agora - antes[0]) / 1000;
            antes[0] = agora;
            String dica = ajuda.getText().toString();
            if (dica.equals(aproxime)) pessoa.tamanho += passo;
            if (dica.equals(afaste)) pessoa.tamanho -= passo;
            return camera.isFinishing();
        }, 60000);
        // The camera screen must return code 1; anything else fails here before the comparison is
        // involved.
        assertEquals(1, shadowOf(camera).getResultCode());
        shadowOf(comparar).receiveResult(paraCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The comparison runs after the camera result arrives and ends by finishing comparar, so
        // wait up to 10 s for that.
        esperar(comparar::isFinishing, 10000);
    }

    /**
     * Idles the main looper and sleeps 20 ms per round until the condition holds or ms pass. It
     * never throws; on timeout the caller's assertions decide.
     */
    private static void esperar(BooleanSupplier condicao, long ms) throws InterruptedException {
        long fim = System.currentTimeMillis() + ms;
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Someone in front of the phone; tamanho is the face's width as a share of the picture's. */
    static final class Pessoa {
        final boolean outra;
        /**
         * volatile so each drawn frame sees the latest value written by reconhecer's loop.
         */
        volatile double tamanho = 0.15;

        Pessoa(boolean outra) {
            this.outra = outra;
        }

        /** As the front camera's sensor sees the portrait picture: turned a quarter (orientation 270). */
        BufferedImage cena() {
            BufferedImage sensor = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = sensor.createGraphics();
            g.translate(640, 0);
            g.rotate(Math.PI / 2);
            g.drawImage(retrato(outra, tamanho, 480, 640), 0, 0, null);
            g.dispose();
            return sensor;
        }
    }

    static BufferedImage parede(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(PAREDE);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    /** A face centred on a wall, tamanho wide; the other person has long hair, a beard and glasses. */
    static BufferedImage retrato(boolean outra, double tamanho, int w, int h) {
        BufferedImage img = parede(w, h);
        Graphics2D g = img.createGraphics();
        // Face width is tamanho times the picture width, height is 1.3 times that, and the face is
        // centred. For example, tamanho 0.15 on 480x640 gives fw 72, fh 93.6, x 204 and y 273.2.
        double fw = tamanho * w, fh = fw * 1.3, x = (w - fw) / 2, y = (h - fh) / 2;
        g.setColor(new Color(50, 35, 25));
        // Hair: the other person's ellipse is wider and taller than the face, so it reads as long
        // hair; the registered person's covers only the top 60 percent.
        if (outra) g.fill(new Ellipse2D.Double(x - fw * 0.1, y - fh * 0.08, fw * 1.2, fh * 1.1));
        else g.fill(new Ellipse2D.Double(x, y - fh * 0.05, fw, fh * 0.6));
        g.setColor(new Color(224, 172, 140));
        // Skin oval, inset 5 percent on each side and starting 12 percent down, so the hair shows
        // above it.
        g.fill(new Ellipse2D.Double(x + fw * 0.05, y + fh * 0.12, fw * 0.9, fh * 0.88));
        g.setColor(new Color(30, 30, 30));
        // Eyes at 28 and 62 percent of the face width. The other person's wider, taller ellipses
        // act as glasses hiding the eyes.
        for (double ex : new double[] {0.28, 0.62}) {
            if (outra) g.fill(new Ellipse2D.Double(x + fw * (ex - 0.08), y + fh * 0.36, fw * 0.26, fw * 0.2));
            else g.fill(new Ellipse2D.Double(x + fw * ex, y + fh * 0.4, fw * 0.1, fw * 0.08));
        }
        g.setColor(new Color(190, 130, 110));
        g.fill(new Ellipse2D.Double(x + fw * 0.45, y + fh * 0.5, fw * 0.1, fh * 0.15));
        // The other person gets a beard over the lower third; the registered person gets a thin
        // mouth instead.
        if (outra) {
            g.setColor(new Color(50, 35, 25));
            g.fill(new Ellipse2D.Double(x + fw * 0.15, y + fh * 0.68, fw * 0.7, fh * 0.34));
        } else {
            g.setColor(new Color(170, 60, 60));
            g.fill(new Ellipse2D.Double(x + fw * 0.35, y + fh * 0.75, fw * 0.3, fh * 0.07));
        }
        g.dispose();
        return img;
    }
}
