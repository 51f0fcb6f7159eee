/*
 * Wraps a single content view and a small indeterminate progress bar, and setLoading decides which
 * of the two is visible. Every constructor creates the bar hidden and adds it through the
 * one-argument addView. The content child is then recorded by the overridden two-argument addView,
 * which also rejects a second child. setLoading swaps the visibility of the two views and enables
 * or disables this view.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.util.ViewUtils;

public class ProgressView extends FrameLayout {
    View content;
    ProgressBar progressBar;
    boolean loading;

    public ProgressView(Context context) {
        super(context);
        initProgressBar(context, null, 0);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProgressBar(context, attrs, defStyle);
    }

    private void initProgressBar(Context context, AttributeSet attrs, int defStyle) {
        // Tinted with the theme color, made non-clickable and kept hidden until loading starts.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallTitle);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ViewUtils.getThemeColor(this)));
        progressBar.setClickable(false);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        content = child;

        // The count includes the progress bar, so more than two children means a second content
        // view was added.
        if (getChildCount() > 2) {
            throw new IllegalStateException("This view can have only one direct child.");
        }
    }

    /**
     * Returns at once when the state is unchanged, so a first call of setLoading(false) does
     * nothing. A content child must already be recorded, because content is dereferenced here.
     */
    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            setEnabled(false);
        } else {
            progressBar.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            setEnabled(true);
        }
    }
}
