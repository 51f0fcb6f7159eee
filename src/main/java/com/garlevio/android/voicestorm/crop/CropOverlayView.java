/*
 * Draws a translucent black layer over the whole view with a round hole cut in it, and works the
 * hole out again on every draw from CropFrame's left and top coordinates and its width and height.
 * The paint is set up once in the constructor. The path is a single reused instance that is
 * rebuilt inside onDraw.
 */
package com.garlevio.android.voicestorm.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cropper.CropFrame;

/**
 * Dims everything outside the circle inscribed in the crop frame, which shows how the profile
 * picture will be cut.
 */
public class CropOverlayView extends View {

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Alpha 160 of 255 makes the black about 63% opaque, so the picture stays visible through
        // the dimmed area.
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        dimPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = CropFrame.LEFT.getCoordinate();
        float top = CropFrame.TOP.getCoordinate();
        float radius = Math.min(CropFrame.getWidth(), CropFrame.getHeight()) / 2f;
        // Without the reset, each draw would add another rectangle and circle to the same path.
        path.reset();
        // With even-odd filling, points inside both the rectangle and the circle are covered twice
        // and so left unfilled, which is what makes the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The circle is centred on the frame: with left 100, top 50 and a 300 by 200 frame, the
        // centre is (250, 150) and the radius is 100.
        path.addCircle(left + CropFrame.getWidth() / 2f, top + CropFrame.getHeight() / 2f, radius, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
    }
}
