/*
 * Turns each polling interval's packet counts into a connection-quality update. The StatsProcessor
 * base samples the activity's stream every pollInterval milliseconds and calls processStats, which
 * logs the interval and passes total and dropped packets to
 * LiveStreamActivity.reportConnectionStats.
 */
package com.garlevio.android.voicestorm.livestream;

import android.util.Log;

import java.util.Date;

class ConnectionStatsProcessor extends LiveStreamActivity.StatsProcessor {

    private static final String LOG_TAG = LiveStreamActivity.class.getSimpleName() + "#connectionLevelStatsProcessor";

    private final LiveStreamActivity activity;

    ConnectionStatsProcessor(LiveStreamActivity activity, long pollInterval) {
        // StatsProcessor is an inner class of the activity, so this qualified super call binds the
        // processor to that activity's handler and stream.
        activity.super(pollInterval);
        this.activity = activity;
    }

    @Override
    void processStats(int intervalIndex, long intervalTotalPackets, long intervalDroppedPackets, long uploadSpeed, long downloadSpeed,
                      Date startTime, Date endTime) {
        Log.d(LOG_TAG, "processStats: intervalIndex: " + intervalIndex + ", " +
                "intervalTotalPackets: " + intervalTotalPackets + ", " +
                "intervalDroppedPackets: " + intervalDroppedPackets + ", " +
                "uploadSpeed: " + uploadSpeed + ", " +
                "downloadSpeed: " + downloadSpeed + ", " +
                "intervalStartTime: " + startTime + ", " +
                "intervalEndTime: " + endTime);
        LiveStreamActivity.reportConnectionStats(activity, intervalTotalPackets, intervalDroppedPackets);
    }
}
