/*
 * Event carrying a nullable error message text and no other data.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class ErrorBiometricAuth(val errorMessage: String?) : AnalyticsEvent()
