/*
 * Decides how a face box sits against a target frame, using overlap percentages measured against
 * one rectangle or the other.
 */
package br.com.welvanix.libreconhecimento.core.moviment

import android.graphics.RectF

/** Overlap checks between the face box and a target frame, both on the view. */
class AreaValidator(private val insideMin: Int, private val outsideMin: Int) {

    /** The face stays within the frame: at least outsideMin % of the face box is inside it. */
    fun outSide(rosto: RectF, alvo: RectF): Boolean = porcentagemDentro(rosto, alvo) >= outsideMin

    /** The face fills the frame: the face box covers at least insideMin % of it. */
    fun inside(rosto: RectF, alvo: RectF): Boolean = porcentagemDentro(alvo, rosto) >= insideMin

    companion object {
        /** Minimum overlap, in percent, of the face box with the inner target area. */
        const val INSIDE_MIN = 80
        /** Minimum overlap, in percent, of the face box with the outer target area. */
        const val OUTSIDE_MIN = 90

        /** How much of [a], in percent, lies inside [b]. */
        private fun porcentagemDentro(a: RectF, b: RectF): Float {
            // Example: a 400 x 400 face lying fully inside a 486 x 631 frame is 100 % inside it,
            // so outSide holds. It covers only about 52 % of the frame, below 80, so inside fails.
            // Rectangles that do not meet give 0.
            val comum = RectF()
            if (!comum.setIntersect(a, b)) return 0f
            return 100f * comum.width() * comum.height() / (a.width() * a.height())
        }
    }
}
