/*
 * Per-share state; binding and dialog are lateinit, so reading either before assignment throws.
 */
package com.garlevio.android.voicestorm.sharepost

import androidx.appcompat.app.AlertDialog
import app.databinding.ImageSharingTemplateBinding

class SharePostState(
        private var enabled: Boolean = true,
) {
    lateinit var imageSharingTemplateBinding: ImageSharingTemplateBinding

    lateinit var alertDialog: AlertDialog
}
