/*
 * Shows a note that can collapse to a few lines ending in a bold "more" label, and expands or
 * collapses when the text is tapped. setNotes stores the text; on the first call it waits for a
 * pre-draw pass to read the text's font metrics, padding and width. It then works out the expanded
 * and collapsed heights and sets the text for the current state. The container is resized to that
 * height through a ValueAnimator, whose update callback writes each animated value into the
 * container's layout height. toggleExpanded swaps the state and animates the change.
 */
package com.garlevio.android.voicestorm.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.intel.sharehub.R;

public class NoteView
 extends LinearLayout
 implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {

	//==============================================================================================
	// INTERFACES
	//==============================================================================================

	private interface LayoutListener {
		void onLayoutReady(boolean measured);
	}

	//==============================================================================================
	// MEMBERS
	//==============================================================================================

	private TextView notesText;
	private FrameLayout notesContainer;
	private String notes;
	/**
	 * These sizes belong to each NoteView and are set by its own pre-draw pass.
	 */
	private float maxCollapsedHeight;
	private float lineHeight;
	private float verticalPadding;
	private float viewWidth;
	/**
	 * Set to true once the pre-draw pass has filled the sizes; until then setNotes defers its
	 * work.
	 */
	private boolean measured;
	private boolean expanded;
	private float collapsedHeight;
	private float expandedHeight;
	private ValueAnimator heightAnimator;
	/**
	 * The label is static, so every NoteView shares it; it is built from the resources of the
	 * first view that collapses.
	 */
	private static Spannable moreSpannable;

	//==============================================================================================
	// DRAWING
	//==============================================================================================

	private void animateHeight(float from, float to, boolean animate) {
		// One animator is created lazily and reused, so starting a new animation replaces the
		// values of one still running.
		if (null == heightAnimator) {
			heightAnimator = new ValueAnimator();
			heightAnimator.addUpdateListener(this);
		}
		heightAnimator.setFloatValues(from, to);
		// A zero duration moves the height straight to the end value.
		heightAnimator.setDuration(animate ? 300 : 0);
		heightAnimator.start();
	}

	private void setExpandedState(boolean expand, boolean animate) {
		// Notes that fit within the collapsed height have nothing to toggle, so the state and text
		// stay as they are.
		if (expandedHeight <= collapsedHeight)
			return;

		expanded = expand;
		if (expand) {
			notesText.setText(notes);
			animateHeight(collapsedHeight, expandedHeight, animate);
		} else {
			notesText.setText(buildCollapsedText());
			animateHeight(expandedHeight, collapsedHeight, animate);
		}
	}

	private Spannable buildCollapsedText() {
		if (null == moreSpannable) {
			moreSpannable = new SpannableStringBuilder(getResources().getString(R.string.note_view_more_note));
			moreSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, moreSpannable.length(),
			 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int endOfSecondLine;
		if (null != notesText.getLayout()) {
			// getLineEnd(2) is the end offset of the third line, index 2. It takes the text's own
			// layout when there is one, or else a StaticLayout built with the same paint, width
			// and spacing.
			endOfSecondLine = notesText.getLayout().getLineEnd(2);
		} else {
			StaticLayout layout = new StaticLayout(notes, notesText.getPaint(),
			 (int) viewWidth, Layout.Alignment.ALIGN_NORMAL,
			 notesText.getLineSpacingMultiplier(),
			 notesText.getLineSpacingExtra(),
			 notesText.getIncludeFontPadding());

			endOfSecondLine = layout.getLineEnd(2);
		}
		// The room for the collapsed text is the pixel width of the first three lines laid end to
		// end. The label's width is then taken off that room.
		float availForNoteText = notesText.getPaint().measureText(notes.substring(0, endOfSecondLine));
		StaticLayout layout = new StaticLayout(moreSpannable,
		 notesText.getPaint(),
		 (int) viewWidth,
		 Layout.Alignment.ALIGN_NORMAL,
		 1.0f,
		 0.0f,
		 false);

		// For example, if the first three lines measure 900px and the label 120px, the full notes
		// are ellipsized at the end to fit 780px, and then the bold label is appended.
		CharSequence ellipsized = TextUtils.ellipsize(notes,
		 notesText.getPaint(),
		 availForNoteText - layout.getLineWidth(0),
		 TextUtils.TruncateAt.END);

		return SpannableStringBuilder.valueOf(ellipsized)
		 .append(moreSpannable);
	}

	//==============================================================================================
	// SERVICES
	//==============================================================================================

	public void setNotes(String notes) {
		this.notes = notes;
		// The full text is set first, so the layout the text view builds from it can supply the
		// expanded height.
		notesText.setText(notes);
		if (measured) {
			measureHeights();
			setExpandedState(expanded, false);
			// With animate false, this jumps the container from 0 to the height of the current
			// state.
			animateToState(true, false);
		} else {
			waitForLayout(new LayoutListener() {
				@Override
				public void onLayoutReady(boolean measured) {
					// This overwrites the field with the value the listener reports; waitForLayout
					// always reports true.
					NoteView.this.measured = measured;
					measureHeights();
					setExpandedState(expanded, false);
					animateToState(true, false);
				}
			});
		}
	}

	//==============================================================================================
	// INTERACTION HANDLING
	//==============================================================================================

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.note_view_notes_text) {
			toggleExpanded();
		}
	}

	//==============================================================================================
	// VIEW OVERRIDES
	//==============================================================================================

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		notesText = findViewById(R.id.note_view_notes_text);
		notesContainer = findViewById(R.id.note_view_notes_text_container);
		// Tapping the text reaches onClick, which toggles between the collapsed and expanded
		// states.
		notesText.setOnClickListener(this);
	}

	private void waitForLayout(final LayoutListener layoutListener) {
		// The listener removes itself after its first pre-draw, so the sizes are read once per
		// waitForLayout call.
		notesText.getViewTreeObserver().addOnPreDrawListener(
		 new ViewTreeObserver.OnPreDrawListener() {

			 @Override
			 public boolean onPreDraw() {
				 final Paint.FontMetrics fontMetrics = notesText.getPaint().getFontMetrics();
				 setLineHeight(fontMetrics.bottom - fontMetrics.ascent);
				 setVerticalPadding(notesText.getPaddingBottom() + notesText.getPaddingTop());
				 setViewWidth(notesText.getWidth());
				 // The collapsed height is three line heights plus the gap between top and ascent.
				 // For example, with top -24, ascent -20 and bottom 5, the line height is 25 and
				 // the cap is 75 + 4 = 79.
				 setMaxCollapsedHeight((getLineHeight() * 3) + (fontMetrics.ascent - fontMetrics.top));
				 notesText.getViewTreeObserver().removeOnPreDrawListener(this);
				 layoutListener.onLayoutReady(true);
				 // Returning true lets the current frame draw.
				 return true;
			 }
		 });
	}

	private void measureHeights() {
		if (null != notesText.getLayout()) {
			expandedHeight = notesText.getLayout().getHeight();
		} else {
			StaticLayout layout = new StaticLayout(notes, notesText.getPaint(),
			 (int) viewWidth, Layout.Alignment.ALIGN_NORMAL,
			 notesText.getLineSpacingMultiplier(),
			 notesText.getLineSpacingExtra(),
			 notesText.getIncludeFontPadding());

			expandedHeight = layout.getHeight();
		}
		// The collapsed text height is the smaller of the full text height and the three-line cap.
		// Both heights then add the vertical padding.
		float collapsedTextHeight = expandedHeight <= maxCollapsedHeight ? expandedHeight : maxCollapsedHeight;
		expandedHeight += verticalPadding;
		collapsedHeight = collapsedTextHeight + verticalPadding;
	}

	private void animateToState(boolean expand, boolean animate) {
		// When expand is true, this animates from 0 up to the current state's height; otherwise it
		// animates from that height down to 0.
		float start = expand ? 0f : (expanded ? expandedHeight : collapsedHeight);
		float end = expand ? (expanded ? expandedHeight : collapsedHeight) : 0;
		animateHeight(start, end, animate);
	}

	private void toggleExpanded() {
		setExpandedState(!expanded, true);
	}

	//==============================================================================================
	// ValueAnimator.AnimatorUpdateListener
	//==============================================================================================

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		ViewGroup.LayoutParams layoutParams = notesContainer.getLayoutParams();
		// The animated value is a float height in pixels, rounded and written to the container.
		// Setting the params again triggers a new layout.
		layoutParams.height = Math.round((float) animation.getAnimatedValue());
		notesContainer.setLayoutParams(layoutParams);
	}

	//==============================================================================================
	// Private Accessors
	//==============================================================================================

	private void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}

	private void setViewWidth(float viewWidth) {
		this.viewWidth = viewWidth;
	}

	private void setMaxCollapsedHeight(float maxCollapsedHeight) {
		this.maxCollapsedHeight = maxCollapsedHeight;
	}

	private float getLineHeight() {
		return lineHeight;
	}

	private void setVerticalPadding(float verticalPadding) {
		this.verticalPadding = verticalPadding;
	}

	//==============================================================================================
	// VIEW METHODS
	//==============================================================================================

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}

	//==============================================================================================
	// LIFECYCLE
	//==============================================================================================

	public NoteView(Context context) {
		this(context, null, 0);
	}

	public NoteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
