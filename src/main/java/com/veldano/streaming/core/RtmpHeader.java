/*
 * Holds the fields of a message header. The timestamp is kept as a base plus a delta and read back
 * as their sum. The class copies itself field by field for clone, compares headers by their
 * values, and serializes itself through Externalizable. readExternal and writeExternal must keep
 * the same field order: one byte, then six ints.
 */
package com.veldano.streaming.core;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * RTMP header
 * 
 */
public class RtmpHeader implements HeaderFields, Externalizable, Cloneable {

    /**
     * Java serialization still compares this value for Externalizable classes, so it must stay the
     * same for stored data to read back.
     */
    private static final long serialVersionUID = 8982665579411495024L;

    /**
     * Channel for the header
     */
    private int channelId;

    /**
     * Timer base
     */
    private int timerBase;

    /**
     * Timer delta
     */
    private int timerDelta;

    /**
     * Body size
     */
    private int size;

    /**
     * Data type
     */
    private byte dataType;

    /**
     * Stream id
     */
    private int streamId;

    /**
     * Extended timesamp value
     */
    private int extendedTimestamp;

    public int getChannelId() {
        return channelId;
    }

    public byte getDataType() {
        return dataType;
    }

    public int getSize() {
        return size;
    }

    public int getStreamId() {
        return streamId;
    }

    public int getExtendedTimestamp() {
        return extendedTimestamp;
    }

    /**
     * Timestamp as timer base plus timer delta.
     */
    public int getTimestamp(){
    	// Plain int addition, so a base and delta whose sum passes Integer.MAX_VALUE wraps to a
    	// negative value.
    	return timerBase + timerDelta;
    }
    public int getTimerDelta() {
        return timerDelta;
    }

    public void setDataType(byte dataType) {
        this.dataType = dataType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void setExtendedTimestamp(int timestamp) {
        this.extendedTimestamp = timestamp;
    }

    /**
     * Clearing the delta makes getTimestamp return exactly the given value. Example: base 1000 and
     * delta 40, then setTimestamp(2000), gives base 2000 and delta 0.
     */
    public void setTimestamp(int timestamp){
    	this.timerBase = timestamp;
    	this.timerDelta = 0;
    }
    
    public void setTimerDelta(int timerDelta) {
        this.timerDelta = timerDelta;
    }

    public void setTimerBase(int timerBase) {
        this.timerBase = timerBase;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns a new header built by copy and never calls super.clone. Every field is primitive, so
     * the copy shares nothing with the original.
     */
    public Object clone() {
        return copy();
    }
 
    
    /**
     * Timestamps are compared as sums, so a header with base 1000 and delta 40 equals one with
     * base 1040 and delta 0, though toString shows them differently.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RtmpHeader)) {
            return false;
        }
        RtmpHeader other = (RtmpHeader) obj;
        return (other.getChannelId() == channelId && other.getDataType() == dataType
                && other.getSize() == size && other.getTimestamp() == getTimestamp()
                && other.getStreamId() == streamId && other.getExtendedTimestamp() == extendedTimestamp);
    }

    public int getTimerBase() {
        return timerBase;
    }

    /**
     * Base and delta are copied separately, so the copy keeps the original split as well as its
     * sum.
     */
    public RtmpHeader copy() {
        RtmpHeader result = new RtmpHeader();
        result.setChannelId(channelId);
        result.setTimerBase(timerBase);
        result.setTimerDelta(timerDelta);
        result.setSize(size);
        result.setDataType(dataType);
        result.setStreamId(streamId);
        result.setExtendedTimestamp(extendedTimestamp);
        return result;
    }

    /**
     * Fields are read in the same order writeExternal writes them. Externalizable needs a public
     * no-argument constructor, and here it is the default one.
     */
    public void readExternal(ObjectInput in) throws IOException {
        dataType = in.readByte();
        channelId = in.readInt();
        size = in.readInt();
        streamId = in.readInt();
        timerBase = in.readInt();
        timerDelta = in.readInt();
        extendedTimestamp = in.readInt();
    }

    /**
     * Base and delta are printed separately, unlike equals, which looks only at their sum.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Header [channelId=");
        result.append(channelId);
        result.append(", dataType=");
        result.append(dataType);
        result.append(", timerBase=");
        result.append(timerBase);
        result.append(", timerDelta=");
        result.append(timerDelta);
        result.append(", size=");
        result.append(size);
        result.append(", streamId=");
        result.append(streamId);
        result.append(", extendedTimestamp=");
        result.append(extendedTimestamp);
        result.append("]");
        return result.toString();
    }

    /**
     * Writes 25 bytes of field data: the data type byte, then six four-byte ints.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeByte(dataType);
        out.writeInt(channelId);
        out.writeInt(size);
        out.writeInt(streamId);
        out.writeInt(timerBase);
        out.writeInt(timerDelta);
        out.writeInt(extendedTimestamp);
    }

}
