/*
 * Holds the settings of one connection to a stream server. Protocol, host, port and context name
 * are fixed by the constructor and have getters only. Buffer time, stream name, licence key,
 * parameters and bundle id can be changed after construction through their setters.
 */
package com.veldano.streaming.config;

import com.veldano.streaming.R5StreamProtocol;

/**
 * Where and how a connection reaches the stream server: protocol, host, port and application
 * context, with the stream name, buffer time, licence key, bundle id and the connection
 * parameters sent when connecting.
 */
public class R5Configuration {
    private R5StreamProtocol protocol;
    private String host;
    private int port;
    private String contextName;
    /**
     * Stays 0 until setBufferTime is called, since the constructor does not set it.
     */
    private float bufferTime;
    /**
     * This field and the string fields below stay null until their setters are called.
     */
    private String streamName;
    private String licenseKey;
    private String parameters;
    private String bundleID;

    /**
     * Stores its arguments as given, with no checks on null host or port range.
     */
    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.contextName = contextName;
    }

    public R5StreamProtocol getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getContextName() {
        return contextName;
    }

    public float getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(float bufferTime) {
        this.bufferTime = bufferTime;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getBundleID() {
        return bundleID;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }
}
