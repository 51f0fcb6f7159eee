package com.veldano.streaming.source;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One encoded sample waiting for the muxer, with the muxer track it belongs to.
 */
class PendingSample {
	final ByteBuffer buffer;
	final MediaCodec.BufferInfo info;
	final int track;

	PendingSample(ByteBuffer buffer, MediaCodec.BufferInfo info, int track) {
		this.buffer = buffer;
		this.info = info;
		this.track = track;
	}
}
