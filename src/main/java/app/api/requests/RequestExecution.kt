package app.api.requests

import app.api.middleware.MiddlewareConfig
import com.garlevio.dsapi.v1.DsApiResponse
import kotlinx.coroutines.CoroutineScope

/**
 * One request on its way through ApiClient: execute() runs it, on the thread that calls it,
 * through the middleware and the network client, keeps the response and then hands it to the
 * callback.
 */
class RequestExecution(
    val request: ApiRequest,
    private val networkClient: ClientConfig,
    scope: CoroutineScope,
    private val middlewareConfig: MiddlewareConfig?,
    private val callback: ((DsApiResponse<Any>) -> Unit)?
) {
    lateinit var response: DsApiResponse<Any>
        private set

    fun execute() {
        response = middlewareConfig?.intercept(request) { networkClient.execute(request) }
            ?: networkClient.execute(request)
        callback?.invoke(response)
    }

    fun result(): DsApiResponse<Any> = response
}
