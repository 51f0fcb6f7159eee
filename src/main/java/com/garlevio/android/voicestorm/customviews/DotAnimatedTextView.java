/*
 * Shows an animated run of dots that grows by one dot per tick up to dotCount, goes blank, and
 * starts again. The width is fixed once at construction, and a self-reposting Runnable on the
 * view's handler drives the cycle.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class DotAnimatedTextView extends AppCompatTextView {
	Runnable animationRunnable = null;
	int dotCount = 3;
	long animationDelay = 500;
	int dotIndex = 0;
	StringBuilder dotBuilder = new StringBuilder();

	private String buildDots(int count) {
		this.dotBuilder.setLength(0);
		for (int i = 0; i < count; i++) {
			this.dotBuilder.append(".");
		}
		return this.dotBuilder.toString();
	}

	/**
	 * Sets the width to the full dot string plus 100 pixels, so the width stays fixed while the
	 * text grows. The layout params are replaced with LinearLayout params.
	 */
	private void measureWidth() {
		setVisibility(INVISIBLE);
		setText(buildDots(this.dotCount));
		Rect rect = new Rect();
		getPaint().getTextBounds(buildDots(this.dotCount), 0, length(), rect);
		setLayoutParams(new LinearLayout.LayoutParams(rect.width() + 100, LinearLayout.LayoutParams.WRAP_CONTENT));
		setVisibility(VISIBLE);
	}

	private void startAnimation() {
		measureWidth();
		setText("");
		// Only one runnable is ever created and posted, so the loop is not duplicated.
		if (this.animationRunnable == null) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Reposting first keeps the loop running. With dotCount 3, the texts cycle "",
					// ".", "..", "...", "" and repeat, one step per animationDelay.
					postDelayed(this, animationDelay);
					int index = dotIndex;
					if (index >= dotCount) {
						dotIndex = 0;
						setText("");
					} else {
						setText(buildDots(dotIndex = index + 1));
					}
					DotAnimatedTextView.this.invalidate();
				}
			};
			this.animationRunnable = runnable;
			// The first tick comes after half the delay.
			postDelayed(runnable, this.animationDelay / 2);
		}
	}

	public DotAnimatedTextView(Context context) {
		super(context);
		startAnimation();
	}

	public void setAnimationDelay(long delay) {
		this.animationDelay = delay;
	}

	/**
	 * A new count applies from the next tick; the width measured at construction is not
	 * recomputed.
	 */
	public void setNoOfDots(int dots) {
		this.dotCount = dots;
	}

	public DotAnimatedTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		startAnimation();
	}

	public DotAnimatedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		startAnimation();
	}
}
