package com.veldano.streaming.media;

import android.media.MediaFormat;
import android.util.Log;

//Runs on the UI thread
class InitSubControllerTask implements Runnable {
	final R5AudioController controller;
	final int channels;
	final R5AudioController parent;

	InitSubControllerTask(R5AudioController controller, int channels, R5AudioController parent) {
		this.controller = controller;
		this.channels = channels;
		this.parent = parent;
	}

	@Override
	public void run() {
		R5AudioController sub = controller.subController;
		if (sub == null) return;
		Log.d(R5AudioController.getLogTag(), "InitSubController " + channels);
		// The sub controller encodes the same samples with its own encoder, and takes over the
		// format and buffer callbacks, which only a controller without a sub controller reports.
		sub.sampRate = parent.sampRate;
		MediaFormat format = parent.getMediaFormat();
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
		sub.configureAudioCodec(format);
		sub.formatListener = parent.formatListener;
		sub.bufferListener = parent.bufferListener;
		sub.doRun = true;
	}
}
