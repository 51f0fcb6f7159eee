package app.data

import app.api.requests.Logger
import app.util.Utilities

/**
 * Returns Utilities.isValidEmail on the trimmed text. A null input is passed through as null.
 */
fun isValidEmail(string: CharSequence?): Boolean =
    Utilities.isValidEmail(string?.trim())

/**
 * Created on first access.
 */
val loginLogger: Logger by lazy { Logger("Login") }

/**
 * The login checks and the login logger, as the login screens call them.
 */
object AuthUtils {
    fun isEmail(string: CharSequence?): Boolean = isValidEmail(string)

    fun getLogger(): Logger = loginLogger
}
