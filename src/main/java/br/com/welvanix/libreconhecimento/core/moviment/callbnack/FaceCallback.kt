/*
 * Events the movement challenge sends to its host: frame changes, fit status, restart, giving up
 * and the capture request.
 */
package br.com.welvanix.libreconhecimento.core.moviment.callbnack

import br.com.welvanix.libreconhecimento.core.moviment.dimension.DimensionX

interface FaceCallback {
    /**
     * dimensionLimit is the last and largest frame.
     */
    fun onAreaUpdate(dimension: DimensionX, dimensionLimit: DimensionX?)

    /** [inside] is null when [outSide] is false; [dica] is a hint, "mesmo" for no change. */
    fun onStatusUpdate(outSide: Boolean, inside: Boolean?, dica: String?)

    fun onReset()

    fun onClose(description: String)

    fun takePicture()
}
