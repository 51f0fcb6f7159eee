/*
 * Event with no parameters that adds no state of its own.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class PerformanceLoginDialogShown : AnalyticsEvent()
