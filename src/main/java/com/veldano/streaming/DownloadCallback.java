/*
 * Receives the outcome of one download request and records it in the owning R5BandwidthDetection.
 * A success marks the matching TestResult completed with its bit count and finish time. A failure
 * marks it failed and passes the error to the detection's current listener. Both clear the
 * request's slot in downloadTasks, so countPendingDownloads stops counting it.
 */
package com.veldano.streaming;

import java.util.Date;

class DownloadCallback implements R5BandwidthDetection.CallbackListener {
    final int index;
    final int taskIndex;
    final R5BandwidthDetection detection;

    /**
     * The first int goes to index and the second to taskIndex. startDownload passes the
     * downloadResults position first and the downloadTasks position second, so index addresses the
     * result and taskIndex addresses the task slot.
     */
    DownloadCallback(final R5BandwidthDetection detection, int taskIndex, int index) {
        this.detection = detection;
        this.index = taskIndex;
        this.taskIndex = index;
    }

    @Override
    public void onFailure(Error e) {

        detection.logDownloadError("Error in checkDownloadSpeed download callback: " + e.getMessage());

        R5BandwidthDetection.TestResult result = (R5BandwidthDetection.TestResult) detection.downloadResults.get(index);
        if (result != null) {
            detection.logDownloadDebug("Download callback: Result not null, will set state");
            result.state = R5BandwidthDetection.TestState.FAILED;
        }

        detection.logDownloadDebug("Download callback: Failure passing this up to mListener");

        detection.getListener().onFailure(e);

        detection.logDownloadDebug("Download callback: Failure nullifying pending download task at index " + taskIndex);

        // The slot is cleared only after the listener call, so the request still counts as pending
        // while the listener runs.
        detection.downloadTasks.set(taskIndex, null);
    }

    @Override
    public void onSuccess(int uploadSpeed, int downloadSpeed) {
        //Do nothing, we are only here for downloading tasks
    }

    @Override
    public void onSuccess(int downloadSpeed) {
        detection.logDownloadDebug("Download callback: Success (single) " + downloadSpeed);

        R5BandwidthDetection.TestResult result = (R5BandwidthDetection.TestResult) detection.downloadResults.get(index);
        if (result != null) {
            detection.logDownloadDebug("Download callback: Result not null, will set state, bits, and completed");
            result.state = R5BandwidthDetection.TestState.COMPLETED;
            result.bitsPerSecond = downloadSpeed;
            result.completedTime = new Date();
        }

        detection.logDownloadDebug("Download callback: Success nullifying pending download task at index " + taskIndex);
        //Wipe it out so we know it is finished
        detection.downloadTasks.set(taskIndex, null);
    }
}
