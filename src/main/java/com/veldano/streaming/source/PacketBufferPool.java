package com.veldano.streaming.source;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Buffers for FU-A fragments: two header bytes and 1999 payload bytes each. reserve() allocates
 * ahead what a frame will take, obtain() hands one out.
 */
final class PacketBufferPool {
	static final int BUFFER_SIZE = 2 + 1999;
	private static final ConcurrentLinkedQueue<byte[]> free = new ConcurrentLinkedQueue<>();

	private PacketBufferPool() {
	}

	static void reserve(int count) {
		for (int i = free.size(); i < count; i++) {
			free.add(new byte[BUFFER_SIZE]);
		}
	}

	static byte[] obtain() {
		byte[] buffer = free.poll();
		return buffer != null ? buffer : new byte[BUFFER_SIZE];
	}
}
