/*
 * Returns the configuration's primary locale on any API level.
 */
package app.util

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

fun Configuration.getPrimaryLocale(): Locale {
    // From API 24 the first entry of the locale list is used; older devices only have the single
    // deprecated field.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        locales.get(0)
    } else {
        @Suppress("DEPRECATION")
        locale
    }
}
