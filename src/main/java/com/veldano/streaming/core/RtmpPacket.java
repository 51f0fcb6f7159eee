/*
 * Parses a packet from an IoBuffer and writes it back out. Parsing reads two bit-packed bytes,
 * then a short stream id, two int timestamps and a variable run of ints. An optional extension
 * section comes next, and any remaining bytes become the payload. Writing emits the two flag
 * bytes, the stream id, both timestamps and the payload.
 */
package com.veldano.streaming.core;

import org.apache.mina.core.buffer.IoBuffer;

import com.veldano.streaming.core.packet.values.IntValue;
import com.veldano.streaming.core.packet.values.ShortValue;
import com.veldano.streaming.core.packet.values.TypeByte;

public class RtmpPacket implements PacketEncodable, PacketMetadata {
	public byte format;

	public boolean continuation;

	public boolean hasExtension;

	public byte channelCount;

	public boolean absolute;

	public TypeByte typeId;

	public ShortValue streamIdHeader;

	public IntValue timestamp;

	public IntValue timestampDelta;

	public String timestampHex;

	public IntValue[] headers;

	public Short extension;

	public byte[][] chunks;

	public byte[] payload;

	/**
	 * An empty headers array lets computeSize and toBuffer work before any header values are set.
	 */
	public RtmpPacket() {
		headers = new IntValue[0];
	}

	public int computeSize(int payloadLength) {
		// Example: two headers and a 100-byte payload give 8 + 12 + 100 = 120.
		return (4 * headers.length) + 12 + payloadLength;
	}

	public RtmpPacket(IoBuffer buffer) {
		headers = new IntValue[0];
		byte chunk = buffer.get();
		// Example: a first byte of 0x53 gives format 1, continuation false, hasExtension true and
		// a header count of 3. The count comes from the low four bits, so it ranges from 0 to 15.
		format = (byte)((chunk & 0xC0) >> 6);
		continuation = ((chunk & 0x20) >> 5) == 1;
		hasExtension = (chunk & 0x10) >> 4 == 1;
		channelCount = (byte)(chunk & 0xf);
		// Read message type
		chunk = buffer.get();
		absolute = ((chunk & 0x80) >> 7) == 1;
		// The type takes the low seven bits, leaving bit 7 for the absolute flag.
		typeId = new TypeByte((int)(chunk & 0x7F));
		streamIdHeader = new ShortValue(buffer.getShort());
		timestamp = new IntValue(buffer.getInt());
		timestampDelta = new IntValue(buffer.getInt());
		// Masking keeps the low 32 bits, so the text is never longer than eight hex digits.
		timestampHex = Long.toHexString(timestampDelta.longValue() & 0xFFFFFFFFl);
		headers = new IntValue[channelCount];
		for (int i=0;i<channelCount;i++) {
			headers[i] = new IntValue(buffer.getInt());
		}
		// Read extension if we have one
		if (hasExtension) {
			extension = buffer.getShort();
			// The entry count is an unsigned big-endian 16-bit value built from two separate
			// bytes.
			int chunkLength = ((buffer.get() & 0xff) << 8) | (buffer.get() & 0xff);
			// Each row starts empty and gets an array only for a non-zero size, so zero-length
			// entries stay as empty arrays.
			chunks = new byte[chunkLength][0];
			for (int i=0; i<chunkLength; i++) {
				// leading byte of each entry is skipped
				buffer.get();
				int chunkSize = buffer.get() & 0xff;
				if (chunkSize > 0) {
					chunks[i] = new byte[chunkSize];
				}
				for (int j=0; j<chunkSize; j++) {
					chunks[i][j] = buffer.get();
				}
			}
		}
		// Obtain remaining as payload
		payload = new byte[buffer.remaining()];
		// The payload takes everything left in the buffer, so any bytes past the packet end up in
		// it.
		buffer.get(payload);
	}

	@Override
	public IoBuffer toBuffer() {
		// The size counts four bytes per header, matching computeSize, though only the fixed
		// fields and payload are written below.
		int packetSize = (4*headers.length) + 12 + payload.length;
		IoBuffer buffer = IoBuffer.allocate(packetSize);
		buffer.limit(packetSize);
		int firstByte = (continuation ? 1 : 0) << 5 | format << 6;
		buffer.put((byte)firstByte);
		int secondByte = (absolute ? 1 : 0) << 7 | this.typeId.intValue();
		buffer.put((byte)secondByte);
		buffer.put(streamIdHeader.toBytes());
		buffer.put(timestamp.toBytes());
		buffer.put(timestampDelta.toBytes());
		buffer.put(payload);
		buffer.flip();
		return buffer;
	}

	public IoBuffer writeTo(IoBuffer buffer) {
		int firstByte = (continuation ? 1 : 0) << 5 | format << 6;
		buffer.put((byte)firstByte);
		int secondByte = (absolute ? 1 : 0) << 7 | this.typeId.intValue();
		buffer.put((byte)secondByte);
		buffer.put(streamIdHeader.toBytes());
		buffer.put(timestamp.toBytes());
		buffer.put(timestampDelta.toBytes());
		buffer.put(payload);
		// The flip sets the limit to the current position and the position to 0. Any bytes the
		// caller had already put in the buffer become readable along with the packet.
		buffer.flip();
		return buffer;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	@Override
	public int getType() {
		return typeId.intValue();
	}

	public byte[] getPayload() {
		return payload;
	}

	public byte getFirstByte() {
		return (byte)((continuation ? 1 : 0) << 5 | format << 6);
	}

	public byte getSecondByte() {
		return (byte)((absolute ? 1 : 0) << 7 | this.typeId.intValue());
	}

	public IntValue getHeader() {
		// Returns the timestamp field, not an entry of the headers array.
		return timestamp;
	}
}
