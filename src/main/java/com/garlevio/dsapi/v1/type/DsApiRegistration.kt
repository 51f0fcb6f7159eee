package com.garlevio.dsapi.v1.type

data class DsApiRegistration(
    /** Label the sign-in form shows for the email field */
    @JvmField var mobileSignInIdentifier: String? = null,
    /** Label the sign-in form shows for the username field */
    @JvmField var mobileSignInUsernameIdentifier: String? = null,
    /** Label the sign-in form shows for single sign-on */
    @JvmField var mobileSignInSSOIdentifier: String? = null,
    @JvmField var mobileSignInErrorMessageIfUserCredentialsIncorrect: String? = null,
    @JvmField var mobileSignInErrorMessageIfUserSuspended: String? = null
)
