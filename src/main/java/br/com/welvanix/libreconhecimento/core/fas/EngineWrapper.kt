/*
 * Wraps a face detector and a liveness model, both loaded from app assets, and exposes detect
 * calls that score how likely a face is real. init must succeed before any detection. A detect
 * call either finds faces in a bitmap and scores only the first, or scores a caller-supplied
 * rectangle directly from a bitmap or from raw bytes. Each result carries the liveness score in
 * the face's confidence and the milliseconds the liveness step took.
 */
package br.com.welvanix.libreconhecimento.core.fas

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log

import br.com.welvanix.libreconhecimento.core.fas.engine.FaceDetector
import br.com.welvanix.libreconhecimento.core.fas.engine.Live
import br.com.welvanix.libreconhecimento.core.fas.`object`.DetectionResult
import br.com.welvanix.libreconhecimento.core.fas.`object`.FaceBox

/** Internal utility class that handles model loading & detection. */
internal class EngineWrapper(private val assetManager: AssetManager) {
    private val faceDetector = FaceDetector()
    private val live = Live()

    private val TAG = "EngineWrapperKT"

    /**
     * Loads the face model first and the liveness model second, treating any nonzero code as
     * failure. If the face model fails, the liveness model is never loaded. FasInstance stores the
     * returned value as enginePrepared.
     */
    fun init(): Boolean {
        val faceModelCode = faceDetector.loadModel(assetManager)
        if (faceModelCode != 0) {
            return false
        }
        val liveModelCode = live.loadModel(assetManager)
        if (liveModelCode != 0) {
            return false
        }
        return true
    }

    fun destroy() {
        try {
            faceDetector.destroy()
            live.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the first detected face is scored and returned, whatever the list size. A null or empty
     * list yields a default DetectionResult. The timing covers only the liveness call, not face
     * detection.
     */
    fun detect(bitmap: Bitmap, width: Int, height: Int, orientation: Int): DetectionResult {
        val faceList = detectFace(bitmap)

        if (!faceList.isNullOrEmpty()) {
            Log.i(TAG, "detect: ${faceList.size}")
            val startSpoofing = System.currentTimeMillis()
            faceList[0].confidence = detectLive(bitmap, width, height, orientation, faceList[0])
            val lapSpoofing = System.currentTimeMillis() - startSpoofing

            return DetectionResult(faceList[0], lapSpoofing, true)
        }

        return DetectionResult()
    }

    /**
     * Skips face detection: the rect becomes the face box, with confidence 0 until the liveness
     * score replaces it.
     */
    fun detect(
        bitmap: Bitmap,
        width: Int,
        height: Int,
        orientation: Int,
        rect: Rect,
    ): DetectionResult {
        val face = FaceBox(rect.left, rect.top, rect.right, rect.bottom, 0f)

        val startSpoofing = System.currentTimeMillis()
        val confidence = detectLive(bitmap, width, height, orientation, face)
        val lapSpoofing = System.currentTimeMillis() - startSpoofing
        face.confidence = confidence

        return DetectionResult(face, lapSpoofing, true)
    }

    /**
     * Byte-array variant of the rect path; it passes no orientation to the liveness model.
     */
    fun detect(bytes: ByteArray, width: Int, height: Int, rect: Rect): DetectionResult {
        val face = FaceBox(rect.left, rect.top, rect.right, rect.bottom, 0f)

        val startSpoofing = System.currentTimeMillis()
        val confidence = detectLive(bytes, width, height, face)
        val lapSpoofing = System.currentTimeMillis() - startSpoofing
        face.confidence = confidence
        return DetectionResult(face, lapSpoofing, true)
    }

    private fun detectFace(bitmap: Bitmap): List<FaceBox>? {
        return faceDetector.detect(bitmap)
    }

    private fun detectFace(
        yuv: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
    ): List<FaceBox>? {
        return faceDetector.detect(yuv, width, height, orientation)
    }

    private fun detectLive(
        bitmap: Bitmap,
        width: Int,
        height: Int,
        orientation: Int,
        faceBox: FaceBox,
    ): Float {
        return live.detect(bitmap, width, height, orientation, faceBox)
    }

    private fun detectLive(yuv: ByteArray, width: Int, height: Int, faceBox: FaceBox): Float {
        return live.detect(yuv, width, height, faceBox)
    }
}
