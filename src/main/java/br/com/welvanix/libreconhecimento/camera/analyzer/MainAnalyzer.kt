/*
 * Runs face detection on each camera frame and walks the user through a face capture with
 * on-screen hints and an animated overlay graphic. analyze sizes the overlay for the frame's
 * rotation and sends the frame to the ML Kit detector. Its success handler branches on the face
 * count, feeds a single face to FasInstance and, when the face is centred, to the
 * MovimentValidator. The validator reports back through callBack, which updates the overlay, the
 * hint text and the picture request. Mutable state is shared between these paths
 * (isInitialPosition, lastId, lastDimension, isTakePicture), and resetAll clears both checks
 * together.
 */
package br.com.welvanix.libreconhecimento.camera.analyzer

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.ImageFormat
import android.graphics.PointF
import android.util.Log
import android.view.View

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat

import br.com.welvanix.libreconhecimento.R
import br.com.welvanix.libreconhecimento.camera.FaceActivity2
import br.com.welvanix.libreconhecimento.camera.listener.FaceCameraListener
import br.com.welvanix.libreconhecimento.camera.utils.GraphicController
import br.com.welvanix.libreconhecimento.camera.utils.ImageUtil
import br.com.welvanix.libreconhecimento.core.fas.FasInstance
import br.com.welvanix.libreconhecimento.core.fas.callback.FasCallback
import br.com.welvanix.libreconhecimento.core.moviment.MovimentValidator
import br.com.welvanix.libreconhecimento.core.moviment.callbnack.FaceCallback
import br.com.welvanix.libreconhecimento.core.moviment.dimension.DimensionX
import br.com.welvanix.libreconhecimento.core.moviment.util.MovimentUtil
import br.com.welvanix.libreconhecimento.databinding.ActivityFaceBinding

import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark

