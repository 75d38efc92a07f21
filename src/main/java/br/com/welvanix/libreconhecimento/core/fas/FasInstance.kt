/*
 * Runs a timed face anti-spoofing session. Construction loads OpenCV and then the detection
 * engine. Each camera frame passed to process is throttled, scored for liveness inside a given
 * face rect and tallied. A session ends once TimeUtil.checkTime returns true for startTime and
 * TFV_LIMIT. At that point, real tells whether the share of negative samples stayed within
 * NEGATIVE_MAX percent, and a failed session reports onInvalid. Every score also goes to the
 * callback through onResult, and reset starts a new session.
 */
package br.com.welvanix.libreconhecimento.core.fas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log

import br.com.welvanix.libreconhecimento.camera.utils.TimeUtil
import br.com.welvanix.libreconhecimento.core.fas.callback.FasCallback

import java.util.Date

import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader

class FasInstance(
    val context: Context,
    private val NEGATIVE_MAX: Float,
    val callback: FasCallback,
) {

    private lateinit var engineWrapper: EngineWrapper

    @get:JvmName("isReal")
    var real: Boolean = false
        private set

    private var mLoaderCallback: LoaderCallbackInterface? = null
    private var working = false
    private var enginePrepared = false

    private var startTime = Date().time
    private var uniqueTime = Date().time

    private var countNegative = 0f
    private var countReal = 0f
    private var countAmostras = 0f
    /**
     * Each result is compared against this value; scores at or above it count as a real sample.
     */
    private var threshold = defaultThreshold

    companion object {
        const val defaultThreshold = 0.915f
        private const val TFV_LIMIT: Long = 3
        private const val TFV_UNIQUE_LIMIT: Long = 166 // em milisegundos
        private const val TAG = "ActivityTesteSpoffing"
    }

    init {
        initOpenCv()
    }

    private fun initOpenCv() {
        mLoaderCallback = object : BaseLoaderCallback(context) {
            override fun onManagerConnected(status: Int) {
                when (status) {
                    SUCCESS -> {
                        Log.i(TAG, "OpenCV loaded successfully")
                        try {
                            initEngine()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    else -> {
                        super.onManagerConnected(status)
                        Log.e(TAG, "Erro ao carregar a lib OpenCv")
                    }
                }
            }
        }


        // When the library is bundled, the success callback runs immediately, so the engine is
        // ready before the constructor returns. Otherwise initAsync loads it, and analisy ignores
        // frames that arrive before enginePrepared is set.
        OpenCVLoader.initDebug()
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("4.7.0", context, mLoaderCallback)
        } else {
            Log.d(TAG, "OpenCV library found inside package. Using it!")
            mLoaderCallback!!.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }
    }

    /**
     * Clears the tallies and restarts both clocks but leaves real unchanged.
     */
    fun reset() {
        countNegative = 0f
        countReal = 0f
        countAmostras = 0f
        startTime = Date().time
        uniqueTime = Date().time
    }

    /**
     * Dropped frames are recycled here; an analysed frame is recycled inside analisy after
     * scoring.
     */
    fun process(bitmap: Bitmap, height: Int, width: Int, rect: Rect) {
        if (checkFinal()) {
            bitmap.recycle()
            return
        }

        // The frame is analysed and uniqueTime restarted only when checkTimeMilli returns true.
        // This spaces analyses by TFV_UNIQUE_LIMIT, which its comment gives in milliseconds.
        if (TimeUtil.checkTimeMilli(uniqueTime, TFV_UNIQUE_LIMIT)) {
            uniqueTime = Date().time
            analisy(bitmap, width, height, rect)
        } else {
            bitmap.recycle()
            return
        }
    }

    /**
     * When the session time is up, a real session is reset, which opens a new window and keeps
     * real true, while a failed one fires onInvalid. In the failed case startTime is not
     * restarted, so every later frame fires onInvalid again until reset is called.
     */
    private fun checkFinal(): Boolean {
        val finished = TimeUtil.checkTime(startTime, TFV_LIMIT)

        if (finished) {
            if (real) {
                reset()
                real = true
            } else {
                callback.onInvalid()
            }
            return true
        }
        return false

    }

    private fun analisy(bitmap: Bitmap?, previewWidth: Int, previewHeight: Int, rect: Rect) {
        if (enginePrepared) {
            if (bitmap != null && !working) {
                working = true
                // The rect goes straight to the engine, so no face detection runs here, and the
                // orientation argument is the fixed value 7.
                val result = engineWrapper.detect(bitmap, previewWidth, previewHeight, 7, rect)
                result.threshold = threshold
                bitmap.recycle()
                callback.onResult(result.confidence)
                setFaceReal(result.confidence >= result.threshold)

                working = false
            }
        }
    }

    /**
     * Tallies one sample and recomputes real from the running negative share. For example, with 10
     * samples of which 2 are negative, the share is 20, so real is true when NEGATIVE_MAX is 25
     * and false when it is 15.
     */
    private fun setFaceReal(isrealFace: Boolean) {
        countAmostras++
        if (isrealFace) {
            countReal++
        } else {
            countNegative++
        }

        val percentual = countNegative * 100f / countAmostras

        real = percentual <= NEGATIVE_MAX
    }

    fun initEngine() {
        val assetManager = context.assets
        engineWrapper = EngineWrapper(assetManager)
        enginePrepared = engineWrapper.init()
    }

    /**
     * enginePrepared is cleared first so analisy stops using the engine. If initEngine never ran,
     * the lateinit access throws and is caught, which leaves mLoaderCallback set.
     */
    fun close() {
        try {
            enginePrepared = false
            engineWrapper.destroy()
            mLoaderCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
