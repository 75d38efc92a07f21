/*
 * Requests the face analysis sends to its host screen: close with a reason, capture, or refocus.
 */
package br.com.welvanix.libreconhecimento.camera.listener

import android.graphics.PointF

interface FaceCameraListener {
    fun close(description: String)

    fun takePicture()

    /** [point] is the nose position in image coordinates. */
    fun onFocusChange(point: PointF)
}
