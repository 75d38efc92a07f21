/*
 * A face rectangle's edges and its confidence, which is the only field that can change.
 */
package br.com.welvanix.libreconhecimento.core.fas.`object`

data class FaceBox(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    var confidence: Float,
)
