/*
 * Tells whether a face is turned toward the camera, judged by the nose's horizontal position.
 */
package br.com.welvanix.libreconhecimento.core.moviment.util

import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceLandmark

import kotlin.math.abs

object MovimentUtil {
    /** Frontal enough to evaluate: the nose lies near the middle of the face box. */
    fun isFaceCentralized(face: Face): Boolean {
        // A face with no nose landmark counts as not centred. In a box 400 px wide, the nose may
        // sit up to 60 px either side of the centre.
        val nariz = face.getLandmark(FaceLandmark.NOSE_BASE)?.position ?: return false
        val box = face.boundingBox
        return abs(nariz.x - box.exactCenterX()) <= box.width() * 0.15f
    }
}
