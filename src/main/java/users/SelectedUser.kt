package users

import app.api.requests.CurrentUser
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * The user a profile screen shows: either the signed-in user (read through the session on each
 * access) or another member's plain user record.
 */
class SelectedUser {
    private var apiUser: DsApiUser? = null

    private var session: CurrentUser? = null

    constructor(currentUser: CurrentUser) {
        this.session = currentUser
    }

    constructor(user: DsApiUser) {
        this.apiUser = user
    }

    val user: DsApiUser?
        get() = if (session != null) session?.user else apiUser

    fun hasSession(): Boolean {
        return session != null
    }

    fun getProfilePictureUrl(): String? {
        return if (session != null) {
            session?.profileImageUrl
        } else {
            apiUser?.let { CurrentUser.imageUrlFor(it, "Original") }
        }
    }
}
