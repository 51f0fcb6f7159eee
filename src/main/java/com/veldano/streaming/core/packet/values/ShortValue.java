package com.veldano.streaming.core.packet.values;

/**
 * A 16-bit packet field, written most significant byte first.
 */
public class ShortValue {
	private final short value;

	public ShortValue(short value) {
		this.value = value;
	}

	public int intValue() {
		return value & 0xFFFF;
	}

	public byte[] toBytes() {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}
}
