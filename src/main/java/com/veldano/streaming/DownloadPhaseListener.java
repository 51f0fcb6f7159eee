/*
 * Ends the download phase of a combined speed check. It stores the measured download rate on the
 * shared detection object, makes defaultListener the current listener, and starts the upload check
 * with the same url and size. A failure is logged and goes straight to userListener, so the upload
 * phase is not started.
 */
package com.veldano.streaming;

class DownloadPhaseListener implements R5BandwidthDetection.CallbackListener {

	final R5BandwidthDetection detection;

	final String url;

	final double size;

	@Override
	public void onSuccess(int bandwidth) {
		detection.downloadSpeed = bandwidth;
		detection.logGeneralDebug("checkSpeeds finished download check with bandwidth of " + detection.downloadSpeed + "Kbps");
		detection.logGeneralDebug("checkSpeeds setting mListener to be uploadListener");
		// The listener is switched before checkUploadSpeed runs, so the upload result is reported
		// to defaultListener and not back into this download handler.
		detection.setListener(detection.defaultListener);
		try {
			detection.logGeneralDebug("checkSpeeds starting checkUploadSpeed");
			detection.checkUploadSpeed(url, size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int downloadBandwidth, int uploadBandwidth) {
		// noop
	}

	@Override
	public void onFailure(Error err) {
		detection.logGeneralError("Error in checkSpeeds download callback: " + err.getMessage());
		detection.userListener.onFailure(err);
	}

	DownloadPhaseListener(R5BandwidthDetection detection, String url, double size) {
		this.detection = detection;
		this.url = url;
		this.size = size;
	}
}
