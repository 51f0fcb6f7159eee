/*
 * Renders one discussion comment into a data-bound item layout and routes user actions to a
 * listener. bind picks a layout from the comment's visibility status: the full comment with
 * avatar, rich text, like state and dates, or a placeholder for blocked or any other status.
 * Comment text becomes styled spans by scanning for mention tokens of the form @[User:id:name] and
 * for email addresses, with the author's name put in front as a link. A long press on the stats
 * area opens a popup whose choice goes to the listener set by setActionListener, so that listener
 * must be set before taps arrive.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.core.widget.ImageViewCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;

import app.api.requests.CurrentUser;

import app.ui.PopupMenu;
import app.ui.PostUtils;
import app.ui.DataCache;
import app.ui.SpannableBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.databinding.DiscussionItemBinding;

import app.util.Utilities;

import app.util.ViewUtils;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.ShareIntents;

/**
 * Binds a discussion comment to its item layout and shows a long-press popup menu.
 */
public class CommentViewHolder implements View.OnLongClickListener, PopupMenu.OnItemSelectedListener {

    /**
     * Callbacks for taps on a comment row. Each receives the view involved; for popup choices that
     * view's tag holds the bound data.
     */
    public interface CommentActionListener {
        public void onUserClick(View view);

        public void onReply(View view);

        public void onCommentClick(View view);

        public void onLikeClick(View view);

        public void onDelete(View view);

        public void onShowReplies(View view);

        public void onEdit(View view);
    }

    /**
     * Group 1 captures the numeric user id and group 2 the display name, which runs up to the
     * first closing bracket.
     */
    private static String MENTION_REGEX = "@\\[User:([0-9]+):([^\\]]+)\\]";
    /**
     * The local-part class has no '@', so a match of this pattern never starts with '@';
     * buildCommentText relies on that to tell emails from mentions.
     */
    private static String EMAIL_REGEX = "[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+";

    /**
     * Mentions come first in the alternation, so at any position where both could match, the
     * mention wins. Group numbers shift by one inside this combined pattern: 1 is the whole
     * mention, 2 the id, 3 the name, 4 an email.
     */
    private static Pattern LINK_PATTERN = Pattern.compile("(" + MENTION_REGEX + ")|(" + EMAIL_REGEX + ")");
    /**
     * Unlike LINK_PATTERN, this one ignores case, so a token written with lower-case "user" also
     * matches here.
     */
    private static Pattern MENTION_PATTERN = Pattern.compile(MENTION_REGEX, Pattern.CASE_INSENSITIVE);

    private DiscussionItemBinding binding;
    private Context context;
    /**
     * Width the avatar takes up, margins included; showPlaceholder indents placeholder text by it
     * so the text stays where it would sit beside the hidden avatar.
     */
    private int contentWidth;
    private DsApiDiscussionComment comment;

    /**
     * The menu button is tinted with the app theme color through an enabled-state list, so
     * bindLikeState's setEnabled calls change how it looks.
     */
    public CommentViewHolder(Context context, DiscussionItemBinding binding) {
        this.binding = binding;
        this.context = context;
        this.binding.setPosition(VoiceStormApp.instance.getThemeColor());
        ImageViewCompat.setImageTintList(binding.mMenuButton, ViewUtils.createEnabledColorStateList(context, VoiceStormApp.instance.getThemeColor()));
        ViewGroup.MarginLayoutParams threadLinesParams = (ViewGroup.MarginLayoutParams) binding.mThumbnail.getLayoutParams();
        // Example: a 40 px thumbnail with 8 px start and end margins gives contentWidth 56.
        contentWidth = threadLinesParams.width + threadLinesParams.getMarginEnd() + threadLinesParams.getMarginStart();
    }

