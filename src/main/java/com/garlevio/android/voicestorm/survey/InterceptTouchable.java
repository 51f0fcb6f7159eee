/*
 * Lets a view accept a listener whose onInterceptTouchEvent receives that view and each
 * MotionEvent and returns a boolean.
 */
package com.garlevio.android.voicestorm.survey;

import android.view.MotionEvent;

public interface InterceptTouchable {
    void setOnInterceptTouchEventListener(OnInterceptTouchListener listener);

    interface OnInterceptTouchListener {
        boolean onInterceptTouchEvent(InterceptTouchable view, MotionEvent event);
    }
}
