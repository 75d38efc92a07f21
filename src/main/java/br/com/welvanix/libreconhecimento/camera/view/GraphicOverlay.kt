package br.com.welvanix.libreconhecimento.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Drawn over the camera preview: the face target frame. */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        throw UnsupportedOperationException("issue 10")
    }
}
