/*
 * Caps the height of a frame layout at a limit read from a styled attribute, or 400dp when the
 * attribute is absent. onMeasure measures the children normally first, and measures again under an
 * AT_MOST limit only when that first pass reached the cap. setMaxHeight changes the cap later and
 * asks for a new layout.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import app.ui.AttrIds;

public class MaxHeightFrameLayout
 extends FrameLayout {
	private int maxHeight;

	public MaxHeightFrameLayout(Context context) {
		this(context, null);
	}

	public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.maxHeightLayout);
		// The default is used only when index 0 of the attribute set is not given; at a display
		// density of 2, 400dp becomes 800px.
		int maxHeightFromAttributes = (int) dpToPx(400);
		maxHeightFromAttributes = a.getDimensionPixelSize(0, maxHeightFromAttributes);
		a.recycle();
		setMaxHeight(maxHeightFromAttributes);
	}

	private int dpToPx(float dp) {
		// the height will be reported in px, so need to translate from dp to px
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A cap of zero or less turns the limit off and keeps the normal measurement.
		if (maxHeight <= 0)
			return;

		if (getMeasuredHeight() < maxHeight)
			return;

		// For example, with a cap of 800px and children wanting 1000px, this second pass passes
		// AT_MOST 800, so the measured height is at most 800.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
	}

	public void setMaxHeight(int maxHeight) {
		// The field starts at 0, so the value from the constructor counts as a change and requests
		// a layout.
		if (this.maxHeight != maxHeight) {
			this.maxHeight = maxHeight;
			requestLayout();
		}
	}

	public int getMaxHeight() {
		return maxHeight;
	}
}
