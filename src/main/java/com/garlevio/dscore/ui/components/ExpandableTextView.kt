/*
 * Text view that, once laid out with more lines than trimLines, shows a shortened copy ending in
 * an ellipsis and colored see-more text, and switches to the full text when clicked. setText
 * stores the full text and registers a one-shot layout listener, and onGlobalLayout then builds
 * the collapsed text from the finished layout and shows it. Display updates go through
 * super.setText, so they neither overwrite fullText nor register the listener again.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.intel.sharehub.R

class ExpandableTextView : AppCompatTextView, ViewTreeObserver.OnGlobalLayoutListener {
	private var expanded = false
	private var fullText: CharSequence? = null
	private var collapsedText: CharSequence? = null
	/**
	 * Line limit read from the trimLines attribute, default 4; getTrimmedText cuts the text at the
	 * end of line number maxLines.
	 */
	private var maxLines = 4
	private lateinit var seeMoreText: String
	private val ellipsisSpan: ForegroundColorSpan

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		seeMoreText = getContext().getString(R.string.expandable_view_see_more)
		ellipsisSpan = ForegroundColorSpan(getContext().getColor(R.color.expandable_view_see_more_text))
		val typedArray =
			context.theme.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, 0, 0)
		maxLines = typedArray.getInteger(
			R.styleable.ExpandableTextView_trimLines,
			4
		)
		seeMoreText = typedArray.getString(R.styleable.ExpandableTextView_seeMoreText)
			?: context.getString(R.string.expandable_view_see_more)
		typedArray.recycle()
		setOnClickListener {
			if (!expanded) {
				expanded = true
				updateDisplayedText()
				requestFocusFromTouch()
			}
		}
	}

	private fun getTrimmedText(): CharSequence {
		// Compute how many characters to include
		if (layout == null) {
			return fullText ?: ""
		}

		// Offset just past the last allowed line; room for "... ", the see-more text and one spare
		// character is taken back from it, so a line end of 200 with an 8-character see-more text
		// keeps 187 characters, and a negative result becomes 0.
		val index = layout.getLineEnd(maxLines - 1)
		val visibleText = fullText?.subSequence(
			0, (index - (seeMoreText.length + 4
			// "... "
					+ 1
			// one more character of room
					)).coerceAtLeast(0)
		)?.toString()

		// Append "... " and the see-more text
		val builder = SpannableStringBuilder(visibleText).append("... ").append(seeMoreText)
		builder.setSpan(
			ellipsisSpan,
			builder.length - seeMoreText.length,
			builder.length,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		return builder
	}

	override fun onGlobalLayout() {
		// The listener is removed first so that the trim runs once per setText rather than on
		// every later layout pass.
		viewTreeObserver.removeOnGlobalLayoutListener(this)
		if (lineCount > maxLines) {
			movementMethod = LinkMovementMethod.getInstance()
			collapsedText = getTrimmedText()
			updateDisplayedText()
		}
	}

	override fun setText(
		text: CharSequence?,
		type: TextView.BufferType?
	) {
		super.setText(text, type)
		fullText = text
		viewTreeObserver.addOnGlobalLayoutListener(this)
	}

	private fun updateDisplayedText() {
		super.setText(
			getDisplayableText(), TextView.BufferType.SPANNABLE
		)
	}

	private fun getDisplayableText(): CharSequence? {
		return if (expanded) fullText else collapsedText
	}

	fun setTextExpanded(value: Boolean) {
		// This only sets the flag; the shown text changes at the next updateDisplayedText call.
		expanded = value
	}

	companion object
}