    private CharSequence buildCommentText(DsApiDiscussionComment comment) {
        // With no entity text, the plain commentText comes back as is, without the author prefix
        // or any spans.
        if (TextUtils.isEmpty(comment.commentTextWithEntities)) {
            return comment.commentText;
        }
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        // Counts spans pushed for the current match, so the loop can close exactly that many
        // whether or not a clickable span was added.
        int totalSpans = 0;
        spannableBuilder.pushSpan(new StyleSpan(android.graphics.Typeface.BOLD));
        spannableBuilder.pushSpan(new ForegroundColorSpan(Color.BLACK));
        // updateDrawState is overridden without calling super, so the default underline and link
        // color are never applied and the bold black spans around it decide the look.
        ClickableSpan fromSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityNavigator.openUserProfile(getContext(), comment.creatorInfo.userId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // remove underline
            }
        };
        spannableBuilder.pushSpanWithFlags(fromSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.appendString(DsApiUtilities.overviewDisplayName(context, comment.creatorInfo));
        spannableBuilder.closeSpan(); // clickable
        spannableBuilder.closeSpan(); // foreground
        spannableBuilder.closeSpan(); // style
        spannableBuilder.appendString(" ");
        // find(offset) resets the matcher and searches from offset. Neither alternative can match
        // an empty string, so offset always moves forward and the loop ends.
        final Matcher matcher = LINK_PATTERN.matcher(comment.commentTextWithEntities);
        int offset = 0;
        while (matcher.find(offset)) {
            spannableBuilder.appendString(
                    comment.commentTextWithEntities.substring(offset, matcher.start())
            );
            // pair of nested spans for style + color per link
            spannableBuilder.pushSpan(new StyleSpan(android.graphics.Typeface.BOLD));
            spannableBuilder.pushSpan(new ForegroundColorSpan(VoiceStormApp.instance.getThemeColor()));
            totalSpans += 2;
            // Only a mention can start with '@' (see EMAIL_REGEX), so this picks the mention
            // branch.
            if (matcher.group(0).charAt(0) == '@') {
                String name = matcher.group(3);
                // A literal "null" name is shown as the anonymous-user string and gets no
                // clickable span, so it is only styled, not tappable.
                if ("null".equals(name)) {
                    spannableBuilder.appendString("@" + VoiceStormApp.instance.getString(R.string.anonymous_user));
                } else {
                    // Copied into a final local because the anonymous span below opens this id's
                    // profile when tapped.
                    final long userId = Long.parseLong(matcher.group(2));
                    ClickableSpan mentionSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityNavigator.openUserProfile(getContext(), userId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // remove underline
                        }
                    };
                    spannableBuilder.pushSpanWithFlags(mentionSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ++totalSpans;
                    spannableBuilder.appendString("@" + name);
                }
            } else {
                // The whole match is the address; tapping it starts an email intent with that
                // address as the only entry in the address array.
                final String linkText = matcher.group(0);
                ClickableSpan emailSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        getContext().startActivity(ShareIntents.createEmailIntent(getContext(),
                                null,
                                null,
                                new String[]{linkText},
                                null
                        ));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // remove underline
                    }
                };
                spannableBuilder.pushSpanWithFlags(emailSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ++totalSpans;
                spannableBuilder.appendString(linkText);
            }

            // close applied spans before proceeding
            for (int i = 0; i < totalSpans; i++) {
                spannableBuilder.closeSpan();
            }
            // Reset so the next match starts counting from zero.
            totalSpans = 0;
            offset = matcher.end();
        }
        // add remaining text
        spannableBuilder.appendString(comment.commentTextWithEntities.substring(offset));
        return spannableBuilder.build();
    }

    // replace content with a placeholder message and hide the avatar
    private void showPlaceholder(String message) {
        binding.mTitle.setVisibility(View.VISIBLE);
        binding.mHeader.setVisibility(View.VISIBLE);
        binding.mSeparator.setVisibility(View.VISIBLE);
        binding.mTitle.setText(message);
        ViewUtils.setStartPadding(contentWidth,
                binding.mTitle,
                binding.mFooterLabel,
                binding.mMediaFrame);
        binding.mFooterLayout.setVisibility(View.GONE);
        binding.mThumbnail.setVisibility(View.GONE);
    }

    public static CharSequence highlightMentionsForTokenizer(com.linkedin.android.spyglass.mentions.MentionSpanConfig tokenizer, String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        final Matcher matcher = MENTION_PATTERN.matcher(original);
        int offset = 0;
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        while (matcher.find(offset)) {
            spannableBuilder.appendString(original.substring(offset, matcher.start()));
            // Groups 1 and 2 are the id and name of MENTION_PATTERN, not the shifted numbers used
            // with LINK_PATTERN.
            final long userId = Long.valueOf(matcher.group(1));
            String userName = matcher.group(2);
            MyMention myMention = new MyMention(userId, userName);
            MentionSpan mentionSpan = new MentionSpan(myMention, tokenizer);

            spannableBuilder.pushSpanWithFlags(mentionSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableBuilder.appendString("@" + userName);
            spannableBuilder.closeSpan();
            offset = matcher.end();
        }
        // add remaining text
        spannableBuilder.appendString(original.substring(offset));
        return spannableBuilder.build();
    }

    /**
     * Returns the text with mentions shown as @name, colored when their id is in ids
     * (or always when ids is empty).
     */
    public static CharSequence highlightMentions(String original, int mentionsColor, Long... ids) {
        // Null or empty input returns an empty string instead of null.
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        final Matcher matcher = MENTION_PATTERN.matcher(original);
        int offset = 0;
        int totalSpans;
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        while (matcher.find(offset)) {
            spannableBuilder.appendString(original.substring(offset, matcher.start()));
            totalSpans = 0;
            // Example: ids {5L} and text "hi @[User:5:Ann] @[User:7:Bob]" give "hi @Ann @Bob" with
            // only @Ann in mentionsColor. Passing no ids, or a null array, colors every mention.
            if (ids == null || ids.length == 0 || Utilities.containsObject(ids, Long.parseLong(matcher.group(1)))) {
                spannableBuilder.pushSpanWithFlags(new ForegroundColorSpan(mentionsColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalSpans++;
            }
            // mention
            String userName = matcher.group(2);
            // Display names go through nameOrAnonymous, unlike highlightMentionsForTokenizer,
            // which uses the raw name.
            spannableBuilder.appendString("@" + DsApiUtilities.nameOrAnonymous(VoiceStormApp.instance, userName));

            // close applied spans before proceeding
            for (int i = 0; i < totalSpans; i++) {
                spannableBuilder.closeSpan();
            }
            offset = matcher.end();
        }
        // add remaining text
        spannableBuilder.appendString(original.substring(offset));
        return spannableBuilder.build();
    }

    @Override
    public void onItemSelected(int resId, String name, View anchor, int position) {
        // Tags the anchor with the bound data so the listener can read which comment the choice
        // came from.
        anchor.setTag(binding.getData());
        // Menu items are added with their string resource ids as item ids, so those ids are
        // matched here.
        switch (resId) {
            case R.string.context_menu_edit:
                binding.getItem().onEdit(anchor);
                break;
            case R.string.context_menu_delete:
                binding.getItem().onDelete(anchor);
                break;
            case R.string.context_menu_reply:
                binding.getItem().onReply(anchor);
                break;
            // Cancel and any unknown id close the menu with no callback.
            case R.string.context_menu_cancel:
            default:
                break;
        }
    }

    /**
     * Binds a comment into the row; hideReplies suppresses the "show more replies" footer.
     */
    public void bind(final DsApiDiscussionComment comment, boolean hideReplies) {
        // A null comment hides the content views and returns early, leaving the earlier comment
        // and listeners in place.
        if (comment == null) {
            ViewUtils.hide(
                    binding.mTitle,
                    binding.mHeader,
                    binding.mSeparator,
                    binding.mFooterLayout,
                    binding.mFooterLabel,
                    binding.mMediaFrame,
                    binding.mThumbnail);
            return;
        }
        // A tap anywhere on the row goes to the listener's onCommentClick.
        binding.getRoot().setOnClickListener(v -> onReplyClick(v));

        // Stored before the switch because bindLikeState, canLike, canModerate and onLongClick all
        // read this field.
        this.comment = comment;
        switch (comment.getVisibilityStatus()) {
            case Visible:
                // Long press is enabled only for visible comments; the other cases set it to null
                // so a recycled row does not keep it.
                binding.mStatsLayout.setOnLongClickListener(this);
                ViewUtils.hide(
                        binding.mTitle,
                        binding.mHeader,
                        binding.mSeparator);
                binding.mFooterLayout.setVisibility(View.VISIBLE);
                binding.mThumbnail.setVisibility(View.VISIBLE);
                binding.mThumbnail.setOnClickListener(v -> onCreatorClick(comment, v));
                // Clears any indent left by showPlaceholder on a recycled row.
                ViewUtils.setStartPadding(0,
                        binding.mFooterLabel,
                        binding.mMediaFrame);
                ImageLoader.loadUserOverview(binding.mThumbnail, comment.creatorInfo);
                binding.mThumbnail.setVisibility(View.VISIBLE);
                // A LinkMovementMethod is needed for the ClickableSpans in the summary to receive
                // taps.
                binding.mSummary.setMovementMethod(LinkMovementMethod.getInstance());
                binding.mSummary.setText(buildCommentText(comment));
                // Runs after setText because it works on the text the view already holds, adding
                // web URL links on top of the built spans.
                Linkify.addLinks(binding.mSummary, Linkify.WEB_URLS);
                // Must run before the block below, which copies mLikeLabel's visibility, and that
                // is set here.
                bindLikeState();
                if (canModerate()) {
                    binding.mBodyLabel.setVisibility(View.VISIBLE);
                    binding.mCountLabel.setVisibility(binding.mLikeLabel.getVisibility());
                } else {
                    binding.mBodyLabel.setVisibility(View.GONE);
                    binding.mCountLabel.setVisibility(View.GONE);
                }

                // The time label is hidden only when both the like label and the body label are
                // hidden.
                if (binding.mLikeLabel.getVisibility() != View.VISIBLE
                        && binding.mBodyLabel.getVisibility() != View.VISIBLE) {
                    binding.mTimeLabel.setVisibility(View.GONE);
                } else {
                    binding.mTimeLabel.setVisibility(View.VISIBLE);
                }
                // A modified date is shown in place of the created date and also turns on two
                // labels that stay hidden for unmodified comments. createdDate must be non-null
                // when modifiedDate is null.
                if (comment.modifiedDate != null) {
                    binding.mSubtitle.setText(DateUtils.formatRelativeTime(binding.getRoot().getContext(), comment.modifiedDate.getTime()));
                    binding.mAuthorLabel.setVisibility(View.VISIBLE);
                    binding.mReplyLabel.setVisibility(View.VISIBLE);
                } else {
                    binding.mSubtitle.setText(DateUtils.formatRelativeTime(binding.getRoot().getContext(), comment.createdDate.getTime()));
                    binding.mAuthorLabel.setVisibility(View.GONE);
                    binding.mReplyLabel.setVisibility(View.GONE);
                }
                break;
            case BlockedByManager:
                binding.mStatsLayout.setOnLongClickListener(null);
                showPlaceholder(context.getString(R.string.comment_blocked));
                break;
            default:
                binding.mStatsLayout.setOnLongClickListener(null);
                showPlaceholder(context.getString(R.string.comment_deleted));
                break;
        }

        // Example: 3 replies with hideReplies false shows the plural string picked for quantity 3
        // and formatted with 3. The long count is cast to int only to pick the plural form.
        if (comment.numberOfReplies > 0 && !hideReplies) {
            binding.mFooterLabel.setVisibility(View.VISIBLE);
            binding.mFooterLabel.setText(context.getResources().getQuantityString(R.plurals.comment_show_more_replies,
                    (int) comment.numberOfReplies,
                    comment.numberOfReplies
            ));
        } else {
            binding.mFooterLabel.setVisibility(View.GONE);
            // Text is cleared so a recycled row does not keep an old count.
            binding.mFooterLabel.setText(null);
        }
    }

    /**
     * By default the like count shows only when liking is allowed; subclasses may override this.
     */
    protected boolean showLikeCount() {
        return canLike();
    }

    /**
     * Shows the like or unlike label and the like count for the current comment. It needs bind to
     * have set comment first.
     */
    void bindLikeState() {
        // Called first so the visibility changes below are animated.
        ViewUtils.animateLayoutChange(binding.mActionsLayout);

        if (canLike()) {
            binding.mProgress.setVisibility(View.VISIBLE);
            binding.mLikeLabel.setVisibility(View.VISIBLE);
            binding.mProgress.setLoading(false);
            if (comment.isLikedByUser) {
                binding.mLikeLabel.setText(context.getString(R.string.comment_unlike));
                // The tinted menu button is enabled only while the user has liked the comment,
                // which switches its tint between enabled and disabled.
                binding.mMenuButton.setEnabled(true);
            } else {
                binding.mLikeLabel.setText(context.getString(R.string.comment_like));
                binding.mMenuButton.setEnabled(false);
            }
        } else {
            binding.mProgress.setVisibility(View.GONE);
            binding.mLikeLabel.setVisibility(View.GONE);
        }

        if (showLikeCount()) {
            // A zero count hides the whole actions layout and clears the badge.
            if (comment.numberOfLikes > 0) {
                binding.mActionsLayout.setVisibility(View.VISIBLE);
                binding.mBadgeLabel.setText(String.valueOf(comment.numberOfLikes));
            } else {
                binding.mActionsLayout.setVisibility(View.GONE);
                binding.mBadgeLabel.setText(null);
            }
        } else {
            binding.mActionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same footer as in bind, but it ignores hideReplies and does not clear the text when hiding.
     */
    void bindReplyCount() {
        if (comment.numberOfReplies > 0) {
            binding.mFooterLabel.setVisibility(View.VISIBLE);
            binding.mFooterLabel.setText(context.getResources().getQuantityString(R.plurals.comment_show_more_replies,
                    (int) comment.numberOfReplies,
                    comment.numberOfReplies
            ));
        } else {
            binding.mFooterLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Requires both the global like permission and a likeable parent post, looked up in DataCache
     * by the comment's postId.
     */
    protected boolean canLike() {
        return PostUtils.canLikeOnPosts() && PostUtils.isLikeable(DataCache.getPost(comment.postId));
    }

    /**
     * Same condition that onLongClick checks before it opens the menu.
     */
    protected boolean canModerate() {
        return PostUtils.canCommentOnPosts() && PostUtils.isCommentable(DataCache.getPost(comment.postId));
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false for a missing comment or no comment permission lets the long press go to
        // other handlers.
        if (comment != null && PostUtils.canCommentOnPosts() && PostUtils.isCommentable(DataCache.getPost(comment.postId))) {
            PopupMenu.PopupMenuBuilder builder = PopupMenu.builder(v.getContext());
            builder.addItemFromResource(R.string.context_menu_reply, R.string.context_menu_reply);
            // Edit and delete are offered only when the creator's id equals the current user's id;
            // reply and cancel are always shown.
            if (comment.creatorInfo != null && comment.creatorInfo.userId == CurrentUser.getInstance().getUserId()) {
                builder.addItemFromResource(R.string.context_menu_edit, R.string.context_menu_edit);
                builder.addItemFromResource(R.string.context_menu_delete, R.string.context_menu_delete);
            }
            builder.addItemFromResource(R.string.context_menu_cancel, R.string.context_menu_cancel);
            // The popup is anchored to the summary text, not to the view that was long-pressed.
            builder.setAnchorView(binding.mSummary);
            builder.setListener(this);

            ListPopupWindow popupMenu = builder.create();
            // Fixed width of 128 dp, converted to pixels for this context.
            popupMenu.setWidth(Utilities.dpToPx(v.getContext(), 128.0F));
            popupMenu.show();
            // Returning true consumes the long press so no click follows.
            return true;
        }
        return false;
    }

    private void onReplyClick(View view) {
        // Uses the listener from setActionListener; it must be set before any tap.
        binding.getItem().onCommentClick(view);
    }

    private void onCreatorClick(DsApiDiscussionComment comment, View view) {
        // Assumes creatorInfo is non-null, which holds when the thumbnail listener is set in
        // bind's visible case.
        ActivityNavigator.openUserProfile(getContext(), comment.creatorInfo.userId);
    }

    public DiscussionItemBinding getBinding() {
        return binding;
    }

    public Context getContext() {
        return context;
    }

    public void setActionListener(CommentActionListener listener) {
        // The listener is kept in the binding's item variable, where onItemSelected and
        // onReplyClick read it back.
        binding.setItem(listener);
    }
}
