/*
 * Does the posted part of starting a recording: it attaches the sink, sets up the recorder and
 * encoder, marks recording, and starts the capture thread only if it isn't already running.
 */
package com.veldano.streaming.media;

import android.util.Log;

//Runs on the UI thread
class StartRecordingTask implements Runnable 
{
	R5AudioController controller;
	IDataSink sink;
	
	StartRecordingTask(R5AudioController controller, IDataSink sink) {
		this.controller = controller;
		this.sink = sink;
	}
	
	@Override
	public void run() {
		Log.d(R5AudioController.getLogTag(), "StartRecording");
		// Must come before initRecorder, which calls audioCodecReady on the sink.
		controller.dataSink = sink;
		controller.initRecorder();
		controller.recording = true;
		// If run is already looping, it picks up the new recorder on its next pass.
		if (!controller.isControllerRunning()) {
			controller.StartController();
		}
	}
}
