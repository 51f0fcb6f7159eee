/*
 * Builds an mp4 from the writer's raw files in a fixed order. It adds the video and audio tracks
 * to a movie, writes the container to the output path, then closes the sources and deletes the raw
 * files. Last, it asks the writer to scan the result. Any exception is logged, which skips the
 * deletion and the scan, so the raw files remain on a failed run.
 */
package com.veldano.streaming.source;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Muxes the raw .h264 and .aac files of a writer into its .mp4 output, with the writer's
 * orientation and frame rate, then deletes the raw files and has the media scanner index the
 * result.
 */
class FileFinalizer implements Runnable {
	private static final String TAG = "R5 Video Writer";
	final RawStreamWriter writer;
	final boolean withVideo;
	final String videoFile;
	final boolean withAudio;
	final String audioFile;

	FileFinalizer(RawStreamWriter writer, boolean withVideo, String videoFile, boolean withAudio, String audioFile) {
		this.writer = writer;
		this.withVideo = withVideo;
		this.videoFile = videoFile;
		this.withAudio = withAudio;
		this.audioFile = audioFile;
	}

	@Override
	public void run() {
		FileDataSourceImpl videoSource = null;
		FileDataSourceImpl audioSource = null;
		try {
			Movie movie = new Movie();
			movie.setMatrix(writer.orientation);
			if (withVideo) {
				videoSource = new FileDataSourceImpl(videoFile);
				// The frame rate is used as the timescale with one tick per frame, so at a frame
				// rate of 30 each frame lasts 1/30 s.
				movie.addTrack(new H264TrackImpl(videoSource, "eng", writer.frameRate, 1));
			}
			if (withAudio) {
				audioSource = new FileDataSourceImpl(audioFile);
				movie.addTrack(new AACTrackImpl(audioSource));
			}
			Container container = new DefaultMp4Builder().build(movie);
			// Try-with-resources closes the output stream before the raw files are deleted.
			try (FileOutputStream out = new FileOutputStream(writer.getOutputPath())) {
				FileChannel channel = out.getChannel();
				container.writeContainer(channel);
			}
			// The sources are closed before their files are deleted.
			closeQuietly(videoSource);
			closeQuietly(audioSource);
			if (withVideo) new File(videoFile).delete();
			if (withAudio) new File(audioFile).delete();
			writer.scanMediaFile();
			Log.d(TAG, "Finalized " + writer.getOutputPath());
		} catch (Exception e) {
			Log.e(TAG, "There was a problem finalizing the file", e);
		} finally {
			// Closes the sources on the failure path as well.
			closeQuietly(videoSource);
			closeQuietly(audioSource);
		}
	}

	/**
	 * Accepts null, for a track that was not added, and logs a close failure rather than throwing,
	 * so the finally block never replaces the original outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (Exception e) {
			Log.w(TAG, "Could not close source", e);
		}
	}
}
