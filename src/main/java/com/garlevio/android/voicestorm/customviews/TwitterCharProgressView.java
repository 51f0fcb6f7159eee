package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.intel.sharehub.R;

import app.ui.AttrIds;

/**
 * Shows a counter for an attached EditText. The bar, the labels and the over-limit highlight are
 * all recomputed from parseResult.weightedLength measured against charLimit.
 */
public class TwitterCharProgressView extends FrameLayout implements TextWatcher {
	private OnTextValidityChangedListener validityListener;
	private View progressContainer, characterCountContainer;
	private ProgressBar progressBar;
	private TextView remainingCountView;
	private TextView characterLimitView;
	private TextView typedCountView;
	private TextView slashView;
	private float twitterCharPercentage;
	private com.twitter.twittertext.TwitterTextParseResults parseResult;
	private int charLimit = 280;
	private int currentColor;
	private int counterVisibility;
	private float twitterCharWarnPercentage;
	private int validColor;
	private int nearInvalidColor;
	private int invalidColor;
	private int defaultCounterVisibility;
	private EditText editText;
	private SpannableStringBuilder charCountBuilder;
	private BackgroundColorSpan overLimitSpan;

	public TwitterCharProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	public TwitterCharProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public TwitterCharProgressView(@NonNull Context context) {
		super(context);
		initView(context, null, 0);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_twitter_char_progress, this, true);

