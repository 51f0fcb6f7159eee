/*
 * Event carrying the nullable search string as its only field.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class SearchPosts(val searchString: String?) : AnalyticsEvent()
