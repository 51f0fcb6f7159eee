package app.util

import com.google.gson.JsonObject
import util.ErrorMessages

/**
 * The tag that a server error's data gives its reason by (for example "user_suspended"), or null.
 */
fun JsonObject?.extractErrorType(): String? = ErrorMessages.getReason(this)
