/*
 * Shows a picture through an image matrix that gestures change in place. A pinch calls zoomTo
 * about the pinch focus, a drag posts a translation, and a double tap steps through the three
 * scales. Every change ends in applyMatrix, which shifts the picture back against the provider's
 * crop bounds before the matrix is set on the view. The scale field records the scale the matrix
 * holds, so that zoomTo can turn an absolute target into a relative factor. A size change makes
 * CropFrame span the whole view and rebuilds the matrix through setScale.
 */
package com.garlevio.android.voicestorm.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import cropper.CropFrame;

/**
 * Image view that shows a picture under the crop frame and lets the user move it with a drag and
 * zoom it with a pinch or a double tap. Scales are image pixels to view pixels; the picture is
 * kept between the minimum and maximum scale and always covers the crop bounds.
 */
public class CropperView extends AppCompatImageView {

    /**
     * Supplies the rectangle (view coordinates) that the picture must always cover.
     */
    public interface CropBoundsProvider {
        /**
         * This is asked again on every applyMatrix, so the bounds may change from one gesture to
         * the next.
         */
        Rect getCropBounds();
    }

    /**
     * The single matrix that every gesture changes; setScale rebuilds it from scratch, while the
     * other methods only add to it.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * With the defaults 1, 2 and 3, these are the limits for clamp and the stops for a double tap;
     * the setters do not re-clamp the current scale.
     */
    private float minimumScale = 1f;
    private float mediumScale = 2f;
    private float maximumScale = 3f;
    /**
     * This is kept in step with the scale in the matrix and is changed only by setScale and
     * zoomTo.
     */
    private float scale = 1f;
    /**
     * While this is null, applyMatrix sets the matrix without moving the picture back.
     */
    private CropBoundsProvider cropBoundsProvider;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type makes the view draw with the matrix set in applyMatrix instead of
        // fitting the picture itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the last scale event, so it is multiplied
                // by the current scale: at scale 2, a factor of 1.1 asks for 2.2.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the old position minus the new one, so they are negated to
                // move the picture with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Steps minimum -> medium -> maximum -> minimum.
                float target;
                // With the defaults, 1.5 goes to 2, 2 or 2.5 goes to 3, and 3 goes back to 1.
                if (scale < mediumScale) {
                    target = mediumScale;
                } else if (scale < maximumScale) {
                    target = maximumScale;
                } else {
                    target = minimumScale;
                }
                zoomTo(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * The new limit applies from the next clamp; if the minimum is above the maximum, clamp always
     * returns the minimum.
     */
    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Shows the picture at the given scale, centred in the view.
     */
    public void setScale(float scale) {
        Drawable d = getDrawable();
        if (d == null) {
            // With no drawable, the value is stored unclamped; a later setScale, such as the one
            // in onSizeChanged, clamps it.
            this.scale = scale;
            return;
        }
        this.scale = clamp(scale);
        // The reset drops any earlier pan and zoom, so the picture starts centred.
        imageMatrix.reset();
        imageMatrix.postScale(this.scale, this.scale);
        // Centring: a 1000 px wide view showing a 400 px picture at scale 2 is shifted by (1000 -
        // 800) / 2 = 100.
        imageMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * this.scale) / 2f,
                (getHeight() - d.getIntrinsicHeight() * this.scale) / 2f);
        applyMatrix();
    }

    public void setCropBoundsProvider(CropBoundsProvider provider) {
        this.cropBoundsProvider = provider;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The crop frame is the whole view.
        CropFrame.setBounds(0, 0, w, h);
        // Running this again with the new width and height re-centres the picture at the stored
        // scale, which drops the user's pan and any pinch position.
        setScale(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the gesture detector's call sits on the left of the ||,
        // so it runs even when the scale detector has handled the event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        float clamped = clamp(newScale);
        // At scale 2, a target of 4 is clamped to 3, giving a factor of 1.5; scaling about the
        // focus keeps the point under the fingers still.
        float factor = clamped / scale;
        scale = clamped;
        imageMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private float clamp(float value) {
        // With limits of 1 and 3, a value of 0.5 becomes 1, 4 becomes 3, and 2 stays 2.
        return Math.max(minimumScale, Math.min(maximumScale, value));
    }

    /**
     * Moves the picture back so that it covers the crop bounds, then shows it.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null && cropBoundsProvider != null) {
            Rect bounds = cropBoundsProvider.getCropBounds();
            // Mapping the picture's own pixel rectangle through the matrix gives where it sits in
            // view coordinates.
            RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageMatrix.mapRect(image);
            float dx = 0;
            float dy = 0;
            // An edge that has moved inside the bounds is pulled back to them: with bounds.left at
            // 0 and image.left at 30, dx is -30. The left edge is checked before the right one.
            if (image.left > bounds.left) {
                dx = bounds.left - image.left;
            } else if (image.right < bounds.right) {
                dx = bounds.right - image.right;
            }
            // The vertical edges are handled the same way, with the top edge checked before the
            // bottom one.
            if (image.top > bounds.top) {
                dy = bounds.top - image.top;
            } else if (image.bottom < bounds.bottom) {
                dy = bounds.bottom - image.bottom;
            }
            // Only a translation is added, so the scale field still matches the matrix.
            imageMatrix.postTranslate(dx, dy);
        }
        // The matrix is set even when there is no drawable or provider, so gestures still show
        // without the bounds check.
        setImageMatrix(imageMatrix);
    }
}
