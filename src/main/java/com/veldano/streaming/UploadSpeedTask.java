/*
 * Each run polls an upload speed test held in the shared detection object. Until the timeout, it
 * keeps four uploads pending by starting new ones. After the timeout, it waits for the pending
 * count to reach zero. It then sums the rates in uploadResults, divides by the elapsed seconds,
 * reports the rounded Kbps value to the current listener and shuts down the upload executor.
 */
package com.veldano.streaming;

import java.util.Date;
import java.util.Iterator;

class UploadSpeedTask implements Runnable {
	/** Reference to detection parent. */
	final R5BandwidthDetection detection;

	/** Start time */
	final Date startTime;

	/** Timeout. */
	final long timeoutMillis;

	/** Base host url. */
	final String url;

	@Override
	public void run() {
		long timeElapsedMillis = (new Date().getTime() - this.startTime.getTime());
		int pendingTasks = detection.countPendingUploads();
		if (timeElapsedMillis >= this.timeoutMillis) {
			detection.logUploadDebug("checkUploadSpeed: Maybe done...");
			// Past the timeout no new uploads are started, so the count can only fall as callbacks
			// clear their slots.
			if (pendingTasks > 0) {
				// Don't have everything back yet, keep waiting
				if (pendingTasks != detection.completedCount) {
					// Only log when the number of pending tasks changed
					detection.logUploadDebug("Waiting for " + pendingTasks + " pending upload tasks to complete");
				}
			} else { // Have all results, lets be done
				detection.logUploadDebug("checkUploadSpeed: Done...");
				// The divisor is the full elapsed time, including any wait after the timeout.
				// Longer waits therefore lower the reported figure.
				double duration = timeElapsedMillis / 1000.0;
				Iterator<R5BandwidthDetection.TestResult> resultListIter = detection.uploadResults.iterator();
				detection.logUploadDebug("checkUploadSpeed: Have " + detection.uploadResults.size() + " results");
				double totalBits = 0;
				R5BandwidthDetection.TestResult curTestResult;
				while (resultListIter.hasNext()) {
					curTestResult = resultListIter.next();
					totalBits += (double) curTestResult.bitsPerSecond;
				}
				detection.logUploadDebug("checkUploadSpeed: totalBits: " + totalBits + " and totalTime: " + duration);
				double bps = totalBits / duration;
				double kbps = bps / 1024.0;
				// Example: results of 10240 and 20480 after 5000 ms give 30720 / 5.0 = 6144, then
				// 6144 / 1024 = 6 Kbps.
				int bandwidth = (int) Math.round(kbps);
				detection.logUploadDebug("checkUploadSpeed finished check with bandwidth of " + bandwidth + "Kbps");
				detection.getListener().onSuccess(bandwidth);
				detection.uploadExecutor.shutdown();
			}
		} else {
			detection.logUploadDebug("checkUploadSpeed: Not done, will attempt to add more");
			// Keep up to 4 upload tasks running
			for (; pendingTasks < 4; pendingTasks = detection.countPendingUploads()) {
				detection.logUploadDebug("checkUploadSpeed: Adding task");
				detection.startUpload(this.url);
			}
		}
		// Storing the current count here lets the next run log the waiting message only when that
		// count has changed.
		detection.completedCount = pendingTasks;
	}

	UploadSpeedTask(R5BandwidthDetection detection, Date startTime, long timeoutMillis, String url) {
		this.detection = detection;
		this.startTime = startTime;
		this.timeoutMillis = timeoutMillis;
		this.url = url;
	}

}
