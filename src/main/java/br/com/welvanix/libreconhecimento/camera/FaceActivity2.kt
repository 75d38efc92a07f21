/*
 * Runs a front-camera session for face capture, with a CameraX preview, frame analysis and still
 * capture to a file. Frames go to MainAnalyzer one at a time on a single background thread.
 * MainAnalyzer calls back through FaceCameraListener to ask this activity to refocus on a point,
 * take the picture or close with a message. Every exit sets a result code before finishing. The
 * camera is bound only once ProcessCameraProvider is ready, so imageCapture and camera stay null
 * until then.
 */
package br.com.welvanix.libreconhecimento.camera

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.util.Size

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import br.com.welvanix.libreconhecimento.camera.analyzer.MainAnalyzer
import br.com.welvanix.libreconhecimento.camera.listener.FaceCameraListener
import br.com.welvanix.libreconhecimento.camera.utils.GraphicController
import br.com.welvanix.libreconhecimento.core.moviment.AreaValidator
import br.com.welvanix.libreconhecimento.databinding.ActivityFaceBinding

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.max
import kotlin.math.min

/**
 * Live face capture on the front camera. Result 1: the picture is in directory/name.jpg; 0: the
 * camera could not start; 2: the user gave up; 4 with "mensagem": the checks gave up.
 */
class FaceActivity2 : AppCompatActivity(), FaceCameraListener {
    /**
     * Read from the intent on every access. When the extra is absent it falls back to
     * AreaValidator's defaults, 80 here and 90 for outsideMin below.
     */
    val insideMin: Int
        get() = intent.getIntExtra("insideMin", AreaValidator.INSIDE_MIN)

    val outsideMin: Int
        get() = intent.getIntExtra("outsideMin", AreaValidator.OUTSIDE_MIN)

    private lateinit var binding: ActivityFaceBinding
    private lateinit var analyzer: MainAnalyzer
    /**
     * A single thread means analyzer calls never overlap. It is shut down in onDestroy.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Both this and camera are set only by iniciarCamera and stay null until the provider is
     * ready.
     */
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built before the camera starts, so it already exists when analysis is bound.
        // NEGATIVE_MAX defaults to 10 when the caller sets none.
        analyzer = MainAnalyzer(
            this,
            intent.getFloatExtra("NEGATIVE_MAX", 10f),
            GraphicController(binding.graphicOverlay),
            binding,
            CameraSelector.DEFAULT_FRONT_CAMERA,
            this
        )
        // Back, by key or by gesture, ends the session with result 2 instead of the default
        // RESULT_CANCELED.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(2)
                finish()
            }
        })
        // The provider arrives asynchronously, and the listener runs on the main thread. Any
        // exception, from getting the provider or from binding, finishes with RESULT_CANCELED,
        // which is 0.
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            try {
                iniciarCamera(future.get())
            } catch (e: Exception) {
                e.printStackTrace()
                setResult(RESULT_CANCELED)
                finish()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun iniciarCamera(provider: ProcessCameraProvider) {
        // width x height is portrait; CameraX sizes are in the sensor's (landscape) orientation
        val width = intent.getIntExtra("width", 360)
        val height = intent.getIntExtra("height", 640)
        // The size is swapped to landscape: the defaults 360 x 640 ask for 640 x 360. The closest
        // larger size is taken, or the closest smaller one when none is larger. Analysis and
        // capture share this selector, while the preview keeps its own default.
        val resolution = ResolutionSelector.Builder().setResolutionStrategy(
            ResolutionStrategy(Size(max(width, height), min(width, height)), ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER)
        ).build()
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.previewView.surfaceProvider)
        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so it sees the
        // newest frame rather than a backlog.
        val analysis = ImageAnalysis.Builder().setResolutionSelector(resolution)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
        analysis.setAnalyzer(executor, analyzer)
        imageCapture = ImageCapture.Builder().setResolutionSelector(resolution).build()
        // Drops any use cases still bound in the process, then binds these three to this
        // activity's lifecycle.
        provider.unbindAll()
        camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview, analysis, imageCapture)
    }

    override fun takePicture() {
        // The directory extra is required, and a missing one throws here. mkdirs does nothing when
        // the folder already exists.
        val directory = File(intent.getStringExtra("directory")!!)
        directory.mkdirs()
        val options = ImageCapture.OutputFileOptions.Builder(File(directory, "${intent.getStringExtra("name")}.jpg")).build()
        // Must run after iniciarCamera has set imageCapture. The callback runs on the main thread,
        // so setResult and finish happen there. A failure goes through close with result 4.
        imageCapture!!.takePicture(options, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                setResult(1)
                finish()
            }

            override fun onError(exception: ImageCaptureException) {
                close(exception.message ?: exception.toString())
            }
        })
    }

    override fun close(description: String) {
        setResult(4, Intent().putExtra("mensagem", description))
        finish()
    }

    override fun onFocusChange(point: PointF) {
        val overlay = binding.graphicOverlay
        // The overlay first maps the point from image to view coordinates, then the preview turns
        // it into a metering point. Before binding, camera is null and the request is skipped.
        val ponto = binding.previewView.meteringPointFactory.createPoint(overlay.translateX(point.x), overlay.translateY(point.y))
        camera?.cameraControl?.startFocusAndMetering(FocusMeteringAction.Builder(ponto).build())
    }

    override fun onDestroy() {
        super.onDestroy()
        analyzer.onDestroy()
        // The analyzer is released first. shutdown lets a frame in progress finish but accepts no
        // new ones.
        executor.shutdown()
    }
}
