/*
 * Event tagged with a nullable category id of type Long.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class FeedViewed(val categoryId: Long?) : AnalyticsEvent()
