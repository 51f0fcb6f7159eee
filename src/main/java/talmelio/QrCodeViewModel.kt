/*
 * Renders a QR code bitmap for a URL built from AppSettings, and saves and shares bitmaps.
 * Construction renders one 512-pixel code into qrBitmap, and each later generateQr call replaces
 * it. shareBitmap saves on the IO dispatcher, turns the file into a FileProvider URI and requests
 * a media scan. It then passes the URI, or null if saving failed, to the caller on the main
 * dispatcher.
 */
package talmelio

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.requests.AppSettings
import app.util.IOUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QrCodeViewModel : ViewModel() {
    val appName = AppSettings.getInstance().communityBasicInfo.name
    /**
     * Must stay declared above qrBitmap, because generateQr's default argument reads it while the
     * object is being initialized.
     */
    private val downloadUrl =
        "https://link." + AppSettings.getInstance().subdomain + "/Link/" + AppSettings.getInstance().sphereId + "/member/downloads"

    private var qrBitmap: Bitmap = generateQr()

    fun generateQr(content: String = downloadUrl, size: Int = 512): Bitmap {
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.MARGIN] = 1
        val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        // RGB_565 uses two bytes per pixel, so the default 512 by 512 bitmap takes 512 KiB.
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // Set modules are drawn black, all others white
        for (y in 0 until size) {
            for (x in 0 until size) {
                // This makes one setPixel call per pixel, which is 262,144 calls at the default
                // size.
                bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        // Also stores the result, so qrBitmap always holds the most recently generated code.
        return bmp.also { qrBitmap = it }
    }

    fun shareBitmap(
        activity: AppCompatActivity,
        imageFileName: String,
        bitmap: Bitmap,
        completion: (uri: Uri?) -> Unit
    ) {
        // Runs in viewModelScope, so if the ViewModel is cleared before saving finishes,
        // completion is never called.
        viewModelScope.launch(Dispatchers.IO) {
            val imageFile = IOUtils.saveBitmapToDownloads(
                activity,
                imageFileName,
                bitmap
            )

            // On save failure completion runs on the main dispatcher, like the success path.
            if (imageFile == null) {
                viewModelScope.launch(Dispatchers.Main) {
                    completion(null)
                }
                return@launch
            }
            // FileProvider throws if the file lies outside the paths configured for this
            // authority.
            val imageUri = FileProvider.getUriForFile(
                activity, IOUtils.getFileProviderAuthority(), imageFile
            )
            IOUtils.broadcastMediaScan(activity, imageUri)

            viewModelScope.launch(Dispatchers.Main) {
                completion(imageUri)
            }
        }
    }
}
