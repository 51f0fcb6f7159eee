package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import java.util.HashMap

/**
 * Used to track problems with the app on launch.
 */
class AppLaunchEvent(val message: String?, var meta: HashMap<*, *>) :
    AnalyticsEvent()
