package com.garlevio.android.voicestorm.login

import app.data.LoginWebMode

/**
 * Picks where the web login opens. A WebView cannot present the device's client certificate, so
 * a community that signs in with certificates gets a Custom Tab; every other login runs in the
 * app's WebView.
 */
class LoginFlowFactory {
    fun create(isCertBasedAuthEnabled: Boolean): LoginWebMode? {
        return if (isCertBasedAuthEnabled) LoginWebMode.CustomTab else LoginWebMode.WebView
    }
}
