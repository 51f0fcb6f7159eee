package com.veldano.streaming.core.packet.values;

/**
 * The 7-bit message type of a packet.
 */
public class TypeByte {
	private final int value;

	public TypeByte(int value) {
		this.value = value & 0x7F;
	}

	public int intValue() {
		return value;
	}
}
