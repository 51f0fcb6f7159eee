/*
 * Turns a TextView's text, parsed as HTML, into links that underline while pressed and report taps
 * to a LinkClickListener. setupLinks swaps each URLSpan for a PressableUrlSpan and installs a
 * LinkTouchMovement. On the first global layout that has a Layout, the movement computes a touch
 * rectangle for every span and stores it in the span's bounds. onTouchEvent then hit-tests those
 * bounds on DOWN and sends that pointer's later events to the captured span. An UP inside the
 * bounds goes back through the view's movement method to dispatchClick and the listener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Rect;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.util.Utilities;

public abstract class TextLinkHelper
{
	public interface LinkClickListener
	{
		void onLinkClick(TextView textView, String href);
	}


	private static class PressableUrlSpan
			extends CharacterStyle
			implements UpdateAppearance
	{
		/**
		 * Read by updateDrawState: the link is underlined only while this is true.
		 */
		private boolean pressed;
		/**
		 * Touch rectangle in view coordinates, assigned by layoutSpans and read by onTouchEvent.
		 */
		private Rect bounds;
		private TextView view;
		private String url;


		PressableUrlSpan(TextView view, String url)
		{
			this.view = view;
			this.url = url;
		}


		/**
		 * A null event means the touch left the bounds or was cancelled, so the span is only
		 * unpressed and no click is sent.
		 */
		void handleTouch(TextView view, MotionEvent ev)
		{
			if(ev == null)
			{
				setPressedState(false);
				return;
			}

			int action = ev.getActionMasked();
			switch(action)
			{
				case MotionEvent.ACTION_DOWN:
				{
					setPressedState(true);
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					setPressedState(true);
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					// The underline is cleared after the system's long animation time so the press
					// stays visible briefly, then the click goes out through the view's current
					// movement method.
					resetPressedAfterDelay();
					MovementMethod mm = this.view.getMovementMethod();
					if(mm instanceof LinkTouchMovement)
					{
						LinkTouchMovement lm = (LinkTouchMovement) mm;
						lm.dispatchClick(this.url);
					}
					break;
				}
			}
		}


		/**
		 * Invalidates only on a real change, which makes the TextView redraw and call
		 * updateDrawState again.
		 */
		void setPressedState(boolean pressed)
		{
			if(this.pressed != pressed)
			{
				this.pressed = pressed;
				this.view.invalidate();
			}
		}


		void resetPressedAfterDelay()
		{
			this.view.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					setPressedState(false);
				}
			}, this.view.getResources().getInteger(android.R.integer.config_longAnimTime));
		}


		@Override
		public void updateDrawState(TextPaint ds)
		{
			// Uses the TextView's default link colour for both states; only the underline shows
			// the press.
			ds.setColor(this.view.getLinkTextColors().getDefaultColor());
			ds.setUnderlineText(this.pressed);
		}
	}


	private static class LinkTouchMovement
			extends LinkMovementMethod
			implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private TextView view;
		private PressableUrlSpan activeSpan;
		/**
		 * Half the text size, in pixels, set in onGlobalLayout.
		 */
		private int expandPx;
		/**
		 * Two density-independent pixels, in pixels, set in onGlobalLayout.
		 */
		private int insetPx;
		private int activePointerId;
		private LinkClickListener listener;


		public LinkTouchMovement(TextView view, LinkClickListener listener)
		{
			this.activeSpan = null;
			this.view = view;
			this.listener = listener;
			// Span bounds can only be measured once the view has a Layout, so the work waits for a
			// global layout pass.
			view.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}


		private Rect getSpanRect(Layout layout, Spanned text, Object span)
		{
			// A span that starts and ends on different lines gets an empty rect.
			int start = text.getSpanStart(span);
			int startLine = layout.getLineForOffset(start);
			int end = text.getSpanEnd(span);
			int endLine = layout.getLineForOffset(end);
			// An empty rect contains no point, so a DOWN never captures such a span.
			if(startLine < endLine)
			{
				return new Rect();
			}

			// Touch area of the span, enlarged by expandPx and kept inside the view less insetPx.
			int top = layout.getLineTop(startLine);
			int left = (int) layout.getPrimaryHorizontal(start);
			int bottom = layout.getLineBottom(startLine);
			int right = (int) layout.getPrimaryHorizontal(end);
			Rect rect = new Rect(left, top, right, bottom);
			rect.offset(this.view.getTotalPaddingLeft(), this.view.getTotalPaddingTop());
			rect.inset(-this.expandPx, -this.expandPx);
			Rect maxBounds = new Rect(0, 0, this.view.getWidth(), this.view.getHeight());
			maxBounds.inset(this.insetPx, this.insetPx);
			rect.intersect(maxBounds);
			return rect;
		}


		private void layoutSpans(Layout layout)
		{
			CharSequence text = this.view.getText();
			if(!(text instanceof Spanned))
			{
				return;
			}

			Spanned spanned = (Spanned) text;
			int length = spanned.length();
			PressableUrlSpan[] spans = spanned.getSpans(0, length, PressableUrlSpan.class);
			if(spans == null || spans.length == 0)
			{
				return;
			}

			PressableUrlSpan prevSpan = null;
			for(PressableUrlSpan span : spans)
			{
				// Generate the rect for the current span.
				Rect rect = getSpanRect(layout, spanned, span);

				// Split any overlap with the previous span's rect between the two.
				if((prevSpan != null) && (layout.getLineForOffset(spanned.getSpanStart(prevSpan))
						== layout.getLineForOffset(spanned.getSpanStart(span))))
				{
					Rect prevRect = prevSpan.bounds;
					if(rect.left < prevRect.right)
					{
						// Example: previous right 120 and current left 100 give shim (20+1)/2 =
						// 10, so both edges meet at 110.
						int shim = (prevRect.right - rect.left + 1) / 2;
						prevRect.right -= shim;
						rect.left += shim;
					}

					prevSpan.bounds = prevRect;
				}

				span.bounds = rect;

				// Store for next time.
				prevSpan = span;
			}
		}


		public void dispatchClick(String url)
		{
			if(this.listener != null)
			{
				this.listener.onLinkClick(this.view, url);
			}
		}


		@Override
		public void onGlobalLayout()
		{
			// Bounds are computed once, so these sizes are taken from the view as it is at the
			// first layout.
			this.expandPx = (int) (this.view.getTextSize() / 2.0f);
			this.insetPx = (int) (this.view.getResources().getDisplayMetrics().density * 2.0f);
			Layout layout = this.view.getLayout();
			if(layout != null)
			{
				layoutSpans(layout);
				// The listener stays registered until a Layout exists, so spans are measured
				// exactly once.
				Utilities.removeLayoutListener(this.view, this);
			}
		}


		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent ev)
		{
			int action = ev.getActionMasked();
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			// A span captured on DOWN receives every later event for that pointer id. Outside its
			// bounds, or on CANCEL, it gets null, which unpresses it, so an UP outside sends no
			// click. UP and CANCEL always release the capture.
			if((this.activeSpan != null) && (ev.getPointerId(0) == this.activePointerId))
			{
				if((action != MotionEvent.ACTION_CANCEL) && this.activeSpan.bounds.contains(x, y))
				{
					this.activeSpan.handleTouch(widget, ev);
				}
				else
				{
					this.activeSpan.handleTouch(widget, null);
				}

				if((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))
				{
					this.activeSpan = null;
				}

				return true;
			}

			if(action == MotionEvent.ACTION_DOWN)
			{
				PressableUrlSpan[] spans = buffer.getSpans(0, buffer.length(), PressableUrlSpan.class);
				if((spans != null) && (spans.length > 0))
				{
					for(PressableUrlSpan span : spans)
					{
						if(span.bounds.contains(x, y))
						{
							this.activePointerId = ev.getPointerId(0);
							this.activeSpan = span;
							span.handleTouch(widget, ev);
							return true;
						}
					}
				}
			}

			// Touches that hit no span fall back to the stock link handling.
			return super.onTouchEvent(widget, buffer, ev);
		}
	}


	public static void setupLinks(TextView textView, LinkClickListener linkClickListener)
	{
		// Switched off before the text and movement method are replaced.
		textView.setTextIsSelectable(false);

		// toString drops any spans already on the text; only the HTML markup in it produces links.
		SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(Html.fromHtml(textView.getText().toString()));
		URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
		if((spans == null) || (spans.length <= 0))
		{
			// With no links the text and movement method are left unchanged.
			return;
		}

		for(URLSpan span : spans)
		{
			// Swap the URL span for a pressable one and turn the link's plain spaces into
			// non-breaking spaces so the link stays on one line.
			int start = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);
			ssb.removeSpan(span);
			ssb.setSpan(new PressableUrlSpan(textView, span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int nextSpace;
			// indexOf returns -1 once no space remains; each swap keeps the length, so start and
			// end stay valid.
			while((nextSpace = TextUtils.indexOf(ssb, ' ', start, end)) >= start)
			{
				ssb.replace(nextSpace, nextSpace + 1, "\u00a0");
			}
		}

		// Set before the text so the movement method exists when the new text is shown.
		textView.setMovementMethod(new LinkTouchMovement(textView, linkClickListener));
		textView.setText(ssb);
	}
}
