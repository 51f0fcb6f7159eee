package com.veldano.streaming.event;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Handed each encoded output buffer of an encoder.
 */
public interface R5BufferListener {
	void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info);
}
