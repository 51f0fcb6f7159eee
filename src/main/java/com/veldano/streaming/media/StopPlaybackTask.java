package com.veldano.streaming.media;

import android.util.Log;

//Runs on the UI thread
class StopPlaybackTask implements Runnable {
	final R5AudioController controller;

	StopPlaybackTask(R5AudioController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		Log.d(R5AudioController.getLogTag(), "StopPlayback");
		if (controller.audioTrack != null) {
			try {
				controller.audioTrack.stop();
			} catch (IllegalStateException e) {
				Log.d(R5AudioController.getLogTag(), "Track was not playing");
			}
			controller.audioTrack.release();
			controller.audioTrack = null;
		}
		controller.playStream = null;
		// Without recording there is nothing left for the run loop to do.
		if (!controller.recording) {
			controller.StopController();
		}
	}
}
