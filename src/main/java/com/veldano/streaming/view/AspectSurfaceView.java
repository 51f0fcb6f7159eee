/*
 * Sizes a SurfaceView to keep a video aspect ratio within the space it is offered, reading shared
 * fields on its owning R5VideoView. With a stream attached, the aspect comes from the stream's
 * video source, corrected for orientation, and the scale mode is copied into the owner. When a
 * fixed size was set without a stream, the aspect is owner.width / owner.height. Scale 0 grows one
 * side so the view covers the offered space. Scale 1 shrinks one side so the view fits inside it.
 * Scale 2 or more falls back to default measuring.
 */
package com.veldano.streaming.view;

import android.content.Context;
import android.view.SurfaceView;

import com.veldano.streaming.source.R5VideoSource;

class AspectSurfaceView extends SurfaceView {
    /**
     * attachedView supplies the stream and owner supplies the size and scale fields; the one
     * construction shown passes the same view for both.
     */
    private R5VideoView attachedView;
    final R5VideoView view;
    final R5VideoView owner;

    AspectSurfaceView(R5VideoView parent, Context context, R5VideoView view) {
        super(context);
        this.owner = parent;
        this.view = view;
        attachedView = view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // step 1 default sizes
        int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // resolveSize gives the spec size under an exact spec and the suggested minimum when the
        // spec is unspecified.
        int h = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        R5VideoSource src = null;
        // A fixed size wins: with streamlessSet the stream is not consulted and src stays null.
        if(owner.streamlessSet || attachedView.stream != null) {
            if(!owner.streamlessSet) {
                src = attachedView.stream.getVideoSource();
                // This overwrites any scale passed to getPreviewSurface with the stream's own
                // scale mode.
                owner.scale = attachedView.stream.getScaleMode();
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // A stream without a video source also falls back to default measuring.
        if(owner.scale >= 2 || (!owner.streamlessSet && src == null)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        float aspect;
        if(src != null) {
            // At 90 or 270 degrees the aspect is inverted, so 16:9 (1.78) becomes 0.5625.
            if(src.getOrientation() % 180 == 0) {
                aspect = src.getDisplayAspect();
            }
            else {
                // we need the inverted aspect
                aspect = 1f / src.getDisplayAspect();
            }
        }
        else aspect = (float) owner.width / (float) owner.height;

        float ratio = (w * 1f / 1f) / (h * 1f / 1f);
        // Scale 0 in a 1920x1080 space with aspect 1.33 keeps the width and makes h 1440. Scale 1
        // there keeps the height and makes w 1440. Any other value below 2 keeps the height.
        if((owner.scale == 0 && ratio > aspect) || (owner.scale == 1 && ratio < aspect)) {
            // keep the width, derive the height from the source aspect
            h = (int) (w / aspect);
        }
        else {
            // keep the height, derive the width from the source aspect
            w = (int)(h * aspect);
        }

        // With scale 0 the result can be larger than the offered space.
        setMeasuredDimension(w, h);
    }
}
