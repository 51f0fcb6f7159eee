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
