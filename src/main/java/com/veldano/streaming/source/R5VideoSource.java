/*
 * Encodes video to H.264 for streaming. configure2 picks an AVC encoder and a YUV420 color layout,
 * and starts MediaCodec. prepareFrame converts a YV12 frame into that layout. encode first drains
 * any pending encoded output, then queues the new frame. drain turns codec output into packets for
 * the IDataSink client, splitting large NAL units into FU-A fragments. The first codec-config
 * buffer publishes SPS/PPS to the SDP track and marks the codec ready, and a bitrate check in
 * drain can set resetRequired so that encode rebuilds the codec from the stored format. An
 * optional sub-source receives the same frames at a lower bitrate.
 */
package com.veldano.streaming.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;

import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.event.R5FrameListener;
import com.veldano.streaming.event.R5BufferListener;
import com.veldano.streaming.event.R5FormatListener;
import com.veldano.streaming.media.IDataSink;
import com.veldano.streaming.media.IDataSource;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public abstract class R5VideoSource implements IDataSource {
	private static String TAG = "R5VideoSource";
	
	/**
	 * Input pixel format; prepareFrame converts only when this equals ImageFormat.YV12.
	 */
	protected int frameType = 0;
	/**
	 * Encoder color format picked in configure2; it is -1 while configuring, and 0 makes
	 * prepareFrame skip conversion.
	 */
	protected int codecFrameType = 0;
	protected int frameSize = 0;

	protected MediaCodec mediaCodec = null;
	private MediaFormat format;
	/**
	 * Index of the output buffer drain is handling; it is set to -4 once the buffer is released.
	 */
	private int outputIndex;
	
	protected IDataSink client = null;

	protected int width = 320;
	protected int height = 240;

	/**
	 * Must be set before the first codec-config output, because drain writes sprop-parameter-sets
	 * into its format parameters.
	 */
	private volatile SDPTrack sdpTrack = null;

	protected int framerate = 30;
	protected int keyFramerate = 2;
	protected int bitrate = 256;
	
	private boolean closing = false;

	/**
	 * Set by setBitrate or the bitrate check in drain, and cleared by encode after it rebuilds the
	 * codec.
	 */
	private boolean resetRequired = false;

	protected boolean videoCodecReady = false;
	protected boolean muted = false;
	/**
	 * Until the first key frame goes out, drain requests a key frame after about 10 frames rather
	 * than a full key-frame interval.
	 */
	protected boolean waitingForKeyframe = true;
	private int orientation = 0;
	/**
	 * Once the codec is ready, encode returns before queuing input while this is true; a
	 * sub-source starts with it true until its parent clears it.
	 */
	private boolean skipFrames = false;
	/**
	 * For the first 31 encode calls this counts calls; after that it holds the millisecond time of
	 * the last accepted frame slot.
	 */
	private double lastEncodeTime = 0.0;
	/**
	 * When true, encode skips its framerate throttle.
	 */
	protected boolean customFrameHandled = false;
	int keyframeCounter = 0;
	R5FormatListener formatListener = null;
	R5BufferListener bufferListener = null;
	/**
	 * Once true, the bitrate measurement in drain never runs again.
	 */
	private boolean bitrateMishandled = false;
	private double measuredBitrate = 0.0;
	private double bitrateWindowStart = 0.0;
	private long bytesInWindow = 0;

	private R5VideoSource subSource;

	private byte[] spsData;
	private byte[] ppsData;
	private byte[] nv21Frame;
	private byte[] rgbFrame;

	private R5FrameListener frameListener;
	
	public byte[] lastFrame;
	
	/**
	 * Walks the platform codec list and returns the first encoder whose supported types match mime
	 * case-insensitively, or null when none does.
	 */
	private static MediaCodecInfo findEncoder(String mime) {
		MediaCodecInfo encoderProperties = null;
		int codecCount = MediaCodecList.getCodecCount();
		for (int i = 0; i < codecCount; ++i)
		{
			// Check that it's an encoder and if it supports the right mime type
			final MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
			
			if (!info.isEncoder())
				continue;
			
            String[] types = info.getSupportedTypes(); boolean found = false; 
            for(int j = 0; j < types.length && !found; j++) 
            { 
            	if (types[j].equalsIgnoreCase(mime)) 
                found = true; } 
            if (!found) 
                continue;			
			return info;
		}
		
		return encoderProperties;
	}

	MediaFormat getFormat() {
		return format;
	}
	
	/**
	 * initSource runs after the new size and rates are stored, so a subclass sees them. The
	 * bitrate goes straight into KEY_BIT_RATE, which MediaCodec reads as bits per second, and a
	 * missing AVC encoder ends the process.
	 */
	void configure2(int width, int height, int framerate, int keyFramerate, int bitrate) {
		this.codecFrameType = -1;
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
		this.framerate = framerate;
		this.keyFramerate = keyFramerate;
		this.initSource();
		
		MediaCodecInfo encoder = R5VideoSource.findEncoder(MediaFormat.MIMETYPE_VIDEO_AVC);
    	if (encoder == null) {
    		Log.e("AvcEncoder", "FATAL: no avc encoder");
    		System.exit(1);
    		return;
    	}
		
		this.format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
		this.format.setInteger(MediaFormat.KEY_HEIGHT, this.height);
		this.format.setInteger(MediaFormat.KEY_WIDTH, this.width);
		this.format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
		this.format.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
		this.format.setInteger(MediaFormat.KEY_FRAME_RATE, this.framerate);
		this.format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, this.keyFramerate);

		MediaCodecInfo.CodecCapabilities capabilities = encoder.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
		for(MediaCodecInfo.CodecProfileLevel profile : capabilities.profileLevels) {
			Log.d("Codecs", "\tProfile " + profile.profile);
			Log.d("Codecs", "\tLevel " + profile.level);
		}
		
		// Prefer a known YUV420 layout; otherwise the last listed format is used.
		for(int i : capabilities.colorFormats) {
			// Planar, semi-planar and the value 2130706688 each stop the loop; any other value
			// overwrites the key and loops on. For example, a list [A, Planar, B] selects Planar,
			// while [A, B] selects B.
			if ((i == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) || (i == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
				this.format.setInteger(MediaFormat.KEY_COLOR_FORMAT, i);
				codecFrameType = i;
				break;
			}
				
			if (i == 2130706688) {
				this.format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 2130706688);
				codecFrameType = i;
				break;
			}
   			this.format.setInteger(MediaFormat.KEY_COLOR_FORMAT, i);
			codecFrameType = i;
		}

		Log.d("Codecs", "choosen color format " + Integer.toHexString(codecFrameType));
		
		// Codec errors are only printed, so mediaCodec may stay null; encode checks for null
		// before queuing input.
		try {
			this.mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			this.mediaCodec.configure(this.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			this.mediaCodec.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.d("Codecs", "video codec started.");
	}

	public abstract void startEncoding();

	public abstract void stopEncoding();

	protected abstract void initSource();
	
	public static byte[] SwapYV12toI420(byte[] yv12bytes, byte[] i420bytes, int width, int height) {
		return YV12toYUV420Planar(yv12bytes, i420bytes, width, height);
	 }
 	 
	 /**
	  * Copies the Y plane, then interleaves chroma as U,V pairs, taking U from the second chroma
	  * plane of the YV12 input (V comes first there). A tight 320x240 frame has frameSize 76800,
	  * qFrameSize 19200 and length 115200, so the first branch runs.
	  */
	 public static byte[] YV12ToSemiPlanar(byte[] input, byte[] output, int width, int height) {
		int frameSize = width * height;
		int qFrameSize = frameSize / 4;
		
		//Y Frame
		System.arraycopy(input, 0, output, 0, frameSize);
		
		if (input.length == frameSize + qFrameSize * 2) {
			for (int i = 0; i < qFrameSize; i++) {
				output[frameSize + i * 2] = input[frameSize + qFrameSize + i];
				output[frameSize + i * 2 + 1] = input[frameSize + i];
			}
		}
		else {
			// Padded input has each chroma row rounded up to 16 bytes. For width 200, the half-row
			// is 100 bytes, padding 12 and stride 112, so U begins after the padded V plane, at
			// qFrameSize + 12*(height/2). The output keeps no padding.
			int uPadding = (width / 2) % 16 == 0 ? 0 : (16 - (width / 2) % 16);
			int uByteStride = uPadding + (width / 2);
			uPadding = uPadding * (height / 2);
	
			int rowLength = width / 2;
			int uPos = qFrameSize + uPadding;
			int vPos = 0;
			
			for (int i = 0; i < height / 2; i++) {
				for (int j = 0; j < rowLength; j++) {
					output[frameSize + i * 2 * (rowLength) + 2 * j] = input[frameSize + uPos + j];
					output[frameSize + i * 2 * (rowLength) + 2 * j + 1] = input[frameSize + vPos + j];
				}
				uPos += uByteStride;
				vPos += uByteStride;
			}
		}
		return output;
	 }
	 
	/**
	 * Same walk as YV12ToSemiPlanar, but each pair is written V then U, giving NV21 for the frame
	 * listener's JPEG path.
	 */
	public static byte[] YV12toNV21(byte[] input, byte[] output, int width, int height) {
		int frameSize = width * height;
		int qFrameSize = frameSize / 4;

		System.arraycopy(input, 0, output, 0, frameSize); // Y
		if (input.length == frameSize + qFrameSize * 2) {
			for (int i = 0; i < qFrameSize; i++) {
				output[frameSize + i * 2] = input[frameSize + i]; // Cr (V)
				output[frameSize + i * 2 + 1] = input[frameSize + qFrameSize + i]; // Cb (U)
			}
		}
		else {
			int uPadding = (width / 2) % 16 == 0 ? 0 : (16 - (width / 2) % 16);
			int uByteStride = uPadding + (width / 2);
			uPadding = uPadding * (height / 2);
	
			int rowLength = width / 2;
			int uPos = qFrameSize + uPadding;
			int vPos = 0;
			
			for (int i = 0; i < height / 2; i++) {
				for (int j = 0; j < rowLength; j++) {
					output[frameSize + i * 2 * (rowLength) + 2 * j] = input[frameSize + vPos + j];
					output[frameSize + i * 2 * (rowLength) + 2 * j + 1] = input[frameSize + uPos + j];
				}
				uPos += uByteStride;
				vPos += uByteStride;
			}
		}
		
		return output;
	}
	 
	public static byte[] YV12toYUV420PackedSemiPlanar(final byte[] input, final byte[] output, final int width, final int height) {
		return YV12ToSemiPlanar(input, output, width, height);
	 }

	/**
	 * Both chroma planes are copied in swapped order. With padded input, qFrameSize grows to the
	 * padded plane size, so the padding is carried into the output, and output must hold frameSize
	 * plus two such planes.
	 */
	public static byte[] YV12toYUV420Planar(byte[] input, byte[] output, int width, int height) {
		/*
		 * COLOR_FormatYUV420Planar is I420 which is like YV12, but with U and V
		 * reversed. So we just have to reverse U and V.
		 */
		int frameSize = width * height;
		int qFrameSize = frameSize / 4;
		
		if (input.length != frameSize + qFrameSize * 2) {
			int uPadding = (width / 2) % 16 == 0 ? 0 : (16 - (width / 2) % 16);
			qFrameSize = qFrameSize + uPadding * (height / 2);
		}
			
		System.arraycopy(input, 0, output, 0, frameSize); // Y
		System.arraycopy(input, frameSize + qFrameSize, output, frameSize, qFrameSize); // Cb (U)
		System.arraycopy(input, frameSize, output, frameSize + qFrameSize, qFrameSize); // Cr (V)
		
		return output;
	}
	
	/**
	 * Builds a second encoder with the same size and rates but with smallRate*1000 as its bitrate.
	 * It has no throttle of its own, starts with its frames skipped, and gets listeners built
	 * around this source.
	 */
	public void InitSubSource(int smallRate) {
		subSource = new SubVideoSource(R5VideoSource.this);
		subSource.configure2(width, height, framerate, keyFramerate, smallRate * 1000);
		subSource.customFrameHandled = true;
		subSource.skipFrames = true;
		subSource.framerate = framerate;
		
		subSource.formatListener = new SubSourceFormatListener(this, this);
		subSource.bufferListener = new SubSourceBufferListener(this, this);
	}
	
	/**
	 * Asks the running codec to emit a sync frame soon and restarts the key-frame count, so
	 * mediaCodec must be non-null here.
	 */
	public void RequestKeyFrame() {
		Bundle bundle = new Bundle();
		bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
		mediaCodec.setParameters(bundle);
		keyframeCounter = 0;
	}
	
	public void close() {
		try {
			// Setting closing first stops encode's drain loop and makes encode return right after
			// it.
			closing = true;
			if (mediaCodec == null)
				return;
			mediaCodec.stop();
			mediaCodec.release();
			mediaCodec = null;
			if (subSource != null) {
				subSource.close();
				subSource.formatListener = null;
				subSource.bufferListener = null;
				subSource = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dequeues at most one output buffer, waiting up to 100 microseconds. It returns true when the
	 * caller should call again (a buffer was handled, or the buffers or format changed) and false
	 * when nothing is ready, on errors, at end of stream, or when a codec reset is needed.
	 */
	public boolean drain() {
		try {
			ByteBuffer[] encoderOutputBuffers = mediaCodec.getOutputBuffers();
	
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	
			outputIndex = mediaCodec.dequeueOutputBuffer(info, 100);
			if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				return false;
			} else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				encoderOutputBuffers = mediaCodec.getOutputBuffers();
				Log.d(TAG, "decoder output buffers changed");
				return true;
			} else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				MediaFormat format = mediaCodec.getOutputFormat();
				Log.d(TAG, "encoder output format changed: " + format);
				return true;
			} else if (outputIndex < 0) {
				Log.d(TAG, "unexpected result from encoder.dequeueOutputBuffer: "
						+ outputIndex);
				return false;
			}
			
			ByteBuffer encoderOutputBuffer = encoderOutputBuffers[outputIndex];
			if (encoderOutputBuffer == null) {
				Log.d(TAG, "encoderOutputBuffer " + outputIndex + " was null");
				return false;
			}
			// Empty buffers go straight to release.
			if (info.size != 0)
			{
				// Skip the leading 4-byte start code.
				encoderOutputBuffer.position(info.offset + 4);
				encoderOutputBuffer.limit(info.offset + info.size);
				// After the 4-byte start code is skipped, d holds the NAL data, so info.size must
				// be at least 4.
				byte[] d = new byte[info.size - 4];
				encoderOutputBuffer.get(d);

				// Listeners fire only on a source with no sub-source; the format listener is
				// one-shot, and the buffer listener sees every buffer, positioned past the start
				// code.
				if (this.subSource == null) {
					if (this.formatListener != null) {
						this.formatListener.onMediaFormat(mediaCodec.getOutputFormat());
						this.formatListener = null;
					}
					if (this.bufferListener != null) {
						this.bufferListener.onBuffer(encoderOutputBuffer, info);
					}
				}
		
				// Finds the first 4-byte start code followed by NAL type 8 and splits there. For
				// example, [10-byte SPS][00 00 00 01][4-byte PPS] gives i=10, spsData of 10 bytes
				// and ppsData of 18-14=4 bytes.
				if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					// Split the config data into SPS and PPS at the PPS start code.
					for(int i = 1; i < d.length; i++) {
						if (i < (d.length - 4)) {
							if (d[i] == 0x00 && d[i+1] == 0x00 && d[i+2] == 0x00 && d[i+3] == 0x01) {
								int type = d[i+4]&0x1F;
								if (type == 0x08) {
									spsData = new byte[i];
							        System.arraycopy(d, 0, spsData, 0, i);
	
					        		ppsData = new byte[d.length - (i + 4)];
					        		System.arraycopy(d, i + 4, ppsData, 0, d.length - (i + 4));
									break;
								}
							}
						}
					}
	
			        String sProperties = Base64.encodeToString(spsData, Base64.NO_WRAP);
			    	String pProperties = Base64.encodeToString(ppsData, Base64.NO_WRAP);
			    	System.out.println(sProperties.toString());
			    	System.out.println(pProperties.toString());
			        // Only the first config buffer marks the codec ready, notifies the client and
			        // publishes "sps,pps" in Base64 as sprop-parameter-sets.
			        if (!this.videoCodecReady)
			        {
			        	this.videoCodecReady = true;
			        	if (this.client != null)
							this.client.videoCodecReady();
			    		this.sdpTrack.format.parameters.put("sprop-parameter-sets", sProperties + "," + pProperties);
			        }
				} else {
					// The window restarts after 500 ms. Once more than 200 ms has passed, its bits
					// per second are blended in at weight 0.05. For example, 1000 bytes over 250
					// ms is 32000 bps, which moves the average from 0 to 1600. If the average
					// exceeds 1.5 times the bitrate, the bitrate is divided by 1000, the buffer is
					// released unsent, and encode rebuilds the codec.
					if (!this.bitrateMishandled) {
						double curTime = System.nanoTime() / 1e6;
						if (curTime - this.bitrateWindowStart > 500) {
							this.bitrateWindowStart = curTime;
							this.measuredBitrate = 0;
						}
						this.bytesInWindow += info.size;
						if (curTime - this.bitrateWindowStart > 200) {
							this.measuredBitrate = 0.95 * this.measuredBitrate + 0.05 * (double)(this.bytesInWindow * 8) / ((curTime - this.bitrateWindowStart) / 1000.0);
							this.bytesInWindow = 0;
							this.bitrateWindowStart = curTime;
							this.bitrateMishandled = this.measuredBitrate > 1.5*this.bitrate;
							if (this.bitrateMishandled) {
								Log.d(TAG, "Bitrate is being mishandled (" + this.measuredBitrate + "bps vs " + this.bitrate + "), resetting to supplying Kbps instead of bps.");
								this.bitrate = this.bitrate / 1000;
								this.format.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
								mediaCodec.releaseOutputBuffer(outputIndex, false);
								outputIndex = -4;
	
								this.resetRequired = true;
								return false; // the encoder must be reset with the corrected bitrate.
							}
						}
					}
					if (this.client != null) {
						IDataSink.PacketDataGroup group = new IDataSink.PacketDataGroup();
						// A sync frame that starts with an SPS (type 7) is cut so that it starts
						// at the first IDR (type 5) after a 4-byte or 3-byte start code. For
						// example, [SPS..][00 00 01][65 ..] keeps [65 ..], since 0x65 & 0x1F = 5.
						if ((info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
							int type = d[0]&0x1F;
							if (type == 0x07) {
								for(int i = 1; i < d.length; i++) {
									if (i < (d.length - 4)) {
										if (d[i] == 0x00 && d[i+1] == 0x00 && (d[i+2] == 0x00 || d[i+2] == 0x01 )) {
											if (d[i+2] == 0x00) {
												if (d[i+3] == 0x01) {
													type = d[i+4]&0x1F;
													if (type == 0x05) {
														byte[] tmp = new byte[d.length - (i + 4)];
														System.arraycopy(d, i + 4, tmp, 0, d.length - (i + 4));
														d = tmp;
														group.setKey(true);
														break;
													}
												}
											} else if (d[i + 2] == 0x01) {
												type = d[i+3]&0x1F;
												if (type == 0x05) {
													byte[] tmp = new byte[d.length - (i + 3)];
													System.arraycopy(d, i + 3, tmp, 0, d.length - (i + 3));
													d = tmp;
													group.setKey(true);
													break;
												}
											}
										}
									}
								}
							}
						}
						// NRI and type come from the NAL header byte; FU-A fragments reuse them in
						// the indicator and header bytes.
						int nri = d[0] >> 5 & 0x03;
						int type = d[0] & 0x1F;
						if (type == 5) {
							this.keyframeCounter = 0;
							group.setKey(true);
						}
	
						if (group.isKeyFrame()) {
							this.waitingForKeyframe = false;
						}
						
						// The old count is compared before it is incremented, so with the default
						// 2 s at 30 fps a request goes out after 61 frames, and after 11 while
						// still waiting for the first key frame.
						if (this.keyframeCounter++ > (this.waitingForKeyframe ? 10 : this.keyFramerate * this.framerate)) {
							RequestKeyFrame();
							this.keyframeCounter = 0;
						}
						// Each FU-A fragment (indicator type 28) carries up to 1999 bytes after a
						// 2-byte header, and the NAL header byte itself is not copied. For a
						// 5000-byte unit, the first fragment takes d[1..1999] with start bit 0x80,
						// the middle takes d[2000..3998], and the last takes 1001 bytes with end
						// bit 0x40; packets is 4999/1999 = 2.
						if (d.length > 2000) {
							// Fragment the NAL unit into FU-A packets.
							int FUPacketLength = 1999;
							int packets = (d.length-1) / FUPacketLength;
							PacketBufferPool.reserve(packets);
							
							byte fuIndicator = (byte)(nri << 5 | 28);
							byte fuHeader = (byte)(0x80 | type);
				            
				            IDataSink.PacketData pd = new IDataSink.PacketData();
				            pd.outData = PacketBufferPool.obtain();
				            pd.outData[0] = fuIndicator;
				            pd.outData[1] = fuHeader;
				            System.arraycopy(d, 1, pd.outData, 2, FUPacketLength);
				            group.packets.add(pd);
				            
				            int packetCounter = 1+FUPacketLength;
				            while (d.length - packetCounter > FUPacketLength) {
				            	pd = new IDataSink.PacketData();
				            	pd.outData = PacketBufferPool.obtain();
					            pd.outData[0] = fuIndicator;
					            pd.outData[1] = (byte)(0x00 | type);			
					            System.arraycopy(d, packetCounter, pd.outData, 2, FUPacketLength);
				            	group.packets.add(pd);
				            	packetCounter += FUPacketLength;
				            }
	
				            fuHeader = (byte)(0x40 | type);
			            	pd = new IDataSink.PacketData();
				            pd.outData = new byte[d.length - packetCounter + 2];
					        pd.outData[0] = fuIndicator;
					        pd.outData[1] = fuHeader;			
				            System.arraycopy(d, packetCounter, pd.outData, 2, pd.outData.length - 2);
				            group.packets.add(pd);
				            
				            group.source = this;
				            group.timeUS = info.presentationTimeUs;
							this.client.write(group);
						} else {
				            group.source = this;
	
				            group.timeUS = info.presentationTimeUs;
				            IDataSink.PacketData pd = new IDataSink.PacketData();
				            pd.outData = d.clone();
				            group.packets.add(pd);
				            this.client.write(group);
						}
					}
				}
			}
			// The buffer goes back to the codec only after its bytes are copied out.
			mediaCodec.releaseOutputBuffer(outputIndex, false);
			outputIndex = -4;
			
			if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
				return false;
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The first 31 calls pass unthrottled. After that, a frame passes only when at least
	 * 1000/framerate ms have passed since the last slot, and the slot then advances by exactly
	 * that interval. At 30 fps with frames every 20 ms, frames at t+20 and t+60 are dropped.
	 */
	public synchronized void encode(byte[] data, long timestamp, boolean realData) {
		if (!this.customFrameHandled) {
			double now = System.currentTimeMillis();
			if (this.lastEncodeTime < 31) {
				this.lastEncodeTime++;
				if (this.lastEncodeTime > 30)
					this.lastEncodeTime = now;
			}
			else {
				if (now - this.lastEncodeTime >= 1000.0 / this.framerate)
					this.lastEncodeTime += 1000.0 / this.framerate;
				else
					return;
			}
		}
		
		// Uses the NV21 copy made by prepareFrame, round-tripping it through a quality-50 JPEG to
		// get ARGB pixels, then packs them as RGB bytes. rgbFrame is sized once, from the first
		// width*height.
		if (frameListener != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			new YuvImage(this.nv21Frame, ImageFormat.NV21, this.width, this.height, null)
				.compressToJpeg(new Rect(0, 0, this.width, this.height), 50, baos);
			Bitmap bm = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
		    
		    int pixels[] = new int[this.width*this.height];
		    bm.getPixels(pixels, 0, this.width, 0, 0, this.width, this.height);
		    
		    if (this.rgbFrame == null)
		    	this.rgbFrame = new byte[this.width*this.height*3];
		    for(int i=0; i<pixels.length; i++){
		    	this.rgbFrame[3*i] = (byte)Color.red(pixels[i]);
		    	this.rgbFrame[3*i+1] = (byte)Color.green(pixels[i]);
		    	this.rgbFrame[3*i+2] = (byte)Color.blue(pixels[i]);
		    }
		    frameListener.onBytesReceived(this.rgbFrame, this.width, this.height);
		}
		
		// Pending output is drained before new input is queued, so a reset that drain flags takes
		// effect in this same call.
		try {
			while (!this.closing) {
				if (!drain())
					break;
			}
		} catch (Exception e1) {
			return;
		}
		
		if (this.closing)
			return;
		
		// Before the codec is ready, frames are always queued so that config output can appear.
		if (this.videoCodecReady) {
			if (this.skipFrames || (this.client != null && !this.client.networkIsReady())) {
				return;
			}
		}
		
		// The sub-source starts encoding only once its parent has passed the skip and network
		// checks.
		if (this.subSource != null)
			this.subSource.skipFrames = false;

		try {
			if (this.mediaCodec == null) {
				return;
			}
			
			// realData forces a rebuild on every call; both paths recreate the codec from the
			// stored format, so a bitrate change takes effect here.
			if (realData || this.resetRequired) {
				Log.d("VCodec", "Resetting encoding");
				this.mediaCodec.stop();
				this.mediaCodec.release();
				this.mediaCodec = null;
				try {
					mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
					mediaCodec.configure(this.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
					mediaCodec.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.resetRequired = false;
			}
			
			// If no input buffer frees up within 10 microseconds, the frame is dropped.
			int inputBufferIndex = mediaCodec.dequeueInputBuffer(10);
			if (inputBufferIndex >= 0) {

				ByteBuffer buffer = mediaCodec.getInputBuffers()[inputBufferIndex];
				buffer.clear();
				// A frame larger than the buffer is dropped; the empty buffer still goes back to the codec.
				if (buffer.limit() >= data.length) {
					buffer.limit(data.length);
					buffer.put(data);
				}
				// The size is buffer.position(): data.length when the frame was copied, or 0 when
				// it was dropped.
				mediaCodec.queueInputBuffer(inputBufferIndex, 0, buffer.position(), timestamp, 0);
			}
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}

		// The sub-source gets the same raw frame after the parent has queued it.
		if (this.subSource != null)
			this.subSource.encode(data, timestamp, realData);
	}

	public int getBitrate() {
		return bitrate;
	}

	public IDataSink getClient() {
		return client;
	}

	/**
	 * Width over height as floats, for example 320/240 = 1.333.
	 */
	public float getDisplayAspect() {
		return (float)width / (float)height;
	}

	public int getFrameSize() {
		return frameSize;
	}

	public int getFramerate() {
		return framerate;
	}

	public int getHeight() {
		return height;
	}

	public int getKeyFramerate() {
		return keyFramerate;
	}

	@Override
	public String getName() {
		return "H264 Encoder";
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public SDPTrack getSDPTrack() {
		return sdpTrack;
	}

	public int getWidth() {
		return width;
	}

	public boolean isMuted() {
		return muted;
	}

	/**
	 * Converts only YV12 input once a color format has been chosen; otherwise dst is left as it
	 * was. The dispatch follows codecFrameType from configure2.
	 */
	public void prepareFrame(byte[] src, byte[] dst) {
		if (codecFrameType != 0 && this.frameType == ImageFormat.YV12) {
			// Muted frames are filled with zeros.
			if (muted) {
				for(int i=0; i<dst.length; i+=1)
					dst[i] = 0;
				return;
			}
			
			if (codecFrameType == 2130706688)
				YV12toYUV420PackedSemiPlanar(src, dst, this.width, this.height);
			else if (codecFrameType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
				YV12ToSemiPlanar(src, dst, this.width, this.height);
			else if (codecFrameType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
				YV12toYUV420Planar(src, dst, this.width, this.height);
			else
				SwapYV12toI420(src, dst, this.width, this.height);
			
			// The NV21 copy is made only when a frame listener is set, which encode needs for its
			// RGB conversion.
			if (frameListener != null) {
				if (this.nv21Frame == null)
					this.nv21Frame = new byte[src.length];
				YV12toNV21(src, this.nv21Frame, this.width, this.height);
			}
		}
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
		if (this.format != null)
			this.format.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
		// This stores the bitrate in the format and flags a codec rebuild on the next encode().
		this.resetRequired = true;
	}

	public void setClient(IDataSink client) {
		this.client = client;
	}

	public void setFrameListener(R5FrameListener frameListener) {
		this.frameListener = frameListener;
	}
	
	public void setFrameType(int frameType) {
		this.frameType = frameType;
	}

	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setKeyFramerate(int keyFramerate) {
		this.keyFramerate = keyFramerate;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setOrientation(int degrees) {
		this.orientation = degrees;
	}

	public abstract void setPreviewDisplay(SurfaceHolder surface);

	@Override
	public void setSDPTrack(SDPTrack sdpTrack) {
		this.sdpTrack = sdpTrack;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
