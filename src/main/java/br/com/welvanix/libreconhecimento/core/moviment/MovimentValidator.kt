/*
 * Runs on each detected face, moving a stage counter through the target frames and timing how long
 * the face stays fitted. Every call reports the current frame and fit status to FaceCallback. Once
 * TEMPO_LIMITE has passed since the last reset, it reports a timeout instead. reset() starts a
 * fresh attempt by restoring the first frame and the clock.
 */
package br.com.welvanix.libreconhecimento.core.moviment

import br.com.welvanix.libreconhecimento.R
import br.com.welvanix.libreconhecimento.camera.utils.TimeUtil
import br.com.welvanix.libreconhecimento.camera.view.GraphicOverlay
import br.com.welvanix.libreconhecimento.core.moviment.callbnack.FaceCallback
import br.com.welvanix.libreconhecimento.core.moviment.dimension.DimensionX

import com.google.mlkit.vision.face.Face

import java.util.Date

/**
 * Movement challenge: the face must fill the target frames in turn, from the far (small) one to
 * the near (large) one, holding each for a moment; then it asks for the picture on every frame.
 * An attempt that runs out of time restarts; after the last attempt it gives up.
 */
class MovimentValidator(
    private val overlay: GraphicOverlay,
    private val callback: FaceCallback,
    viewWidth: Int,
    viewHeight: Int,
    insideMin: Int,
    outsideMin: Int,
) {
    /**
     * Fixed at construction from the view size given then.
     */
    private val alvos = alvos(viewWidth, viewHeight)
    private val areaValidator = AreaValidator(insideMin, outsideMin)
    private var etapa = 0
    private var alvoAtual: DimensionX? = null
    private var inicio = Date().time
    private var encaixe = 0L
    /**
     * reset() does not clear this. Each call made once the time is up adds one: the first two such
     * calls ask for onReset, the third and later ones for onClose.
     */
    private var tentativas = 0

    fun process(face: Face) {
        if (TimeUtil.checkTime(inicio, TEMPO_LIMITE)) {
            if (++tentativas >= MAX_TENTATIVAS)
                callback.onClose(overlay.context.getString(R.string.txt_tempo_esgotado))
            else
                callback.onReset()
            return
        }
        val alvo = alvos[etapa]
        // DimensionX is a data class, so onAreaUpdate fires only when the stage's frame actually
        // changes, and again after reset() clears alvoAtual.
        if (alvo != alvoAtual) {
            alvoAtual = alvo
            callback.onAreaUpdate(alvo, alvos.last())
        }
        val rosto = overlay.translateRect(face.boundingBox)
        val area = overlay.areaAlvo(alvo)
        val outSide = areaValidator.outSide(rosto, area)
        val inside = if (outSide) areaValidator.inside(rosto, area) else null
        // The hint compares areas only: a face box larger than the frame asks the user to move
        // back.
        val dica = if (rosto.width() * rosto.height() > area.width() * area.height())
            overlay.context.getString(R.string.txt_afaste) else "mesmo"
        callback.onStatusUpdate(outSide, inside, dica)

        // The hold must be continuous, because any frame that does not fit clears encaixe. On the
        // last frame, a 500 ms hold calls takePicture on each later call.
        if (inside != true) {
            encaixe = 0
        } else if (encaixe == 0L) {
            encaixe = Date().time
        } else if (TimeUtil.checkTimeMilli(encaixe, TEMPO_ENCAIXE)) {
            if (etapa < alvos.lastIndex) {
                etapa++
                encaixe = 0
            } else {
                callback.takePicture()
            }
        }
    }

    fun reset() {
        etapa = 0
        alvoAtual = null
        encaixe = 0
        inicio = Date().time
    }

    /**
     * Example: a 1080 px wide view gives 486 x 631, then 810 x 1053, each height 1.3 times its
     * width.
     */
    companion object {
        private const val TEMPO_LIMITE: Long = 15 // segundos por tentativa
        private const val MAX_TENTATIVAS = 3
        private const val TEMPO_ENCAIXE: Long = 500 // em milisegundos

        /** The target frames on a view of this size, far to near. */
        fun alvos(viewWidth: Int, viewHeight: Int): List<DimensionX> =
            listOf(0.45f, 0.75f).map { DimensionX((viewWidth * it).toInt(), (viewWidth * it * 1.3f).toInt()) }
    }
}