class MainAnalyzer(
    private val activity: FaceActivity2,
    private val NEGATIVE_MAX: Float,
    private val graphicController: GraphicController,
    private val binding: ActivityFaceBinding,
    private val lensFacing: CameraSelector,
    private val listener: FaceCameraListener
) :
    ImageAnalysis.Analyzer {


    private val TAG = "VPCameraX-FaceAnalyzer"

    /**
     * Tracking is enabled so that each face carries the trackingId compared in analyze. Landmarks
     * give the nose base used for focus. The minimum face size is a fraction of the image width.
     */
    private val faceOptions = FaceDetectorOptions.Builder()
        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
        .enableTracking()
        .setMinFaceSize(0.1f)


    private val detector = FaceDetection.getClient(faceOptions.build())
    /**
     * The per-frame result is ignored here; only the invalid verdict acts, by resetting both
     * checks and showing a snackbar.
     */
    private val fasInstance = FasInstance(activity.applicationContext, NEGATIVE_MAX, object : FasCallback {
        override fun onResult(value: Float) {
        }

        override fun onInvalid() {
            resetAll()
            showSnackbar(activity.getString(R.string.txt_rosto_invalido))
        }

    })
    /**
     * True while the overlay shows its initial graphic; it makes setInitialPosition and the
     * empty-frame reset run once per run of frames.
     */
    private var isInitialPosition = false
    private var insideLimit: Boolean = false
    /**
     * Tracking id of the last single face, used to notice that a different face has appeared.
     */
    private var lastId: Int = 0
    /**
     * The dimension last drawn, so onAreaUpdate animates from it to the next one.
     */
    private var lastDimension = graphicController.dimensionLonge
    /**
     * Created lazily on the first frame, because it needs the root view's measured width and
     * height.
     */
    private var movimentValidator: MovimentValidator? = null
    /**
     * Set once a picture is requested and never cleared in this class, so analyze drops every
     * later frame.
     */
    private var isTakePicture = false

    private val callBack = object : FaceCallback {
        override fun onAreaUpdate(dimension: DimensionX, dimensionLimit: DimensionX?) {
            // Animates only when the size changes, so repeated identical updates don't restart the
            // animation.
            if (lastDimension.size != dimension.size) {
                Log.i(TAG, "onAreaUpdate: changeGraphic")
                graphicController.changeGraphicAnimated(lastDimension, dimension)
            }
            // The graphic has left its initial position, so an empty frame or a new face resets it.
            isInitialPosition = false
            lastDimension = dimension
        }

        override fun onStatusUpdate(
            outSide: Boolean,
            inside: Boolean?,
            dica: String?
        ) {
            // Approval needs both flags: outSide true and inside exactly true. For example,
            // outSide true with inside false shows the approach hint. With outSide false, the
            // short-circuit keeps inside from being dereferenced and the dica branch decides; a
            // dica of "mesmo" falls back to the centring hint.
            insideLimit = outSide && inside == true
            graphicController.aprove = insideLimit
            if (outSide && !inside!!) {
                setMaintText(activity.getString(R.string.txt_aproxime))
                return
            }
            if (insideLimit) {
                setMaintText(activity.getString(R.string.txt_pronto_aguarde))
            } else if (dica != null && dica != "mesmo") {
                setMaintText(dica)
            } else {
                setMaintText(activity.getString(R.string.txt_centralize_encaixe))
            }
        }


        override fun onReset() {
            resetMoviment()
        }

        override fun onClose(description: String) {
            Log.i(TAG, "onClose: $description")
            listener.close(description)
        }


        // Requests a picture only when FasInstance reports real, and only once, because
        // isTakePicture latches.
        override fun takePicture() {
            if (fasInstance.real && !isTakePicture) {
                isTakePicture = true
                listener.takePicture()
            }
        }
    }

    /**
     * Views are touched on the UI thread; a null or empty text hides the help view instead of
     * leaving a blank line.
     */
    private fun setMaintText(s: String?) {
        activity.runOnUiThread {
            if (s.isNullOrEmpty()) {
                binding.txtAjuda.text = ""
                binding.txtAjuda.visibility = View.GONE
            } else {
                binding.txtAjuda.visibility = View.VISIBLE
                binding.txtAjuda.text = s
            }
        }
    }

    /**
     * Returns null when there is no face or no nose-base landmark.
     */
    private fun getNoseCoordinates(face: Face?): PointF? {
        face ?: return null
        return face.getLandmark(FaceLandmark.NOSE_BASE)?.position
    }

    /**
     * This does nothing again until isInitialPosition is cleared.
     */
    private fun setInitialPosition() {
        if (!isInitialPosition) {
            isInitialPosition = true
            Log.i(TAG, "initialFormat: ")
            graphicController.aprove = false
            graphicController.setInitialPosition()

        }
    }


    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        if (isTakePicture) {
            return
        }
        if (image.image == null) {
            Log.e(TAG, "setTextAnalizer: retornando nada")
            return
        }
        // Creates the validator on the first frame that has an image.
        movimentValidator ?: run {
            movimentValidator = MovimentValidator(
                binding.graphicOverlay,
                callBack,
                binding.root.width,
                binding.root.height,
                activity.insideMin,
                activity.outsideMin
            )
        }
        // Frames with unknown size or format are skipped before any detection.
        if (image.width == -1 || image.height == -1 || image.format == ImageFormat.UNKNOWN) return

        val img = image.image!!

        val rotation = image.imageInfo.rotationDegrees
        val inputImage = InputImage.fromMediaImage(img, rotation)
        // For 90 or 270 degrees the sides swap, so a 640x480 frame at 90 gives the overlay
        // 480x640, matching the upright image; the front camera is mirrored.
        if (rotation == 0 || rotation == 180)
            binding.graphicOverlay.setImageSourceInfo(
                image.width,
                image.height,
                lensFacing == CameraSelector.DEFAULT_FRONT_CAMERA
            )
        else
            binding.graphicOverlay.setImageSourceInfo(
                image.height,
                image.width,
                lensFacing == CameraSelector.DEFAULT_FRONT_CAMERA
            )

        // The frame is closed in both the success and failure listeners, so it stays held until
        // detection finishes.
        detector.process(inputImage).addOnSuccessListener {

            // More than one face is rejected and resets both checks.
            if (it.size > 1) {
                setMaintText(activity.getString(R.string.txt_mais_de_um_rosto))
                resetAll()
            } else if (it.size == 0) {
                setMaintText(activity.getString(R.string.txt_aguardando_rosto))

                // A reset sets isInitialPosition back to true through setInitialPosition, so a run
                // of empty frames resets only once.
                if (!isInitialPosition) resetAll()
            } else {
                val face = it[0]
                getNoseCoordinates(face)?.let { headCoordinates ->
                    listener.onFocusChange(headCoordinates)
                }
                // A different tracked face restarts the validation
                if (face.trackingId != null) {
                    // A new tracking id resets the validation only when the graphic is not already
                    // in its initial position; either way the id is kept.
                    if (lastId != face.trackingId && !isInitialPosition) {
                        resetAll()
                        Log.i(TAG, "resetando tudo: ")
                    }
                    lastId = face.trackingId!!
                }
                // The frame is converted to a bitmap for FasInstance on every single-face frame,
                // whether or not the face is centred. The flag passed is true for the back camera.
                fasInstance.process(
                    ImageUtil.imageToBitmap(
                        inputImage.mediaImage!!,
                        lensFacing == CameraSelector.DEFAULT_BACK_CAMERA
                    ), inputImage.height, inputImage.width, it[0].boundingBox
                )
                // An off-centre face clears approval and restarts the movement sequence, so
                // movements count only while the face stays centred.
                if (!MovimentUtil.isFaceCentralized(face)) {
                    setMaintText(activity.getString(R.string.txt_centralize_encaixe))
                    graphicController.aprove = false
                    movimentValidator!!.reset()
                } else {
                    movimentValidator!!.process(face)
                }


            }

            image.close()
        }.addOnFailureListener {
            it.printStackTrace()
            image.close()
        }

    }

    private fun showSnackbar(s: String) {
        activity.runOnUiThread {
            val snackbar = Snackbar.make(binding.root, s, Snackbar.LENGTH_SHORT)
            snackbar.view.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        snackbar.context,
                        R.color.snack
                    )
                )
            snackbar.show()
        }

    }

    /**
     * Clears the FasInstance state as well as the movement state.
     */
    private fun resetAll() {
        fasInstance.reset()
        resetMoviment()
    }

    /**
     * Needs movimentValidator to exist. Clearing isInitialPosition first forces setInitialPosition
     * to redraw the initial graphic even if it was already set.
     */
    private fun resetMoviment() {
        movimentValidator!!.reset()
        isInitialPosition = false
        setInitialPosition()
    }


    /**
     * Each close has its own try, so a failure closing FasInstance still lets the detector close.
     */
    fun onDestroy() {
        try {
            fasInstance.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            detector.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
