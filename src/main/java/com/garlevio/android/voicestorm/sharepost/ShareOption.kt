/*
 * Closed set of three singleton share choices, so a when over it can be exhaustive.
 */
package com.garlevio.android.voicestorm.sharepost

sealed class ShareOption {
    object Primary : ShareOption()
    object Secondary : ShareOption()
    object Tertiary : ShareOption()
}
