package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiDivisions

/**
 * API for divisions
 */

object DivisionApi {
    /*
   * Return the Divisions available to the user.
   * @return DsApiDivisions
   */
    fun getDivisions(): ApiRequest {
        // This request takes no arguments and sets no parameters.
        return ApiRequest.RequestBuilder(DsApiDivisions::class, "GET", "divisions", false).build()
    }
}
