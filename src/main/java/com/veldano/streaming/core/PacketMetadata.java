package com.veldano.streaming.core;

/**
 * A packet that tells its message type.
 */
public interface PacketMetadata {
	int getType();
}
