/*
 * Lists connection and stream events, each with a fixed integer code; getEventFromCode scans
 * values() in order and returns null for any code with no match, and value() gives the code back.
 */
package com.veldano.streaming.event;

public enum R5ConnectionEvent 
{
	CONNECTED     (0),
	DISCONNECTED  (1),
	ERROR         (2),
	TIMEOUT       (3),
	CLOSE         (4),
	START_STREAMING(5),
	STOP_STREAMING (6),
	NET_STATUS    (7),
	AUDIO_MUTE    (8),
	AUDIO_UNMUTE  (9),
	VIDEO_MUTE    (10),
	VIDEO_UNMUTE  (11),
	LICENSE_ERROR (12),
	LICENSE_VALID (13),
	BUFFER_FLUSH_START  (14),
	BUFFER_FLUSH_EMPTY  (15),
	VIDEO_RENDER_START  (16),
	ABR_LEVEL_CHANGED  (17);

	/**
	 * Each constant is a single shared object, so a message set on one event stays visible to
	 * every user of that constant.
	 */
	public String message = "";
	protected int eventCode;
	
	R5ConnectionEvent(int code) {	
		this.eventCode = code;
	}
	
	public static R5ConnectionEvent  getEventFromCode(int code) {
		for (R5ConnectionEvent e : R5ConnectionEvent.values()) {
			if (e.eventCode == code)
				return e;
		}
		
		return null;
	}
	
	public int value() {
		return eventCode;
	}
	
	
}
