package com.garlevio.barcode

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.barcode.Barcode
import camerasource.CameraSource
import com.garlevio.barcode.camera.CameraSourcePreview
import com.garlevio.barcode.camera.GraphicOverlay
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.intel.sharehub.R
import scanner.ScanStateHolder
import scanner.ScanStateHolder.ScanState

/**
 * A full-screen QR code scanner: the camera preview with an overlay, a title, a description, a
 * prompt and room for a snackbar. Each camera frame is decoded while the scan is DETECTING; the
 * first QR code found stops detection and goes to onBarcodeDetected on the main thread. A
 * subclass sets the texts and resumes detection with scanStateHolder.
 */
abstract class BarcodeScanningActivity : AppCompatActivity() {

    protected var titleTextView: TextView? = null
    protected var descriptionTextView: TextView? = null
    protected var backImageView: ImageView? = null
    protected var auxiliaryView: View? = null
    protected var promptButton: PromptButton? = null
    protected var graphicOverlay: GraphicOverlay? = null
    protected var snackbarContainer: ViewGroup? = null
    protected var scanStateHolder: ScanStateHolder? = null

    private var preview: CameraSourcePreview? = null
    private var cameraSource: CameraSource? = null
    private val reader = QRCodeReader()

    /** Called on the main thread with the barcode found. */
    protected abstract fun onBarcodeDetected(barcode: Barcode)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanning)
        preview = findViewById(R.id.barcode_camera_preview)
        graphicOverlay = findViewById(R.id.graphicOverlay)
        titleTextView = findViewById(R.id.barcode_title)
        descriptionTextView = findViewById(R.id.barcode_description)
        backImageView = findViewById(R.id.barcode_back)
        auxiliaryView = findViewById(R.id.barcode_auxiliary)
        promptButton = findViewById(R.id.barcode_prompt)
        snackbarContainer = findViewById(R.id.barcode_snackbar_container)
        backImageView?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        scanStateHolder = ScanStateHolder()
        cameraSource = CameraSource(this, ::processFrame)
    }

    override fun onResume() {
        super.onResume()
        scanStateHolder?.setState(ScanState.DETECTING)
        cameraSource?.let { preview?.start(it) }
    }

    override fun onPause() {
        super.onPause()
        scanStateHolder?.setState(ScanState.NOT_STARTED)
        preview?.stop()
    }

    /**
     * Runs on the camera source's thread for each frame.
     */
    private fun processFrame(frame: Bitmap) {
        val holder = scanStateHolder ?: return
        if (holder.getState() != ScanState.DETECTING) return
        val barcode = decode(frame) ?: return
        if (holder.markDetected()) {
            runOnUiThread { onBarcodeDetected(barcode) }
        }
    }

    private fun decode(frame: Bitmap): Barcode? {
        val width = frame.width
        val height = frame.height
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        return try {
            Barcode(reader.decode(bitmap).text)
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
    }
}
