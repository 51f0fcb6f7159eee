/*
 * Drives an inline comment editor that writes new comments, replies and edits for one post, with
 * @-mention suggestions. A single draft object, `comment`, is reused across all three modes:
 * startReply and startEditing fill in its ids and set the mode, onSubmitClicked queues a create or
 * edit job carrying the draft, and setMode(0) resets it. Mention queries go out as type-ahead
 * jobs, and their results come back through onTypeAheadResults into the editor's suggestion list.
 * DataCache comment observers, registered for the post and for single threads, reset the bar when
 * a matching comment changes, and onDestroyView unregisters them.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.comments.CommentCreateJob;
import app.comments.CommentEditJob;
import app.comments.CommentMentionTypeAheadJob;
import app.databinding.RichCommentEditorBinding;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.birbit.android.jobqueue.TagConstraint;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CommentBarFragment
        extends HelperFragment
        implements TextWatcher,
        MentionsEditText.MentionWatcher,
        QueryTokenReceiver,
        OnSuggestionsVisibilityChangeListener,
        DataCache.CommentObserver {

    public static final String FRAGMENT_TAG = CommentBarFragment.class.getName() + ".FRAGMENT_TAG";
    public static final String TAG = CommentBarFragment.class.getSimpleName() + ".TAG";
    public static final String BUNDLE_COMMENT_TYPE = TAG + ".BUNDLE_COMMENT_TYPE";

    RichCommentEditorBinding binding;
    ViewGroup commentBarContainer;

    /**
     * Draft sent by onSubmitClicked; it is created in onCreateView and reused, with startReply,
     * startEditing and setMode rewriting its ids rather than replacing it.
     */
    DsApiDiscussionComment comment;
    /**
     * Author mention inserted by startReply; deleting it from the text cancels the reply (see
     * onMentionDeleted).
     */
    MyMention mention;
    com.linkedin.android.spyglass.mentions.MentionSpanConfig mentionConfig;
    // 0 = new comment, 1 = reply, 2 = edit
    int commentMode;
    /**
     * Thread observables that startEditing and startReply registered on, kept so onDestroyView can
     * unregister each one.
     */
    final List<DataCache.CommentObservable> threadObservables = new ArrayList<>();

    /**
     * The two argument keys must match the ones onCreateView reads back.
     */
    public static CommentBarFragment newInstance(String postId, long parentCommentId) {
        CommentBarFragment fragment = new CommentBarFragment();
        fragment.setArguments(BundleBuilder
                .create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putLong("com.garlevio.android.voicestorm.ParentCommentId", parentCommentId)
                .getBundle());
        return fragment;
    }

    private void showKeyboard() {
        // The null check covers the delayed call from showKeyboardDelayed, which may run after the
        // host activity is no longer available.
        if (getHostActivity() != null) {
            getHostActivity().showKeyboard(null);
        }
    }

    private void showKeyboardDelayed() {
        // The keyboard request is posted on the editor with a delay of R.integer.anim_time
        // milliseconds rather than run at once.
        binding.commentEditor.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, getResources().getInteger(R.integer.anim_time));
    }

    private void onSubmitClicked(View v) {
        // Submit is disabled at once so a second tap can't queue a second job. onCommentResponse
        // re-enables it for request ids 4561 and 4562.
        binding.commentEditor.setSubmitEnabled(false);
        // Both the plain text and the markup form from buildCommentText are stored on the draft
        // before the job is queued.
        comment.commentText = binding.commentEditor.getText().toString();
        comment.commentTextWithEntities = buildCommentText();
        // Modes 0 and 1 both create a comment; a reply differs only by the parentCommentId that
        // startReply set. Both jobs carry TAG, so onStop can cancel them.
        switch (commentMode) {
            case 0:
            case 1:
                VoiceStormApp.instance.getJobManager().addJob(new CommentCreateJob(getContext(), 4561, comment, TAG));
                break;
            case 2:
                VoiceStormApp.instance.getJobManager().addJob(new CommentEditJob(getContext(), 4562, comment, TAG));
                break;
        }
    }

    @CallbackKeep
    private void onTypeAheadResults(QueryToken query, List<DsApiTypeAheadResult> results) {
        // Results whose id is not a number are dropped one by one instead of failing the whole
        // list.
        List mentions = new ArrayList<>();
        for (DsApiTypeAheadResult result : results) {
            try {
                long userId = Long.valueOf(result.id);
                mentions.add(new MyMention(userId, result.name, result.images));
            } catch (NumberFormatException ignore) {
            }
        }
        SuggestionsResult suggestionGroup = new SuggestionsResult(query, mentions);
        // The bucket name must match the one returned from onQueryReceived.
        binding.commentEditor.postSuggestions(suggestionGroup, "postTypeAhead");
    }

    /**
     * *** QueryTokenReceiver ***
     */
    @Override
    public List onQueryReceived(QueryToken queryToken) {
        // The callback is named by string, so renaming onTypeAheadResults means changing it here
        // too; the returned bucket tells the editor which result group to wait for.
        VoiceStormApp.instance.getJobManager().addJob(new CommentMentionTypeAheadJob(getContext(),
                "postTypeAhead",
                queryToken,
                callbackFor("onTypeAheadResults")));
        return Collections.singletonList("postTypeAhead");
    }

    /**
     * *** DataCache.CommentObserver ***
     */
    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int action) {
        // Only comments in this bar's thread count: those sharing the draft's parent, or replies
        // whose parent is the draft's own commentId, such as a reply under the comment being
        // edited.
        if (comment.parentCommentId != this.comment.parentCommentId && comment.parentCommentId != this.comment.commentId) {
            return;
        }
        if (!Utilities.objectsEqual(comment.postId, this.comment.postId)) {
            return;
        }
        // setMode(0) always runs the full reset, even when the mode is already 0, so the draft
        // goes back to an empty top-level comment.
        setMode(0);
        binding.commentEditor.setText("");
        binding.commentEditor.setSubmitEnabled(false);
    }

    @Override
    public void onCommentUpdated(DsApiDiscussionComment comment, int position, String selectedCommentId) {
        // Unlike onCommentChanged, only a shared parent id matches here.
        if (comment.parentCommentId != this.comment.parentCommentId) {
            return;
        }
        if (!Utilities.objectsEqual(comment.postId, this.comment.postId)) {
            return;
        }

        setMode(0);
        binding.commentEditor.setText("");
        binding.commentEditor.setSubmitEnabled(false);
    }

    @Override
    public void onCommentsLoaded(String postId, Long parentCommentId, int count, List comments) {
    }

    @Override
    public void onCursorsChanged() {
    }

    public String buildCommentText() {
        SpannableStringBuilder text = binding.commentEditor.getText();
        MentionSpan spans[] = binding.commentEditor.getMentionSpans();

        // Pre-allocate extra space for the mention markup
        StringBuilder sb = new StringBuilder(text.length() + spans.length * 12);

        // Index of the first character not yet copied into sb; spans are used in array order, each
        // copying the plain text from here up to its own start.
        int copyStart = 0;  // cursor
        for (MentionSpan span : spans) {
            // -- Address/find characteristics of the span...

            MyMention mention = (MyMention) span.getMention();
            long userId = mention.getUserId();
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);

            // -- Replace the mention with its markup, using the name currently shown in the text

            if (userId > 0 && text.charAt(spanStart) == '@' && (spanStart + 1) < spanEnd) {
                // The name is taken from the text as it is shown, so a partly deleted mention
                // keeps only what remains of it.
                String name = text.subSequence(spanStart + 1, spanEnd).toString();

                if (!TextUtils.isEmpty(name)) {
                    // Replace characters reserved by the mention markup
                    name = name.replace(':','.');
                    name = name.replace('[','(');
                    name = name.replace(']',')');

                    // get the new mention text....
                    String newMention = String.format(Locale.US, "@[User:%d:%s]", userId, name);
                    sb.append(text.subSequence(copyStart, spanStart).toString());
                    sb.append(newMention);
                    copyStart = spanEnd;
                }
            }
        }

        // Append the balance of the text
        sb.append(text.subSequence(copyStart, text.length()).toString());
        return sb.toString();
    }

    /**
     * *** OnSuggestionsVisibilityChangeListener ***
     */
    public void onEditorAction() {

    }

    @Override
    public void onSuggestionsDisplayed() {
        // Suggestions and text changes both size the activity's comment_bar_container to the
        // editor's current height; that container must exist in the host layout, because
        // onCreateView looks it up there.
        ViewGroup.LayoutParams params = commentBarContainer.getLayoutParams();
        params.height = binding.commentEditor.getEditorHeight();
        commentBarContainer.setLayoutParams(params);
        binding.commentEditor.setCounterVisible(false);
    }

    @Override
    public void onSuggestionsHidden() {
        ViewGroup.LayoutParams params = commentBarContainer.getLayoutParams();
        params.height = binding.commentEditor.getEditorHeight();
        commentBarContainer.setLayoutParams(params);
        binding.commentEditor.setCounterVisible(false);
        binding.commentEditor.alignToBottom();
    }

    /**
     * *** MentionsEditText.MentionWatcher ***
     */
    @Override
    public void onMentionAdded(Mentionable mentionable, String text, int start, int end) {
    }

    @Override
    public void onMentionPartiallyDeleted(Mentionable mentionable, String text, int start, int end) {
    }

    @Override
    public void onMentionDeleted(Mentionable mentionable, String text, int start, int end) {
        // Only the author mention inserted by startReply counts; removing it leaves reply mode,
        // and setMode(0) also clears the text and the parent id.
        if (mentionable.equals(this.mention)) {
            this.mention = null;
            setMode(0);
        }
    }

    /**
     * *** TextWatcher ***
     */
    @Override
    public void afterTextChanged(Editable s) {
        // While suggestions are shown, onSuggestionsDisplayed manages the height, so no resize
        // happens here.
        if (!binding.commentEditor.isDisplayingSuggestions()) {
            ViewGroup.LayoutParams params = commentBarContainer.getLayoutParams();
            params.height = binding.commentEditor.getEditorHeight();
            commentBarContainer.setLayoutParams(params);
        }

        // Submit is enabled exactly when the editor holds text, so clearing the text disables it
        // again.
        binding.commentEditor.setSubmitEnabled(!TextUtils.isEmpty(binding.commentEditor.getText()));
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * *** DataCache.CommentObserver ***
     */
    @Override
    public void onCommentResponse(DsApiResponse response, int requestId) {
        // Only the create (4561) and edit (4562) jobs from onSubmitClicked are handled here;
        // either one re-enables submit for a retry and passes response.error to handleApiError
        // with the matching message. Other ids are ignored.
        switch (requestId) {
            case 4561:
                binding.commentEditor.setSubmitEnabled(true);
                handleApiError(true, getString(R.string.add_discussion_comment_error), null, response.error);
                break;
            case 4562:
                binding.commentEditor.setSubmitEnabled(true);
                handleApiError(true, getString(R.string.edit_discussion_comment_error), null, response.error);
                break;
        }
    }

    /**
     * *** Fragment ***
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment_bar, container, false);

        // Looked up in the activity, not in this fragment's view, because the suggestion and text
        // callbacks resize that outer container.
        commentBarContainer = getActivity().findViewById(R.id.comment_bar_container);

        String postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        long parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");

        // A fresh draft replaces any earlier one each time the view is created.
        comment = new DsApiDiscussionComment();
        comment.postId = postId;
        comment.parentCommentId = parentCommentId;

        updateSubmitButtonText();

        binding.commentEditor.setTextLineLimit(4);
        binding.commentEditor.addMentionWatcher(this);
        binding.commentEditor.setCounterVisible(false);
        binding.commentEditor.setSubmitEnabled(false);
        binding.commentEditor.setQueryTokenReceiver(this);
        binding.commentEditor.addTextWatcher(this);
        binding.commentEditor.setTokenizer(new WordTokenizer());
        // The fragment is also the editor's action listener; onEditorAction does nothing.
        binding.commentEditor.setOnRichEditorActionListener(this);
        binding.commentEditor.setSubmitButtonTextColor(VoiceStormApp.instance.getThemeColor());
        mentionConfig = new com.linkedin.android.spyglass.mentions.MentionSpanConfig.Builder()
                .setMentionTextColor(VoiceStormApp.instance.getThemeColor())
                .build();
        binding.commentEditor.setMentionSpanConfig(mentionConfig);
        binding.commentEditor.setSubmitButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked(v);
            }
        });

        // Registers for the whole post's comment events; onDestroyView undoes this with the same
        // postId.
        DataCache.getCommentObservable(postId).registerObserver(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        DataCache.getCommentObservable(comment.postId).unregisterObserver(this);
        // The draft's parent may have changed since onCreateView, so the observable for its
        // current parent is checked and removed on its own, and then every thread observable
        // collected by startEditing and startReply.
        DataCache.CommentObservable commentObservable = DataCache.getCommentObservableByKey(comment.postId, comment.parentCommentId);
        if (commentObservable.isRegistered(this)) {
            commentObservable.unregisterObserver(this);
        }
        for (DataCache.CommentObservable observable : threadObservables) {
            if (observable.isRegistered(this)) {
                observable.unregisterObserver(this);
            }
        }
        // Emptied so the list starts fresh for the next view.
        threadObservables.clear();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels, in the background, the jobs tagged with TAG when the fragment stops.
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
    }

    /*
        PUBLIC
     */
    public void startEditing(DsApiDiscussionComment comment) {
        // Switching modes first updates the button label; calling setMode(2) while already editing
        // changes nothing.
        setMode(2);
        this.comment.postId = comment.postId;
        this.comment.commentId = comment.commentId;
        this.comment.parentCommentId = comment.parentCommentId;
        // Replies also get a thread observer keyed by post and parent, so a change in that thread
        // resets the bar; top-level comments rely on the post-wide registration from onCreateView.
        if (!DsApiUtilities.isTopLevelComment(comment)) {
            DataCache.CommentObservable commentObservable = DataCache.getCommentObservableByKey(comment.postId, this.comment.parentCommentId);
            if (!commentObservable.isRegistered(this)) {
                commentObservable.registerObserver(this);
                threadObservables.add(commentObservable);
            }
        }
        // The stored markup is turned back into mention spans, so buildCommentText can rebuild the
        // same markup on submit; submit is enabled at once because the text is not empty.
        binding.commentEditor.setText(CommentViewHolder.highlightMentionsForTokenizer(mentionConfig, comment.commentTextWithEntities));
        binding.commentEditor.setSubmitEnabled(true);
        binding.commentEditor.focusEditor();
        showKeyboardDelayed();
    }

    public void startReply(DsApiDiscussionComment comment) {
        setMode(1);
        this.comment.postId = comment.postId;
        // Replies always attach to a top-level comment: replying to top-level comment 7 gives
        // parent 7, and replying to comment 9, whose parent is 7, also gives parent 7.
        if (DsApiUtilities.isTopLevelComment(comment)) {
            this.comment.parentCommentId = comment.commentId;
        } else {
            this.comment.parentCommentId = comment.parentCommentId;
        }
        // Registered at most once per thread and remembered for onDestroyView.
        DataCache.CommentObservable commentObservable = DataCache.getCommentObservableByKey(comment.postId, this.comment.parentCommentId);
        if (!commentObservable.isRegistered(this)) {
            commentObservable.registerObserver(this);
            threadObservables.add(commentObservable);
        }
        mention = new MyMention(comment.creatorInfo.userId, DsApiUtilities.overviewDisplayName(getContext(), comment.creatorInfo));
        // The editor is cleared and then starts with a mention of the replied-to author, kept in
        // `mention` so that deleting it cancels the reply.
        binding.commentEditor.setText("");
        binding.commentEditor.insertMention(mention, mentionConfig);
        binding.commentEditor.setSubmitEnabled(true);
        binding.commentEditor.focusEditor();
        showKeyboardDelayed();
    }

    public void setMode(int mode) {
        // Re-entering the same reply or edit mode does nothing and keeps the draft; mode 0 always
        // runs the full reset.
        if (mode != 0 && mode == commentMode) {
            return;
        }

        commentMode = mode;
        updateSubmitButtonText();
        if (commentMode == 0) {
            // The reset makes the next submit a top-level comment, clears the text and focus, and
            // hides the keyboard.
            comment.parentCommentId = 0;
            binding.commentEditor.clearText();
            binding.commentEditor.clearFocus();
            getHostActivity().hideKeyboard(null);
        }
    }

    private void updateSubmitButtonText() {
        // Mode 0, and any value other than 1 or 2, gets the new-post label.
        switch (commentMode) {
            default:
                binding.commentEditor.setSubmitButtonText(getString(R.string.discussion_comment_new_post));
                break;
            case 1:
                binding.commentEditor.setSubmitButtonText(getString(R.string.discussion_comment_reply));
                break;
            case 2:
                binding.commentEditor.setSubmitButtonText(getString(R.string.discussion_comment_update));
                break;
        }
    }

    /**
     * Focus comment box
     */
    public void focusEditor(){
        binding.commentEditor.requestFocus();
    }

}
