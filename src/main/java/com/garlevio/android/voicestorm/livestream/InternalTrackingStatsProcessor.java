/*
 * Polls the same interval stats as the connection processor but forwards every value to
 * LiveStreamActivity.reportStats, which hands them to the activity's onStatsInterval. Those values
 * are packet counts, upload and download bitrates, and the interval's start and end times.
 */
package com.garlevio.android.voicestorm.livestream;

import android.util.Log;

import java.util.Date;

class InternalTrackingStatsProcessor extends LiveStreamActivity.StatsProcessor {

    private static final String LOG_TAG = LiveStreamActivity.class.getSimpleName() + "#internalTrackingStatsProcessor";

    private final LiveStreamActivity activity;

    InternalTrackingStatsProcessor(LiveStreamActivity activity, long pollInterval) {
        // Qualified super call supplying the enclosing activity; pollInterval is the delay in
        // milliseconds between samples, and the activity passes 30000 for this processor.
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
        LiveStreamActivity.reportStats(activity, intervalTotalPackets, intervalDroppedPackets, uploadSpeed, downloadSpeed, startTime, endTime);
    }
}
