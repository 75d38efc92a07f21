/*
 * Keeps the overlay's target frame and colour in step with the face check. It starts on the far
 * frame, can animate between frames and turns the outline green when approved.
 */
package br.com.welvanix.libreconhecimento.camera.utils

import android.animation.ValueAnimator
import android.graphics.Color

import br.com.welvanix.libreconhecimento.camera.view.GraphicOverlay
import br.com.welvanix.libreconhecimento.core.moviment.MovimentValidator
import br.com.welvanix.libreconhecimento.core.moviment.dimension.DimensionX

/** Draws MovimentValidator's target frames on the overlay. */
class GraphicController(private val overlay: GraphicOverlay) {
    /**
     * Recomputed from the overlay's current size on every read. Before layout that size is 0,
     * which gives a 0 x 0 frame.
     */
    val dimensionLonge: DimensionX
        get() = MovimentValidator.alvos(overlay.width, overlay.height).first()

    var aprove: Boolean = false
        set(value) {
            field = value
            overlay.paint.color = if (value) Color.GREEN else Color.WHITE
            // postInvalidate lets this setter be called from a thread other than the UI thread.
            overlay.postInvalidate()
        }

    private var animacao: ValueAnimator? = null

    /**
     * Posted so that it runs after the overlay is laid out and its width is known.
     */
    init {
        overlay.post { setInitialPosition() }
    }

    fun changeGraphicAnimated(from: DimensionX, to: DimensionX) {
        // A running animation is cancelled first, so two animators never write alvo at once. With
        // f at 0.5, going from 486 x 631 to 810 x 1053 gives 648 x 842.
        animacao?.cancel()
        animacao = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener {
                val f = it.animatedValue as Float
                overlay.alvo = DimensionX(
                    (from.width + (to.width - from.width) * f).toInt(),
                    (from.height + (to.height - from.height) * f).toInt()
                )
            }
            start()
        }
    }

    fun setInitialPosition() {
        animacao?.cancel()
        overlay.alvo = dimensionLonge
    }
}
