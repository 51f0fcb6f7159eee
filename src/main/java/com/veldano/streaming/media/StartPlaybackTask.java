package com.veldano.streaming.media;

import android.util.Log;

import com.veldano.streaming.R5Stream;

//Runs on the UI thread
class StartPlaybackTask implements Runnable {
	final R5AudioController controller;
	final R5Stream stream;

	StartPlaybackTask(R5AudioController controller, R5Stream stream) {
		this.controller = controller;
		this.stream = stream;
	}

	@Override
	public void run() {
		Log.d(R5AudioController.getLogTag(), "StartPlayback");
		controller.playStream = stream;
		controller.initPlayback();
		controller.playing = true;
		// The run loop drives writePlayback, so it must be running for playback too.
		if (!controller.isControllerRunning()) {
			controller.StartController();
		}
	}
}
