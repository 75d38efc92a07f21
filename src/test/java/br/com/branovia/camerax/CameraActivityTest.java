/*
 * Robolectric tests that open CameraActivity on a fake camera and drive it through its buttons.
 * They cover list mode, single mode, the position check and the torch, zoom, exposure and flash
 * controls. Each test opens the screen with abrir, which waits until the preview streams, and
 * takes photos with fotografar. esperar is the shared wait loop, idling the main looper between
 * polls so posted camera work completes. tearDown shuts CameraX down so that every test starts
 * with a fresh provider.
 */
package br.com.branovia.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.android.material.slider.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import br.com.branovia.camerax.models.FotoX;
import br.com.branovia.camerax.view.camera.CameraActivity;
import host.FakeCameraSetup;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private Application app;
    private File temp;

    /**
     * Phone.prepare and FakeCameraSetup.install run before any activity is built. temp is only a
     * path here, and setUp does not create it.
     */
    @Before
    public void setUp() throws Exception {
        app = Phone.prepare();
        FakeCameraSetup.install(app);
        temp = new File(app.getFilesDir(), "temp");
    }

    @After
    public void tearDown() throws Exception {
        // CameraX is a process-wide singleton
        Future<Void> fim = ProcessCameraProvider.getInstance(app).get().shutdownAsync();
        // Waiting through esperar gives the shutdown up to 400 polls of 25 ms, about 10 s, before
        // the test fails.
        esperar(fim::isDone);
    }

    /**
     * Two photos in list mode. The label shows each description with its position, confirm moves
     * on, and the second confirm returns the updated list with RESULT_OK.
     */
    @Test
    public void listModeTakesEachPhotoIntoItsFileAndReturnsTheList() throws Exception {
        // As Foto.toCameraXformat builds it: paths without ".jpg", flags false
        List<FotoX> fotos = List.of(
                new FotoX(1L, new File(temp, "42_1_1").getPath(), "Frente", false, false, false),
                new FotoX(2L, new File(temp, "42_1_2").getPath(), "Traseira", false, false, true));
        Activity camera = abrir(new Intent(app, CameraActivity.class).putExtra("list", FotoX.serialize(fotos)));
        TextView atual = camera.findViewById(R.id.txtFotoAtual);

        assertEquals("Frente (1/2)", atual.getText().toString());
        fotografar(camera);
        camera.findViewById(R.id.btnConfirmar).performClick();
        assertEquals("Traseira (2/2)", atual.getText().toString());
        fotografar(camera);
        camera.findViewById(R.id.btnConfirmar).performClick();

        ShadowActivity shadow = shadowOf(camera);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned list is parsed back with FotoX.deserialize. Every entry must be marked as
        // taken and have a non-empty .jpg file at its path.
        List<FotoX> retorno = FotoX.deserialize(shadow.getResultIntent().getStringExtra("list"));
        assertEquals(2, retorno.size());
        for (FotoX foto : retorno) {
            assertTrue(foto.getTirada());
            assertTrue(new File(foto.getPath() + ".jpg").length() > 0);
        }
    }

    /**
     * Position checking is on, and the last known GPS fix is 0.07 degrees of latitude and 0.10 of
     * longitude from the target. The shutter must then only show the out-of-area toast.
     */
    @Test
    public void outsideTheRadiusNoPhotoIsTakenAndTheMessageShows() throws Exception {
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-12.90);
        aqui.setLongitude(-38.40);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
        Activity camera = abrir(new Intent(app, CameraActivity.class)
                .putExtra("directory", temp.getPath()).putExtra("name", "patio")
                .putExtra("validarPosicao", true).putExtra("raio", 500L)
                .putExtra("latitude", -12.97).putExtra("longitude", -38.50));

        camera.findViewById(R.id.btnTakePicture).performClick();
        // Idling runs the work the click posted to the main thread, including the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.txt_fora_do_patio), ShadowToast.getTextOfLatestToast());
        // The review layout stays GONE and no file is written.
        assertEquals(View.GONE, camera.findViewById(R.id.previewLayout).getVisibility());
        assertFalse(new File(temp, "patio.jpg").exists());
    }

    /**
     * Single mode writes directory/name.jpg and echoes the id extra back. The 9999 default makes a
     * missing id fail the check.
     */
    @Test
    public void singleModeWritesDirectoryNameJpgAndReturnsIt() throws Exception {
        Activity camera = abrir(new Intent(app, CameraActivity.class)
                .putExtra("directory", temp.getPath()).putExtra("name", "placa").putExtra("id", 7));

        fotografar(camera);
        camera.findViewById(R.id.btnConfirmar).performClick();

        assertTrue(new File(temp, "placa.jpg").length() > 0);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(7, shadowOf(camera).getResultIntent().getIntExtra("id", 9999));
    }

    @Test
    public void torchZoomAndExposureTakeEffectAndAPhotoIsTakenWithTheFlashOn() throws Exception {
        Activity camera = abrir(new Intent(app, CameraActivity.class)
                .putExtra("directory", temp.getPath()).putExtra("name", "flash"));
        // The activity is expected to use the back camera, so torch, zoom and exposure are read
        // from that camera's CameraInfo.
        CameraInfo traseira = ProcessCameraProvider.getInstance(app).get().getCameraInfo(CameraSelector.DEFAULT_BACK_CAMERA);

        camera.findViewById(R.id.btn_torch).performClick();
        ((Slider) camera.findViewById(R.id.sliderZoom)).setValue(0.5f);
        // The exposure button must be visible before its slider is used.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btnExposure).getVisibility());
        ((Slider) camera.findViewById(R.id.sliderExposure)).setValue(2f);
        camera.findViewById(R.id.btnFlash).performClick();
        camera.findViewById(R.id.btnFlashOn).performClick();
        // Idling lets the control requests posted by the clicks and sliders take effect before the
        // states are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TorchState.ON, (int) traseira.getTorchState().getValue());
        assertTrue(traseira.getZoomState().getValue().getZoomRatio() > 1f);
        // Exposure slider value 2 must become compensation index 2.
        assertEquals(2, traseira.getExposureState().getExposureCompensationIndex());
        fotografar(camera);
        camera.findViewById(R.id.btnConfirmar).performClick();
        assertTrue(new File(temp, "flash.jpg").length() > 0);
    }

    /**
     * setup() takes the activity through create, start and resume. The helper then waits until the
     * view finder is streaming.
     */
    private Activity abrir(Intent intent) throws InterruptedException {
        Activity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        PreviewView visor = camera.findViewById(R.id.viewFinder);
        esperar(() -> visor.getPreviewStreamState().getValue() == PreviewView.StreamState.STREAMING);
        return camera;
    }

    /** Presses the shutter and waits for the review of the saved photo. */
    private static void fotografar(Activity camera) throws InterruptedException {
        camera.findViewById(R.id.btnTakePicture).performClick();
        View revisao = camera.findViewById(R.id.previewLayout);
        // The shot counts as done once the review layout becomes visible.
        esperar(() -> revisao.getVisibility() == View.VISIBLE);
    }

    /**
     * Checks the condition before each round, so a condition that is already true returns at once.
     * Otherwise it idles the main looper and sleeps 25 ms, for up to 400 rounds, then fails if the
     * condition is still false.
     */
    private static void esperar(BooleanSupplier pronto) throws InterruptedException {
        for (int i = 0; i < 400 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(pronto.getAsBoolean());
    }
}