		progressContainer = view.findViewById(R.id.progress_container);
		characterCountContainer = view.findViewById(R.id.character_count_container);
		progressBar = (ProgressBar) view.findViewById(R.id.remaining_character_count_progress);
		remainingCountView = (TextView) view.findViewById(R.id.remaining_character_count);
		characterLimitView = view.findViewById(R.id.character_limit_count);
		characterLimitView.setText(Integer.toString(charLimit));
		typedCountView = view.findViewById(R.id.characters_typed_count);
		slashView = view.findViewById(R.id.slash);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.twitterCharProgressView);

		// The indices are positions in AttrIds.twitterCharProgressView, so they must follow that
		// array's order. Any attribute left unset falls back to the color resource.
		validColor = typedArray.getColor(2, getResources().getColor(R.color.twitter_character_count_valid));
		nearInvalidColor = typedArray.getColor(0, getResources().getColor(R.color.twitter_character_count_near_invalid));
		invalidColor = typedArray.getColor(3, getResources().getColor(R.color.twitter_character_count_invalid));
		defaultCounterVisibility = typedArray.getBoolean(1, true) ? View.VISIBLE : View.INVISIBLE;
		typedArray.recycle();
		// With the default limit of 280, the warning band starts at 260 characters, because
		// 260/280 is 92.86%. At 259 characters, 92.5%, the valid color still applies.
		twitterCharWarnPercentage = 92.8f;
		charCountBuilder = new SpannableStringBuilder();

		progressContainer.setVisibility(View.GONE);
		characterCountContainer.setVisibility(View.VISIBLE);
	}

	private void updateCounter() {
		float oldPercentage = twitterCharPercentage;
		parseResult = com.twitter.twittertext.TwitterTextParser.parseTweet(editText.getText().toString());
		// The float cast prevents integer division. For example, 140 against a limit of 280 gives
		// 50.0. A charLimit of 0 yields Infinity or NaN rather than throwing.
		float percentage = (float) parseResult.weightedLength / charLimit * 100;
		twitterCharPercentage = percentage;
		// There are three bands. Below the warning threshold the count is hidden. From the
		// threshold up to 100 it uses the near-invalid color. At 100 and above it uses the invalid
		// color.
		if (twitterCharPercentage < twitterCharWarnPercentage) {
			currentColor = validColor;
			counterVisibility = View.INVISIBLE;
		} else if (twitterCharPercentage < 100) {
			currentColor = nearInvalidColor;
			counterVisibility = defaultCounterVisibility;
		} else {
			currentColor = invalidColor;
			counterVisibility = defaultCounterVisibility;
		}
		// The listener is notified only when the value crosses 0 or 100, in either direction.
		// Exactly 100 still counts as within the limit.
		if (validityListener != null && ((oldPercentage <= 0 && 0 < percentage)
				|| (percentage <= 0 && 0 < oldPercentage)
				|| (oldPercentage <= 100 && 100 < percentage)
				|| (percentage <= 100 && 100 < oldPercentage))) {
			validityListener.onValidityChanged(percentage);
		}

		// The previous highlight is dropped first, so only the current over-limit range stays
		// shaded.
		editText.getText().removeSpan(overLimitSpan);
		int displayCharacterCount = charLimit - parseResult.weightedLength;
		if (displayCharacterCount < 0) {
			// The highlight covers the trailing characters past the limit. For example, 300
			// characters with a limit of 280 shades the range from index 280 to 300.
			int overStart = Math.max(0, editText.length() + displayCharacterCount);
			if (editText.length() > overStart) {
				overLimitSpan = new BackgroundColorSpan(getResources().getColor(R.color.bg_twitter_over_limit_characters));
				editText.getText().setSpan(overLimitSpan, overStart, editText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		remainingCountView.setText(buildRemainingText());
		remainingCountView.setVisibility(counterVisibility);
		// The cast truncates, so 92.9 shows as 92.
		progressBar.setProgress((int) twitterCharPercentage);
		progressBar.getProgressDrawable().setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);

		typedCountView.setText(Integer.toString(parseResult.weightedLength));
		// The labels change color only when the value is strictly above 100. At exactly 100 they
		// stay gray while the bar already uses the invalid color.
		if (twitterCharPercentage > 100) {
			typedCountView.setTextColor(currentColor);
			characterLimitView.setTextColor(currentColor);
			slashView.setTextColor(currentColor);
		} else {
			typedCountView.setTextColor(Color.GRAY);
			characterLimitView.setTextColor(Color.GRAY);
			slashView.setTextColor(Color.GRAY);
		}
	}

	/**
	 * updateCounter reads editText, so counter updates depend on this having been called first.
	 */
	public void attachEditText(EditText editText) {
		this.editText = editText;
		this.editText.addTextChangedListener(this);
		updateCounter();
	}

	/**
	 * This reuses a single builder, so each call overwrites the text returned by the previous
	 * call. Zero remaining gets the negative color.
	 */
	public CharSequence buildRemainingText() {
		int remainingChars = (int) (charLimit - parseResult.weightedLength);
		int textColor = remainingChars > 0 ? R.color.positive_chars_remaining : R.color.negative_chars_remaining;
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), textColor));
		charCountBuilder.clear();
		charCountBuilder.append(Integer.toString(remainingChars));
		charCountBuilder.setSpan(colorSpan, 0, charCountBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return charCountBuilder;
	}

	/**
	 * Every redraw request also recomputes the counter.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		updateCounter();
	}

	public float getTwitterCharPercentage() {
		return twitterCharPercentage;
	}

	// region TextWatcher
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (getContext() != null) {
			updateCounter();
		}
	}

	public void afterTextChanged(Editable s) {
	}
	// endregion

	public void setOnCharPercentageChangedListener(OnCharPercentageChangedListener listener) {
		// No-op: the listener is not stored.
	}

	public interface OnCharPercentageChangedListener {
	}

	public void setOnTextValidityChangedListener(OnTextValidityChangedListener listener) {
		validityListener = listener;
	}

	public float getTwitterCharWarnPercentage() {
		return twitterCharWarnPercentage;
	}

	/**
	 * This does not re-run updateCounter. The new threshold applies at the next text change or
	 * invalidate().
	 */
	public void setTwitterCharWarnPercentage(float twitterCharWarnPercentage) {
		this.twitterCharWarnPercentage = twitterCharWarnPercentage;
	}

	/**
	 * The counter is not recomputed here. Call invalidate() to refresh the bar and colors for the
	 * new limit.
	 */
	public void setCharLimit(int charLimit) {
		this.charLimit = charLimit;
		characterLimitView.setText(Integer.toString(charLimit));
	}

	public interface OnTextValidityChangedListener {
		void onValidityChanged(float percentage);
	}
}
