/*
 * Finishes a combined speed check once the upload rate arrives. It stores the rate, makes
 * userListener current again, and hands both stored rates to it in a single call. A failure is
 * logged and passed to userListener.
 */
package com.veldano.streaming;

class UploadPhaseListener implements R5BandwidthDetection.CallbackListener {

	final R5BandwidthDetection detection;

	@Override
	public void onSuccess(int bandwidth) {
		detection.uploadSpeed = bandwidth;
		detection.logGeneralDebug("checkSpeeds finished upload check with bandwidth of " + detection.uploadSpeed + "Kbps");
		detection.logGeneralDebug("checkSpeeds resetting mListener to be original");
		// The listener is restored before the call below, because that call goes through
		// getListener.
		detection.setListener(detection.userListener);
		detection.logGeneralDebug("checkSpeeds calling onSuccesss (double)");
		detection.getListener().onSuccess(detection.uploadSpeed, detection.downloadSpeed);
	}

	@Override
	public void onSuccess(int downloadBandwidth, int uploadBandwidth) {
		// noop
	}

	@Override
	public void onFailure(Error err) {
		detection.logGeneralError("Error in checkSpeeds upload callback: " + err.getMessage());
		detection.userListener.onFailure(err);
	}

	UploadPhaseListener(R5BandwidthDetection detection) {
		this.detection = detection;
	}
}
