/*
 * Builds requests to list target definitions, to read one user's targets, and to replace those
 * targets with a PUT. The read and the update share the user/{userId}/targets path and differ only
 * in verb and result type.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo
import java.util.LinkedHashMap

object TargetsEndpoints {

    fun getTargets(
        childTargetsOnly: Boolean?,
    ): ApiRequest {
        // A null childTargetsOnly sends no parameter at all rather than false.
        val params = LinkedHashMap<String, Any>()
        if (childTargetsOnly != null) params["childTargetsOnly"] = childTargetsOnly
        return ApiRequest.RequestBuilder(
            DsApiTargetDefinitionsInfo::class,
            "GET",
            "targets",
            false,
        ).setParameters(params).build()
    }

    fun getUserTargets(
        userId: Long,
    ): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiTargetsInfo::class,
            "GET",
            "user/$userId/targets",
            false,
        ).build()
    }

    fun updateUserTargets(
        userId: Long,
        targetIds: List<Long>,
        definitionIds: List<Long>?,
    ): ApiRequest {
        // targetIds is required and always added, so an empty list still sends the key, while
        // definitionIds is added only when non-null. Both become comma-joined strings, so
        // listOf(2L, 5L) gives "2,5".
        val params = LinkedHashMap<String, Any>()
        params["targetIds"] = targetIds.joinToString(",")
        if (definitionIds != null) params["definitionIds"] = definitionIds.joinToString(",")
        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "PUT",
            "user/$userId/targets",
            false,
        ).setParameters(params).build()
    }

}
