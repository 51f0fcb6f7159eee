package com.veldano.streaming;

public enum R5StreamProtocol {
    /**
     * Real Time Streaming Protocol
     */
    RTSP(0),

    /**
     * Session Initiation Protocol
     */
    SIP(1);

    protected int protocolValue;

    R5StreamProtocol(int val) {
        this.protocolValue = val;
    }

    public int getProtocolValue() {
        return protocolValue;
    }
}
