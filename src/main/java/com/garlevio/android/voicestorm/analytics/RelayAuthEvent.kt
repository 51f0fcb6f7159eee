package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import java.util.HashMap

/**
 * Used to send Relay Auth information to analytics.
 */
class RelayAuthEvent(val message: String?, var meta: HashMap<*, *>) :
    AnalyticsEvent()
