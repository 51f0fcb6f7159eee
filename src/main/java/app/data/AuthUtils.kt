package app.data

import app.api.requests.Logger
import app.util2.Utilities

/**
 * Returns Utilities.isValidEmail on the trimmed text. A null input is passed through as null.
 */
fun isBlank(string: CharSequence?): Boolean =
    Utilities.isValidEmail(string?.trim())

/**
 * Created on first access.
 */
val loginConfig: Logger by lazy { Logger("Login") }
