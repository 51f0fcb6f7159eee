package app.profile

import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * The responses of UserPosting.postCurrentUser: the posted user, the reloaded current user and the
 * providers. A step that did not run leaves its response null.
 */
class PostCurrentUserTask : UserUpdateResult {
    var postUserResponse: DsApiResponse<DsApiUser>? = null
    var userResponse: DsApiResponse<DsApiUser>? = null
    var providersResponse: DsApiResponse<DsApiProviders>? = null

    override fun saveUserResponse(): DsApiResponse<DsApiUser>? = postUserResponse

    override fun currentUserResponse(): DsApiResponse<DsApiUser>? = userResponse
}
