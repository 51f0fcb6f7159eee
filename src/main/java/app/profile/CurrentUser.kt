/*
 * Wraps either a live UserSession or a plain DsApiUser and answers user and profile-picture
 * queries from whichever one was given. An instance built from a session always defers to it,
 * while one built from an API user reads that user's "Original" profile image.
 */
package app.profile

import android.util.Log
import app.api.requests.UserSession
import com.garlevio.dsapi.v1.type.DsApiUser

class CurrentUser {
    private var apiUser: DsApiUser? = null

    private var session: UserSession? = null

    constructor(currentUser: UserSession) {
        this.session = currentUser
    }

    constructor(user: DsApiUser) {
        this.apiUser = user
    }

    /**
     * When a session is held, its user is returned even if null; the stored apiUser is only a
     * fallback for instances without a session.
     */
    val user: DsApiUser?
        get() {
            if (session != null) {
                return session?.user
            }
            return this.apiUser
        }

    fun hasSession(): Boolean {
        return session != null
    }

    fun getProfilePictureUrl(): String? {
        return if (session != null) {
            // The URL comes from the UserSession.getInstance() singleton, not from the session
            // object held here.
            UserSession.getInstance().profileImageUrl
        } else {
            getProfileImageUrl(apiUser, "Original")
        }
    }

    companion object {
        /**
         * Returns null silently when the user or the image map is null; the error is logged only
         * when the map exists but has no URL for the requested size.
         */
        private fun getProfileImageUrl(user: DsApiUser?, size: String?): String? {
            if (user != null) {
                val images = user.profilePictureImages
                if (images != null) {
                    val image = images[size]
                    if (image?.url != null) {
                        return image.url
                    }

                    Log.e("DsApiCurrentUser", "getProfileImageUrl: no user image for size: " + size)
                }
            }

            return null
        }
    }
}
