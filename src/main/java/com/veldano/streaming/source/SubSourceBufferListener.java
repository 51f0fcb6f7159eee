package com.veldano.streaming.source;

import android.media.MediaCodec;

import com.veldano.streaming.event.R5BufferListener;

import java.nio.ByteBuffer;

/**
 * Passes each encoded buffer of the sub source to the buffer listener of its parent.
 */
class SubSourceBufferListener implements R5BufferListener {
	final R5VideoSource parent;
	final R5VideoSource source;

	SubSourceBufferListener(R5VideoSource parent, R5VideoSource source) {
		this.parent = parent;
		this.source = source;
	}

	@Override
	public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
		if (parent.bufferListener != null) {
			parent.bufferListener.onBuffer(buffer, info);
		}
	}
}
