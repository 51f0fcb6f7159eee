package com.veldano.streaming.media;

import com.veldano.streaming.core.SDPTrack;

/**
 * An encoder that produces one media track for a data sink.
 */
public interface IDataSource {
	String getName();

	void setSDPTrack(SDPTrack track);

	SDPTrack getSDPTrack();
}
