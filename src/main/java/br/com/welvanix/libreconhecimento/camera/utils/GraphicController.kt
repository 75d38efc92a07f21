package br.com.welvanix.libreconhecimento.camera.utils

import br.com.welvanix.libreconhecimento.core.moviment.dimension.DimensionX

class GraphicController {
    val dimensionLonge: DimensionX
        get() = throw UnsupportedOperationException("issue 10")

    var aprove: Boolean
        get() = throw UnsupportedOperationException("issue 10")
        set(value) {
            throw UnsupportedOperationException("issue 10")
        }

    fun changeGraphicAnimated(from: DimensionX, to: DimensionX) {
        throw UnsupportedOperationException("issue 10")
    }

    fun setInitialPosition() {
        throw UnsupportedOperationException("issue 10")
    }
}
