package br.com.welvanix.libreconhecimento.core.moviment

import br.com.welvanix.libreconhecimento.camera.view.GraphicOverlay
import br.com.welvanix.libreconhecimento.core.moviment.callbnack.FaceCallback

import com.google.mlkit.vision.face.Face

class MovimentValidator(
    overlay: GraphicOverlay,
    callback: FaceCallback,
    viewWidth: Int,
    viewHeight: Int,
    insideMin: Int,
    outsideMin: Int,
) {
    init {
        throw UnsupportedOperationException("issue 10")
    }

    fun process(face: Face) {
        throw UnsupportedOperationException("issue 10")
    }

    fun reset() {
        throw UnsupportedOperationException("issue 10")
    }
}
