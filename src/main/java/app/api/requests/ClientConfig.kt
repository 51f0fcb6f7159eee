package app.api.requests

import com.garlevio.dsapi.v1.DsApiResponse

/**
 * What ApiClient sends requests through: turns one request into one response and never throws.
 */
interface ClientConfig {
    fun execute(request: ApiRequest): DsApiResponse<Any>
}
