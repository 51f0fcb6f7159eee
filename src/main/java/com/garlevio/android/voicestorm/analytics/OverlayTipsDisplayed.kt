/*
 * Marker event; its empty body adds nothing to AnalyticsEvent.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class OverlayTipsDisplayed : AnalyticsEvent() {}
