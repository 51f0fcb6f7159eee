/*
 * Writes raw encoded packets to separate .h264 and .aac files in the app's private files
 * directory, named from the stream name plus a numeric index. Groups of packets are joined into
 * one array per write. Each video key frame triggers a free-space check that calls finish when
 * space runs short. finish closes both files and, if anything was written, passes their paths to a
 * FileFinalizer on a new thread. getOutputPath picks and caches a non-colliding .mp4 path under
 * the public Movies directory, and scanMediaFile reports that path to the media scanner.
 * setOrientation stores one of four rotation matrices in orientation.
 */
package com.veldano.streaming.source;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.googlecode.mp4parser.util.Matrix;
import com.veldano.streaming.media.IDataSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

class RawStreamWriter {
    private static final String WRITER_TAG = "R5 Video Writer";
    private final static String VIDEO_EXT = ".h264";
    private final static String AUDIO_EXT = ".aac";
    private final static String MP4_EXT = ".mp4";
    protected String outputPath;
    protected String baseName;
    /**
     * Total bytes across both raw files; part of the free-space margin and the test in finish for
     * whether there is anything to finalize.
     */
    protected long bytesWritten;
    /**
     * Bytes written since the last space check, reset by hasEnoughSpace.
     */
    protected int bytesSinceCheck;

