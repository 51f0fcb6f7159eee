/*
 * Builds requests to list, add and delete scheduled shares. Lists are handled in two ways: ids are
 * comma-joined into a string, while shareDates is stored as the list object and left to the
 * request layer to encode.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiScheduledShare
import com.garlevio.dsapi.v1.type.DsApiScheduledShares
import com.garlevio.dsapi.v1.type.DsApiSuccess

internal object ScheduledShareRequests {

    fun getScheduledShares(
        userId: Long?,
        ids: List<Any>?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        userId?.apply { parameters["userId"] = this }
        // For example, ids [3, 7] becomes "3,7". A null list leaves the key out, but an empty list
        // still sends it.
        ids?.apply { parameters["ids"] = joinToString(",") }
        return ApiRequest.RequestBuilder(
            DsApiScheduledShares::class,
            "GET",
            "share/scheduled",
            false,
        ).setParameters(parameters).build()
    }

    fun addScheduledShares(
        id: Long,
        shareDates: List<Any>,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // shareDates is required, so the key is always present.
        shareDates.apply { parameters["shareDates"] = this }
        return ApiRequest.RequestBuilder(
            DsApiScheduledShare::class,
            "POST",
            "share/scheduled/$id",
            false,
        ).setParameters(parameters).build()
    }

    fun deleteScheduledShare(
        id: Long,
        userId: Long?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        userId?.apply { parameters["userId"] = this }
        // Delete posts to share/{id}/delete, outside the share/scheduled prefix the other two
        // methods use, and its response is read as DsApiSuccess.
        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "share/$id/delete",
            false,
        ).setParameters(parameters).build()
    }
}
