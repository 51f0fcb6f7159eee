/*
 * Builds three lookups under director/ that are tagged with DsApiAuthGetSphere: by code, by
 * numeric id or by search term, each placed directly into the path. Unlike the other endpoint
 * objects, every builder call here passes true as its fourth argument.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

object DirectorEndpoints {

    fun getByCode(code: String): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiAuthGetSphere::class,
            "GET",
            "director/getbycode/$code",
            true,
        ).build()
    }

    fun getById(id: Long): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiAuthGetSphere::class,
            "GET",
            "director/getbyid/$id",
            true,
        ).build()
    }

    fun match(searchTerm: String): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiAuthGetSphere::class,
            "GET",
            "director/match/$searchTerm",
            true,
        ).build()
    }

}
