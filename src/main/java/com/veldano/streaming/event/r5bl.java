package com.veldano.streaming.event;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Handed each encoded output buffer of an encoder.
 */
public interface r5bl {
	void ob(ByteBuffer buffer, MediaCodec.BufferInfo info);
}
