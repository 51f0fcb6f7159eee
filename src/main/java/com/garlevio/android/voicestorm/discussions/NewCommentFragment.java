/*
 * A screen for writing a new top-level comment on a post, a reply, or an edit of an existing
 * comment, with @-mention suggestions. onCreateView reads the arguments, looks the parent and
 * current comments up in DataCache, then either sets up the editor at once or first fetches the
 * parent, and registers for comment changes. Typing after '@' reaches fetchTypeAhead through the
 * tokenizer, and the results return to onTypeAheadResults as MyMention suggestions. On submit,
 * mention spans become "@[User:id:name]" markup and a create or edit job is queued. Errors
 * re-enable the submit item; a change seen through the observer callbacks closes the screen.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

import app.comments.CommentFetchJob;
import app.comments.CommentMentionTypeAheadJob;
import app.comments.CommentCreateJob;
import app.comments.CommentEditJob;

import com.birbit.android.jobqueue.TagConstraint;

import app.ui.DataCache;
import app.ui.ApiRequestBase;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;

import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;

import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;

import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.databinding.RichEditorBinding;
import app.databinding.UserItemBinding;

import org.parceler.Parcels;

import app.util.Utilities;
import app.util.ImageLoader;

public class NewCommentFragment extends HelperFragment implements DataCache.CommentObserver {
	public static final String TAG = NewCommentFragment.class.getSimpleName();
	public static final String FRAGMENT_TAG = NewCommentFragment.class.getName() + ".FRAGMENT_TAG";
	public static final String BUNDLE_COMMENT_TYPE = TAG + ".BUNDLE_COMMENT_TYPE";
	public static final String BUNDLE_REPLY_TO_USER = TAG + ".BUNDLE_REPLY_TO_USER";

	public enum CommentType {
		NEW,
		REPLY,
		EDIT
	}

	/**
	 * Post the comment belongs to; it is also the key for the DataCache observers registered and
	 * unregistered here.
	 */
	String postId;
	long parentCommentId;
	/**
	 * Id of the comment being edited; 0 means there is no existing comment, and it also becomes
	 * the id of a comment built in submitComment.
	 */
	long currentCommentId;
	DsApiUserOverview replyToUser;
	RichEditorBinding binding;
	DsApiDiscussionComment parentComment;
	/**
	 * Existing comment from the cache, or null until submitComment builds one.
	 */
	DsApiDiscussionComment comment;
	/**
	 * Decoded in onCreateView from an ordinal, so the constant order of CommentType must not
	 * change.
	 */
	CommentType commentType;
	/**
	 * Assigned in onCreateOptionsMenu; submit disables it and the error cases re-enable it.
	 */
	MenuItem submitMenuItem;

	@Override
	public void onCommentsLoaded(String postId, Long parentCommentId, int total, List comments) {
	}

	@Override
	public void onCommentChanged(DsApiDiscussionComment comment, int shiftDelta) {
		// A change to the parent itself runs setupEditor again, which is also how a parent fetched
		// by fetchParentComment first reaches the editor.
		if (comment.commentId == parentCommentId) {
			// update the state of the parent comment when it changes
			this.parentComment = comment;
			setupEditor();
		} else if (comment.parentCommentId == parentCommentId && Utilities.objectsEqual(comment.postId, postId)) {
			getHostActivity().hideKeyboard(getView());
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onCommentUpdated(DsApiDiscussionComment comment, int postId, String parentPostId) {
		// Only an update to the comment whose id matches currentCommentId closes the screen.
		if (comment.commentId==currentCommentId) {
			getHostActivity().hideKeyboard(getView());
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onCursorsChanged() {
	}

	/**
	 * Queues the parent fetch with action code 2962; onCommentResponse looks it up by name through
	 * callbackFor to offer a retry.
	 */
	@CallbackKeep
	public void fetchParentComment(String postId, Long commentId) {
		VoiceStormApp.instance.getJobManager()
				.addJobInBackground(new CommentFetchJob(getContext(), 2962, postId, commentId));
	}

	@Override
	public void onCommentResponse(DsApiResponse response, int action) {
		// The action codes match those given to the jobs here: 2962 parent fetch, 4561 create,
		// 4562 edit.
		switch (action) {
			case 2962:
				// the parent comment is still unknown here, so retry with the ids it was requested with
				handleApiError(true, null,
						callbackFor("fetchParentComment")
								.withArgs(postId, parentCommentId),
						response.error);
				break;
			case 4561:
				// submitComment disabled the item, so a failed create must enable it again for the
				// user to retry.
				submitMenuItem.setEnabled(true);
				handleApiError(true, getString(R.string.add_discussion_comment_error), null, response.error);
				break;
			case 4562:
				submitMenuItem.setEnabled(true);
				handleApiError(true, getString(R.string.edit_discussion_comment_error), null, response.error);
				break;
		}
	}

	/**
	 * Queues a lookup for the typed token and returns "postTypeAhead" as the only bucket the
	 * editor waits on; results come back through onTypeAheadResults.
	 */
	private List fetchTypeAhead(QueryToken query) {
		VoiceStormApp.instance.getJobManager()
				.addJobInBackground(new CommentMentionTypeAheadJob(getContext(), "postTypeAhead", query, callbackFor("onTypeAheadResults")));
		return Collections.singletonList("postTypeAhead");
	}

	@CallbackKeep
	private void onTypeAheadResults(QueryToken query, List<DsApiTypeAheadResult> results) {
		List<Suggestible> suggestions = new ArrayList<>();
		// Each id is parsed as a user id; a result whose id is not a whole number, such as "abc",
		// is dropped, while "42" becomes user 42.
		for (DsApiTypeAheadResult dti : results) {
			try {
				long userId = Long.valueOf(dti.id);
				suggestions.add(new MyMention(userId, dti.name, dti.images));
			} catch (NumberFormatException nfe) {
				continue;
			}
		}
		SuggestionsResult suggestionGroup = new SuggestionsResult(query, suggestions);
		// The bucket name must equal the one fetchTypeAhead returned so the editor pairs these
		// results with that query.
		binding.editorView.onReceiveSuggestionsResult(suggestionGroup, "postTypeAhead");
	}

	private void insertMention(long userId, String name) {
		MentionsEditable editable = binding.editorView.getText();
		int start = editable.length();
		editable.append(Character.toString('@')).append(name);
		int end = editable.length();
		MyMention mention = new MyMention(userId, name);
		com.linkedin.android.spyglass.mentions.MentionSpanConfig.Builder spanBuilder = new com.linkedin.android.spyglass.mentions.MentionSpanConfig.Builder();
		spanBuilder.setMentionTextColor(VoiceStormApp.instance.getThemeColor());
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the mention.
		editable.setSpan(new MentionSpan(mention, spanBuilder.build()), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Appended after the span is set, so the trailing space falls outside the mention.
		editable.append(" ");
	}

	@SuppressWarnings("WeakerAccess")
	public String buildCommentText() {
		SpannableStringBuilder seb = binding.editorView.getText();
		List<MentionSpan> mentionSpanList = binding.editorView.getMentionSpans();
		StringBuilder finalText = new StringBuilder(
				seb.length() + (mentionSpanList.size() * 12)); // 12 is a rough guess about the overall size of each mention overhead
		int lastSpanEnd = 0;
		for (MentionSpan span : mentionSpanList) {
			MyMention mention = (MyMention) span.getMention();
			long userId = mention.getUserId();
			int spanStart = seb.getSpanStart(span);
			int spanEnd = seb.getSpanEnd(span);

			if (0L<userId && seb.charAt(spanStart)=='@' && spanStart+1<spanEnd) {
				String userName= seb.subSequence(spanStart+1,spanEnd).toString();
				if (!TextUtils.isEmpty(userName)) {
					// Colons separate the fields of the markup, so a colon in a name becomes a
					// period; "A:B[x]" ends as "A.B(x)".
					userName = userName.replace(':', '.');
					// strip out brackets so that we don't have any weirdness below
					userName = userName.replace('[', '(');
					userName = userName.replace(']', ')');
					String formattedMention = String.format(Locale.US, "@[User:%d:%s]", userId, userName);
					String unmentionedText = seb.subSequence(lastSpanEnd, spanStart).toString();

					finalText.append(unmentionedText);
					finalText.append(formattedMention);
					lastSpanEnd = spanEnd;
				}
			}
		}
		// Adds the text after the last converted mention; with no mentions this is the whole text.
		finalText.append(seb.subSequence(lastSpanEnd, seb.length()).toString());

		return finalText.toString();
	}

	/**
	 * Requires the comment type and post id in the bundle and throws IllegalArgumentException
	 * without them; a missing parent id is stored into the same bundle as 0.
	 */
	public static NewCommentFragment newInstance(Bundle args) {
		if (!args.containsKey(BUNDLE_COMMENT_TYPE)
				|| !args.containsKey("com.garlevio.android.voicestorm.PostId")) {
			throw new IllegalArgumentException("args missing");
		}
		NewCommentFragment fragment = new NewCommentFragment();
		if (!args.containsKey("com.garlevio.android.voicestorm.ParentCommentId")) {
			args.putLong("com.garlevio.android.voicestorm.ParentCommentId", 0L);
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Configures the editor, tokenizer, suggestion rows and type-ahead, then fills the header and
	 * text by comment type. REPLY reads parentComment and replyToUser, so both must be set before
	 * this runs.
	 */
	public void setupEditor() {
		//noinspection WrongViewCast
		EditText editText = binding.editorView.findViewById(R.id.text_editor);
		ViewCompat.setBackground(editText, null); // No underline
		binding.editorView.setHint(getString(R.string.comment_new_hint));
		binding.editorView.setEditTextShouldWrapContent(false);
		binding.editorView.displayTextCounter(false);
		binding.editorView.setTokenizer(new MentionTokenizer());
		// Both callbacks keep the text counter hidden whether suggestions show or not.
		binding.editorView.setOnRichEditorActionListener(new OnSuggestionsVisibilityChangeListener() {
			@Override
			public void onSuggestionsDisplayed() {
				binding.editorView.displayTextCounter(false);
			}

			@Override
			public void onSuggestionsHidden() {
				binding.editorView.displayTextCounter(false);
			}
		});
		binding.editorView.setSuggestionsListBuilder(new BasicSuggestionsListBuilder() {
			@Override
			public List buildSuggestions(Map suggestionGroups, String tag) {
				List suggestions = super.buildSuggestions(suggestionGroups, tag);
				return suggestions;
			}

			@Override
			public View getView(Suggestible suggestible,
						  View convertView,
						  ViewGroup parent,
						  Context context,
						  LayoutInflater inflater,
						  Resources resources) {
				UserItemBinding userItemBinding;
				// A recycled row reuses its existing binding instead of inflating again.
				if (convertView!=null) {
					userItemBinding = DataBindingUtil.findBinding(convertView);
				} else {
					userItemBinding = UserItemBinding.inflate(LayoutInflater.from(NewCommentFragment.this.getContext()), parent, false);
				}
				// This cast holds because onTypeAheadResults only creates MyMention suggestions.
				MyMention mention = (MyMention) suggestible;
				userItemBinding.setUserId(mention.getUserId());
				userItemBinding.setSubtitle(mention.getName());

				userItemBinding.setExtras(mention.getImages());
				return userItemBinding.getRoot();
			}
		});
		binding.editorView.setQueryTokenReceiver(this::fetchTypeAhead);

		switch (commentType) {
			case NEW:
				binding.container.setVisibility(View.GONE);
				break;
			case REPLY:
				// The header shows the parent author's icon, the name and separator in bold, then
				// the parent text, and only for a visible parent.
				if (parentComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
					binding.container.setVisibility(View.VISIBLE);
					ImageLoader.loadUserOverview(binding.iconView, parentComment.creatorInfo);
					SpannableStringBuilder sb = new SpannableStringBuilder(parentComment.creatorInfo.displayName);
					sb.append(" ").append(getString(R.string.dot_middle)).append(" ");
					sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sb.append(parentComment.commentText);
					binding.hintText.setText(sb);
				} else {
					binding.container.setVisibility(View.GONE);
				}
				// A reply starts with a mention of the user being answered, built by
				// insertMention.
				insertMention(replyToUser.userId, replyToUser.displayName);
				break;
			case EDIT:
				if (parentComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
					binding.container.setVisibility(View.VISIBLE);
					ImageLoader.loadUserOverview(binding.iconView, parentComment.creatorInfo);
					SpannableStringBuilder sb = new SpannableStringBuilder(parentComment.creatorInfo.displayName);
					sb.append(" ").append(getString(R.string.dot_middle)).append(" ");
					sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sb.append(parentComment.commentText);
					binding.hintText.setText(sb);
				} else {
					binding.container.setVisibility(View.GONE);
				}
				// The header ends hidden for edits whatever the branch above set.
				binding.container.setVisibility(View.GONE);
				if (comment != null) {
					// The stored markup text is shown with its mentions highlighted in the theme
					// color.
					binding.editorView.setText(
							CommentViewHolder.highlightMentions(comment.commentTextWithEntities,
									VoiceStormApp.instance.getThemeColor()));
				}
				// Places the cursor after the last character of the inner text field.
				binding.editorView.setSelection(editText.getText().length());
				break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_new_comment, menu);
		submitMenuItem = menu.findItem(R.id.menu_add_reply_comment);
		String title = null;
		// The submit title follows the comment type.
		switch (commentType) {
			case EDIT:
				title = getString(R.string.comment_edit_submit);
				break;
			case REPLY:
				title = getString(R.string.comment_reply_submit);
				break;
			case NEW:
				title = getString(R.string.comment_new_add);
				break;
		}
		submitMenuItem.setTitle(title);
		getHostActivity().onOptionsMenuCreated();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_comment, container, false);
		setHasOptionsMenu(true);
		postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
		// Defaults to 0 when absent, though newInstance already fills this key.
		parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");
		currentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.CurrentCommentId");
		replyToUser = Parcels.unwrap(getArguments().getParcelable(BUNDLE_REPLY_TO_USER));
		// The type arrives as an ordinal, for example 1 gives REPLY.
		commentType = CommentType.values()[getArguments().getInt(BUNDLE_COMMENT_TYPE)];

		// parent
		parentComment = DataCache.findCommentById(postId, parentCommentId);
		// current
		comment = null;
		// A nonzero id is looked up within the parent's thread in the cache.
		if (0 != currentCommentId) {
			comment = DataCache.findCommentInThread(postId, parentCommentId, currentCommentId);
		}
		// check if we should fetch the parent comment or use a stub
		if (parentComment == null) {
			// Without a cached parent, REPLY leaves it null so it is fetched below; NEW and EDIT
			// get a stub carrying only the ids.
			switch (commentType) {
				case REPLY:
					break;
				case NEW:
				case EDIT:
					parentComment = new DsApiDiscussionComment();
					parentComment.commentId = parentCommentId;
					parentComment.postId = postId;
					break;
			}
		}
		// Parent id 0 means a top-level comment, which has nothing to fetch. Otherwise the editor
		// is set up from onCommentChanged once the fetched parent arrives.
		if (parentComment != null || parentCommentId == 0) {
			setupEditor();
		} else {
			fetchParentComment(postId, parentCommentId);
		}
		// onDestroyView unregisters under the same condition, so postId and parentCommentId must
		// stay the same between the two calls.
		DataCache.getCommentObservable(postId).registerObserver(this);
		if (parentCommentId != 0) {
			DataCache.getCommentObservableByKey(postId, parentCommentId).registerObserver(this);
		}
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		DataCache.getCommentObservable(postId).unregisterObserver(this);
		if (parentCommentId != 0) {
			DataCache.getCommentObservableByKey(postId, parentCommentId).unregisterObserver(this);
		}
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add_reply_comment) {
			submitComment(item.getActionView());
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels jobs tagged with TAG, which include the create and edit jobs queued by
		// submitComment.
		VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
	}

	/*
	----------------------------------------------------------------
	new comment, reply, edit handling
	----------------------------------------------------------------
	 */

	private void submitComment(View anchorView) {
		// Disabled to block a second submit until an error re-enables it or a change closes the
		// screen.
		submitMenuItem.setEnabled(false);
		ApiRequestBase job = null;
		// With no cached comment, a new one is built from the screen's ids; for edits,
		// currentCommentId names the target.
		if (comment == null) {
			comment = new DsApiDiscussionComment();
			comment.postId = postId;
			comment.parentCommentId = parentCommentId;
			comment.commentId = currentCommentId;
		}
		// Both the plain text and the markup from buildCommentText go to the job.
		comment.commentText = binding.editorView.getText().toString();
		comment.commentTextWithEntities = buildCommentText();

		// NEW and REPLY both create; only EDIT edits.
		switch (commentType) {
			case REPLY:
			case NEW:
				job = new CommentCreateJob(getContext(), 4561, comment, TAG);
				break;
			case EDIT:
				job = new CommentEditJob(getContext(), 4562, comment, TAG);
				break;
		}
		VoiceStormApp.instance.getJobManager().addJobInBackground(job);
	}

	/**
	 * Tells the mention editor where an '@' query begins and ends. '.', space, CR and newline
	 * break words, and existing mention spans bound each search so their text is not read as a new
	 * query.
	 */
	private static class MentionTokenizer implements Tokenizer {
		/**
		 * Gives the end of the last mention span that getSpans returns in [0, end), or 0 when
		 * there is none.
		 */
		private int findMentionEnd(CharSequence text, int end) {
			int mentionEnd = 0;
			if (text instanceof Spanned) {
				Spanned spannable = (Spanned) text;
				MentionSpan[] spans = spannable.getSpans(0, end, MentionSpan.class);
				if (spans.length > 0) {
					mentionEnd = spannable.getSpanEnd(spans[spans.length - 1]);
				}
			}
			return mentionEnd;
		}

		/**
		 * Gives the start of the first mention span that getSpans returns from start onward, or
		 * the text length when there is none.
		 */
		private int findMentionStart(CharSequence text, int start) {
			int mentionStart = text.length();
			if (text instanceof Spanned) {
				Spanned spannable = (Spanned) text;
				MentionSpan[] spans = spannable.getSpans(start, text.length(), MentionSpan.class);
				if (spans.length > 0) {
					mentionStart = spannable.getSpanStart(spans[0]);
				}
			}
			return mentionStart;
		}

		@Override
		public boolean isWordBreakingChar(char codePoint) {
			return ". \n\r".indexOf(codePoint) != -1;
		}

		@Override
		public boolean isExplicitChar(char ch) {
			return ch == '@';
		}

		@Override
		public boolean isValidMention(Spanned text, int start, int end) {
			// At least two characters starting with '@' are needed: "@a" is valid, "@" alone is
			// not.
			return !TextUtils.isEmpty(text) && text.length() >= end && 2 <= end - start && isExplicitChar(text.charAt(start));
		}

		@Override
		public int findTokenEnd(Spanned text, int start) {
			// Scans from start to the first word break before the next mention; if there is none,
			// start itself is returned.
			int mentionStart = findMentionStart(text, start);
			for (int i = start; i < mentionStart; i++) {
				char c = text.charAt(i);
				if (c != '@' && isWordBreakingChar(c)) {
					return i;
				}
			}

			return start;
		}

		@Override
		public int findTokenStart(Spanned text, int cursor) {
			// Walks back from the cursor to the end of the previous mention. For "hi @jo" with the
			// cursor at 6, it passes 'o' and 'j' and returns 3 at '@'. A word break found first
			// returns the cursor, meaning no query.
			int mentionEnd = findMentionEnd(text, cursor);
			for (int i = cursor - 1; i >= mentionEnd; i--) {
				char currentChar = text.charAt(i);
				if (currentChar == '@') {
					return i;
				} else if (isWordBreakingChar(currentChar)) {
					return cursor;
				}
			}

			return cursor;
		}

		@Override
		public Spanned terminateToken(Spanned text) {
			// Returns the text unchanged, so no space or other end marker is added.
			return text;
		}
	}

	/**
	 * A mention and suggestion item holding a user id, a name and an optional images map, which
	 * only the three-argument constructor sets.
	 */
	private static class MyMention implements Mentionable {
		private long userId;
		private String name;
		private Map images;

		public MyMention(long _userId, String _name) {
			userId = _userId;
			name = _name;
		}

		public MyMention(long _userId, String _name, Map _images) {
			this(_userId, _name);
			images = _images;
		}

		public long getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public Map getImages() {
			return images;
		}

		@Override
		public String getSuggestiblePrimaryText() {
			return name;
		}

		@Override
		public int getSuggestibleId() {
			// The cast keeps only the low 32 bits of the user id.
			return (int) userId;
		}

		@Override
		public Mentionable.MentionDeleteStyle getDeleteStyle() {
			return Mentionable.MentionDeleteStyle.PARTIAL_NAME_DELETE;
		}

		@Override
		public String getTextForDisplayMode(Mentionable.MentionDisplayMode type) {
			// "Ann Lee" shows as "@Ann Lee" in FULL and "@Ann" in PARTIAL. A name without a space
			// falls through from PARTIAL to the empty default.
			switch (type) {
				case FULL:
					return Character.toString('@') + name;
				case PARTIAL:
					int idx = name.indexOf(' ');
					if (idx != -1) {
						return Character.toString('@') + name.substring(0, idx);
					}
				default:
					return "";
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only the id and name are written, so a mention read back from a Parcel has null
			// images.
			dest.writeLong(userId);
			dest.writeString(name);
		}

		public MyMention(Parcel in) {
			userId = in.readLong();
			name = in.readString();
		}

		public static final Creator<MyMention> CREATOR = new Creator<MyMention>() {
			@Override
			public MyMention createFromParcel(Parcel in) {
				return new MyMention(in);
			}

			@Override
			public MyMention[] newArray(int size) {
				return new MyMention[size];
			}
		};
	}
}
