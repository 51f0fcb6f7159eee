package com.garlevio.android.voicestorm.login

/**
 * Which page the web login/registration flow opens on. LoginActivity.openWebRegistration passes
 * its name under "WebRegFlowMode"; LoginWebViewModel reads it back with valueOf.
 */
enum class WebRegFlowMode {
    Default,
    CreateAccount,
    MultipleDisambiguator,
    SsoSignIn
}
