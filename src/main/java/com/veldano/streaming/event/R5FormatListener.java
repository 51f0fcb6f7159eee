package com.veldano.streaming.event;

import android.media.MediaFormat;

/**
 * Told the output format of an encoder once it is known.
 */
public interface R5FormatListener {
	void onMediaFormat(MediaFormat format);
}
