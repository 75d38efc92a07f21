/*
 * Turns camera bitmaps into stored inspection photo files: a JPEG of the plain image and a JPEG
 * with a white footer bar holding company, place, server-adjusted time and GPS text. A persist
 * method reads the location into the Foto, writes both files, hashes the stored bytes and saves
 * the record through DAOFoto. Bitmaps that have been compressed are handed to GlideBitmapPool for
 * reuse rather than freed, so a caller must stop using any bitmap passed to createImage,
 * getResizedBitmap or persistir.
 */
package br.com.welvanix.branovia.bahia.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Log

import br.com.welvanix.branovia.bahia.ApplicationContext
import br.com.welvanix.branovia.bahia.db.Foto
import br.com.welvanix.branovia.bahia.db.Vistoria
import br.com.welvanix.branovia.bahia.persistence.DAOFoto

import com.glidebitmappool.GlideBitmapPool

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Date

class BitmapHelper(private val context: ApplicationContext, private val sharedPreferences: SharedPreferences) {

    /**
     * Scales each axis on its own, so the aspect ratio can change: 400x300 to 200x100 gives
     * factors 0.5 and 0.333. The source goes to the pool afterwards, so the caller keeps only the
     * returned bitmap.
     */
    fun getResizedBitmap(bm: Bitmap,  newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        val resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
        recycle(bm)
        return resizedBitmap
    }

    /**
     * Stores only the footer-stamped version of an edited image and marks the record as edited.
     * The hash is taken from the bytes read back from storage, not from the in-memory JPEG.
     */
    fun persistirEditada(bitmap: Bitmap, fotoDaVez: Foto, vistoria: Vistoria, quality: Int) {
        val caminhoEditada = persistirFotoComTarja(vistoria, fotoDaVez, bitmap, quality, false)
        fotoDaVez.caminhoEditada = caminhoEditada
        fotoDaVez.nomeArquivo = ""
        fotoDaVez.aplicavel = true
        fotoDaVez.editada = true
        fotoDaVez.hashEditada = MD5Helper.getHashMD5(FileHelper.getByte(context, caminhoEditada))
        DAOFoto.getInstace(context).edit(fotoDaVez)
    }

    /**
     * Returns an empty string when no location can be read or after an exception.
     */
    fun persistImage(bitmap: Bitmap, fotoDaVez: Foto, vistoria: Vistoria, quality: Int, isFace: Boolean): String {
        var caminhoFotoEditada = ""
        // The copy is needed because createImage below hands the original to the pool; the footer
        // version is drawn from this copy.
        val bmp = bitmap.copy(bitmap.config, false)

        try {
            // Without a location nothing is written and the record is left unchanged.
            if (!setGPSPosition(fotoDaVez)) {
                return caminhoFotoEditada
            }
            // An already sent photo that is taken again loses its edited path and sent flag, so it
            // is treated as a new capture.
            if (fotoDaVez.enviada) {
                fotoDaVez.caminhoEditada = ""
                fotoDaVez.enviada = false
            }
            fotoDaVez.dataCadastro = Date()
            val stream = ByteArrayOutputStream()
            createImage(bitmap, stream, quality)
            val caminhoFoto = GetPath.getFotoFilename(vistoria, fotoDaVez)
            FileHelper.savePrivate(context, caminhoFoto, stream.toByteArray())

            val streamTarja = ByteArrayOutputStream()
            val info = generateFooterText(sharedPreferences, fotoDaVez)
            createImage(info, bmp, streamTarja, quality, isFace)
            val filename = GetPath.getFotoFilenameEditada(vistoria, fotoDaVez)
            caminhoFotoEditada = filename
            FileHelper.savePrivate(context, filename, streamTarja.toByteArray())
            stream.close()
            fotoDaVez.caminho = caminhoFoto
            fotoDaVez.caminhoEditada = filename
            fotoDaVez.nomeArquivo = ""
            fotoDaVez.aplicavel = true
            fotoDaVez.editada = false

            // Both hashes come from the files as stored, so they match what is later read from
            // storage.
            fotoDaVez.hash = MD5Helper.getHashMD5(FileHelper.getByte(context, caminhoFoto))
            fotoDaVez.hashEditada = MD5Helper.getHashMD5(FileHelper.getByte(context, filename))
            DAOFoto.getInstace(context).edit(fotoDaVez)

            // createImage has handed a mutable bitmap to the pool, which keeps it alive for reuse.
            if (!bitmap.isRecycled && !bitmap.isMutable)
                bitmap.recycle()


            if (!bmp.isRecycled)
                bmp.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
            caminhoFotoEditada = ""
        }

        return caminhoFotoEditada
    }

