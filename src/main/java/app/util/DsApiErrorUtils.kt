package app.util

import com.garlevio.dsapi.v1.DsApiError

/**
 * Exact string match, so any other code or casing returns false.
 */
fun DsApiError.isNotFound(): Boolean {
    return code == "not_found"
}

fun DsApiError.isServerError(): Boolean {
    return code == "server_error"
}

/**
 * The same checks for callers that name the error as an argument.
 */
object DsApiErrorUtils {
    fun isNotFound(error: DsApiError): Boolean = error.isNotFound()

    fun isServerError(error: DsApiError): Boolean = error.isServerError()
}
