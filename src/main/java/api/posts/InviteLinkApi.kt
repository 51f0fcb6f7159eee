package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiShortenUrl

/**
 * API for invite links
 */
object InviteLinkApi {
    /**
     * Gets an invite short URL.
     * @param inviteLinkType Type of invite link to create. (optional)
     * @return DsApiShortenUrl
     */
    fun getInviteLink(inviteLinkType: DsApiEnums.InviteLinkTypeEnum?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // The query key is "type", not the argument name. The value is the enum constant name, and
        // the key is omitted when null.
        inviteLinkType?.let { queryParams["type"] = it.name }
        return ApiRequest.RequestBuilder(DsApiShortenUrl::class, "GET", "invite/link", false)
            .setParameters(queryParams)
            .build()
    }
}
