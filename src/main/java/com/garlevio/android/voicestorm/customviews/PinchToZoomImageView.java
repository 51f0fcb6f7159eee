/*
 * Shows an image that can be zoomed with a pinch and panned with two fingers. It does this by
 * drawing through a matrix instead of a fixed scale type. When an image is set, setBaseScale
 * builds a base matrix, either from a given start rectangle or from a fit-centre transform once
 * the view has a size, and copies it into drawMatrix. Later, touch events feed a
 * ScaleGestureDetector, whose listener scales drawMatrix around the pinch focus. Two-finger moves
 * translate the same matrix. A short tap with little movement is turned into a click.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PinchToZoomImageView
 extends AppCompatImageView {

	//==============================================================================================
	// MEMBERS
	//==============================================================================================

	private final ScaleType initialScaleType;
	/**
	 * The distance in pixels that a touch may travel between down and up and still count as a
	 * click.
	 */
	private final int touchSlop;
	Matrix drawMatrix;
	Matrix baseMatrix;
	ScaleGestureDetector scaleDetector;
	PointF lastPoint;
	PointF downPoint;
	int pointerCount = 0;
	Rect initialPosition;

	//==============================================================================================
	// DRAWING
	//==============================================================================================

	private class ScaleListener
	 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true accepts every scale gesture, so onScale receives the updates.
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scaling about the focus point keeps the spot between the fingers fixed on screen
			// while the zoom is applied on top of any earlier pan or zoom.
			drawMatrix.postScale(
			 detector.getScaleFactor(), detector.getScaleFactor(),
			 detector.getFocusX(), detector.getFocusY());
			setImageMatrix(drawMatrix);
			return true;
		}
	}

	//==============================================================================================
	// INTERACTION HANDLING
	//==============================================================================================

	static public Matrix fitMatrix(Matrix output, float viewWidth, float viewHeight, float thumbWidth, float thumbHeight, boolean limitUpscaling) {
		// Fill the matrix with a standard "fit within" transform
		// and return it.
		if (thumbWidth > 0 && thumbHeight > 0) {
			// Start with the scale exactly as calculated
			// by the FitCenter scale type.
			float finalScale = Math.min(viewWidth / thumbWidth, viewHeight / thumbHeight);

			// Limit upscaling.
			if (!limitUpscaling && 1 < finalScale)
				finalScale = 1;

			// Size according to what we want to show.
			float width = thumbWidth * finalScale;
			// For example, a 1000x800 view with a 500x200 image gives min(2, 4) = 2. With
			// limitUpscaling false the scale is clamped to 1, giving a 500x200 image offset by
			// (250, 300). With true it gives 1000x400 offset by (0, 200).
			float height = thumbHeight * finalScale;

			// Also assume the FitCenter translation and
			// calculate it.
			output.setScale(finalScale, finalScale);
			output.postTranslate((viewWidth - width) / 2, (viewHeight - height) / 2);
		}

		return output;
	}

	private boolean handleTouch(MotionEvent event) {
		// The detector sees every event first, so pinch zoom works whatever the switch below does.
		scaleDetector.onTouchEvent(event);
		//Get the current position
		PointF currentPoint = new PointF(event.getX(), event.getY());
		pointerCount = event.getPointerCount();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastPoint.set(event.getX(), event.getY());
				downPoint.set(lastPoint);
				return true;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				// When a second finger lands, the pan origin is reset to the first pointer's
				// current position, so the next move does not jump.
				lastPoint.set(event.getX(), event.getY());
				downPoint.set(lastPoint);
				break;
			case MotionEvent.ACTION_MOVE:
				// A single-finger move returns false and does not pan, so only two or more fingers
				// move the image.
				if (pointerCount < 2) return false;
				// A lastPoint at exactly (0, 0) is treated as unset, and that move only records
				// the position.
				if (lastPoint.length() != 0) {
					float deltaX = currentPoint.x - lastPoint.x;
					float deltaY = currentPoint.y - lastPoint.y;
					drawMatrix.postTranslate(deltaX, deltaY);
				}
				lastPoint.set(currentPoint.x, currentPoint.y);
				setImageMatrix(drawMatrix);
				break;
			case MotionEvent.ACTION_UP:
				float distanceX = Math.abs(currentPoint.x - downPoint.x);
				float distanceY = Math.abs(currentPoint.y - downPoint.y);
				// The distances are truncated to ints before the length is taken. For example, 3.7
				// and 4.9 become 3 and 4, so the length is 5.
				if (PointF.length((int) distanceX, (int) distanceY) <= touchSlop) {
					performClick();
				}
				break;
		}
		invalidate();
		return true;
	}

	//==============================================================================================
	// VIEW OVERRIDES
	//==============================================================================================

	protected void setBaseScale(int width, int height) {
		if (null != initialPosition) {
			// The scale maps the image onto the rectangle's size. For example, a rect 1080 wide
			// and 600 tall with a 540x300 image scales by 2 on each axis, then moves down to the
			// rect's top.
			float widthScale = initialPosition.right - initialPosition.left;
			float heightScale = initialPosition.bottom - initialPosition.top;
			baseMatrix.setScale(widthScale / width, heightScale / height);
			baseMatrix.postTranslate(0, initialPosition.top);
			drawMatrix.set(baseMatrix);
			setImageMatrix(baseMatrix);
		} else {
			// With no start rectangle, the fit waits for a layout pass that gives the view a
			// non-zero size. The listener stays registered until that happens.
			getViewTreeObserver().addOnGlobalLayoutListener(
			 new ViewTreeObserver.OnGlobalLayoutListener() {

				 @Override
				 public void onGlobalLayout() {
					 if (PinchToZoomImageView.this.getWidth() == 0 || PinchToZoomImageView.this.getHeight() == 0) {
						 return;
					 }

					 getViewTreeObserver().removeOnGlobalLayoutListener(this);

					 baseMatrix = PinchToZoomImageView.fitMatrix(baseMatrix, getWidth(), getHeight(), width, height,
						 initialScaleType == ScaleType.FIT_CENTER);

					 drawMatrix.set(baseMatrix);
					 setImageMatrix(baseMatrix);
				 }
			 });
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (null != bm) setBaseScale(bm.getWidth(), bm.getHeight());
	}

	@Override
	public void setImageDrawable(@Nullable Drawable drawable) {
		super.setImageDrawable(drawable);
		if (null != drawable) setBaseScale(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	//==============================================================================================
	// LIFECYCLE
	//==============================================================================================

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

	public void setInitialPosition(Rect initialPosition) {
		// The rectangle is read only when an image is set, so it must be supplied before
		// setImageBitmap or setImageDrawable to take effect.
		this.initialPosition = initialPosition;
	}

	public PinchToZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The scale type declared in XML is saved before it is replaced by MATRIX, because the
		// later fit step reads it.
		this.initialScaleType = getScaleType();
		drawMatrix = new Matrix();
		// The base matrix starts as the view's own image matrix object, and fitMatrix writes into
		// it in place.
		baseMatrix = getImageMatrix();
		lastPoint = new PointF();
		downPoint = new PointF();
		setClickable(true);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
}
