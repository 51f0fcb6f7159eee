/*
 * Event holding a nullable broadcast id and a completion callback that takes a Boolean.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class BroadcastViewed(val broadcastId: Long?, val completion: (viewedSuccessfully: Boolean) -> Unit) :
    AnalyticsEvent()
