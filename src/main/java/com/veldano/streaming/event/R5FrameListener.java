package com.veldano.streaming.event;

/**
 * Receives each encoded frame as packed RGB, 3 bytes per pixel.
 */
public interface R5FrameListener {
	void onBytesReceived(byte[] bytes, int width, int height);
}
