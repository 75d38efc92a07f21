/*
 * Converts a YUV camera Image into upright JPEG bytes or an upright Bitmap. It builds an NV21 byte
 * array from the luma plane and the third plane, compresses that to JPEG through YuvImage, decodes
 * the JPEG and rotates the decoded bitmap with the rotate extension. Both converters repeat the
 * same NV21-to-JPEG steps. They differ only in the rotation they apply and in whether bytes or a
 * bitmap come back.
 */
package br.com.welvanix.libreconhecimento.camera.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image

import java.io.ByteArrayOutputStream
import java.io.IOException

class ImageUtil {
    companion object{
        /**
         * This is an extension kept in the companion, so callers outside must import it.
         * createBitmap shifts the rotated pixels back to the origin, so turning a 640x480 bitmap
         * by 90 or -90 degrees yields a 480x640 one; the filter flag smooths angles that are not
         * right angles.
         */
        fun Bitmap.rotate(degrees: Float): Bitmap {
            val matrix = Matrix().apply { postRotate(degrees) }
            return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun imageToByteArray(mediaImage: Image): ByteArray {
            // Plane 0 is copied as luma and plane 2 as the interleaved VU bytes that NV21 expects
            // after it; plane 1 is never read.
            val planes = mediaImage.planes
            val yBuffer = planes[0].buffer
            val vuBuffer = planes[2].buffer

            val ySize = yBuffer.remaining()
            val vuSize = vuBuffer.remaining()

            val nv21 = ByteArray(ySize + vuSize)

            // These bulk gets advance each buffer's position, so a second conversion of the same
            // Image sees remaining() of zero unless the buffers are rewound first.
            yBuffer[nv21, 0, ySize]
            vuBuffer[nv21, ySize, vuSize]

            val yuvImage = YuvImage(nv21, ImageFormat.NV21, mediaImage.width, mediaImage.height, null)
            val yuvByteArrayOutputStream = ByteArrayOutputStream()
            yuvImage.compressToJpeg(
                Rect(0, 0, yuvImage.width, yuvImage.height),
                100,
                yuvByteArrayOutputStream
            )

            val byteArray = yuvByteArrayOutputStream.toByteArray()
            val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            // Always turns the decoded frame 90 degrees counter-clockwise; unlike imageToBitmap,
            // it offers no choice by camera.
            val rotatedBitmap = bitmap.rotate(-90f)

            val rotatedImageByteArrayOutputStream = ByteArrayOutputStream()
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, rotatedImageByteArrayOutputStream)
            val rotatedBytes = rotatedImageByteArrayOutputStream.toByteArray()

            rotatedImageByteArrayOutputStream.flush()
            rotatedImageByteArrayOutputStream.close()

            yuvByteArrayOutputStream.flush()
            yuvByteArrayOutputStream.close()

            // Only the rotated bitmap is released here; the returned byte array does not depend on
            // it.
            rotatedBitmap.recycle()

            return rotatedBytes
        }

        @JvmStatic
        fun imageToBitmap(mediaImage: Image, isBackCamera: Boolean = false): Bitmap {
            val planes = mediaImage.planes
            val yBuffer = planes[0].buffer
            val vuBuffer = planes[2].buffer

            val ySize = yBuffer.remaining()
            val vuSize = vuBuffer.remaining()

            val nv21 = ByteArray(ySize + vuSize)

            yBuffer[nv21, 0, ySize]
            vuBuffer[nv21, ySize, vuSize]

            val yuvImage = YuvImage(nv21, ImageFormat.NV21, mediaImage.width, mediaImage.height, null)
            val outputStream = ByteArrayOutputStream()
            yuvImage.compressToJpeg(
                Rect(0, 0, yuvImage.width, yuvImage.height),
                100,
                outputStream
            )

            val byteArray = outputStream.toByteArray()
            val originalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)

            // Back-camera frames turn 90 degrees clockwise and front-camera frames turn
            // counter-clockwise, which is the default when isBackCamera is omitted.
            val rotatedBitmap =  if (isBackCamera){
                originalBitmap.rotate(90f)
            } else {
                originalBitmap.rotate(-90f)
            }

            val rotatedImageOutputStream = ByteArrayOutputStream()
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, rotatedImageOutputStream)
            rotatedImageOutputStream.flush()
            rotatedImageOutputStream.close()

            outputStream.flush()
            outputStream.close()

            // The caller owns the returned bitmap and is responsible for recycling it.
            return rotatedBitmap
        }
    }
}
