/*
 * Context helpers for copying plain text to the clipboard and for checking and requesting runtime
 * permissions.
 */
@file:JvmName("ClipboardKt")

package app.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

inline fun Context.copyToClipboard(text: String?, label: String? = null, toast: String? = null) {
    if(text.isNullOrEmpty()) return
    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText(label, text))
    // From Android 13 (TIRAMISU) the system shows its own confirmation after a copy, so the toast
    // appears only on older releases and only when a message is given.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && toast != null)
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show()
}

fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.requestPermissions(requestCode: Int, vararg permissions: String) {
    with(this) {
        // For a context that is not an Activity the call does nothing, and no result callback
        // follows.
        if(this is Activity) {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }
}
