/*
 * Draws a rounded square outline centred on the overlay canvas. Subclasses change only its colour,
 * by overriding frameColor, which each draw reads.
 */
package graphics

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.garlevio.barcode.camera.GraphicOverlay

/**
 * The frame drawn around the scan area while a found barcode is being looked up.
 */
open class ScanningGraphic(overlay: GraphicOverlay) : GraphicOverlay.Graphic(overlay) {

    protected open val frameColor: Int = Color.WHITE

    override fun draw(canvas: Canvas) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = frameColor
            strokeWidth = FRAME_STROKE
        }
        // The square's side is 60% of the shorter canvas side. On a 1080×1920 canvas: side 648,
        // left 216, top 636.
        val side = minOf(canvas.width, canvas.height) * 0.6f
        val left = (canvas.width - side) / 2
        val top = (canvas.height - side) / 2
        canvas.drawRoundRect(left, top, left + side, top + side, FRAME_CORNER, FRAME_CORNER, paint)
    }

    companion object {
        /**
         * Stroke width and corner radius, in canvas pixels.
         */
        const val FRAME_STROKE = 8f
        const val FRAME_CORNER = 24f
    }
}
