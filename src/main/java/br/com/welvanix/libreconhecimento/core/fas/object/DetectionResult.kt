/*
 * Carries one detection's outcome. confidence, taken from the box or 0, and threshold lie outside
 * the constructor, so equals and copy ignore them.
 */
package br.com.welvanix.libreconhecimento.core.fas.`object`

/** The no-argument form means no face. [time] is the liveness step's duration in ms. */
data class DetectionResult(
    val faceBox: FaceBox? = null,
    val time: Long = 0,
    val hasFace: Boolean = false,
) {
    var confidence: Float = faceBox?.confidence ?: 0f
    var threshold: Float = 0f
}
