/*
 * Draws a list of Graphic objects over the preview and maps preview coordinates to view
 * coordinates. setCameraInfo stores the preview dimensions, and each onDraw turns them into scales
 * that the translate methods apply. The lock makes add and clear wait while onDraw iterates the
 * list.
 */
package com.garlevio.barcode.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import camerasource.CameraSource
import app.ui.isPortrait

class GraphicOverlay(context: Context, attrs: AttributeSet) : View(
    context, attrs) {

    /**
     * Subclasses draw themselves and use the overlay to translate coordinates.
     */
    abstract class Graphic protected constructor( protected val overlay: GraphicOverlay) {
        protected val context =
            overlay.context

        abstract fun draw(canvas: Canvas)
    }

    private var widthScale = 1.0f
    private var heightScale = 1.0f
    private var previewHeight = 0
    private var previewWidth = 0
    private val lock = Any()
    private val graphics: MutableList<Graphic> = ArrayList()

    fun clear() {
        synchronized(lock) { graphics.clear()  }
        postInvalidate()
    }

    /**
     * Does not request a redraw; the graphic shows on the next invalidation.
     */
    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
    }

    /**
     * Uses the scale from the last onDraw, which stays 1 until a draw sees a preview size.
     * Example: a view 1080 wide with preview width 480 gives 2.25, so x 100 maps to 225.
     */
    fun translateX(x: Float): Float {
        return x * widthScale
    }

    fun translateY(y: Float): Float {
        return y * heightScale
    }

    fun translateRect(rect: Rect): RectF {
        val left = translateX(rect.left.toFloat())
        val right = translateX(rect.right.toFloat())
        val top = translateY(rect.top.toFloat())
        val bottom = translateY(rect.bottom.toFloat())
        return RectF(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skipped until both sizes are set, which also avoids division by zero.
        if (previewWidth > 0 && previewHeight > 0) {
            widthScale = width.toFloat() / previewWidth.toFloat()
            heightScale = height.toFloat() / previewHeight.toFloat()
        }

        synchronized(lock) {
            for (graphic in graphics) {
                graphic.draw(canvas)
            }
        }
    }

    /**
     * Swaps dimensions in portrait like CameraSourcePreview. Keeps previous values when the
     * source has no size.
     */
    fun setCameraInfo(cameraSource: CameraSource) {
        val size = cameraSource.previewSize ?: return
        if (!context.isPortrait()) {
            previewWidth = size.width()
            previewHeight = size.height()
        } else {
            previewWidth = size.height()
            previewHeight = size.width()
        }
    }
}
