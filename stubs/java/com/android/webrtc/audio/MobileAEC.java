package com.android.webrtc.audio;

/**
 * Stand-in for the MobileAEC echo-cancellation library (WebRTC AECM over JNI), which no registry
 * serves. Plain stand-in: it keeps the settings and the far-end frame it is given and passes the
 * near-end audio through unchanged; it cancels no echo.
 */
public class MobileAEC {

    public enum SamplingFrequency { FS_8000Hz, FS_16000Hz }

    public enum AggressiveMode { MILD, MEDIUM, HIGH, AGGRESSIVE, MOST_AGGRESSIVE }

    private final SamplingFrequency frequency;
    private AggressiveMode mode = AggressiveMode.AGGRESSIVE;
    private short[] farend = new short[0];
    private boolean prepared;

    public MobileAEC(SamplingFrequency frequency) {
        this.frequency = frequency == null ? SamplingFrequency.FS_8000Hz : frequency;
    }

    public MobileAEC setAecmMode(AggressiveMode mode) {
        this.mode = mode;
        return this;
    }

    public MobileAEC prepare() {
        prepared = true;
        return this;
    }

    public void close() {
        prepared = false;
    }

    public MobileAEC farendBuffer(short[] samples, int count) {
        farend = java.util.Arrays.copyOf(samples, count);
        return this;
    }

    public void echoCancellation(short[] nearendNoisy, short[] nearendClean, short[] out,
                                 short count, short delayMs) {
        if (!prepared) throw new IllegalStateException("prepare() first");
        System.arraycopy(nearendNoisy, 0, out, 0, count);
    }
}
