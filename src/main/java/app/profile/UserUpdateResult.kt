package app.profile

import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * Outcome of a user update: the response of posting the user and of reloading the current user.
 */
interface UserUpdateResult {
    fun saveUserResponse(): DsApiResponse<DsApiUser>?

    fun currentUserResponse(): DsApiResponse<DsApiUser>?
}
