/*
 * Captures microphone PCM, optionally removes the echo of locally played audio, encodes it to AAC
 * with MediaCodec and passes the packets to an IDataSink; it also plays received PCM through an
 * AudioTrack. The start and stop methods post tasks to the main looper, while capture runs on its
 * own thread in run(). That loop reads the AudioRecord under a lock shared with StopRecording,
 * cuts reads into frameSize chunks, and picks echo-cancelled or raw samples. Each frame then goes
 * to the stream's audio source and to nativeEncode, which drains packets, queues input with
 * sample-count timestamps and forwards frames to an optional sub controller.
 */
package com.veldano.streaming.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.webrtc.audio.MobileAEC;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.event.R5PlaybackAudioHandler;
import com.veldano.streaming.event.R5BufferListener;
import com.veldano.streaming.event.R5FormatListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class R5AudioController implements IDataSource, Runnable
{
	private Context context;
	//the underlying android audio interface object
	private AudioRecord recorder;
	/**
	 * Requested rate in Hz; initPlayback and StartPlayback force it to 8000, and run copies it
	 * into sampRate.
	 */
	public int sampleRate = 8000; 	
	//Use software echo cancelling
	private static MobileAEC aec;
	/**
	 * Static, so setHardwareEnabled on any instance changes the audio source and stream type that
	 * all instances use later.
	 */
	private static boolean hardwareEnabled = false;
	/**
	 * Held by the run loop for each read-and-encode pass and by StopRecording, so the recorder and
	 * encoder are not released partway through a pass.
	 */
	private Lock lock = new ReentrantLock();
	//Determines if main recording thread is running
	protected volatile boolean doRun = false;
	//How many samples we have read since recording started.  Used to create the stream time
	private long recordedSamples = 0;
	/**
	 * Count of samples fed to the encoder; nativeEncode turns it into each input buffer's
	 * presentation time.
	 */
	private long encodedSamples = 0;
	//Whether the stream is muted or not
	private boolean muted = false;

	private double streamTime = 0;
	//The MediaCodec for encoding the audio
	private MediaCodec encoder;
	//Codec config reported by the encoder, parsed for the ADTS header
	private byte[] audioSpecificConfig;
	private int audioObjectType;
	private int sampleRateIndex;
	private int channelConfig;
	protected int sampRate;
	//Where we send our data
	IDataSink dataSink;
	private R5Stream stream;
	private SDPTrack sdpTrack;
	public enum PlaybackMode {AEC, STANDARD};
	public static PlaybackMode mode = PlaybackMode.AEC;
	private static R5AudioController instance;
	/**
	 * Samples per processing frame; 160 at 8000 Hz is 20 ms. Because it is static, run raising it
	 * to 1024 for rates above 16000 changes it for every instance.
	 */
	static int frameSize = 160;
	static int aecDelay = 100;
	/**
	 * Fraction of a frame that must wait in the echo buffer before AEC is used: 160 × 0.01 = 1.6,
	 * so two queued samples are enough.
	 */
	static float fillThreshold = .01f;
	private long startTime;
	private int defaultBitRate = 32;
	//AudioTrack instance
	AudioTrack audioTrack;
	R5Stream playStream;
	R5PlaybackAudioHandler playbackAudioHandler;
	//Samples waiting to be written to the AudioTrack
	SampleBuffer playbackBuffer = new SampleBuffer(100000);
	///timestamp in milliseconds
	private long audioSampleTime = 0;
	private int sdpChannels = 1;
	boolean recording = false;
	boolean playing = false;
	R5AudioController subController = null;
	ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
	private long lastEventTime = 0;
	private static String logTag = "R5AudioController";
	public R5FormatListener formatListener = null;
	public R5BufferListener bufferListener = null;
	
	/**
	 * Builds the AudioRecord, starts capture, configures the AAC encoder and the echo canceller,
	 * then tells the sink the codec is ready. stream and dataSink must already be set, because
	 * getMediaFormat and audioCodecReady use them.
	 */
	final void initRecorder() {
		Log.d(logTag, "InitRecorder");
		int bufferSize = BufferSize();
		Log.d(logTag, "BUFFER SIZE: " + bufferSize);
		
		recorder =
			new AudioRecord(
					(hardwareEnabled ? android.media.MediaRecorder.AudioSource.VOICE_COMMUNICATION : android.media.MediaRecorder.AudioSource.MIC), 
					sampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					bufferSize);

		// Takes the rate the recorder actually uses, so the encoder format built next matches the
		// captured audio.
		sampRate = recorder.getSampleRate();
		
		recorder.startRecording();
		MediaFormat format = getMediaFormat();
		configureAudioCodec(format);
 		
		// aec is static, so each call replaces the canceller that all controllers share.
		aec = new MobileAEC(null);
		aec.setAecmMode(MobileAEC.AggressiveMode.MOST_AGGRESSIVE).prepare();
		
		dataSink.audioCodecReady();
		startTime = System.currentTimeMillis();
	}
	
	final void initPlayback() {
		// Playback always runs at 8000 Hz, whatever rate was requested.
		if (sampleRate != 8000) sampleRate = 8000;
		
		//Setup audiotrack 
		int bufferSize = BufferSize();
		
		audioTrack = new AudioTrack(
				(hardwareEnabled ? android.media.AudioManager.STREAM_VOICE_CALL : android.media.AudioManager.STREAM_MUSIC),
				sampleRate, 				
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				bufferSize, 
				android.media.AudioTrack.MODE_STREAM);
		
		// Any exception here is only logged, so setup goes on when playback params can't be read
		// or set.
		try { 
			android.media.PlaybackParams params = audioTrack.getPlaybackParams();
			params.setAudioFallbackMode(1);
			audioTrack.setPlaybackParams(params);
		} catch (Exception e) {
			Log.d(logTag, "Set fallback mode failed: " + e.getMessage());
		}
		audioTrack.setPlaybackRate(sampleRate);
		
		// Speakerphone is turned on whenever a context is set, whether or not hardware mode is on.
		if (context != null) {
			AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			manager.setSpeakerphoneOn(true);
			Log.d(logTag, "SETTING SPEAKER PHONE ON FOR HADWARE ENCODING");
		}
		else if(hardwareEnabled) {
			Log.d(logTag, "No context set");
		}
		Log.d(logTag, "Initilized Playback");
	}
	
	static String getLogTag() {
		return logTag;
	}
	
	//Writes buffered playback audio to the AudioTrack and, while recording with AEC,
	//copies what was played into the echo reference buffer
	final void writePlayback(SampleBuffer echoBuffer) {
		// Returns without writing when a track exists but isn't initialised; a null track is
		// handled inside the loop.
		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
			Log.d(logTag, "Waiting to playback for track to be ready");
			return;
		}
		int samples = frameSize;
		short[] playData = new short[samples];
		boolean keepWriting = true;
		while (keepWriting) {
			// Stops before reading a frame the echo buffer couldn't hold, so every played frame
			// can still be copied there.
			if (recording && mode == PlaybackMode.AEC && echoBuffer.freeSpace() < frameSize) {
				Log.d(logTag, "Overflow on read buffer");
				break;
			}
			if (audioTrack == null) break;
			if (playbackBuffer.available() < frameSize) break;
			
			playbackBuffer.read(playData);
			try {
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
					audioTrack.play();
				}
				int written = audioTrack.write(playData, 0, samples);
				// Example: if the track takes 100 of 160 samples, the last 60 go back to the read
				// position and are played first on the next call; the loop ends here.
				if (written < frameSize) {
					//Put back what the track didn't take
					playbackBuffer.rewind(frameSize - written);
					Log.d(logTag, "FAILED TO WRITE THEM ALL: " + written);
					keepWriting = false;
				}
				// Only the samples the track accepted are copied to the echo reference, so it
				// matches what was actually played.
				if (recording && mode == PlaybackMode.AEC) {
					echoBuffer.write(playData, written);
				}
			} catch (Exception e) {
				Log.d(logTag, "Failed to play track");
				if (e.getMessage() != null) {
					Log.d(logTag, e.getMessage());
				}
				keepWriting = false;
			}
		}
	}
	
	/**
	 * Gives the device's minimum record buffer in bytes plus ten percent, rounded up and made even
	 * to hold whole 16-bit samples, e.g. 635 → 698.5 → 699 → 700.
	 */
	public int BufferSize() {
		int size = integerFloorMax(
				(int) (AudioRecord.getMinBufferSize(
						sampleRate,
						AudioFormat.CHANNEL_IN_DEFAULT,
						AudioFormat.ENCODING_PCM_16BIT)*1.1f));
		
		if (size%2 == 1) size = size+1;
		
		return size;
	}
	
	/**
	 * Resamples 16-bit mono PCM by taking one source sample for each output sample, found by
	 * scaling its position, without averaging.
	 */
	public static byte[] downSampleMono(byte sound[], float inputRate, float outRate) {
		float ratio = inputRate / outRate;		
		// Output length is the input sample count scaled by outRate/inputRate, rounded up and
		// doubled to bytes; 8 bytes going from 16000 to 8000 gives 4.
		int dataLen = integerFloorMax((sound.length/2)/inputRate*outRate);
		dataLen*=2;
		byte result[] = new byte[dataLen];

		for (int i=0; i<result.length; i++) {
			
			// Each pass handles one two-byte sample, since i is advanced again inside, and j is
			// moved down to an even byte offset; with ratio 2, i=2 copies bytes 4 and 5.
			int j = integerFloorMax(i*ratio);
			
			int isOdd = j%2;
			if (isOdd != 0) {
				j-=isOdd;
			}
			//Make sure we don't overflow array
			if (j <= sound.length-2) {
				result[i] = sound[j];
				result[++i] = sound[++j];
			}
		}
		return result;
	}
	
	/**
	 * The sub controller exists at once, but its setup runs later on the main thread; nativeEncode
	 * forwards frames to it as soon as this field is non-null.
	 */
	public void InitSubController(int channels) {
		
		subController = new R5AudioController();
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new InitSubControllerTask(this, channels, this));
		
	}
	
	//Stops this controller from running
	public void StopController() {
		doRun = false;
	}
	
	public MediaFormat getMediaFormat() {
		
		int channels = 1;
		
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
		// The source's bit rate is taken as kilobits per second, so 32 becomes 32000 bits per
		// second.
		format.setInteger(MediaFormat.KEY_BIT_RATE, stream.getAudioSource().getBitRate()*1000);
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
		format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampRate);
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		return format;
	}
	
	
	/**
	 * If no AAC encoder can be created, this returns with encoder null, and nativeEncode then
	 * skips every frame.
	 */
	protected void configureAudioCodec(MediaFormat incomingFormat) {
		try
		{			
			encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		};
		
		encoder.configure(incomingFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		encoder.start();
	}
	
	//Initiate playback of this stream's audio
	public void StartPlayback(R5Stream stream) {
		if (playing) return;
		// Refused while recording at another rate, because starting playback resets the shared
		// sampleRate to 8000.
		if (recording && sampleRate != 8000) return;
		if (sampleRate != 8000) sampleRate = 8000;
		Handler handler = new Handler(Looper.getMainLooper());
		
		handler.post(new StartPlaybackTask(this, stream));		
	}
	
	public void StopPlayback() {
		playing = false;
		Handler handler = new Handler(Looper.getMainLooper());
		
		handler.post(new StopPlaybackTask(this));
		
	}
	
	//Starts recording the audio
	public void StartRecording(R5Stream stream, IDataSink dataSink) {
		// stream is set here, before the task is posted, so getMediaFormat can use it when
		// initRecorder runs.
		this.stream = stream;
		Handler handler = new Handler(Looper.getMainLooper());
		
		handler.post(new StartRecordingTask(this, dataSink));
	}
	
	public void StopRecording() {
		// Cleared before waiting for the lock, so the run loop skips reading on its next pass
		// while teardown goes ahead.
		recording = false;
		lock.lock();
		try {
		if (recorder != null) {
			try {
				if (recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					recorder.stop();
				}
				if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
					recorder.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder = null;
		}
		// The shared echo canceller is closed only when a stream has been set.
		if (stream != null && aec != null) aec.close();
		
		if (encoder != null) {
			encoder.stop();
			encoder.release();
			encoder = null;
		}
		
		// The sub controller is stopped and its listeners dropped under this controller's lock,
		// then detached so nativeEncode stops forwarding to it.
		if (subController != null) {
			subController.doRun = false;
			subController.StopRecording();
			subController.formatListener = null;
			subController.bufferListener = null;
			subController = null;
		}
		} finally {
			lock.unlock();
		}
	}
		
	
	
	public void setPlaybackAudioHandler(R5PlaybackAudioHandler handler) {
		playbackAudioHandler = handler;
	}
	
	public R5PlaybackAudioHandler getPlaybackAudioHandler() {
		return playbackAudioHandler;
	}
	
	//Rounds away from zero to the next whole number
	public static int integerFloorMax(float num) {
		
		int intNum = (int) num;
		if (num < 0) {
			if (intNum > num)
				intNum -= 1;
		}else {
			if (intNum < num) {
				intNum += 1;
			}
		}
		return intNum;
	}
	
	
	/**
	 * Builds the 7-byte ADTS header for one raw AAC frame from the fields parsed from the
	 * encoder's config; frameLength includes the header, so a 200-byte packet gives 207.
	 */
	public byte[] adtsHeader(int packetLen) {

		int frameLength = packetLen + 7;
		byte[] adtsHeader = new byte[7];

		adtsHeader[0] = (byte) 0xFF; // Sync Word
		adtsHeader[1] = (byte) 0xF1; // MPEG-4 (bit 3), Layer (bits 1-2), no CRC (bit 0)
		// The object type minus one fills the top two bits of byte 2, channelConfig fills bits 2
		// to 5, and the top two bits of sampleRateIndex fill bits 0 and 1.
		adtsHeader[2] = (byte) ((audioObjectType - 1) << 6);
		adtsHeader[2] += (channelConfig << 2);
		adtsHeader[2] += (sampleRateIndex >> 2);
		// The low two bits of sampleRateIndex lead byte 3. The 13-bit frame length is split into
		// its top 2 bits (byte 3), next 8 bits (byte 4) and low 3 bits (top of byte 5); for 207
		// these are 0, 25 and 7.
		adtsHeader[3] = (byte) ((sampleRateIndex & 3) << 6);
		adtsHeader[3] += (frameLength >> 11);
		adtsHeader[4] = (byte) ((frameLength & 0x7FF) >> 3);
		adtsHeader[5] = (byte) (((frameLength & 7) << 5) + 0x1F);
		adtsHeader[6] = (byte) 0xFC;

		return adtsHeader;
	}
	public boolean isMuted(){
		return muted;
	}
	
	public void muteAudio(boolean val) {
		muted = val;
	}
	
	public boolean isControllerRunning() {
		return doRun;
	}
	
	
	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static R5AudioController getInstance() {
		if (instance == null)
			instance = new R5AudioController();
		return instance;
	}
	
	public boolean isPlaybackRunning() {
		return playing;
	}
	
	/**
	 * Fixed-size ring buffer of 16-bit samples. writePos, readPos and count change together inside
	 * the buffer's own monitor, so several threads can share one instance.
	 */
	static class SampleBuffer {
		int writePos = 0, readPos = 0, count = 0;
		short[] data;
		
		public SampleBuffer() {
			data = new short[8192];
		}
		
		public SampleBuffer(int size) {
			data = new short[size];
		}
		
		public int available() {
			synchronized(this) {
				return count;
			}
		}
		
		int freeSpace() {
			synchronized(this) {
				return data.length - count;
			}
			
		}
		
		int read(short[] target) {
			return read(target, target.length);
		}
		
		int write(short[] source) {
			return write(source, source.length);
		}
		
		/**
		 * Un-reads num samples by moving readPos back and wrapping to the array's end: with length
		 * 10, readPos 2 and num 5, backward 2 takes readPos to 0, forward 3 sets it to 7, and
		 * count grows by 5.
		 */
		int rewind(int num) {
			synchronized(this) {
				Log.d("SampleBuffer", "Rewinding shorts: " + num + " " + freeSpace());
				if (num > freeSpace()) {
					Log.d("SampleBuffer", "not enough size to rewind! " + (count + num) + " " + freeSpace());
					return -1;
				}
				
				int backward = Math.min(num, readPos);
				int forward = num - backward;
				
				if (backward > 0) {
					readPos -= backward;
					count += backward;
				}
				
				if (forward > 0) {
					readPos = data.length - forward;
					count += forward;
				}
				
				return num;
			}
		}
		
		/**
		 * Copies from readPos up to the array's end, then the rest from index 0: with length 10,
		 * readPos 8 and num 5, two samples come from the end, three from the start, and readPos
		 * ends at 3.
		 */
		int read(short[] target, int num) {
			synchronized(this) {
				// Nothing is consumed when fewer than num samples are stored.
				if (num > count) {
					Log.d("SampleBuffer", "unable to read this many shorts!");
					return -1;
				}
				int countStart = Math.min(num, data.length - readPos);
				int countEnd = num - countStart;
				
				if (countStart > 0) {
					System.arraycopy(data, readPos, target, 0, countStart);
					count -= countStart;
					readPos += countStart;
				}
				
				if (countEnd > 0) {
					System.arraycopy(data, 0, target, countStart, countEnd);
					count -= countEnd;
					readPos = countEnd;
				}
				return num;
			}
		}
		
		/**
		 * The write side of read: a write larger than the free space copies nothing, logs a stack
		 * trace and returns -1, so callers must check the result or lose those samples.
		 */
		int write(short[] source, int num) {
			synchronized(this) {
				if (num <= freeSpace()) {
					
					int countStart = Math.min(num, data.length - writePos);
					int countEnd = num - countStart;
					
					if (countStart > 0) {
						System.arraycopy(source, 0, data, writePos, countStart);
						writePos+=countStart;
						count += countStart;
					}
					
					if (countEnd > 0) {
						System.arraycopy(source, countStart, data, 0, countEnd);
						writePos = countEnd;
						count += countEnd;
					}
				} else {
					Log.d("SampleBuffer", "No room in buffer!");
					try { throw new Exception(); }
					catch (Exception e) { e.printStackTrace();}
					return -1;
				}
				return num;
			}
		}
	}
	
	@Override
	public void run() {
		doRun = true;
		// Overwrites any rate initRecorder took from the recorder, so timestamps and the SDP clock
		// rate follow the requested rate.
		sampRate = sampleRate;
		recordedSamples = 0;
		encodedSamples = 0;
		// Above 16000 Hz the static frameSize becomes 1024 and echo cancelling is turned off for
		// all controllers.
		if (sampRate > 16000) {
			Log.d("R5AudioController", "Setting larger buffer size and disabling AEC for high sample rate");
			frameSize = 1024;
			mode = PlaybackMode.STANDARD;
		}
		
		int bufferSize = BufferSize();
		// readBuffer holds bufferSize/2 samples, one device buffer, so each ring has room for 200
		// full reads.
		SampleBuffer buffer = new SampleBuffer(bufferSize*100);
		SampleBuffer aecBuffer = new SampleBuffer(bufferSize*100);
		
		//Incoming read short data
		short[] readBuffer = new short[bufferSize/2];
		//Silent frame encoded while muted
		byte[] encodeByte = new byte[frameSize*2];
		short[] audioData = new short[frameSize*2];
		byte[] byteData = new byte[frameSize*2];
		short[] shortData = new short[frameSize];
		short[] echoReadBuffer = new short[frameSize];
		short[] aecResult = new short[frameSize];
		
		Log.d(logTag, "BufferSize: " + bufferSize);

		// Starts the echo-reference worker with audioData and aecBuffer; the join after the loop
		// waits for it before teardown.
		Thread thread = new Thread(new EchoReferenceTask(this, audioData, aecBuffer));
		thread.start();
		
		while(doRun) {
			//Read data from device microphone
			lock.lock();
			try {
			if (recording) {
				// Runs under the lock, so StopRecording can't release the recorder during the
				// read.
				int numread = recorder.read(readBuffer, 0, readBuffer.length);
				// Stream time in seconds, e.g. 12000 samples at 8000 Hz gives 1.5.
				streamTime = (recordedSamples += numread) / (double) sampRate;

				if (numread > 0) {
					buffer.write(readBuffer, numread);
					// Only whole frames are taken; because the test is strict, a single exact
					// frame stays queued until more samples arrive.
					while (buffer.available() > frameSize) {
						buffer.read(shortData, frameSize);
						
						// If fewer than a full frame of echo samples is queued, the read below
						// returns -1 and a zeroed reference is passed instead.
						if (playing && mode == PlaybackMode.AEC && aecBuffer.available() >= frameSize * fillThreshold) {							
							//Cancel the echo of the played back audio from this frame, with a tail of aecDelay
							if (aecBuffer.read(echoReadBuffer) == -1) Arrays.fill(echoReadBuffer, (short) 0);
							try {
								aec.farendBuffer(echoReadBuffer, frameSize);
								aec.echoCancellation(shortData, null, aecResult, (short)frameSize, (short)aecDelay);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
								
							// Packs the samples little-endian into byteData, two bytes each,
							// because processData and the encoder take bytes.
							ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(aecResult);
						} else {
							ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shortData);
						}
						
						try {
							// While muted, the zero-filled encodeByte replaces the captured frame,
							// so encodedSamples and the timestamps keep advancing.
							if (muted) {
								if (stream.getAudioSource() != null)
									stream.getAudioSource().processData(encodeByte, streamTime);
								nativeEncode(encodeByte);
								
							}else {
								if (stream.getAudioSource() != null)
									stream.getAudioSource().processData(byteData, streamTime);
								nativeEncode(byteData);
							}
						} catch (IllegalStateException e) {
							Log.d(logTag, "Failed to encode");
						}
					}
				}
			}							
			} finally {
				lock.unlock();
			}
			try {
				// The 2 ms pause comes after the lock is released, giving StopRecording a chance
				// to take it.
				Thread.sleep(2);
			} catch (Exception e) {		}
		}
		
		try { thread.join(); } catch (Exception e) {}
		
		// Once doRun goes false, this stops whichever of recording and playback is still active.
		if (recording) {
			StopRecording();
		}
		
		if (playing) {
			StopPlayback();
		}
		
	}
	
	
	private boolean stereo = false;
	
	protected void nativeEncode(byte[] values)
	{

		// Frames are dropped when no encoder exists or after the controller has been told to stop.
		if (encoder == null || !doRun)
		{
			return;
		}
		ByteBuffer[] inputBuffers = encoder.getInputBuffers();
		ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int i = 0;
		//Drain every output buffer the encoder has ready
		for (;;) {
			// A timeout of 0 polls; negative results, such as no output ready or a format or
			// buffer change, end the draining.
			int ouputBufferIndex = encoder.dequeueOutputBuffer(info, 0);
			if (ouputBufferIndex <= -1) {
				break;
			}
			//If its codec config, don't send that info to the sink
			if (android.media.MediaCodec.BUFFER_FLAG_CODEC_CONFIG == info.flags)
			{
				// Taken only when flags exactly equal the codec-config flag; these bytes are kept
				// as the config that adtsHeader's fields come from.
				ByteBuffer configBuffer = outputBuffers[ouputBufferIndex];
				Log.d(logTag, "Size of config: " + info.size);
				audioSpecificConfig = new byte[info.size];
				configBuffer.get(audioSpecificConfig, 0, info.size);
				// audioObjectType becomes the top five bits of the first byte.
				audioObjectType = audioSpecificConfig[0];
				audioObjectType = (audioObjectType >> 3) & 0x1F;
				// channelConfig joins the low three bits of the first byte to the top bit of the
				// second; sampleRateIndex takes bits 3 to 6 of the second byte.
				channelConfig = audioSpecificConfig[0] & 7;
				channelConfig <<= 1;
				channelConfig |= (audioSpecificConfig[1] >> 7) & 1;

				sampleRateIndex = (audioSpecificConfig[1] >> 3) & 0xF;
				
			} else if (dataSink != null) {
				ByteBuffer buffer = outputBuffers[ouputBufferIndex];
				
				byte[] data = new byte[info.size+4];
				if (info.size > 8191) {
					System.out.println("uhoh!");
				}
				// The AU header puts the payload size in a 13-bit field shifted left by 3: 300
				// bytes gives 2400, written as 9 and 96 after a 16-bit header length of 16.
				int htonv = (info.size) << 3;
				//RTP data package
				data[0] = 0; //au-headers length
				data[1] = 0x10; //au-headers length
				data[2] = (byte) ((htonv >> 8) & 0xFF); //au-header(2)
				data[3] = (byte) (htonv & 0xFF);
				buffer.get(data, 4, info.size);

				IDataSink.PacketDataGroup dataGroup = new IDataSink.PacketDataGroup();
				dataGroup.source = this;
				// The sink gets the encoder's presentation time, which comes from the sample-count
				// timestamps queued below.
				dataGroup.timeUS = info.presentationTimeUs;
				IDataSink.PacketData packetData = new IDataSink.PacketData();
				packetData.outData = data.clone();
				dataGroup.packets.add(packetData);
				dataSink.write(dataGroup);
			}
			
			//Only the controller without a sub controller reports to the callbacks
			if (subController == null) {
				if (formatListener != null) {
					
					formatListener.onMediaFormat(encoder.getOutputFormat());
					// The format listener fires once, on the first buffer drained here, and is
					// then cleared; bufferListener stays and sees every buffer.
					formatListener = null;
				}
				
				if (bufferListener != null) {
					bufferListener.onBuffer(
							outputBuffers[ouputBufferIndex], info);
				}
			}
			encoder.releaseOutputBuffer(ouputBufferIndex, false);
		}
		for (;;) {
			if (i >= values.length) break;
			
			// Blocks until an input buffer is free, then fills it with at most its limit; a longer
			// frame spans several buffers.
			int inBufferIndex = encoder.dequeueInputBuffer(-1);
			if (inBufferIndex < 0)
				break;
			int toPut = values.length-i > inputBuffers[inBufferIndex].limit() ? inputBuffers[inBufferIndex].limit() : values.length-i;
			inputBuffers[inBufferIndex].put(values, i, toPut);
			i += toPut;
			// Two bytes per mono sample: 320 bytes at 8000 Hz adds 160 samples (20 ms), moving
			// timeUS forward by 20000 and audioSampleTime by 20.
			encodedSamples += toPut/(stereo ? 4 : 2);
			double newSampTime = (double)encodedSamples / (double)(sampRate/1000f);
			long timeUS = (long)(newSampTime*1000d);
			audioSampleTime = timeUS / 1000L;
			encoder.queueInputBuffer(inBufferIndex, 0, toPut, timeUS, 0);
		}
		
		// The same PCM bytes are encoded again by the sub controller, with its own encoder and
		// timestamps.
		if (subController != null) {
			subController.nativeEncode(values);
		}
	}
	
	public long getAudioSampleTime() {
		return audioSampleTime;
	}
	
	@Override
	public String getName() {
		return "AAC Encoder";
	}
	
	@Override
	public void setSDPTrack(SDPTrack track) {
		sdpTrack = track;
		// Channels and clock rate go into the track's rtpMap; sampRate is read at call time and
		// stays 0 until initRecorder or run sets it.
		sdpTrack.rtpMap.channels = String.valueOf(sdpChannels);
		Log.d(logTag, "Setting sample rate for audio track to " + sampRate + " " + sdpChannels);
		sdpTrack.rtpMap.clockRate = String.valueOf(sampRate);		
	}
	
	@Override
	public SDPTrack getSDPTrack() {
		return sdpTrack;
	}
	
	public long getStartTime() {
		return startTime;
	}

	/**
	 * streamTime is in seconds, so 1.5 becomes 1500.
	 */
	public double getStreamtimeMill() {		
		return streamTime * 1000;
	}
	
	public void StartController() {
		Log.d(logTag, "STARTING R5AUDIOCONTROLLER");
		new Thread(this, "R5AudioController").start();
	}
	
	public static boolean getHardwareEnabled() {
		return hardwareEnabled;
	}
	
	public void setHardwareEnabled(boolean enabled, Context ctx) {
		// The context is used by initPlayback to turn on the speakerphone; the flag is static and
		// shared by all instances.
		context = ctx;
		hardwareEnabled = enabled;
	}
	
	private class DataHolder {
		public byte[] data;
		
		public DataHolder(byte[] data) {
			this.data = data;
		}
	}

	public boolean setPlaybackGain(float gain){
		return setVolume(gain);
	}

	/**
	 * sets the volume of the AudioTrack that's used for playback
	 *
	 * @param playbackGain
	 */
	public boolean setVolume(float playbackGain)
	{
		if (audioTrack == null){
			return false;
		}
		audioTrack.setVolume(playbackGain);
		return true;
	}
}