    /**
     * Draws the footer onto the given bitmap, writes the JPEG to the edited-photo path and returns
     * that path. The input bitmap is not pooled here; the overlay is.
     */
    private fun persistirFotoComTarja(vistoria: Vistoria, foto: Foto, bitmap: Bitmap, qualidade: Int, isFace: Boolean): String {
        val stream = ByteArrayOutputStream()
        val info = generateFooterText(sharedPreferences, foto)
        createImage(info, bitmap, stream, qualidade, isFace)
        val caminhoFoto = GetPath.getFotoFilenameEditada(vistoria, foto)
        FileHelper.savePrivate(context, caminhoFoto, stream.toByteArray())
        try {
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return caminhoFoto
    }

    /**
     * Writes a JPEG at quality 100 to the public folder under the given name; write errors are
     * only printed, and the bitmap is pooled either way once compression ran.
     */
    fun persistir(bitmap: Bitmap, nome: String) {
        try {
            val stream = ByteArrayOutputStream()
            createImage(bitmap, stream, 100)
            FileHelper.savePublic(GetPath.getBranoViaPath() + nome, stream.toByteArray())
            stream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    companion object {
        private val TEXT_COLOR = Color.BLACK
        private val BACKGROUND_COLOR = Color.WHITE
        /**
         * Footer bar height as a fraction of the image height.
         */
        private val PERCENT_RECT_HEIGHT = 0.199f
        /**
         * Left offset of the footer text and the amount taken off its wrap width.
         */
        private val PADDING = 10
        private val FONT_ALPHA = 255


        fun persistirBase64(binario: String?, userImagePath: String?) {
            val decodedString = Base64.decode(binario, Base64.DEFAULT)
            FileHelper.savePublic(userImagePath, decodedString)
        }


        /**
         * Returns null when the file cannot be decoded or decoding throws.
         */
        fun getFromFile(path: String?): Bitmap? {
            var b: Bitmap? = null
            try {
                b = BitmapFactory.decodeFile(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return b
        }

        /**
         * Returns a pooled bitmap taller than the source by the bar height, with the source at the
         * top and the text wrapped from x = PADDING, y = h. For h = 1000 the bar is 199 px and the
         * text size about 48, cut to 25 when isFace is set. The source is not recycled; the caller
         * owns both bitmaps.
         */
        fun addImageFooterInfo(src: Bitmap, text: String, isFace: Boolean): Bitmap {
            val TEXT_SIZE = 171

            val w = src.width
            val h = src.height
            val barheight = Math.ceil((PERCENT_RECT_HEIGHT * h).toDouble()).toInt()
            val text_size = Math.ceil(((barheight / 143.28f * 0.2) * TEXT_SIZE).toDouble()).toInt()

            val textSize = if (isFace) (text_size-(text_size*.47)).toInt() else text_size

            val position = Point(PADDING, h)

            val bmOverlay = GlideBitmapPool.getBitmap(w, h + barheight, src.config)

            val canvas = Canvas(bmOverlay)
            canvas.drawBitmap(src, 0f, 0f, null)

            val paint = TextPaint()
            paint.color = TEXT_COLOR
            paint.alpha = FONT_ALPHA
            paint.textSize = textSize.toFloat()
            paint.isAntiAlias = true
            paint.isUnderlineText = false
            var alignment = Layout.Alignment.ALIGN_NORMAL


            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
            paint.textSize = textSize.toFloat()
            paint.getTextBounds(text, 0, text.length, bounds)


            var desiredWidth = src.getWidth() - PADDING
            // Lines wrap at the image width minus PADDING, so longer footer text makes more lines
            // rather than being cut.
            var staticLayout = StaticLayout(text, paint, desiredWidth, alignment, 1f, 1f, false)

            val backgroundPaint = Paint()
            backgroundPaint.color = BACKGROUND_COLOR
            backgroundPaint.strokeWidth = 0f

            canvas.drawRect(0f, (h + barheight).toFloat(), w.toFloat(), h.toFloat(), backgroundPaint)

            canvas.save()
            canvas.translate(position.x.toFloat(), position.y.toFloat())
            staticLayout.draw(canvas)
            canvas.restore()
            return bmOverlay
        }

        /**
         * Compresses to JPEG and then hands the input bitmap to the pool; failures are only logged
         * and leave the stream as it is.
         */
        fun createImage(rotatedBitmap: Bitmap, outStream: ByteArrayOutputStream, quality: Int) {
            try {
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream)
                recycle(rotatedBitmap)
            } catch (e: Exception) {
                Log.e("ERROR", e.message!!)
            }

        }

        @JvmStatic
        fun setGPSPosition(fotoDaVez: Foto, context: Context): Boolean {
            val gpsTracker = GPSTracker(context)
            if (!gpsTracker.canGetLocation()) {
                DialogHelper(context, SharedUtil().sharedPreferences).showGPSSettingDialog()
                return false
            }
            fotoDaVez.latitude = GpsUtil.recortar(gpsTracker.getLatitude().toString(), 11)
            fotoDaVez.longitude = GpsUtil.recortar(gpsTracker.getLongitude().toString(), 11)
            gpsTracker.stopUsingGPS()
            return true
        }

        @JvmStatic
        fun removeBlackBorder(image: Bitmap): Bitmap {
            var left = image.width
            var top = image.height
            var right = 0
            var bottom = 0

            for (x in 0..image.width - 1) {
                for (y in 0..image.height - 1) {
                    val color = image.getPixel(x, y)

                    if (color != Color.BLACK) {
                        if (x < left) {
                            left = x
                        }
                        if (y < top) {
                            top = y
                        }
                        if (x >= right) {
                            right = x + 1
                        }
                        if (y >= bottom) {
                            bottom = y + 1
                        }
                    }
                }
            }

            // An image with no pixel but black has no border to crop.
            if (right == 0) {
                return image
            }

            // A new ARGB_8888 bitmap, whatever the source config.
            val newImage = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888)

            for (x in left..right - 1) {
                for (y in top..bottom - 1) {
                    newImage.setPixel(x - left, y - top, image.getPixel(x, y))
                }
            }

            return newImage
        }

        /**
         * Builds the footer, for example "ECV: code - name\nLocal: Salvador/BA - Data: dd/MM/yyyy
         * HH:mm:ss\nPonto: Lat:... Lon: ...". With no current company the text starts at " -
         * Data:".
         */
        fun generateFooterText(sharedPreferences: SharedPreferences, foto: Foto): String {
            val sb = StringBuffer()


            val empresaUsuarioHelper = EmpresaUsuarioHelper(sharedPreferences)
            val empresaUsuario = empresaUsuarioHelper.empresaAtualUsuario

            if (empresaUsuario != null) {
                // The code and its dash are left out when codigoOrgao is the literal text "null".
                sb.append("ECV: " + (if (empresaUsuario.codigoOrgao != "null") empresaUsuario.codigoOrgao + " - " else "") + empresaUsuario.nomeEmpresa)
                // trimIndent drops the blank first and last lines, so this appends "\nLocal:
                // city/uf".
                sb.append("""

    Local: ${empresaUsuario.cidade}/${empresaUsuario.uf}
    """.trimIndent())
            }

            // The stored server offset in milliseconds is taken off the device clock; 0 when not
            // stored prints device time.
            val dateDiff = sharedPreferences.getLong("serverDateDiff", 0)
            sb.append(" - Data: " + DataHelper.formatDate("dd/MM/yyyy HH:mm:ss", Date(Date().time - dateDiff)))
                    .append("\nPonto: Lat:" + (if (foto.latitude == null) "" else foto.latitude) + " Lon: " + if (foto.longitude == null) "" else foto.longitude)
            return sb.toString()

        }

        @JvmStatic
        fun recycle(bitmap: Bitmap) {
            try {
                if (!bitmap.isRecycled) {
                    GlideBitmapPool.putBitmap(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Stamps the footer onto a new pooled bitmap, compresses that and returns it to the pool;
     * rotatedBitmap itself stays with the caller.
     */
    fun createImage(footerText: String, rotatedBitmap: Bitmap, outStream: ByteArrayOutputStream, quality: Int, isFace: Boolean) {

        try {
            val bitmapComTarja = addImageFooterInfo(rotatedBitmap, footerText, isFace)
            bitmapComTarja.compress(Bitmap.CompressFormat.JPEG, quality, outStream)
            recycle(bitmapComTarja)

        } catch (e: Exception) {
            Log.e("ERROR", e.message!!)
        }

    }


    /**
     * Inside the class, unqualified calls to this signature resolve to this member rather than the
     * companion version; both compress and then pool the input.
     */
    fun createImage(rotatedBitmap: Bitmap, outStream: ByteArrayOutputStream, quality: Int) {
        try {
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream)
            recycle(rotatedBitmap)
        } catch (e: Exception) {
            Log.e("ERROR", e.message!!)
        }

    }

    /**
     * Shows the GPS settings dialog and returns false when no location is available. Otherwise
     * both coordinates pass through GpsUtil.recortar with 11 and the tracker is stopped.
     */
    fun setGPSPosition(fotoDaVez: Foto): Boolean {
        val gpsTracker = GPSTracker(context)
        if (!gpsTracker.canGetLocation()) {
            DialogHelper(context, SharedUtil().sharedPreferences).showGPSSettingDialog()
            return false
        }
        fotoDaVez.latitude = GpsUtil.recortar(gpsTracker.getLatitude().toString(), 11)
        fotoDaVez.longitude = GpsUtil.recortar(gpsTracker.getLongitude().toString(), 11)
        gpsTracker.stopUsingGPS()
        return true
    }
}
