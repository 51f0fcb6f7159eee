package com.veldano.streaming.source;

import android.media.MediaFormat;

import com.veldano.streaming.event.R5FormatListener;

/**
 * Passes the sub source's output format to the format listener of its parent, once.
 */
class SubSourceFormatListener implements R5FormatListener {
	final R5VideoSource parent;
	final R5VideoSource source;

	SubSourceFormatListener(R5VideoSource parent, R5VideoSource source) {
		this.parent = parent;
		this.source = source;
	}

	@Override
	public void onMediaFormat(MediaFormat format) {
		if (parent.formatListener != null) {
			parent.formatListener.onMediaFormat(format);
			parent.formatListener = null;
		}
	}
}
