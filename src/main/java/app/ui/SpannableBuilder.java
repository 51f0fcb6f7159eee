/*
 * Builds styled text by appending to a SpannableStringBuilder while keeping a stack of open spans.
 * pushSpan() records the current text length as a span's start. closeSpan() pops the span pushed
 * most recently and applies it from that start to the current end, so spans nest like brackets.
 * build() closes any spans still open.
 */
package app.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpannableBuilder {
	public static final String NBSP = Character.toString('\u00A0');

	public final SpannableStringBuilder text;
	private final Deque<SpanEntry> openSpans;

	public SpannableBuilder() {
		text = new SpannableStringBuilder();
		openSpans = new ArrayDeque<>();
	}

	public CharSequence build() {
		while (!openSpans.isEmpty()) {
			closeSpan();
		}
		// Returns the same builder instance, so later appends or reset() change text already
		// handed out.
		return text;
	}

	public SpannableBuilder reset() {
		text.clear();
		openSpans.clear();
		return this;
	}

	public SpannableBuilder closeSpan() {
		// Throws NoSuchElementException when no span is open.
		final SpanEntry entry = openSpans.removeLast();
		text.setSpan(entry.span, entry.start, text.length(), entry.flags);
		return this;
	}

	public SpannableBuilder appendChar(char c) {
		text.append(c);
		return this;
	}

	public SpannableBuilder appendInt(int i) {
		text.append(String.valueOf(i));
		return this;
	}

	public SpannableBuilder appendCharSequence(CharSequence c) {
		text.append(c);
		return this;
	}

	public SpannableBuilder appendString(String s) {
		text.append(s);
		return this;
	}

	public SpannableBuilder pushSpan(Object span) {
		// With INCLUSIVE_EXCLUSIVE, text inserted later at the span's start joins the span, while
		// text inserted at its end does not.
		return pushSpanWithFlags(span, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	public SpannableBuilder pushSpanWithFlags(Object span, int flags) {
		openSpans.addLast(new SpanEntry(text.length(), span, flags));
		return this;
	}

	private static final class SpanEntry {
		final int start;
		final Object span;
		final int flags;

		public SpanEntry(int start, Object span, int flags) {
			this.start = start;
			this.span = span;
			this.flags = flags;
		}
	}
}
