/*
 * A view that draws the oval target frame and converts face coordinates from the analysed image
 * into its own pixels. The analyzer thread stores the image size and mirroring through
 * setImageSourceInfo. The fields are volatile so the main thread sees those values when it
 * translates.
 */
package br.com.welvanix.libreconhecimento.camera.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import br.com.welvanix.libreconhecimento.core.moviment.dimension.DimensionX

import kotlin.math.max
import kotlin.math.min

/**
 * Drawn over the camera preview: the face target frame, centred. Also maps image coordinates to
 * the view as the preview shows them (filled and centred, mirrored for the front camera).
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Zero until setImageSourceInfo is first called, and scale divides by these, so translate only
     * after that call.
     */
    @Volatile private var imageWidth = 0
    @Volatile private var imageHeight = 0
    @Volatile private var isFlipped = false

    var alvo: DimensionX? = null
        set(value) {
            field = value
            invalidate()
        }

    val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        color = Color.WHITE
    }

    /** Called from the analyzer thread with the upright image size. */
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.isFlipped = isFlipped
    }

    /**
     * Scales to fill the view. For a 1080 x 1920 view and a 480 x 640 image, scale is max(2.25, 3)
     * = 3, so the scaled image is 1440 wide and 180 px is cropped on each side.
     */
    private val scale: Float
        get() = max(width.toFloat() / imageWidth, height.toFloat() / imageHeight)

    /**
     * With those numbers, x = 240 maps to 720 - 180 = 540, the view centre. Mirroring gives 1080 -
     * 540 = 540.
     */
    fun translateX(x: Float): Float {
        val v = x * scale - (imageWidth * scale - width) / 2
        return if (isFlipped) width - v else v
    }

    fun translateY(y: Float): Float = y * scale - (imageHeight * scale - height) / 2

    /**
     * Mirroring swaps left and right, so min and max put the smaller x back on the left.
     */
    fun translateRect(rect: Rect): RectF {
        val x1 = translateX(rect.left.toFloat())
        val x2 = translateX(rect.right.toFloat())
        return RectF(min(x1, x2), translateY(rect.top.toFloat()), max(x1, x2), translateY(rect.bottom.toFloat()))
    }

    /** The target frame centred in a view of this size. */
    fun areaAlvo(alvo: DimensionX): RectF = RectF(
        (width - alvo.width) / 2f, (height - alvo.height) / 2f,
        (width + alvo.width) / 2f, (height + alvo.height) / 2f
    )

    /**
     * Draws nothing until alvo is set. For example, a 486 x 631 frame in a 1080 x 1920 view spans
     * 297 to 783 across.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        alvo?.let { canvas.drawOval(areaAlvo(it), paint) }
    }
}
