package br.com.branovia.cadastro.enumerators

/**
 * The server's TipoFotoId: FOTO is the full user photo, FOTO_FACE the face crop.
 */
enum class TipoFotoEnum(val value: Int) {
    FOTO(1),
    FOTO_FACE(2)
}
