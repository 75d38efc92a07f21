package br.com.welvanix.libreconhecimento.core.moviment.util

import com.google.mlkit.vision.face.Face

object MovimentUtil {
    fun isFaceCentralized(face: Face): Boolean {
        throw UnsupportedOperationException("issue 10")
    }
}
