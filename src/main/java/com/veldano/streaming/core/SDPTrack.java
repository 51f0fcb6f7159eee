package com.veldano.streaming.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One media track of a session description: its rtpmap line (clock rate, channels) and
 * its fmtp parameters.
 */
public class SDPTrack {

	public static class RtpMap {
		public String clockRate;
		public String channels;
	}

	public static class Format {
		public final Map<String, String> parameters = new LinkedHashMap<>();
	}

	public final RtpMap rtpMap = new RtpMap();
	public final Format format = new Format();
}
