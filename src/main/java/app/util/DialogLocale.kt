package app.util

import java.util.Locale

/**
 * The locale that the app's dialogs are built in; LanguageManager sets it when it applies the app's language.
 */
object DialogLocale {
    private var dialogLocale: Locale = Locale.getDefault()

    @JvmStatic
    fun setLocale(locale: Locale) {
        dialogLocale = locale
    }
}
