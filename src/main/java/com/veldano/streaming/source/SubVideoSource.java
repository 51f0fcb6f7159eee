package com.veldano.streaming.source;

import android.view.SurfaceHolder;

/**
 * A second encoder fed with the frames its parent has already prepared, at its own bit rate. It
 * has no camera and no preview of its own.
 */
class SubVideoSource extends R5VideoSource {
	final R5VideoSource parent;

	SubVideoSource(R5VideoSource parent) {
		this.parent = parent;
	}

	@Override
	public void startEncoding() {
	}

	@Override
	public void stopEncoding() {
		close();
	}

	@Override
	protected void initSource() {
		frameType = parent.frameType;
		codecFrameType = parent.codecFrameType;
		frameSize = parent.frameSize;
	}

	@Override
	public void setPreviewDisplay(SurfaceHolder surface) {
	}
}
