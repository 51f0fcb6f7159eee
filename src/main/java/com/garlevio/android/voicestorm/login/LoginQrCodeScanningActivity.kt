/*
 * Scanning screen for logging in with a QR code: each detected barcode is turned into a lookup
 * through LoginBarcodeViewModel, and the screen switches between a scanning state, a completed
 * state and a not-found snackbar. Barcodes matching the downloads app-link pattern are looked up
 * by their link id; all others are searched by host. A successful lookup ends the activity with
 * RESULT_OK after a short delay. Callers launch it through the contract in the companion object,
 * which returns only the result code.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModelProvider
import app.api.requests.AndroidLogHandler
import app.api.requests.AppSettings
import app.api.requests.Logger
import app.deeplink.DownloadsAppLinkMatcher
import app.ui.Result
import app.ui.dpToPx
import app.ui.DensityUtils.getDrawable
import app.data.DsError
import graphics.ScanCompleteGraphic
import graphics.ScanningGraphic
import scanner.ScanStateHolder.ScanState
import com.garlevio.barcode.BarcodeScanningActivity
import com.garlevio.dscore.ui.components.snackbar
import com.intel.sharehub.R
import app.barcode.Barcode

class LoginQrCodeScanningActivity : BarcodeScanningActivity() {
  private val viewModel by lazy {
    ViewModelProvider(
      this,
    )[LoginBarcodeViewModel::class.java]
  }
  private val serializer: Logger by lazy {
    Logger("javaClass", loggingProvider = AndroidLogHandler())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Prevent display of restricted content in thumbnails on the Overview (Recent Apps) screen
    if (AppSettings.getInstance().isBackgroundScreenshotProtection) {
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)

    // Labels and icons are applied only after super.onPostCreate, and each view is null-checked,
    // so a view the base layout lacks is simply skipped.
    initViews()
  }

  /**
   * Resolves the scanned [barcode].
   */
  override fun onBarcodeDetected(barcode: Barcode) {
    resolveBarcode(barcode)
  }

  private fun resolveBarcode(barcode: Barcode) {
    // A null raw value is matched as an empty string, so the barcode then goes to the host search
    // path.
    val liveData = if (DownloadsAppLinkMatcher.pattern.matcher(barcode.rawValue ?: "").find()) {
      // Link barcode: load by the id it carries
      val id = viewModel.getLinkIdFromBarcode(barcode)
      if (id != null) viewModel.loadMember(id) else null
    } else {
      // Other barcodes: search by the host they carry
      val host = viewModel.getHostFromBarcode(barcode)
      if (host != null) viewModel.search(host) else null
    }

    // No id or host could be read, so there is nothing to observe; the error is shown and
    // detection restarts at once.
    if (liveData == null) {
      showNotFoundSnackbar()
      scanStateHolder?.setState(ScanState.DETECTING)
      return
    }

    runOnUiThread { showScanningState() }
    liveData.observe(
      this,
    ) { result ->
      liveData.removeObservers(this)
      when (result) {
        is Result.Success -> {
          runOnUiThread { showScanComplete() }
          val handler = snackbarContainer
          // The 1000 ms delay keeps the completed graphic and prompt visible before RESULT_OK is
          // set and the activity closes.
          handler?.postDelayed(
            {
              setResult(Activity.RESULT_OK)
              finish()
            },
            1000,
          )
        }

        is Result.Failure -> {
          runOnUiThread {
            // Uses the DsError's own message when present, otherwise the default not-found text;
            // detection resumes only when the snackbar action is triggered.
            showNotFoundSnackbar(
              (result.failure as? DsError)?.customMessage,
            ) { scanStateHolder?.setState(ScanState.DETECTING) }
          }
        }

        else -> {}
      }
    }
  }

  private fun initViews() {
    titleTextView?.let { t ->
      t.text = getString(R.string.activity_qr_scanning_title)
    }
    descriptionTextView?.let { tv ->
      tv.text = getString(R.string.activity_qr_scanning_description)
    }
    backImageView?.let { iv ->
      iv.setImageDrawable(getDrawable(this, R.drawable.ic_arrow_back))
    }
    auxiliaryView?.let { iv ->
      iv.visibility = View.GONE
    }
  }

  private fun showNotFoundSnackbar(
    message: String? = null,
    action: (() -> Unit)? = null,
  ) {
    // The prompt is hidden so it does not show a scanning or completed label next to the error.
    promptButton?.visibility = View.GONE
    snackbarContainer?.let { container ->
      container.snackbar {
        error {
          this.message = message ?: getString(R.string.em_login_community_not_found_by_code)
          setAction(action)
        }
      }
    }
  }

  private fun showScanComplete() {
    // Mirrors showScanningState but with the completed text and check-mark icon; the overlay is
    // cleared first so only one graphic is drawn.
    promptButton?.let { tv ->
      tv.visibility = View.VISIBLE
      tv.text = getString(R.string.activity_qr_scanning_prompt_scanning_complete)
      tv.setLeftIconDrawable(getDrawable(this, R.drawable.ic_check_mark))
      tv.setLeftIconDrawableMarginRight(dpToPx(8f))
    }

    graphicOverlay?.let { overlay ->
      overlay.clear()
      ScanCompleteGraphic(overlay).let { graphic ->
        overlay.add(graphic)
      }
    }
  }

  private fun showScanningState() {
    promptButton?.let { tv ->
      tv.visibility = View.VISIBLE
      tv.text = getString(R.string.activity_qr_scanning_prompt_scanning)
      tv.setLeftIconDrawable(getDrawable(this, R.drawable.ic_qr_code))
      tv.setLeftIconDrawableMarginRight(dpToPx(8f))
    }

    graphicOverlay?.let { overlay ->
      overlay.clear()
      ScanningGraphic(overlay).let { graphic ->
        overlay.add(graphic)
      }
    }
  }

  companion object {
    /**
     * A single shared contract: createIntent ignores its input and parseResult returns the raw
     * result code, so callers compare it with RESULT_OK themselves.
     */
    private val resultContract =
      object : ActivityResultContract<Void?, Int>() {
        override fun createIntent(
          context: Context,
          input: Void?,
        ): Intent = Intent(context, LoginQrCodeScanningActivity::class.java)

        override fun parseResult(
          resultCode: Int,
          intent: Intent?,
        ): Int = resultCode
      }

    fun createContract(): ActivityResultContract<Void?, Int> = resultContract
  }
}
