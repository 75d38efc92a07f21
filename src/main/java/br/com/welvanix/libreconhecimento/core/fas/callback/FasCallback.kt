/*
 * Receives a liveness check's score for each frame, or word that it ended without one.
 */
package br.com.welvanix.libreconhecimento.core.fas.callback

interface FasCallback {
    /** The liveness score of one analysed frame. */
    fun onResult(value: Float)

    /** The time window ended without a real verdict. */
    fun onInvalid()
}
