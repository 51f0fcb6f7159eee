package com.garlevio.dsapi.v1.type

class DsApiRegistration {
    // Sign-in texts the community sets for the mobile login (read by app.data.CommunityRepository).
    @JvmField var mobileSignInIdentifier: String? = null
    @JvmField var mobileSignInUsernameIdentifier: String? = null
    @JvmField var mobileSignInSSOIdentifier: String? = null
    @JvmField var mobileSignInErrorMessageIfUserCredentialsIncorrect: String? = null
    @JvmField var mobileSignInErrorMessageIfUserSuspended: String? = null
}
