/*
 * Event wrapping a non-null TrackedAction that the caller supplies at construction.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import app.analytics.TrackedAction

class ConnectChannelsClicked(val action: TrackedAction) : AnalyticsEvent()
