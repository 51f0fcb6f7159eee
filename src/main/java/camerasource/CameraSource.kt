package camerasource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.SurfaceHolder
import imagesize.PreviewSize
import java.io.IOException

/**
 * The barcode scanner's camera source: opens the camera, shows each preview frame on the preview
 * surface and hands it to the frame processor (the barcode detector), on a thread of its own,
 * from start until stop.
 */
class CameraSource(
    private val context: Context,
    private val frameProcessor: (Bitmap) -> Unit
) {
    /** The preview size, once the camera is open. */
    @Volatile
    var previewSize: PreviewSize? = null
        private set

    private var camera: CameraDevice? = null
    private var thread: Thread? = null

    @Volatile
    private var running = false

    @Throws(IOException::class)
    fun start(holder: SurfaceHolder) {
        if (running) return
        val device = CameraDevice.open(context) ?: throw IOException("The camera could not be opened")
        camera = device
        previewSize = PreviewSize(device.previewWidth, device.previewHeight)
        running = true
        thread = Thread({ processFrames(device, holder) }, "CameraSource").also { it.start() }
    }

    fun stop() {
        running = false
        thread?.let {
            it.interrupt()
            try {
                it.join()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        thread = null
        camera?.release()
        camera = null
    }

    private fun processFrames(device: CameraDevice, holder: SurfaceHolder) {
        while (running) {
            val frame = try {
                device.nextFrame(FRAME_WAIT_MILLIS)
            } catch (e: InterruptedException) {
                null
            } ?: continue
            showFrame(holder, frame)
            frameProcessor(frame)
        }
    }

    private fun showFrame(holder: SurfaceHolder, frame: Bitmap) {
        val canvas = holder.lockCanvas() ?: return
        try {
            canvas.drawBitmap(frame, null, Rect(0, 0, canvas.width, canvas.height), null)
        } finally {
            holder.unlockCanvasAndPost(canvas)
        }
    }

    companion object {
        private const val FRAME_WAIT_MILLIS = 100L
    }
}
