/*
 * A process-wide singleton that serves the divisions list from an expiring cache and goes to the
 * API gateway only when the cache has expired. The gateway can be replaced through
 * setDsApiMethods, and reset from the registry clears the cached value.
 */
package app.profile

import app.api.requests.ApiGateway
import app.api.requests.DefaultApiGateway
import app.chat.cache.ExpiringValue
import app.ui.ResettableRegistry
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiDivisions

object DivisionCache : ResettableRegistry() {
    private lateinit var dsApiMethods: ApiGateway
    private val divisionsCache = ExpiringValue()

    init {
        // Fills the lateinit gateway at construction so getDivisions never sees it uninitialised.
        setDsApiMethods()
    }

    // Serves the cached divisions until they expire, then loads them again.
    fun getDivisions(): DsApiResponse<DsApiDivisions> {
        if (!divisionsCache.isExpired) {
            return DsApiResponse(divisionsCache.value as DsApiDivisions)
        }

        val response = dsApiMethods.getDivisions()

        // A failed call passes the error and exception through and leaves the cache expired, so
        // the next call tries the network again.
        if (!DsApiUtilities.isSuccessWithResult(response)) {
            return DsApiResponse(response.error, response.exception)
        }

        divisionsCache.value = response.result

        return DsApiResponse(divisionsCache.value as DsApiDivisions)
    }

    /**
     * Called with no argument, this installs a new DefaultApiGateway; swapping gateways does not
     * clear an already cached result.
     */
    fun setDsApiMethods(dsApiMethods: ApiGateway = DefaultApiGateway()) {
        DivisionCache.dsApiMethods = dsApiMethods
    }

    override fun reset() {
        divisionsCache.reset()
    }
}
