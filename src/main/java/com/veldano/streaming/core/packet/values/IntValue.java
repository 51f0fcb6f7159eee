package com.veldano.streaming.core.packet.values;

/**
 * A 32-bit packet field, written most significant byte first.
 */
public class IntValue {
	private final int value;

	public IntValue(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}

	public long longValue() {
		return value;
	}

	public byte[] toBytes() {
		return new byte[] {
				(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}
}
