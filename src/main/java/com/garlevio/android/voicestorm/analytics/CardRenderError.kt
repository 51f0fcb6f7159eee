package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import java.util.HashMap

/**
 * Analytics to send when a card error occurs during card binding or if a card fails to populate fields from
 * the json response.
 */
class CardRenderError(val message: String?, var meta: HashMap<*, *>) : AnalyticsEvent()
