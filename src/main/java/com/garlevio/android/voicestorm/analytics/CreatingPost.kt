/*
 * Event pairing a nullable message with a replaceable, loosely typed map.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import java.util.HashMap

class CreatingPost(val message: String?, var meta: HashMap<*, *>) : AnalyticsEvent()
