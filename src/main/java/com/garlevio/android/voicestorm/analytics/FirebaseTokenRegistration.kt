package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

/**
 * Analytics event triggered when a Firebase token registration succeeds or fails.
 * [isSuccess] - If true, a token was registered
 * [message] - information about the registration result.
 */
class FirebaseTokenRegistration(
    val isSuccess: Boolean,
    val message: String?
) : AnalyticsEvent() {

}
