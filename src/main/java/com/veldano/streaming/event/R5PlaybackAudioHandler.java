package com.veldano.streaming.event;

/**
 * Handler an app may hand to the audio controller for the audio it plays back.
 */
public interface R5PlaybackAudioHandler {
}
