package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Prevents multi-finger scrolling.
 */
public class OneFingerNestedScrollView
 extends NestedScrollView {

	//==============================================================================================
	// MEMBERS
	//==============================================================================================

	int activePointers = 0;

	//==============================================================================================
	// LIFECYCLE
	//==============================================================================================

	public OneFingerNestedScrollView(Context context) {
		super(context);
	}

	public OneFingerNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OneFingerNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	//==============================================================================================
	// INTERACTION
	//==============================================================================================

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The superclass still sees every event to keep its own drag tracking, but its result is
		// ignored.
		super.onInterceptTouchEvent(ev);
		// getActionMasked() drops the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// match every additional pointer. ACTION_POINTER_2_DOWN carries an index and no longer
		// matches. Other events fall to default and are not counted.
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointers = 0;
				// Down and up are never intercepted, so each gesture starts by reaching the
				// children.
				return false;
			case MotionEvent.ACTION_DOWN:
				activePointers = 1;
				return false;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				++activePointers;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				--activePointers;
				break;
			default:
				break;
		}
		// Intercept only while a single finger is down.
		return activePointers <= 1;
	}
}
