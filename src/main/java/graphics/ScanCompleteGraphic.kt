package graphics

import android.graphics.Color
import com.garlevio.barcode.camera.GraphicOverlay

/**
 * The scan-area frame once the barcode's community was found.
 */
class ScanCompleteGraphic(overlay: GraphicOverlay) : ScanningGraphic(overlay) {
    override val frameColor: Int = Color.GREEN
}
