/*
 * Builds parameterless GET requests for the utility language and time-zone lists, each read into
 * its own response type.
 */
package api.posts

import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import app.api.requests.ApiRequest

public object UtilityApi {
    public fun getLanguages(): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiLanguages::class, "GET", "utility/languages", false).build()
    }

    public fun getTimeZones(): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiTimeZones::class, "GET", "utility/timezones", false).build()
    }
}
