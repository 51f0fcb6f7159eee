/*
 * Combines a mention-aware text editor, a character counter, a submit button and a suggestions
 * list into one relative layout, all inflated from a single layout. The editor's word tokenizer
 * passes each query to onQueryReceived. That method forwards the query to an outside receiver and
 * records it as pending in the adapter. Results arrive later through postSuggestions and fill the
 * adapter on the UI thread. The editor calls displaySuggestions to show or hide the list. Showing
 * it shrinks the editor to one line, and hiding it restores the saved padding, layout params and
 * input type. Every text change refreshes the counter against an optional limit.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.intel.sharehub.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.databinding.UserItemBinding;
import app.util.ViewUtils;

import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;

import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;

import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

import ui.suggest.SuggestionsAdapter;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;

import java.util.List;
import java.util.Map;

/**
 * initView registers this view as the editor's text watcher, query receiver and suggestions
 * visibility manager, so the editor calls back into the methods below.
 */
public class RichCommentEditorView extends RelativeLayout implements TextWatcher, QueryTokenReceiver, SuggestionsVisibilityManager {
	/**
	 * When null, onQueryReceived returns null and adds nothing to the adapter.
	 */
	private @Nullable QueryTokenReceiver queryTokenReceiver;
	private SuggestionsAdapter suggestionsAdapter;
	private ListView suggestionsList;
	private Button submitButton;
	private MentionsEditText editText;
	private TextView textCounter;
	/**
	 * Told after the suggestions list is shown or hidden.
	 */
	private @Nullable OnSuggestionsVisibilityChangeListener richEditorActionListener;

	/**
	 * Editor bottom padding from before suggestions mode replaced it; displaySuggestions(false)
	 * puts it back.
	 */
	private int savedPaddingBottom;
	/**
	 * Editor params from before suggestions mode. The one-line params are built from these, and
	 * hiding the list restores them.
	 */
	private RelativeLayout.LayoutParams editTextLayoutParams;
	private int savedInputType = InputType.TYPE_CLASS_TEXT;

	/**
	 * Cap used only by getEditorHeight, which sizes for one line more than the visible lines.
	 */
	private int textLineLimit = 1;
	/**
	 * Zero or below disables the over-limit color in updateCounter.
	 */
	private int textCountLimit = -1;

	private int withinCountLimitColor = Color.BLACK;
	private int beyondCountLimitColor = Color.RED;

	private boolean wrapContentEnabled = false;
	/**
	 * Set when a new query goes out, so the first result batch scrolls the list to the top.
	 * Cleared once that happens.
	 */
	private boolean pendingScrollToTop = false;

	public RichCommentEditorView(@NonNull Context context) {
		super(context);
		initView(context, null, 0);
	}

	public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	@Override
	public boolean isDisplayingSuggestions() {
		// The list's visibility is the only record of whether suggestions are showing.
		return suggestionsList.getVisibility() == View.VISIBLE;
	}

	/**
	 * Added watchers run alongside this view's own watcher on every editor change.
	 */
	public void addTextWatcher(TextWatcher textWatcher) {
		if (editText != null) {
			editText.addTextChangedListener(textWatcher);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Also runs for programmatic changes such as setText and clearText.
		updateCounter();
	}

	@Override
	public void clearFocus() {
		// Clears focus on the inner editor only, without calling the parent implementation.
		editText.clearFocus();
	}

	/**
	 * Only acts while the editor has a selection. Turning this on saves the current input type
	 * first, so turning it off can put that type back. Calling it twice with true would save the
	 * no-suggestions type itself; displaySuggestions guards against that. The selection is set
	 * again after the input type changes.
	 */
	private void setNoSuggestionsInput(boolean enabled) {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start != -1 && end != -1) {
			if (enabled) {
				savedInputType = editText.getInputType();
			}
			editText.setRawInputType(enabled
				? InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
				: savedInputType);
			editText.setSelection(start,end);
		}
	}

