package com.veldano.streaming.core;

/**
 * Marks a header that carries the channel, stream, size and timestamp fields of a message.
 */
public interface HeaderFields {
}
