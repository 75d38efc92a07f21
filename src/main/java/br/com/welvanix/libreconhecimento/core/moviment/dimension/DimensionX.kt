/*
 * Width and height of a target frame; size is their product.
 */
package br.com.welvanix.libreconhecimento.core.moviment.dimension

/** A target frame on the view, in pixels. */
data class DimensionX(val width: Int, val height: Int) {
    val size: Int
        get() = width * height
}
