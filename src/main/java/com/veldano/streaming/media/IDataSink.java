package com.veldano.streaming.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the packets that the encoders produce and sends them on.
 */
public interface IDataSink {

	/**
	 * One packet's bytes, ready for the wire.
	 */
	class PacketData {
		public byte[] outData;
	}

	/**
	 * The packets of one encoded frame, with its source and presentation time.
	 */
	class PacketDataGroup {
		public IDataSource source;
		public long timeUS;
		public final List packets = new ArrayList();
		private boolean key;

		public void setKey(boolean key) {
			this.key = key;
		}

		public boolean isKeyFrame() {
			return key;
		}
	}

	void audioCodecReady();

	void videoCodecReady();

	boolean networkIsReady();

	void write(PacketDataGroup group);
}
