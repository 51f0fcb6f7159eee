/*
 * Receives the outcome of a single upload task and records it in the shared detection state.
 * resultIndex picks the entry in uploadResults, which is marked completed with its rate or marked
 * failed. taskIndex picks the slot in uploadTasks, which is set to null in either outcome.
 */
package com.veldano.streaming;

import java.util.Date;

class UploadResultCallback implements R5BandwidthDetection.CallbackListener {
	/** Reference to detection parent. */
	final R5BandwidthDetection detection;

	/** TestResult index number. */
	final int resultIndex;

	/** Task index number. */
	final int taskIndex;

	@Override
	public void onSuccess(int rate) {
		detection.logUploadDebug("Upload callback: Success (single) " + rate);
		// A null result entry is skipped, but the task slot is still cleared below.
		R5BandwidthDetection.TestResult res = detection.uploadResults.get(resultIndex);
		if (res != null) {
			detection.logUploadDebug("Upload callback: Result not null, will set state, bits, and completed");
			res.state = R5BandwidthDetection.TestState.COMPLETED;
			// The rate is stored unchanged. UploadSpeedTask later sums these values over every
			// result.
			res.bitsPerSecond = rate;
			res.completedTime = new Date();
		}
		detection.logUploadDebug("Upload callback: Success nullifying pending upload task at index " + taskIndex);
		// The slot is cleared last, after the result entry has been updated.
		detection.uploadTasks.set(taskIndex, null);
	}

	@Override
	public void onSuccess(int downloadRate, int uploadRate) {
	}

	@Override
	public void onFailure(Error err) {
		detection.logUploadError("Error in checkUploadSpeed upload callback: " + err.getMessage());
		R5BandwidthDetection.TestResult res = detection.uploadResults.get(resultIndex);
		if (res != null) {
			detection.logUploadDebug("Upload callback: Result not null, will set state");
			res.state = R5BandwidthDetection.TestState.FAILED;
		}
		detection.logUploadDebug("Upload callback: Failure passing this up to mListener");
		// A single failed upload is reported to whichever listener is current at that moment. The
		// task slot is cleared only after that call returns.
		detection.getListener().onFailure(err);
		detection.logUploadDebug("Upload callback: Failure nullifying pending upload task at index " + taskIndex);
		detection.uploadTasks.set(taskIndex, null);
	}

	UploadResultCallback(R5BandwidthDetection detection, int resultIndex, int taskIndex) {
		this.detection = detection;
		this.resultIndex = resultIndex;
		this.taskIndex = taskIndex;
	}
}