	/**
	 * Edits the rule in place on the existing params object. No layout request is made here.
	 */
	public void alignToBottom() {
		((LayoutParams) editText.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM, 1);
	}

	private void onSuggestionClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked adapter item is cast to Mentionable and handed to the editor's
		// insertMention. The adapter is then cleared.
		Mentionable mention = (Mentionable) suggestionsAdapter.getItem(position);
		if (editText != null) {
			editText.insertMention(mention);
			suggestionsAdapter.clear();
		}
	}

	/**
	 * Runs on the UI thread through postSuggestions. Results go to the adapter tagged with their
	 * suggestionsId, together with the editor.
	 */
	private void onSuggestionsReady(SuggestionsResult result, @NonNull String suggestionsId) {
		if (suggestionsAdapter != null) {
			suggestionsAdapter.addResult(result, suggestionsId, editText);
		}

		// Only the first batch after a new query resets the scroll to row 0. Later batches leave
		// the user's scroll position alone.
		if (pendingScrollToTop) {
			if (suggestionsList != null) {
				suggestionsList.setSelection(0);
				pendingScrollToTop = false;
			}
		}
	}

	@Override
	public List onQueryReceived(@NonNull QueryToken typeAheadQuery) {
		List<String> tokens = null;
		if (queryTokenReceiver != null) {
			pendingScrollToTop = true;
			tokens = queryTokenReceiver.onQueryReceived(typeAheadQuery);
			suggestionsAdapter.addPending(typeAheadQuery, tokens);
		}

		return tokens;
	}

	private void updateCounter() {
		if (editText != null && textCounter != null) {
			// Counts the full mentions text, so a mention counts at its displayed length. With a
			// limit of 10, 11 characters take the beyond-limit color. With a limit of -1 the
			// within-limit color is always used.
			int len = editText.getMentionsText().length();
			textCounter.setText(String.valueOf(len));
			if (textCountLimit > 0 && len > textCountLimit) {
				textCounter.setTextColor(beyondCountLimitColor);
			} else {
				textCounter.setTextColor(withinCountLimitColor);
			}
		}
	}

	/**
	 * Appends at the end of the text, not at the cursor. The exclusive-exclusive span covers
	 * exactly the display text, and a space follows it. For example, "Hi " plus a mention shown as
	 * "Ann" gives a span over [3,6) and the text "Hi Ann ".
	 */
	public void insertMention(Mentionable mentionable, MentionSpanConfig mentionSpanConfig) {
		MentionsEditable content = getText();
		int start = content.length();
		content.append(mentionable.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL));
		int end = content.length();
		content.setSpan(new MentionSpan(mentionable, mentionSpanConfig), start, end, Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.append(" ");
	}

	/**
	 * Also moves the cursor to the end of the text.
	 */
	public void focusEditor() {
		editText.requestFocus();
		editText.setSelection(editText.length());
	}

	public void clearText() {
		if(editText != null){
			// Empties the editor. The resulting afterTextChanged sets the counter to 0.
			editText.setText(null);
		}
	}

	/**
	 * Returns -1 before the first layout or when there is no selection. Otherwise returns the
	 * zero-based line of the selection start.
	 */
	public int getCurrentCursorLine() {
		int selectionStart = editText.getSelectionStart();
		Layout layout = editText.getLayout();
		if (layout == null || selectionStart == -1)
			return -1;
		return layout.getLineForOffset(selectionStart);
	}

	@NonNull
	public String getCurrentKeywordsString() {
		return editText == null
			? ""
			: editText.getCurrentKeywordsString();
	}

	@NonNull
	public String getCurrentTokenString() {
		return editText == null
			? ""
			: editText.getCurrentTokenString();
	}

	@NonNull
	public MentionSpan[] getMentionSpans() {
		// Spans are returned sorted across the whole text. With no editor, an empty array is
		// returned.
		return (editText != null)
			? ViewUtils.getSortedSpans(editText.getMentionsText(), 0, editText.getMentionsText().length(), MentionSpan.class)
			: new MentionSpan[0];
	}

	@NonNull
	public MentionsEditable getText() {
		// Casts the editor's Editable to MentionsEditable. With no editor, a new empty one is
		// returned.
		return (editText != null)
			? (MentionsEditable) editText.getText()
			: new MentionsEditable("");
	}

	/**
	 * While suggestions show, returns MATCH_PARENT. Otherwise the height allows one line beyond
	 * the line count, capped at textLineLimit. With a line height of 40, padding of 8 and 8, and a
	 * limit of 3: 2 lines give 3*40+16=136, and 5 lines give 4*40+16=176.
	 */
	public int getEditorHeight() {
		if(isDisplayingSuggestions()){
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}

		int height = -1;
		int lineCount = editText.getLineCount();
		if (lineCount < 1) {
			// the view has not finished being laid out
			height = getResources().getDimensionPixelSize(R.dimen.bar_bottom_action_comment);
		} else if (lineCount <= textLineLimit) {
			// line count is within the visible line limit.
			height = (lineCount + 1) * editText.getLineHeight() + editText.getPaddingBottom() + editText.getPaddingTop();
		} else {
			// cap the height at the visible line limit
			height = (textLineLimit + 1) * editText.getLineHeight() + editText.getPaddingBottom() + editText.getPaddingTop();
		}
		return height;
	}

	public void setCounterVisible(boolean visible){
		if(visible){
			textCounter.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the counter from layout instead of only hiding it.
			textCounter.setVisibility(View.GONE);
		}
	}

	@Override
	public void displaySuggestions(boolean showSuggestions) {
		// Repeated calls with the same state return here. This keeps setNoSuggestionsInput(true)
		// from running twice.
		boolean currentlyShown = isDisplayingSuggestions();
		if (showSuggestions == currentlyShown)
			return;

		if (editText != null) {
			if (showSuggestions) {
				setNoSuggestionsInput(true);
				textCounter.setVisibility(GONE);
				suggestionsList.setVisibility(VISIBLE);
				// Kept so the hide branch can restore these exact params.
				editTextLayoutParams = (LayoutParams) editText.getLayoutParams();

				savedPaddingBottom = editText.getPaddingBottom();
				// Makes the bottom padding equal the top padding. With top 12 and bottom 20, the
				// bottom becomes 12 and the height is 12 + line height + 12.
				editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingTop());
				int viewHeight = editText.getPaddingTop() + editText.getLineHeight() + editText.getPaddingBottom();

				// The height is fixed to one padded line. Width, margins and relative rules are
				// copied so the editor keeps its position.
				LayoutParams params = new LayoutParams(editTextLayoutParams.width, viewHeight);
				params.setMargins(editTextLayoutParams.leftMargin, editTextLayoutParams.topMargin, editTextLayoutParams.rightMargin, editTextLayoutParams.bottomMargin);
				ViewUtils.copyRules(editTextLayoutParams, params);

				editText.setLayoutParams(params);
				editText.setVerticalScrollBarEnabled(false);

				// Scrolls so the line holding the cursor is the one visible in the one-line
				// editor.
				int currentLine = getCurrentCursorLine();
				Layout layout = editText.getLayout();
				if (layout != null) {
					int scrollY = layout.getLineTop(currentLine);
					editText.scrollTo(0, scrollY);
				}
				if (richEditorActionListener != null) {
					richEditorActionListener.onSuggestionsDisplayed();
				}
			} else {
				// Reverses the show steps: input type, counter, list, padding, params, then
				// scrollbar.
				setNoSuggestionsInput(false);
				textCounter.setVisibility(VISIBLE);
				suggestionsList.setVisibility(GONE);
				editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), savedPaddingBottom);
				editText.setLayoutParams(editTextLayoutParams);
				editText.setVerticalScrollBarEnabled(true);

				if (richEditorActionListener != null) {
					richEditorActionListener.onSuggestionsHidden();
				}
			}
			// Both branches change child sizes and visibility, so a new layout and redraw are
			// requested.
			requestLayout();
			invalidate();
		}
	}

	/**
	 * Runs from every constructor. Views are looked up first because the tokenizer, listeners and
	 * adapter attach to them. Padding, params and input type are captured last, from the inflated
	 * layout.
	 */
	public void initView(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_rich_comment_editor, this, true);

		editText = findViewById(R.id.text_editor);
		textCounter = findViewById(R.id.text_counter);
		suggestionsList = findViewById(R.id.suggestions_list);
		submitButton = findViewById(R.id.submit_button);

		ViewUtils.applyCustomFont(editText);

		// Built with the default word tokenizer config; setTokenizer can replace it.
		WordTokenizerConfig config = new WordTokenizerConfig.Builder().build();
		Tokenizer tokenizer = new WordTokenizer(config);
		editText.setTokenizer(tokenizer);

		// This view drives list visibility until setSuggestionsManager installs another manager.
		editText.setSuggestionsVisibilityManager(this);
		editText.addTextChangedListener(this);
		editText.setQueryTokenReceiver(this);
		editText.setAvoidPrefixOnTap(true);

		SuggestionsListBuilder viewFactory = new MentionSuggestionViewFactory();
		// The adapter gets this view as its visibility listener, plus the row factory defined
		// below.
		suggestionsAdapter = new SuggestionsAdapter(context, this, viewFactory);
		suggestionsList.setStackFromBottom(false);
		suggestionsList.setAdapter(suggestionsAdapter);
		suggestionsList.setOnItemClickListener((adapter, view, position, id) -> onSuggestionClick(adapter, view, position, id));

		updateCounter();

		savedPaddingBottom = editText.getPaddingBottom();
		editTextLayoutParams = (LayoutParams) editText.getLayoutParams();

		savedInputType = editText.getInputType();
	}


	/**
	 * Does nothing further when the height already matches. New params use MATCH_PARENT width and
	 * copy the relative rules from the current params, but not the margins.
	 */
	public void setEditTextShouldWrapContent(boolean shouldWrapContent) {
		this.wrapContentEnabled = shouldWrapContent;
		if (editText == null) return;

		editTextLayoutParams = (LayoutParams) editText.getLayoutParams();

		int heightConstraint = shouldWrapContent
			? LayoutParams.WRAP_CONTENT
			: LayoutParams.MATCH_PARENT;

		if (editTextLayoutParams != null && editTextLayoutParams.height == heightConstraint) {
			return;
		}

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, heightConstraint);
		ViewUtils.copyRules(editTextLayoutParams, params);

		editText.setLayoutParams(params);
		requestLayout();
		invalidate();
	}

	public void setHint(@NonNull CharSequence hintText) {
		if (editText != null) {
			editText.setHint(hintText);
		}
	}

	public void setInputType(int type) {
		if (editText != null) {
			editText.setInputType(type);
		}
	}

	public void setMentionSpanFactory(@NonNull MentionsEditText.MentionSpanFactory mentionSpanFactory) {
		if (editText != null) {
			editText.setMentionSpanFactory(mentionSpanFactory);
		}
	}

	public void setSelection(int offset) {
		if (editText != null) {
			editText.setSelection(offset);
		}
	}

	public void setSuggestionsListBuilder(@NonNull SuggestionsListBuilder builder) {
		if (suggestionsAdapter != null) {
			suggestionsAdapter.setProvider(builder);
		}
	}

	public void setSuggestionsManager(@NonNull SuggestionsVisibilityManager visibilityManager) {
		// The editor and the adapter get the same manager. After this, the editor's visibility
		// calls go to that manager instead of this view.
		if (editText != null && suggestionsAdapter != null) {
			editText.setSuggestionsVisibilityManager(visibilityManager);
			suggestionsAdapter.setListener(visibilityManager);
		}
	}

	public void setText(@NonNull CharSequence text) {
		if (editText != null) {
			editText.setText(text);
		}
	}

	public void setTokenizer(@NonNull Tokenizer tokenizer) {
		if (editText != null) {
			editText.setTokenizer(tokenizer);
		}
	}

	@Nullable
	public Tokenizer getTokenizer() {
		return (editText != null)
			? editText.getTokenizer()
			: null;
	}

	public void addMentionWatcher(MentionsEditText.MentionWatcher mentionWatcher) {
		editText.addMentionWatcher(mentionWatcher);
	}

	public void setSubmitEnabled(boolean enabledState) {
		submitButton.setEnabled(enabledState);
	}

	/**
	 * Posts to this view's message queue, so the adapter is changed on the UI thread even when
	 * results come from background work.
	 */
	public void postSuggestions(SuggestionsResult result, @NonNull String suggestionsId) {
		post(() -> onSuggestionsReady(result, suggestionsId));
	}

	/**
	 * Takes effect at the next counter update, meaning the next text change. The same holds for
	 * the within-limit color and the count limit.
	 */
	public void setBeyondCountLimitTextColor(int color) {
		this.beyondCountLimitColor = color;
	}

	public void setHintTextColor(@ColorInt int color) {
		editText.setHintTextColor(color);
	}

	public void setInputFilters(InputFilter... fs) {
		editText.setFilters(fs);
	}

	public void setMentionSpanConfig(MentionSpanConfig mentionSpanConfig) {
		editText.setMentionSpanConfig(mentionSpanConfig);
	}

	public void setOnRichEditorActionListener(@Nullable OnSuggestionsVisibilityChangeListener richEditorActionListener) {
		this.richEditorActionListener = richEditorActionListener;
	}

	public void setQueryTokenReceiver(@Nullable QueryTokenReceiver queryTokenReceiver) {
		this.queryTokenReceiver = queryTokenReceiver;
	}

	public void setSubmitButtonClickListener(View.OnClickListener clickListener) {
		submitButton.setOnClickListener(clickListener);
	}

	public void setSubmitButtonText(CharSequence text) {
		submitButton.setText(text);
	}

	public void setSubmitButtonTextColor(int color) {
		submitButton.setTextColor(ViewUtils.createEnabledColorStateList(getContext(), color));
	}

	public void setTextCountLimit(int textLimit) {
		textCountLimit = textLimit;
	}

	/**
	 * Read only by getEditorHeight.
	 */
	public void setTextLineLimit(int textLineLimit) {
		this.textLineLimit = textLineLimit;
	}

	public void setWithinCountLimitTextColor(int color) {
		this.withinCountLimitColor = color;
	}

	/**
	 * Keeps the base class's list building unchanged and only supplies row views, which are bound
	 * from user item layouts.
	 */
	private static class MentionSuggestionViewFactory extends BasicSuggestionsListBuilder {
		@Override
		public List buildSuggestions(@NonNull Map suggestibles, @NonNull String suggestionsId) {
			return super.buildSuggestions(suggestibles, suggestionsId);
		}

		@Override
		public View getView(Suggestible data, View convertView, ViewGroup parent, Context context, LayoutInflater inflater, Resources res) {
			UserItemBinding binding;

			// A recycled row reuses the binding attached to convertView. A new row is white,
			// non-focusable and non-clickable, so the ListView's item click reaches
			// onSuggestionClick.
			if (convertView != null) {
				binding = DataBindingUtil.findBinding(convertView);
			} else {
				binding = UserItemBinding.inflate(LayoutInflater.from(context), parent, false);
				binding.getRoot().setBackgroundColor(Color.WHITE);
				binding.getRoot().setFocusable(false);
				binding.getRoot().setClickable(false);
			}

			// Casts each suggestible to MyMention. The row is bound with its user id, its name as
			// the subtitle, and its images as extras.
			MyMention mention = (MyMention) data;
			binding.setUserId(mention.getUserId());
			binding.setSubtitle(mention.getName());
			binding.setExtras(mention.getImages());

			return binding.getRoot();
		}
	}
}
