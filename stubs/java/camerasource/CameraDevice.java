package camerasource;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the device camera, which the JVM does not have: the barcode scanner's camera
 * source (camerasource.CameraSource) opens it and takes its preview frames from it. The
 * frames are the pictures put in front of it with show(), in order; with none waiting, nextFrame
 * returns null after the timeout, as a camera that sees nothing new.
 */
public final class CameraDevice {

    private static final BlockingQueue<Bitmap> frames = new LinkedBlockingQueue<>();

    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private boolean released;

    private CameraDevice() {
    }

    /** Puts a picture in front of the camera; the next preview frame shows it. */
    public static void show(Bitmap frame) {
        frames.add(frame);
    }

    public static CameraDevice open(Context context) {
        return new CameraDevice();
    }

    public int getPreviewWidth() {
        return PREVIEW_WIDTH;
    }

    public int getPreviewHeight() {
        return PREVIEW_HEIGHT;
    }

    /** The next preview frame, or null when none comes within the timeout or after release. */
    public Bitmap nextFrame(long timeoutMillis) throws InterruptedException {
        if (released) {
            return null;
        }
        return frames.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void release() {
        released = true;
    }
}
