package com.garlevio.android.voicestorm.feed

/**
 * A quick poll held by the feed adapter's quickPolls list; the adapter only checks whether that
 * list holds any.
 */
class QuickPollModel
