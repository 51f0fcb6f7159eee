/*
 * Holds the fields of a chunk header and packs them into an IoBuffer. The writeTo method builds a
 * two-byte bit-packed prefix and follows it with a 16-bit length and two 32-bit timestamp fields.
 * It then appends extended timestamps when an array is set. The setters only store values; nothing
 * is checked until writeTo packs them.
 */
package com.veldano.streaming.core;

import org.apache.mina.core.buffer.IoBuffer;

public class RtmpChunkHeader {
	/**
	 * With the default chunk type of 2, the top two bits of the first written byte become 10,
	 * which is 0x80.
	 */
	public static final byte CONTROL_CHUNK_STREAM = 0x02;

	private byte chunkType;

	private byte messageType;

	private long timestamp;

	private int length;

	/**
	 * Priority is kept and returned by getPriority, but writeTo does not write it.
	 */
	private byte priority;

	private boolean acknowledged;

	private boolean hasTimestamp;

	private long timestampDelta;

	private boolean hasExtended;

	private long[] extendedTimestamps;

	/**
	 * New headers start with no extension and no timestamp flag. The acknowledged bit is clear and
	 * priority is zero.
	 */
	public RtmpChunkHeader() {
		chunkType = CONTROL_CHUNK_STREAM;
		priority = 0;
		acknowledged = false;
		hasExtended = false;
		hasTimestamp = false;
	}

	public byte getChunkType() {
		return this.chunkType;
	}

	public void setPriority(byte priority) {
		this.priority = priority;
	}

	public void setMessageType(byte messageType) {
		this.messageType = messageType;
	}

	public void setChunkType(byte chunkType) {
		this.chunkType = chunkType;
	}

	public void setTimestampDelta(long timestampDelta) {
		this.timestampDelta = timestampDelta;
	}

	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setHasTimestamp(boolean hasTimestamp) {
		this.hasTimestamp = hasTimestamp;
	}

	public boolean hasTimestamp() {
		return this.hasTimestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean hasExtended() {
		return this.hasExtended;
	}

	public void writeTo(IoBuffer out) {
		byte first = 0;
		byte second = 0;
		// Only the low two bits of chunkType survive the shift into one byte. Example: type 2 with
		// hasExtended set and hasTimestamp clear gives 0x80 | 0x20 = 0xA0.
		first = (byte)((byte)(first | (byte)((this.chunkType & 0xFF) << 6)));
		first = (byte)(first | (byte)(hasExtended ? 1 : 0) << 5);
		first = (byte)(first | (byte)(hasTimestamp ? 1 : 0) << 4);
		second = (byte)(second | (byte)(acknowledged ? 1 : 0) << 7);
		// messageType is ORed in whole, so it should fit in the low seven bits to leave the
		// acknowledged bit alone.
		second = (byte)(second | messageType);
		out.put(first);
		out.put(second);
		// The length is narrowed to 16 bits, so values above 65535 are written modulo 65536.
		out.putShort((short)length);
		// The timestamp is written big-endian from its low 32 bits; any higher bits are dropped.
		out.put((byte)(int)((timestamp >> 24) & 0xFF));
		out.put((byte)(int)((timestamp >> 16) & 0xFF));
		out.put((byte)(int)((timestamp >> 8) & 0xFF));
		out.put((byte)(int)(timestamp & 0xFF));
		// The delta is cast to int, so it also keeps only its low 32 bits. At this point the fixed
		// part written so far totals 12 bytes.
		out.putInt((int)(timestampDelta));
		long [] extended = getExtendedTimestamps();
		if (extended != null) {
			for (int i=0; i<extended.length-1; i++) {
				out.putInt((int)(extended[i]));
			}
		}
	}

	public void setHasExtended(boolean hasExtended) {
		this.hasExtended = hasExtended;
	}

	public void setExtendedTimestamps(long[] extendedTimestamps) {
		this.extendedTimestamps = extendedTimestamps;
	}

	public byte getPriority() {
		return this.priority;
	}

	public boolean isAcknowledged() {
		return this.acknowledged;
	}

	public byte getMessageType() {
		return this.messageType;
	}

	public int getLength() {
		return this.length;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public long getTimestampDelta() {
		return this.timestampDelta;
	}

	public long[] getExtendedTimestamps() {
		return this.extendedTimestamps;
	}
}
