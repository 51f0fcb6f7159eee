/*
 * Builds the POST request that starts viewing a live stream, filling the parameter map with the
 * stream id and any connection details given before the request is built.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream

object LiveStreamRequests {
    fun startLiveStreamView(
        id: String,
        connectionType: DsApiEnums.LiveStreamConnectionType?,
        liveStreamSDKVersion: String?,
    ): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            // The id is put unconditionally, while the connection type (as its constant name) and
            // the SDK version are added only when non-null.
            put("id", id)
            connectionType?.let { put("connectionType", it.name) }
            liveStreamSDKVersion?.let { put("liveStreamSDKVersion", it) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiStartLiveStream::class,
            "POST",
            "livestream/startview",
            false,
        ).setParameters(parameters).build()
    }
}
