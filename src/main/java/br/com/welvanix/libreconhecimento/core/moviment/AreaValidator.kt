package br.com.welvanix.libreconhecimento.core.moviment

class AreaValidator {
    companion object {
        /** Minimum overlap, in percent, of the face box with the inner target area. */
        const val INSIDE_MIN = 80
        /** Minimum overlap, in percent, of the face box with the outer target area. */
        const val OUTSIDE_MIN = 90
    }
}
