/*
 * A FrameLayout that hosts the surfaces for an R5Stream. An AspectSurfaceView preview is created
 * on first need and handed to the stream through setView. For subscribe streams a GLSurfaceView
 * driven by a RendererWrapper is also added. attachStream wires a stream to these views and
 * restarts a 250 ms stats timer. getPreviewSurface can instead record a fixed width, height and
 * scale that the preview uses for measuring when no stream drives it. The z-order flags are
 * applied to both surfaces and kept mutually exclusive.
 */
package com.veldano.streaming.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldano.streaming.R5Stream;

import java.util.Timer;

public class R5VideoView extends FrameLayout {

    private static final String VIEW_TAG = "R5VideoView";

    /**
     * Read by AspectSurfaceView during measuring to get the video source and scale mode.
     */
    R5Stream stream;
    GLSurfaceView glSurfaceView;
    private SurfaceView previewSurface;

    private RendererWrapper renderer;

    private boolean zOrderOnTop = false;
    private boolean zOrderMediaOverlay = false;
    private Timer statsTimer;
    /**
     * Set by getPreviewSurface; AspectSurfaceView also overwrites scale from the attached stream.
     */
    protected int width, height, scale;
    /**
     * True only after getPreviewSurface was given a nonzero width and height; attachStream clears
     * it.
     */
    protected boolean streamlessSet;
    boolean debugVisible = false;
    TextView statsView;

    public R5VideoView(Context context) {
        super(context);
    }

    public R5VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public R5VideoView(Context context, R5Stream stream) {
        super(context);
        attachStream(stream);
    }

    public R5VideoView(Context context, R5Stream.StreamMode mode) {
        super(context);
        // The GL view is created with no stream, so it gets no renderer until a stream is
        // attached.
        setupGlView();
    }

    public SurfaceView getPreviewSurface() {
        // Zero width and height leave streamlessSet false.
        return getPreviewSurface(0, 0, 0);
    }

    final void setupGlView() {
        // The first call creates and adds the GL view. Later calls only resume it, and only once a
        // renderer has been set.
        if (glSurfaceView == null) {
            glSurfaceView = new GLSurfaceView(getContext());
            glSurfaceView.setEGLContextClientVersion(2);
            // 8 bits each for red, green, blue and alpha, with no depth or stencil buffer.
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
            glSurfaceView.setZOrderOnTop(zOrderOnTop);
            glSurfaceView.setZOrderMediaOverlay(zOrderMediaOverlay);
            addView(glSurfaceView, LayoutParams.MATCH_PARENT);
        }
        else if (renderer != null) {
            glSurfaceView.onResume();
        }
        if(stream != null) {
            // The renderer is created and set once, since GLSurfaceView accepts a single
            // setRenderer call; later streams are passed to the same renderer.
            if(renderer == null) {
                renderer = new RendererWrapper();
                glSurfaceView.setRenderer(renderer);
            }
            renderer.attachStream(stream);
        }
    }

    private void updateZOrder() {
        if (previewSurface != null) {
            // The competing flag is cleared before the other is set, so neither surface gets both.
            if (zOrderOnTop) {
                previewSurface.setZOrderMediaOverlay(false);
                previewSurface.setZOrderOnTop(true);
            } else if (zOrderMediaOverlay) {
                previewSurface.setZOrderOnTop(false);
                previewSurface.setZOrderMediaOverlay(true);
            } else {
                previewSurface.setZOrderMediaOverlay(false);
                previewSurface.setZOrderOnTop(false);
            }
        }
        if (glSurfaceView != null) {
            if (zOrderOnTop) {
                glSurfaceView.setZOrderMediaOverlay(false);
                glSurfaceView.setZOrderOnTop(true);
            } else if (zOrderMediaOverlay) {
                glSurfaceView.setZOrderOnTop(false);
                glSurfaceView.setZOrderMediaOverlay(true);
            } else {
                glSurfaceView.setZOrderMediaOverlay(false);
                glSurfaceView.setZOrderOnTop(false);
            }
        }
    }

    private void restartStatsTimer() {
        if (statsTimer != null) {
            // Any previous timer and stats view are discarded, so only one timer task runs at a
            // time.
            statsTimer.cancel();
        }
        if(statsView != null) {
            removeView(statsView);
            statsView = null;
        }
        statsTimer = new Timer();
        // First run after 250 ms, then every 250 ms.
        statsTimer.scheduleAtFixedRate(new StatsTimerTask(this, this), 250, 250);
    }

    private void setupPreviewSurface() {
        // This view is passed as both the owner and the stream-bearing view.
        previewSurface = new AspectSurfaceView(this, getContext(), this);
        previewSurface.setZOrderOnTop(zOrderOnTop);
        previewSurface.setZOrderMediaOverlay(zOrderMediaOverlay);
        addView(previewSurface, LayoutParams.MATCH_PARENT);
    }

    public SurfaceView getPreviewSurface(int width, int height) {
        return getPreviewSurface(width, height, 0);
    }

    public SurfaceView getPreviewSurface(int width, int height, int scaleMode) {
        this.width = width;
        this.height = height;
        this.scale = scaleMode;
        // Both sides must be nonzero; (640, 0) leaves streamlessSet false, so measuring follows
        // the stream or falls back to default.
        streamlessSet = width != 0 && height != 0;
        // The preview surface is created once; later calls only update the measuring fields.
        if(previewSurface == null) {
            setupPreviewSurface();
        }
        return previewSurface;
    }

    public void attachStream(R5Stream stream) {
        // Cleared so the stream's video source, not a fixed size, drives measuring.
        streamlessSet = false;

        this.stream = stream;
        if(renderer != null) {
            // An existing renderer is given the new stream even when it is null.
            renderer.attachStream(stream);
        }
        if(this.stream != null) {
            if (previewSurface == null) {
                setupPreviewSurface();
            }
            // The stream gets the preview surface before any GL setup.
            this.stream.setView(previewSurface);
            // Only subscribe streams get the GL view, which also attaches the stream to the
            // renderer.
            if (stream.getStreamMode() == R5Stream.StreamMode.Susbscribe) {
                setupGlView();
            }
            restartStatsTimer();
        }
        else {
            // With no stream, the stats timer is stopped but the surfaces stay in place.
            if(statsTimer != null) statsTimer.cancel();
            statsTimer = null;
        }
    }

    public boolean getZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    /**
     * Rotate the stream (when rendering locally) in degrees (clockwise);
     * @param rotation
     */
    public void setStreamRotation(float rotation) {
        // The angle is truncated to whole degrees. The preview surface must already exist, from
        // getPreviewSurface or attachStream.
        previewSurface.setRotation((int) rotation);
    }

    /**
     * If you wish to overlay some controls on top of the video view, this will set the z order of the view as media overlay.
     * UI Controls can then be displayed over the top.
     * @param onTop
     */
    public void setZOrderMediaOverlay(boolean onTop) {
        zOrderMediaOverlay = onTop;
        // Turning media overlay on turns on-top off; turning it off leaves on-top as it was.
        if (onTop) {
            zOrderOnTop = false;
        }
        updateZOrder();
    }

    /**
     * This will set the z order of the view as the topmost layer.
     * UI controls will not work if they are hidden behind this.
     * @param onTop
     */
    public void setZOrderOnTop(boolean onTop) {
        zOrderOnTop = onTop;
        // Turning on-top on turns media overlay off; turning it off leaves media overlay as it
        // was.
        if (onTop) {
            zOrderMediaOverlay = false;
        }
        updateZOrder();
    }

    public void showDebugView(boolean flag) {
        // Only stores the flag.
        debugVisible = flag;
    }
}
