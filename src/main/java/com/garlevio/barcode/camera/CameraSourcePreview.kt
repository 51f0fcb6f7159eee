/*
 * Shows a camera source's preview on a SurfaceView it creates, and lays out its children to match
 * the preview's aspect ratio. A start needs both a start request and an existing surface. next()
 * is the only place that starts the source, and it runs from start, from surfaceCreated and after
 * each layout, so whichever of these comes last triggers it. On start, the overlay found at
 * inflation takes the camera's preview size and is cleared.
 */
package com.garlevio.barcode.camera

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.intel.sharehub.R
import camerasource.CameraSource
import app.ui.isPortrait
import imagesize.PreviewSize
import java.io.IOException

class CameraSourcePreview(context: Context, attrs: AttributeSet) : FrameLayout(
    context, attrs
) {
    private val surfaceView: SurfaceView
    /**
     * Set by start and cleared once next starts the source or stop runs, so each request starts
     * the source at most once.
     */
    private var startRequested = false
    private var surfaceAvailable = false
    private var cameraSource: CameraSource? = null
    private var overlay: GraphicOverlay? = null
    /**
     * Last known preview size, kept when the source is null or reports none, so the layout keeps
     * its ratio.
     */
    private var previewSize: PreviewSize? = null

    init {
        surfaceView = SurfaceView(context)
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView)
    }

    private fun next() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            requestLayout()
            overlay?.let { ov ->
                cameraSource?.let { ov.setCameraInfo(it) }
                ov.clear()
            }
            // Cleared only after start returns; if start throws, the request stays pending, and a
            // later layout or surface creation retries it.
            startRequested = false
        }
    }

    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        startRequested = true
        next()
    }

    fun stop() {
        cameraSource?.let { source ->
            source.stop()
            cameraSource = null
            // Does nothing when no source is set. Resetting the request keeps a later surface
            // creation or layout from restarting the stopped source.
            startRequested = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Null if no child has this id.
        overlay = findViewById(R.id.graphicOverlay)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val w = right - left
        val h = bottom - top
        cameraSource?.let { source ->
            source.previewSize?.let { pSize ->
                previewSize = pSize
            }
        }

        // Width-to-height ratio of the preview in view orientation. Without a preview size it
        // falls back to the view's own ratio. Example: preview 640x480 in portrait gives 0.75. A
        // 1080-wide view then needs 1440 of height.
        val previewRatio = previewSize?.let { pSize ->

            val previewW: Int
            val previewH: Int
            if (!context.isPortrait()) {
                previewW =
                    pSize.width()
                previewH =
                    pSize.height()
            } else {
                previewW =
                    pSize.height()
                previewH =
                    pSize.width()
            }

            previewW.toFloat() / previewH
        } ?: (w.toFloat() / h)

        val previewH2 = (w / previewRatio).toInt()
        // The preview fits, so children take the full width and the scaled height from the top,
        // leaving any rest below.
        if (previewH2 <= h) {
            val childCount = childCount
            for (i in 0 until childCount) {
                getChildAt(i).layout(0, 0, w, previewH2)
            }
        } else {
            // The scaled preview is taller than the view, so children are centered vertically and cropped.
            val yDiff = (previewH2 - h) / 2
            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // This view keeps the view's exact bounds instead of the cropped ones.
                if (child.id == R.id.uncroppedView) {
                    child.layout(0, 0, w, h)
                } else {
                    child.layout(0, -yDiff, w, h + yDiff)
                }
            }
        }
        try {
            // Runs after the children have their bounds, so a pending start happens once the
            // surface view is placed.
            next()
        } catch (e: IOException) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e)
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true
            try {
                next()
            } catch (e: IOException) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e)
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }

    companion object
}
