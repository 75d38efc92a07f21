/*
 * Starts the OpenCV native library for the caller and reports success or failure through onResult.
 */
package br.com.welvanix.libreconhecimento.core.opencv

import android.content.Context

import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader

/** Loads OpenCV; a bundled library reports at once, inside init(). */
class OpencvInstance(private val context: Context, private val onResult: (Boolean) -> Unit) {

    fun init() {
        // initDebug loads the library packaged with the app. Only when that fails is the
        // asynchronous manager route tried, which reports later through onManagerConnected, where
        // only SUCCESS counts as true.
        if (OpenCVLoader.initDebug()) {
            onResult(true)
        } else {
            OpenCVLoader.initAsync("4.7.0", context, object : BaseLoaderCallback(context) {
                override fun onManagerConnected(status: Int) {
                    onResult(status == LoaderCallbackInterface.SUCCESS)
                }
            })
        }
    }
}
