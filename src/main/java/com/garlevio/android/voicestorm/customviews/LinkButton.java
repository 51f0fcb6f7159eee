package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.intel.sharehub.R;

/**
 * A button that looks like a link. Pressing the button underlines the text to
 * indicate pressed state.
 */
public class LinkButton extends AppCompatTextView {

	//==============================================================================================
	// OBJECT LIFECYCLE
	//==============================================================================================

	public LinkButton(Context context) {
		// A view built in code has no attribute set, so it always gets the default colour.
		this(context, null);
	}

	public LinkButton(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		boolean addTextColor = true;
		// Only attributes written on this view's own tag are scanned. A textColor there keeps the
		// colour it sets, and any other case gets R.color.active.
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			// If the style doesn't set textColor, then apply ours.
			if ("textColor".equals(attrs.getAttributeName(i)))
				addTextColor = false;
		}
		if (addTextColor)
			setTextColor(ContextCompat.getColor(getContext(), R.color.active));
	}

	//==============================================================================================
	// BEHAVIOR
	//==============================================================================================

	/**
	 * Set the pressed state for the button and update it's visual state
	 * accordingly.
	 *
	 * @param pressed Whether the view should be in pressed state, or not.
	 */
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (pressed) {
			setUnderline(true);
		} else {
			/* remove the underline after the long animation time */
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setUnderline(false);
				}
			}, getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
		}
	}

	private void setUnderline(boolean pressed) {
		CharSequence buttonText = getText();
		// With no text there is nothing to restyle.
		if (buttonText == null)
			return;

		SpannableString text;
		if (pressed) {
			text = SpannableString.valueOf(buttonText);
			text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
			setText(text);
		} else {
			text = SpannableString.valueOf(buttonText);
			// This strips every UnderlineSpan on the text, including any that were set elsewhere,
			// not only the one added on press.
			UnderlineSpan[] underlineSpans = text.getSpans(0, text.length(), UnderlineSpan.class);
			if (null != underlineSpans) {
				for (UnderlineSpan span : underlineSpans) {
					text.removeSpan(span);
				}
			}
			setText(text);
		}
	}
}
