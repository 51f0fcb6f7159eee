package com.veldano.streaming.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.veldano.streaming.R5Stream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL renderer of a subscribing R5VideoView: it keeps the viewport at the surface size and
 * clears it for the stream attached. No video decoder runs here, so nothing more is drawn.
 */
class RendererWrapper implements GLSurfaceView.Renderer {
    private volatile R5Stream stream;

    void attachStream(R5Stream stream) {
        this.stream = stream;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