    private static final Matrix ROTATE_180 = new Matrix(-1.0, 0.0, 0.0, -1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
    private static final Matrix ROTATE_90  = new Matrix(0.0, 1.0, -1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0);
    private static final Matrix ROTATE_0   = new Matrix(1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
    private static final Matrix ROTATE_270 = new Matrix(0.0, -1.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0);

    private File filesDir;
    /**
     * Suffix shared by the .h264 and .aac names; writeVideo advances it past indexes whose files
     * already exist.
     */
    private int fileIndex = 0;
    /**
     * Largest value bytesSinceCheck has reached at a check, kept as extra headroom in later
     * checks.
     */
    private float maxBurstBytes;
    private boolean finished = false;
    /**
     * The default matches what setOrientation picks for 0 degrees or a value that is not a
     * multiple of 90.
     */
    Matrix orientation = ROTATE_180;
    int frameRate = 15;
    /**
     * While true, writeAudio drops data; opening a new video file clears it.
     */
    boolean audioHeld = false;
    private Context context;
    private FileOutputStream audioStream;
    private FileOutputStream videoStream;

    protected String buildBaseName() {
        // Keeps only the last path segment and appends the index; baseName "live/cam" with index 0
        // gives "cam(0)".
        int slashIndex = baseName.lastIndexOf('/');
        String name = baseName.substring(slashIndex + 1);
        return name + "(" + fileIndex + ")";
    }

    /**
     * For example ".../files/cam(0).h264" for the video extension.
     */
    protected String buildFilePath(String ext) { return filesDir.getAbsolutePath() + "/" + buildBaseName() + ext;}

    public void writeAudioGroup(IDataSink.PacketDataGroup group) {
        int size = 0, index = 0;
        // Two passes: sum the packet lengths, then copy each packet in list order into one array,
        // so each group becomes a single write.
        for(IDataSink.PacketData data : (List<IDataSink.PacketData>) group.packets) {
            size += data.outData.length;
        }
        byte[] packet = new byte[size];
        for(IDataSink.PacketData data : (List<IDataSink.PacketData>) group.packets) {
            System.arraycopy(data.outData, 0, packet, index, data.outData.length);
            index += data.outData.length;
        }
        // An empty group writes a zero-length array, which still opens the audio file if none is
        // open.
        writeAudio(packet);
    }

    public void writeVideoGroup(IDataSink.PacketDataGroup group) {
        int size = 0, index = 0;
        for(IDataSink.PacketData data : (List<IDataSink.PacketData>) group.packets) {
            size += data.outData.length;
        }
        byte[] packet = new byte[size];
        for(IDataSink.PacketData data : (List<IDataSink.PacketData>) group.packets) {
            System.arraycopy(data.outData, 0, packet, index, data.outData.length);
            index += data.outData.length;
        }
        // The key-frame flag decides whether writeVideo checks free space first.
        writeVideo(packet, group.isKeyFrame());
    }

    public void finish() {
        // Runs once; the flag also makes writeAudio, writeVideo and hasEnoughSpace do nothing from
        // here on.
        if(finished) return;
        finished = true;

        boolean writeVideo = videoStream != null, writeAudio = audioStream != null;
        Log.d(WRITER_TAG, "Writing final file to " + getOutputPath() + "; with video? " + writeVideo + ", with audio?" + writeAudio + ", with size? " + bytesWritten);
        // Nothing to close or finalize when neither file was ever opened.
        if(!writeVideo && !writeAudio) return;

        try {
            if(writeVideo) { videoStream.close(); videoStream = null; }
            if(writeAudio) { audioStream.close(); audioStream = null; }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Files that were opened but never received bytes are closed and not finalized.
        if(bytesWritten < 1) return;

        // Paths are rebuilt from the current fileIndex, which is the index the files were opened
        // with; a missing track gets an empty string.
        String videoFile = "", audioFile = "";
        if(writeVideo) {
            videoFile = buildFilePath(VIDEO_EXT);
        }
        if(writeAudio) {
            audioFile = buildFilePath(AUDIO_EXT);
        }
        Log.d(WRITER_TAG, "Writing from: " + videoFile + ", " + audioFile);
        // Finalizing runs on its own thread so finish returns at once.
        Thread aFinalizeThread = new Thread(new FileFinalizer(this, writeVideo, videoFile, writeAudio, audioFile));
        aFinalizeThread.start();
    }

    protected boolean fileExists(String ext)
    {
        // Checks the name for the current fileIndex only.
        File targetFile = new File(buildFilePath(ext));
        return targetFile.exists();
    }

    protected String getOutputPath() {
        // Computed once, then cached.
        if(outputPath == null || outputPath.isEmpty()) {
            StringBuilder pathName = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
            int slashIndex = baseName.lastIndexOf('/');
            // A '/' after the first character means baseName has folders, which are created under
            // Movies when missing.
            if(slashIndex > 0) {
                File subFolder = new File(pathName + "/" + baseName.substring(0, slashIndex));
                if(!subFolder.isDirectory()) subFolder.mkdirs();
            }
            pathName.append('/');
            pathName.append(baseName);
            File existing = new File(pathName.toString() + MP4_EXT);
            // On a collision it tries "(1)", "(2)", and so on: with cam.mp4 and cam(1).mp4
            // present, the path becomes cam(2).mp4.
            if(existing.exists()) {
                int counter = 1;
                existing = new File(pathName.toString() + "(" + counter + ")" + MP4_EXT);
                while(existing.exists()) {
                    existing = new File(pathName.toString() + "(" + ++counter + ")" + MP4_EXT);
                }
                pathName.append('(');
                pathName.append(counter);
                pathName.append(')');
            }
            pathName.append(MP4_EXT);
            outputPath = pathName.toString();
        }
        Log.d(WRITER_TAG, "Setting video output path to: " + outputPath);

        return outputPath;
    }

    protected void scanMediaFile() {
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(context, new String[] { outputPath },
                null, null);
    }

    public void setOrientation(int degrees) {
        // 45 degrees, for example, falls back to ROTATE_180.
        if(degrees % 90 != 0) {
            // Fail to default
            orientation = ROTATE_180;
            return;
        }

        // normalise value towards 0-360 degrees
        while(degrees < 0) degrees += 360;
        while(degrees > 360) degrees -= 360;

        orientation = ROTATE_180;
        switch(degrees) {
            case 90:
                orientation = ROTATE_90;
                break;
            case 180:
                // An input of 180 selects ROTATE_0.
                orientation = ROTATE_0;
                break;
            case 270:
                orientation = ROTATE_270;
                break;
        }
    }

    void writeAudio(byte[] data) {
        // Data arriving after finish or while audio is held is discarded.
        if(finished || audioHeld) return;

        // The audio file opens lazily at the current fileIndex; if opening fails this chunk is
        // lost and the next call tries again.
        if(audioStream == null) {
            try {
                audioStream = new FileOutputStream(new File(buildFilePath(AUDIO_EXT)));
                Log.d(WRITER_TAG, "Created audio file to: " + buildFilePath(AUDIO_EXT));
            } catch (IOException e) {
                Log.e(WRITER_TAG, "There was a problem creating an audio file output");
                e.printStackTrace();
                return;
            }
        }

        try {
            audioStream.write(data);
            // Counts toward both the running total and the burst since the last space check.
            bytesWritten += data.length;
            bytesSinceCheck += data.length;
        } catch (IOException e) {
            Log.e(WRITER_TAG, "There was a problem writing audio data");
            e.printStackTrace();
        }
    }

    void writeVideo(byte[] data, boolean isKeyFrame) {
        if(finished) return;
        if(isKeyFrame) {
            // check space
            if(!hasEnoughSpace()) return;
        }

        if(videoStream == null) {
            // Before the first video file opens, the index moves past any index whose .h264 or
            // .aac file exists, so earlier recordings are not overwritten.
            while (fileExists(VIDEO_EXT) || fileExists(AUDIO_EXT)) {
                // move on to the next free file index
                fileIndex ++;
            }
            audioHeld = false;

            try {
                videoStream = new FileOutputStream(new File(buildFilePath(VIDEO_EXT)));
                Log.d(WRITER_TAG, "Created video file to: " + buildFilePath(VIDEO_EXT));
            } catch (IOException e) {
                Log.e(WRITER_TAG, "There was a problem creating a video file output");
                e.printStackTrace();
                return;
            }
        }

        try {
            // write the frame
            videoStream.write(data);
            // Counted like audio toward the total and the current burst.
            bytesWritten += data.length;
            bytesSinceCheck += data.length;
        } catch (IOException e) {
            Log.e(WRITER_TAG, "There was a problem writing video data");
            e.printStackTrace();
        }
    }

    RawStreamWriter(Context context, String streamName) {
        this.context = context;
        // Only a dot after index 0 trims the name. "/live/cam.mp4" gives baseName "live/cam",
        // while "/cam" has no dot and keeps its leading slash.
        int dotIndex = streamName.indexOf(".");
        int slashIndex = 0;
        // A name made only of slashes, or an empty name, runs past the end and throws
        // StringIndexOutOfBoundsException.
        while(streamName.charAt(slashIndex) == '/') {
            slashIndex++;
        }
        baseName = dotIndex > 0 ? streamName.substring(slashIndex, dotIndex) : streamName;
        filesDir = context.getFilesDir();
    }

    private boolean hasEnoughSpace() {
        if(finished) return false;
        // Records the largest burst seen between checks before resetting the counter.
        if(bytesSinceCheck > maxBurstBytes) maxBurstBytes = bytesSinceCheck;
        bytesSinceCheck = 0;

        boolean bytesExists = true;
        StatFs stats = new StatFs(filesDir.getAbsolutePath());
        // The cast to long happens before multiplying, so a large block count times block size
        // does not overflow int.
        long availBytes = (long) stats.getAvailableBlocks() * stats.getBlockSize();
        // Requires room for the bytes already written plus the largest burst: with 100 MB written,
        // a 2 MB burst and 101 MB free, 101 < 102, so finish runs and false is returned.
        if(availBytes < bytesWritten + maxBurstBytes) {
            bytesExists = false;
            finish();
        }
        return bytesExists;
    }
}
