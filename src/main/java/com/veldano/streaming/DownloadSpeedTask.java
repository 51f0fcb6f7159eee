/*
 * Each run polls a download speed test held in the shared detection object. Before the timeout, it
 * tops pending downloads back up to four. After the timeout, it waits until none are pending. It
 * then sums the per-result rates in downloadResults, divides by the elapsed seconds and reports
 * the figure in Kbps to the current listener. Finally it shuts down the download executor.
 */
package com.veldano.streaming;

import java.util.Date;
import java.util.Iterator;

class DownloadSpeedTask implements Runnable {
	final R5BandwidthDetection detection;

	final Date startTime;

	final long timeoutMillis;

	final String url;

	@Override
	public void run() {
		// Elapsed time is measured from the fixed start time, so it grows on every run. It is not
		// reset between runs.
		long timeElapsedMillis = (new Date().getTime() - this.startTime.getTime());
		int pendingTasks = detection.countPendingDownloads();
		if (timeElapsedMillis >= this.timeoutMillis) {
			detection.logDownloadDebug("checkDownloadSpeed: Maybe done...");
			if (pendingTasks > 0) { // Don't have everything back yet, keep waiting
				if (pendingTasks != detection.completedCount) // Only log when the number of pending tasks changed
					detection.logDownloadDebug("Waiting for " + pendingTasks + " pending download tasks to complete");
			} else { // Have all results, lets be done
				detection.logDownloadDebug("checkDownloadSpeed: Done...");
				// The duration covers the whole test, including time spent waiting for late tasks
				// after the timeout.
				double duration = timeElapsedMillis / 1000.0;
				Iterator<R5BandwidthDetection.TestResult> resultListIter = detection.downloadResults.iterator();
				detection.logDownloadDebug("checkDownloadSpeed: Have " + detection.downloadResults.size() + " results");
				double totalBits = 0;
				R5BandwidthDetection.TestResult curTestResult;
				while (resultListIter.hasNext()) {
					curTestResult = resultListIter.next();
					totalBits += (double) curTestResult.bitsPerSecond;
				}
				detection.logDownloadDebug("checkDownloadSpeed: totalBits: " + totalBits + " and totalTime: " + duration);
				// Example: results of 8192 and 4096 after 6000 ms give 12288 / 6.0 = 2048, then
				// 2048 / 1024 = 2 Kbps after rounding.
				double bps = totalBits / duration;
				double kbps = bps / 1024.0;
				int bandwidth = (int) Math.round(kbps);
				detection.logDownloadDebug("checkDownloadSpeed finished check with bandwidth of " + bandwidth + "Kbps");
				detection.getListener().onSuccess(bandwidth);
				detection.downloadExecutor.shutdown();
			}
		} else {
			detection.logDownloadDebug("checkDownloadSpeed: Not done, will attempt to add more");
			// Keep up to 4 download tasks running
			for (; pendingTasks < 4; pendingTasks = detection.countPendingDownloads()) {
				detection.logDownloadDebug("checkDownloadSpeed: Adding task");
				detection.startDownload(this.url);
			}
		}
		// The count is saved for the next run so the waiting message above is logged only when it
		// changes. UploadSpeedTask writes the same field.
		detection.completedCount = pendingTasks;
	}

	DownloadSpeedTask(R5BandwidthDetection detection, Date startTime, long timeoutMillis, String url) {
		this.detection = detection;
		this.startTime = startTime;
		this.timeoutMillis = timeoutMillis;
		this.url = url;
	}
}
