/*
 * Result or failure of an API call; only the result constructor or an explicit argument sets
 * success to true.
 */
package com.garlevio.dsapi.v1

data class DsApiResponse<T>(
    @JvmField val result: T? = null,
    @JvmField var error: DsApiError? = null,
    @JvmField var exception: java.lang.Exception? = null,
    @JvmField var success: Boolean = false) {

    constructor(result: T) : this (result = result, error = null, exception = null, success = true)
    constructor(error: DsApiError? = null) : this (result = null, error = error, exception = null, success = false)
    constructor(dsApiError: DsApiError? = null, exception: Exception? = null) : this (result = null, error = dsApiError, exception = exception, success = false)

    /**
     * Leaves result out of the text.
     */
    override fun toString(): String {
        return "DsApiResponse(success=$success, error=$error, exception=$exception)"
    }
}
