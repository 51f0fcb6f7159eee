package com.veldano.streaming.core;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * A packet that can write itself to a buffer ready to send.
 */
public interface PacketEncodable {
	IoBuffer toBuffer();
}
