/*
 * Event with no constructor parameters or fields beyond what AnalyticsEvent supplies.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class MobileHomeTabViewed : AnalyticsEvent()
