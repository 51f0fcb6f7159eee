/*
 * Builds POST requests for the mobile-device endpoints: inviting contacts by email, and
 * registering or removing a device. Each method fills its own parameter map, skips nullable
 * arguments that are null, and passes the map with a result type and path to
 * ApiRequest.RequestBuilder.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.MobileDeviceTypeEnum
import com.garlevio.dsapi.v1.type.DsApiSuccess

internal object MobileDeviceRequests {

    fun inviteContacts(emails: List<String>): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // The emails go as one comma-joined string, so ["a", "b"] becomes "a,b"; the key is set
        // even when the list is empty.
        emails.apply { parameters["emails"] = joinToString(",") }
        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "private/mobile/invitecontacts",
            false,
        ).setParameters(parameters).build()
    }

    fun registerDevice(
        deviceType: MobileDeviceTypeEnum,
        token: String?,
        appId: String,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // The enum is sent by its constant name, not its ordinal. A null token leaves the key out
        // instead of sending null.
        deviceType.apply { parameters["deviceType"] = name }
        token?.apply { parameters["token"] = this }
        appId.apply { parameters["appId"] = this }
        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "private/mobile/device",
            false,
        ).setParameters(parameters).build()
    }

    fun removeDevice(
        deviceType: MobileDeviceTypeEnum,
        token: String?,
        appId: String,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // Builds the same three keys as registerDevice; the two requests differ only in their
        // path.
        deviceType.apply { parameters["deviceType"] = name }
        token?.apply { parameters["token"] = this }
        appId.apply { parameters["appId"] = this }
        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "private/mobile/device/remove",
            false,
        ).setParameters(parameters).build()
    }
}
