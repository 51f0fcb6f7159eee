/*
 * Caps the measured height of a NestedScrollView. An instance created with attributes reads its
 * cap from a styled attribute, with 100dp as the default. An instance built in code keeps -1,
 * meaning no cap, until setMaxHeight changes it. onMeasure rewrites the height spec before the
 * normal measurement runs.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.widget.NestedScrollView;

import app.ui.AttrIds;

/**
 * A scroll view with a max height.
 */
public class ScrollViewWithMaxHeight extends NestedScrollView {
    //Default value
    public static int DEFAULT_MAX_HEIGHT = -1;
    /**
     * Measured in pixels; any negative value means no cap.
     */
    private int maxHeight = DEFAULT_MAX_HEIGHT;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private int dpToPx(float dpValue) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.scrollViewWithMaxHeight);
        // Index 0 is the only entry read from the styleable array; the 100dp default applies when
        // that attribute is absent.
        maxHeight = ta.getDimensionPixelSize(0, dpToPx(100));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (maxHeight >= 0) {
                int parentSize = MeasureSpec.getSize(heightMeasureSpec);
                // An UNSPECIFIED parent gives no usable size, so the cap alone is used; otherwise
                // the smaller of cap and parent size wins. For example, a cap of 300 gives AT_MOST
                // 300 under a 500 parent and AT_MOST 200 under a 200 parent. AT_MOST lets shorter
                // content shrink the view, even under an EXACTLY parent.
                int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? maxHeight : Math.min(maxHeight, parentSize);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
        } catch (Exception e) {
            Log.e("ScrollViewWithMaxHeight", "onMeasure - Error forcing height", e);
        } finally {
            // Runs even if the adjustment threw, because every measure pass must end by setting a
            // measured size; in that case the spec passed in is used unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Set the maximum height of this view
     * @param maxHeight an integer to set the maximum height (in px)
     */
    public void setMaxHeight(int maxHeight) {
        // Does not request a new layout, so the new cap takes effect at the next measure pass.
        this.maxHeight = maxHeight;
    }
}
