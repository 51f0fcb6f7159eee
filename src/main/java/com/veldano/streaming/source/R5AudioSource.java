package com.veldano.streaming.source;

/**
 * The microphone side of a publishing stream: the AAC bit rate in kbps, and a hook that sees each
 * captured PCM frame with its stream time before it is encoded.
 */
public class R5AudioSource {
	protected int bitRate = 32;

	public int getBitRate() {
		return bitRate;
	}

	public void processData(byte[] samples, double streamTime) {
	}
}
