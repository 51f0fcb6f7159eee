/*
 * Event wrapping a TrackedAction, which may be null here, unlike in ConnectChannelsClicked.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import app.analytics.TrackedAction

class ShareDialogClicked(val action: TrackedAction?) : AnalyticsEvent()
