package com.garlevio.android.voicestorm.login

/**
 * How the sign-in page is filled in when it opens.
 */
object LoginConfiguration {
    enum class PrefillType {
        None,
        EmailOrUserName
    }
}
