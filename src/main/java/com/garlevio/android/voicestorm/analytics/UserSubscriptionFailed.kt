package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

/**
 * Tracks a failed user subscription.
 * @param message Information about the failure.
 */
class UserSubscriptionFailed(val message: String) : AnalyticsEvent()
