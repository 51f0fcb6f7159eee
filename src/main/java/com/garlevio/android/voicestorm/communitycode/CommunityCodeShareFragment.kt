/*
 * Shows the app logo, name and a QR code, and lets the user save or share that QR image. A share
 * tap calls showSaveOrShareSheet. On API 29 and below, if storage permission is missing, that
 * method asks for it first, and a grant calls it again. The bottom sheet then calls
 * onBottomSheetItemSelect by its name. That method saves the QR bitmap through the view model and,
 * from the returned Uri, either shows a toast or opens a share chooser.
 */
package com.garlevio.android.voicestorm.communitycode

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresPermission
import app.databinding.CommunityCodeShareBinding
import app.ui.hasPermission
import app.util.ImageLoader
import app.util.ShareIntents
import app.util.ViewUtils
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment
import com.intel.sharehub.R
import talmelio.QrCodeViewModel

class CommunityCodeShareFragment : HelperFragment() {
  /**
   * Built once, on first access, straight from the default factory.
   */
  private val viewModel by lazy {
    defaultViewModelProviderFactory.create(QrCodeViewModel::class.java)
  }

  /**
   * Inflated without a parent, and its root is the view that onCreateView returns.
   */
  private val viewBinding by lazy {
    CommunityCodeShareBinding.inflate(LayoutInflater.from(context))
  }

  /**
   * Registered as a property so the launcher exists before the fragment starts, as the Activity
   * Result API requires.
   */
  private val permissionLauncher = registerForActivityResult(
    ActivityResultContracts.RequestPermission()
  ) { onPermissionResult(it) }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    helperActivity?.apply {
      setTitle(getString(R.string.activity_title_community_code_share))
      setNavigationIconWithTitle(R.drawable.ic_arrow_back, R.string.close_image_description)
    }

    ImageLoader.loadLocalPhoto(viewBinding.communityLogo)
    viewBinding.communityName.text = viewModel.appName
    // The size comes from the layout params width because the view has not been measured yet at
    // this point.
    viewBinding.communityQrCode.setImageBitmap(
      viewModel.generateQr(
        size = viewBinding.communityQrCode.layoutParams.width
      )
    )
    viewBinding.shareButton.setOnClickListener {
      onShareButtonClick(it)
    }
    return viewBinding.root
  }

  private fun onShareButtonClick(view: View) {
    showSaveOrShareSheet()
  }

  private fun onPermissionResult(granted: Boolean) {
    // If permission is denied, nothing further happens and the sheet stays closed.
    if (granted) showSaveOrShareSheet()
  }

  // Invoked by name from the bottom sheet callback
  @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
  @CallbackKeep
  private fun onBottomSheetItemSelect(
    itemId: Int,
    item: String,
  ) {
    // This one string serves both as the saved file's base name and as the share title.
    val name = getString(
      R.string.community_code_share_dialog_title,
      viewModel.appName
    )
    // The cast holds because onCreateView set this image from a bitmap. The callback gets the
    // saved Uri, or null if saving failed.
    viewModel.shareBitmap(
      helperActivity,
      "$name.jpeg",
      (viewBinding.communityQrCode.drawable as BitmapDrawable).bitmap
    ) {
      if (it == null) {
        ViewUtils.showToast(
          context, getString(R.string.community_code_save_failed)
        )
        return@shareBitmap
      }

      // Ids 1 and 2 match those given to addBranchText. The image is saved for either choice, and
      // any other id saves without further action.
      when (itemId) {
        1 -> ViewUtils.showToast(
          context, getString(R.string.community_code_saved)
        )
        2 -> shareSavedImage(name, it)
      }
    }
  }

  private fun shareSavedImage(
    name: String,
    uri: Uri,
  ) {
    Intent().apply {
      type = "image/jpeg"
      action = Intent.ACTION_SEND
      putExtra(Intent.EXTRA_TITLE, name)
      // setData alone would clear the type set above, so both are set together.
      setDataAndType(uri, type)
      // Assigning flags replaces any flags set earlier. The read grant lets the receiving app open
      // the Uri.
      flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
      putExtra(Intent.EXTRA_STREAM, uri)
    }.also { startActivity(ShareIntents.createChooser(it, name)) }
  }

  private fun showSaveOrShareSheet() {
    // On API 29 and below, saving needs WRITE_EXTERNAL_STORAGE. For example, on API 28 without it
    // the request is launched, while on API 30 the sheet opens directly. A null context gives null
    // rather than false, so the sheet is shown.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
      context?.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == false
    ) {
      permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
      return
    }
    BottomSheetFragment
      .builder()
      .addBranchText(getString(R.string.community_code_share_option_save), 1)
      .addBranchText(getString(R.string.community_code_share_option_other), 2)
      .setCallback(callbackFor("onBottomSheetItemSelect"))
      .build()
      .show(parentFragmentManager, null)
  }

  companion object
}
