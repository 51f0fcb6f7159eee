package com.veldano.streaming.media;

/**
 * Runs beside the controller's loop: while it runs, plays the buffered playback audio and, when
 * recording with AEC, fills the echo reference buffer with what was played.
 */
class EchoReferenceTask implements Runnable {
	final R5AudioController controller;
	final short[] audioData;
	final R5AudioController.SampleBuffer echoBuffer;

	EchoReferenceTask(R5AudioController controller, short[] audioData, R5AudioController.SampleBuffer echoBuffer) {
		this.controller = controller;
		this.audioData = audioData;
		this.echoBuffer = echoBuffer;
	}

	@Override
	public void run() {
		while (controller.doRun) {
			if (controller.playing) {
				controller.writePlayback(echoBuffer);
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
