/*
 * Renders one post as a RelativeLayout, such as a feed item. onFinishInflate looks up child views
 * by id, and most of them may be absent. It also stores their default layout params and creates
 * the shared PostMediaInfo, so it must run before bind. bind(post, width) fills each present child
 * from a DsApiPost, picks video, gallery or single image for the media view, and then rearranges
 * layout params according to which sections ended up visible. Clicks on children route through
 * onClick to PostCallback or to profile navigation, and reaction taps go to PostReactionListener.
 * applySearchHighlights styles the text that bind has already set.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.SearchPostsCaughtException;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.ui.DataCache;
import app.ui.FullScreenChromeClient;
import app.ui.PostMediaHelper;
import app.ui.PostUtils;
import app.util.PollUtils;
import app.ui.TextEllipsisKt;
import app.analytics.AnalyticsDispatcher;
import app.util.DateUtils;
import app.util.Utilities;
import app.util.ViewUtils;

import ui.state.SurrogateLengthFilter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class PostView extends RelativeLayout implements View.OnClickListener, SocialReactionsView.OnReactionClickListener,
        View.OnLongClickListener, TranslateView.TranslationActionListener {
    /**
     * Host contract for post interactions; in this view, onClick calls onPostClick and
     * onCategoriesClick.
     */
    public interface PostCallback {
        void onCategoriesClick(@NonNull PostView view, @NonNull DsApiPost post);

        void onProviderClick(@NonNull String provider);

        void onPostClick(@NonNull PostView post);

        void refreshPost(String postId);
    }

    /**
     * Receives reactions relayed by onReactionClick, with this PostView passed as the view rather
     * than the SocialReactionsView that was tapped.
     */
    public interface PostReactionListener {
        void onPostReaction(@NonNull View view, @NonNull DsApiEnums.ProviderReactionTypeEnum reaction);
    }

    public interface ReactionCallback {
        void onReactionSelected(View view, DsApiEnums.ProviderReactionTypeEnum reactionType);
    }

    /**
     * Set by setViewCallback; while null, every click except a creator click with a known user id
     * does nothing.
     */
    protected PostCallback callback;
    protected ViewGroup upperViewContainer;
    /**
     * Created once in onFinishInflate and reset then refilled by each bind; its width field keeps
     * the last bind width so a translation toggle can rebind at the same size.
     */
    public PostMediaInfo mediaInfo;
    protected LinearLayout menuLayout;
    protected QuickPollView quickPollView;
    protected ImageQuickPollView imageQuickPollView;
    protected DocumentsView documentsView;
    protected ShareView shareView;
    protected DiscussionHeaderView discussionHeaderView;
    protected View permalinkViewCountContainer;
    protected TextView viewCountView;
    public MediaView mediaView;
    protected CreatorView creatorView;
    protected TextView publishDateView;
    protected TextView permalinkView;
    protected DsButton watchLiveButton;
    protected ImageButton lockButton;
    protected TextView bylineView;
    protected DsTextView scheduledMonthView;
    protected DsTextView scheduledDayView;
    protected View bookmarkView;
    protected DsTextView liveStreamBadgeView;
    protected View menuPost;
    protected LinearLayout scheduledDateContainer;
    protected TextView liveStreamBannerView;
    protected TextView pointsView;
    protected TextView userShareCountView;
    protected PostReactionListener reactionListener;
    protected AuthorView authorView;
    protected TextView titleView;
    protected TextView titleAltView;
    protected TextView subtitleView;
    protected TextView bodyView;
    protected ViewGroup innerViewContainer;
    private ViewGroup lowerViewContainer;
    private ViewGroup bottomViewContainer;
    protected ImageView pinnedIconView;
    protected TextView categoriesView;
    /**
     * These five default params are captured once at inflate time; layout updaters build new
     * params from them on each bind, so changes never pile up on a reused view.
     */
    private ViewGroup.LayoutParams innerViewDefaultParams;
    private ViewGroup.LayoutParams bottomViewDefaultParams;
    private ViewGroup.MarginLayoutParams mediaDefaultParams;
    private RelativeLayout.LayoutParams titleDefaultParams;
    private RelativeLayout.LayoutParams pointsDefaultParams;
    private SocialReactionsView socialReactionsView;
    private TranslateView translateView;
    /**
     * Creator user id from the last bind, or 0 when the post has no creator info; onClick uses 0
     * to fall back to a post click.
     */
    private long userId;
    /**
     * Last bound post, read later by the categories click and by the live-stream end listener.
     */
    private DsApiPost currentPost;
    private Runnable refreshListener;
    /**
     * Resolved once in onFinishInflate and applied by updateInnerBackground.
     */
    private int socialContentBgColor;
    protected NoteView notesView;
    /**
     * Per-instance filter arrays built with limits 300, 280 and 80; TextView runs its filters on
     * setText, so the array set before the text caps it, and the empty array clears any earlier
     * cap.
     */
    InputFilter[] filters300 = { new SurrogateLengthFilter(300) };
    InputFilter[] filters280 = { new SurrogateLengthFilter(280) };
    InputFilter[] filters80 = { new SurrogateLengthFilter(80) };
    InputFilter[] noFilters = new InputFilter[0];
    /**
     * Stored by setAdapterPosition.
     */
    int adapterPosition = 0;

    /**
     * Code-only construction path: passes null attributes to the two-argument constructor.
     */
    public PostView(Context context) {
        this(context, null);
    }

    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Social or live-stream posts get the social tint, and all others get no background; clearing
     * it explicitly keeps a reused view from showing the previous post's tint.
     */
    private void updateInnerBackground(DsApiPost post) {
        if (!PostUtils.isProviderSharable(post.provider) && !post.isLiveStream) {
            innerViewContainer.setBackground(null);
        } else {
            innerViewContainer.setBackgroundColor(socialContentBgColor);
        }
    }

    /**
     * Colors and layout are chosen separately. bottomAnchor wins both choices, hasOverlayContent
     * only affects colors, and isUpperSectionHidden only affects layout. For example, bottomAnchor
     * false, overlay true and upper hidden gives a translucent background with white text, plus
     * default rules with topMargin 0. A null view is ignored.
     */
    public static void applyTextViewLayout(Context context, TextView textView, RelativeLayout.LayoutParams defaultParams, boolean isUpperSectionHidden,
                                           boolean hasOverlayContent, boolean bottomAnchor) {
        if (textView == null) {
            return;
        }

        //update view with appropritate background and text color.
        if (bottomAnchor) {
            textView.setBackgroundResource(R.drawable.bg_bottom_border);
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        } else if (hasOverlayContent) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent_bg));
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            textView.setBackground(null);
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        }

        //update view with appropriate layout.
        if (bottomAnchor) {
            // A fresh params object is built so defaultParams, reused on every bind, is never
            // mutated.
            RelativeLayout.LayoutParams updatedParams = new RelativeLayout.LayoutParams(defaultParams);
            ViewUtils.copyRules(defaultParams, updatedParams);
            // Drops bottom alignment and places the view below the media container, so the banner
            // sits under video or gallery media instead of over it.
            updatedParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            updatedParams.addRule(RelativeLayout.BELOW, R.id.post_media_container);
            updatedParams.topMargin = 0;
            textView.setLayoutParams(updatedParams);
        } else if (isUpperSectionHidden) {
            RelativeLayout.LayoutParams updatedParams = new RelativeLayout.LayoutParams(defaultParams);
            ViewUtils.copyRules(defaultParams, updatedParams);
            updatedParams.topMargin = 0;
            textView.setLayoutParams(updatedParams);
        } else {
            textView.setLayoutParams(defaultParams);
        }

    }

    private void updateMediaLayout(boolean isUpperSectionHidden, boolean isGallery) {
        if (mediaView == null) {
            return;
        }
        // mediaDefaultParams is set in onFinishInflate whenever mediaView exists, so it is
        // non-null here.
        RelativeLayout.LayoutParams updatedParams = new RelativeLayout.LayoutParams(mediaDefaultParams);
        // The top margin is zeroed only when the upper section is hidden and neither the menu nor
        // the bookmark view exists in this layout.
        if (isUpperSectionHidden && menuPost == null && bookmarkView == null) {
            updatedParams.topMargin = 0;
        }
        // A gallery gets a fixed height from mediaInfo.maxHeight and full width, instead of the
        // inflated size.
        if (isGallery) {
            updatedParams.height = mediaInfo.maxHeight;
            updatedParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        mediaView.setLayoutParams(updatedParams);
    }

    private void updateInnerLayout(boolean isUpperSectionHidden, boolean isVideoPost) {
        // Layouts that lack either the menu or the bookmark view keep the inner container's
        // inflated params.
        if (menuPost == null || bookmarkView == null) {
            return;
        }

        if (isUpperSectionHidden) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(innerViewDefaultParams);
            // With no upper section, the inner container is anchored below the menu row so the two
            // do not overlap.
            params.addRule(RelativeLayout.BELOW, R.id.menu_layout);
            innerViewContainer.setLayoutParams(params);
        } else {
            innerViewContainer.setLayoutParams(innerViewDefaultParams);
        }
    }

    /**
     * When nothing but the title shows, an end margin the width of menuLayout keeps title text
     * clear of the menu. getWidth reflects the last layout pass, so it is 0 before menuLayout is
     * first laid out. menuLayout must exist in the layout for this branch.
     */
    private void updateTitleLayout(boolean isBodyHidden) {
        if (isBodyHidden) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleDefaultParams);
            params.setMarginEnd(menuLayout.getWidth());
            titleView.setLayoutParams(params);
        } else {
            titleView.setLayoutParams(titleDefaultParams);
        }
    }

    /**
     * Runs in bind after the section setters, so its choices override theirs. A single-question
     * survey hides the inner and lower containers and the view count, then anchors the bottom
     * container below the poll. Any other post restores the containers and default params. The
     * image poll shows exactly when the survey has images, and the text poll is toggled only when
     * there are none; otherwise it keeps the GONE set by setQuickPollView.
     */
    private void updatePollVisibility(DsApiPost post) {
        boolean isQuickPoll = PollUtils.isSingleQuestionSurvey(post);
        boolean hasImages = PollUtils.hasSurveyImages(post);
        if (isQuickPoll) {
            if (innerViewContainer != null) {
                innerViewContainer.setVisibility(View.GONE);
            }

            if (lowerViewContainer != null) {
                lowerViewContainer.setVisibility(View.GONE);
            }

            //reset the alignment.
            if (bottomViewContainer != null && bottomViewDefaultParams != null) {
                // Built from the saved defaults so the BELOW rule is not added twice across
                // rebinds.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bottomViewDefaultParams);
                params.addRule(RelativeLayout.BELOW, R.id.poll_view_container);
                bottomViewContainer.setLayoutParams(params);
            }

            if (viewCountView != null) {
                viewCountView.setVisibility(View.GONE);
            }
        } else {
            if (innerViewContainer != null) {
                innerViewContainer.setVisibility(View.VISIBLE);
            }

            if (lowerViewContainer != null) {
                lowerViewContainer.setVisibility(View.VISIBLE);
            }


            if (bottomViewContainer != null && bottomViewDefaultParams != null) {
                bottomViewContainer.setLayoutParams(bottomViewDefaultParams);
            }
        }

        if (imageQuickPollView != null) {
            if (hasImages) {
                imageQuickPollView.setVisibility(View.VISIBLE);
            } else {
                imageQuickPollView.setVisibility(View.GONE);
            }
        }

        if (quickPollView != null && !hasImages) {
            if (isQuickPoll) {
                quickPollView.setVisibility(View.VISIBLE);
            } else {
                quickPollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the current text into a SpannableString and adds a highlight span on [start, start +
     * length) for each range kept by PostUtils.filterMatchRanges. For example, start 4 and length
     * 3 highlights characters 4 to 6. A null view or an empty or null list leaves the text
     * untouched.
     */
    private void highlightMatches(TextView textView, List<DsApiMatchRange> matches) {
        if (textView == null || matches == null || matches.size() <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        Spannable spannable = new SpannableString(text);
        final List<DsApiMatchRange> processed = PostUtils.filterMatchRanges(text, matches);
        for (final DsApiMatchRange range : processed) {
            int start = range.start;
            int end = range.start + range.length;
            BackgroundColorSpan backgroundColorSpan = null;
            try {
                backgroundColorSpan = new BackgroundColorSpan(ContextCompat.getColor(getContext(),
                        R.color.search_posts_highlight_color));
                spannable.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException outOfBounds) {
                AnalyticsDispatcher.INSTANCE.onStateChanged(new SearchPostsCaughtException(text.toString(), text.length(),
                        range.start, range.length));
            }
        }
        textView.setText(spannable);
    }

    /**
     * Treated as hidden unless the upper container has a visible child other than the dummy
     * anchor, or the author or alternate title view is visible; missing views count as not
     * visible.
     */
    private boolean isUpperSectionHidden() {
        //check if upper view container has any subviews.
        if (upperViewContainer != null
                && ViewUtils.hasVisibleChildExcept(upperViewContainer, R.id.dummy_anchor_view)) {
            return false;
        }

        if (authorView != null && authorView.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (titleAltView != null && titleAltView.getVisibility() == View.VISIBLE) {
            return false;
        }

        return true;
    }

    /**
     * Unlike isUpperSectionHidden, any visible upper child counts, the dummy anchor included, and
     * a visible media view also means the body is shown.
     */
    private boolean isBodyHidden() {
        if (upperViewContainer != null && ViewUtils.hasVisibleChild(upperViewContainer)) {
            return false;
        }

        if (authorView != null && authorView.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (titleAltView != null && titleAltView.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (mediaView != null && mediaView.getVisibility() == View.VISIBLE) {
            return false;
        }

        return true;
    }

    private void updatePermalink(DsApiPost post, boolean shouldShow) {
        if (permalinkView != null) {
            // Hidden when disabled, when the post displays in app, or when it has no clean
            // permalink; otherwise the host name is shown and the full link goes into the tag.
            if (!shouldShow || post.getDisplayMode() == DsApiEnums.DisplayModeEnum.DisplayInApp
                    || TextUtils.isEmpty(post.cleanPermaLink)) {
                permalinkView.setVisibility(View.GONE);
            } else {
                permalinkView.setVisibility(View.VISIBLE);
                permalinkView.setText(Utilities.getHostName(post.cleanPermaLink));
                permalinkView.setTag(post.cleanPermaLink);
            }
        }
    }

    private void setAuthorView(DsApiPost post) {
        if (authorView != null) {
            authorView.bindPost(post);
        }
    }

    private void setByline(DsApiPost post) {
        if (bylineView != null) {
            // The byline is hidden for a Hidden byline type, for social posts, and for a missing
            // or empty author name; otherwise the name is truncated to 35 characters before
            // formatting.
            if (post.getPostBylineType() == DsApiEnums.ArticleBylineTypeEnum.Hidden
                    || post.isSocialPost || post.author == null
                    || TextUtils.isEmpty(post.author.author)) {
                bylineView.setVisibility(View.GONE);
            } else {
                String authorText = truncate(post.author.author, 35);
                String formattedText = getResources().getString(R.string.post_byline_by, authorText);
                ViewUtils.setTextOrHide(bylineView, formattedText);
            }
        }
    }

    /**
     * With one category its name is truncated to 35 characters. With two, each is truncated to 20
     * and they are joined, as in "News, Tech". With three or more, the first is followed by a
     * count of the rest, so "News", "Tech" and "Sports" give "News, +2". Category names must be
     * non-null because truncate reads their length.
     */
    private void setCategories(DsApiPost post) {
        if (categoriesView != null) {
            if (post.categories == null || post.categories.size() == 0) {
                categoriesView.setVisibility(View.GONE);
            } else {
                String categoryText = null;
                String currentText = post.categories.get(0).name;
                switch (post.categories.size()) {
                    case 1:
                        categoryText = truncate(currentText, 35);
                        break;
                    case 2:
                        categoryText = truncate(currentText, 20)
                                + ", " + truncate(post.categories.get(1).name, 20);
                        break;
                    default:
                        categoryText = truncate(currentText, 35)
                                + ", +" + (post.categories.size() - 1);
                        break;
                }

                categoriesView.setVisibility(View.VISIBLE);
                categoriesView.setText(categoryText);
                categoriesView.setOnClickListener(PostView.this);
            }
        }
    }

    private void setCreatorView(DsApiPost post) {
        if (creatorView == null) {
            return;
        }

        // The creator view's date is always cleared; only the user overview is shown.
        creatorView.setDate(null);
        if (post.creatorInfo != null) {
            creatorView.setUserOverview(post.creatorInfo);
            creatorView.setVisibility(View.VISIBLE);
        } else {
            creatorView.setVisibility(View.GONE);
        }
    }

    private void setDocumentsView(DsApiPost post) {
        if (documentsView == null) {
            return;
        }

        // Externally opened posts list all their documents, falling back to 2 when the list is
        // null; all other modes show at most 2.
        if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally) {
            documentsView.setMaxDocumentsToShow(post.documents != null ? post.documents.size() : 2);
        } else {
            documentsView.setMaxDocumentsToShow(2);
        }
        documentsView.setDocuments(post.documents);
    }

    private void setImageQuickPollView(DsApiPost post) {
        if (imageQuickPollView == null) {
            return;
        }

        // The image poll is bound only for surveys that have images, so it and the text quick poll
        // are never both bound for one post.
        if (PollUtils.hasSurveyImages(post)) {
            imageQuickPollView.setOnClickListener(PostView.this);
            imageQuickPollView.setVisibility(View.VISIBLE);
            imageQuickPollView.bindPost(post);
        } else {
            imageQuickPollView.setVisibility(View.GONE);
        }
    }

    private void setLockIcon(DsApiPost post) {
        if (lockButton != null) {
            // The lock shows only for posts that are neither sharable nor social; its click
            // reaches the default branch of onClick.
            if (!post.sharable && !post.isSocialPost) {
                lockButton.setVisibility(View.VISIBLE);
            } else {
                lockButton.setVisibility(View.GONE);
            }
        }
    }

    private void setPermalinkAndViewCount(DsApiPost post) {
        updatePermalink(post, true);
        updateViewCount(post, true);

        // The container is made visible even when both the permalink and the count inside it were
        // hidden.
        if (permalinkViewCountContainer != null) {
            permalinkViewCountContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setPin(DsApiPost post) {
        if (pinnedIconView != null) {
            pinnedIconView.setVisibility(post.pinned ? View.VISIBLE : View.GONE);
        }
    }

    private void setPublishDate(DsApiPost post) {
        if (publishDateView != null) {
            // startDate must be non-null here, because it is dereferenced without a check.
            Date date = post.startDate;
            publishDateView.setText(DateUtils.formatDateTime(getContext(),
                    date.getTime()));
        }
    }

    private void setQuickPollView(DsApiPost post) {
        if (quickPollView == null) {
            return;
        }

        // Bound only for single-question surveys without images, which is the complement of the
        // image poll's case.
        if (PollUtils.isSingleQuestionSurvey(post) && !PollUtils.hasSurveyImages(post)) {
            quickPollView.setOnClickListener(PostView.this);
            quickPollView.setVisibility(View.VISIBLE);
            quickPollView.bindPost(post);
        } else {
            quickPollView.setVisibility(View.GONE);
        }
    }

    private void setScheduledDate(DsApiPost post) {
        // When the month and day views exist, scheduledDateContainer must exist as well, since
        // both branches below use it directly.
        if (scheduledMonthView == null || scheduledDayView == null) {
            return;
        }

        if (post == null || post.eventStartDate == null) {
            scheduledDateContainer.setVisibility(View.GONE);
            return;
        }

        String dateString = DateUtils.formatMonthDay(post.eventStartDate);
        // Relies on formatMonthDay putting a space between month and day, as in a result like "Mar
        // 14", which splits into "Mar" and "14"; a result with no space would fail at index 1.
        String mmAndDd[] = dateString.split(" ");
        ViewUtils.setTextOrHide(scheduledMonthView, mmAndDd[0]);
        scheduledMonthView.setTextColor(VoiceStormApp.instance.getThemeColor());
        ViewUtils.setTextOrHide(scheduledDayView, mmAndDd[1]);

        scheduledDateContainer.setVisibility(View.VISIBLE);
    }

    private void setShareInfo(DsApiPost post) {
        // One shareability check drives both the share count and the points banner text.
        boolean isShareable = PostUtils.isFullyShareable(post);
        updateUserShareCount(post, isShareable);
        updatePointsBanner(post, isShareable);
    }

    private void setSubTitle(DsApiPost post) {
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(post.tagLine)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(post.tagLine);
                subtitleView.setOnClickListener(PostView.this);
            } else {
                // Text and listener are cleared as well as hidden, so a reused view keeps nothing
                // from the previous post.
                subtitleView.setText(null);
                subtitleView.setOnClickListener(null);
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All three text views are first emptied and given noFilters, so no earlier post's text or cap
     * remains. Each branch below then fills only the views it needs, and any view left empty is
     * hidden by the visibility pass at the end. Provider names that map to no ChannelTypeEnum
     * constant become None.
     */
    private void setTitleAndDescription(DsApiPost post) {
        setTextWithFilters(titleView, noFilters, null);
        setTextWithFilters(titleAltView, noFilters, null);
        setTextWithFilters(bodyView, noFilters, null);

        DsApiEnums.ChannelTypeEnum providerTypeEnum;
        try {
            providerTypeEnum = DsApiEnums.ChannelTypeEnum.valueOf(PostUtils.mapProviderName(post.provider));
        } catch (IllegalArgumentException e) {
            providerTypeEnum = DsApiEnums.ChannelTypeEnum.None;
        }

        String title = PostUtils.getTitle(post);
        String description = PostUtils.getDescription(post);

        if (PostUtils.isProviderSharable(post.provider)) {
            // For sharable providers with links, Twitter adds the first link's URL if the title
            // lacks it. For example, title "Hi" with link U becomes "Hi U", capped at 280.
            if (hasLinks(post)) {
                switch (providerTypeEnum) {
                    case Twitter:
                        String firstLink = post.links.get(0).url;
                        if (!title.contains(firstLink)) {
                            title = title + " " + firstLink;
                        }
                        setTextWithFilters(titleView, filters280, title);
                        break;
                    case Facebook:
                    case LinkedIn:
                        // Facebook and LinkedIn put the post text in the alternate title, capped
                        // at 280, and the link title in the main title, capped at 80. Without an
                        // alternate view the title gets null filters, which keeps the noFilters
                        // set above, so it is uncapped. Other providers set nothing here.
                        if (titleAltView != null) {
                            titleAltView.setFilters(filters280);
                            titleAltView.setText(title);
                            setTextWithFilters(titleView, filters80, getPostLinkTitle(post));
                        } else {
                            setTextWithFilters(titleView, null, title);
                        }
                        break;
                    case Instagram:
                        setTextWithFilters(titleView, filters280, title);
                        break;
                    default:
                        break;
                }
            } else {
                // Without links, the social providers cap the title at 280, and YouTube caps the
                // title at 80 and the description at 300; None and any other provider set nothing.
                switch (providerTypeEnum) {
                    case Instagram:
                    case Facebook:
                    case LinkedIn:
                    case InstagramBusiness:
                        setTextWithFilters(titleView, filters280, title);
                        break;
                    case Twitter:
                        setTextWithFilters(titleView, filters280, title);
                        break;
                    case YouTube:
                        setTextWithFilters(titleView, filters80, title);
                        setTextWithFilters(bodyView, filters300, description);
                        break;
                }
            }
        } else {
            // Non-sharable providers always get a title capped at 80 and a body capped at 300.
            setTextWithFilters(titleView, filters80, title);
            if (bodyView != null) {
                setTextWithFilters(bodyView, filters300, description);

            }
        }

        if (titleView != null) {
            int visibility = View.VISIBLE;
            // The title is hidden when empty, and also for a social post whose title text equals
            // the body text, so the same text does not appear twice.
            if (TextUtils.isEmpty(titleView.getText())) {
                visibility = View.GONE;
            } else if (post.isSocialPost
                    && Utilities.equalsCharSequence(titleView.getText(), bodyView != null ? bodyView.getText() : null)) {
                visibility = View.GONE;
            }

            titleView.setVisibility(visibility);
            titleView.setOnClickListener(PostView.this);
        }

        if (titleAltView != null) {
            int visibility = View.VISIBLE;
            if (TextUtils.isEmpty(titleAltView.getText())) {
                visibility = View.GONE;
            }
            titleAltView.setVisibility(visibility);
            titleAltView.setOnClickListener(PostView.this);
        }

        if (bodyView != null) {
            int visibility = View.VISIBLE;
            if (TextUtils.isEmpty(bodyView.getText())) {
                visibility = View.GONE;
            }
            bodyView.setVisibility(visibility);
            bodyView.setOnClickListener(PostView.this);
        }
    }

    /**
     * Null filters leave the view's current filters in place; a null view is ignored.
     */
    private static void setTextWithFilters(TextView view, InputFilter[] filters, CharSequence text) {
        if (view != null) {
            if (filters != null) {
                view.setFilters(filters);
            }
            view.setText(text);
        }
    }
    private void updateUserShareCount(DsApiPost post, boolean isShareable) {
        if (userShareCountView != null) {
            if (isShareable) {
                // Shareable posts get the default share-count binding; the view is hidden
                // otherwise.
                PostUtils.bindShareCountDefault(getContext(), userShareCountView, post);
            } else {
                userShareCountView.setVisibility(View.GONE);
            }
        }
    }

    private void updateViewCount(DsApiPost post, boolean isEnabled) {
        if (viewCountView != null) {
            // Hidden when disabled or when the count is 0 or less. Otherwise the plural form is
            // chosen from the count cast to int, and the number shown comes from
            // Utilities.formatCount. post.statistics must be non-null.
            if (!isEnabled || post.statistics.viewedCount <= 0) {
                viewCountView.setVisibility(View.GONE);
            } else {
                viewCountView.setVisibility(View.VISIBLE);
                String countText = getContext().getResources().getQuantityString(R.plurals.post_views_count,
                        (int) post.statistics.viewedCount, Utilities.formatCount(post.statistics.viewedCount));
                viewCountView.setText(countText);
            }
        }
    }

    /**
     * Text longer than max is ellipsized from index 0 to max, so a 40-character author name with
     * max 35 is shortened; text must be non-null.
     */
    private String truncate(String text, int max) {
        return text.length() > max
                ? TextEllipsisKt.ellipsize(text, 0, max).toString() : text;
    }

    @Override
    public void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        if (reactionListener != null) {
            // Relays the reaction with this PostView as the source so the listener can identify
            // the post.
            reactionListener.onPostReaction(PostView.this, reactionType);
        }
    }

    public void setGalleryListener(ImagePagerAdapter.OnPagerItemClickListener listener) {
        if (mediaView != null) {
            mediaView.setGalleryListener(listener);
        }
    }

    public void setVideoPlayerListener(VideoPlayerView.PlaybackEventListener listener) {
        if (mediaView != null) {
            mediaView.setVideoPlayerListener(listener);
        }
    }

    /**
     * The listener runs when the post must be fetched again: when the playback of its live stream
     * ends, since the stream's state has then changed on the server.
     */
    public void setRefreshListener(Runnable listener) {
        // A playback adapter is installed only when the field was null beforehand. Later calls
        // just swap the field, and onEnded reads the field when it fires, so the newest listener
        // runs.
        boolean firstListener = refreshListener == null;
        refreshListener = listener;
        if (firstListener && mediaView != null) {
            mediaView.setVideoPlayerListener(new VideoPlayerView.PlaybackEventAdapter() {
                @Override
                public void onEnded() {
                    // A refresh runs only if the post bound when playback ends is a live stream.
                    if (refreshListener != null && currentPost != null && currentPost.isLiveStream) {
                        refreshListener.run();
                    }
                }
            });
        }
    }

    /**
     * Binds the social parts of the post again (reactions, share view, discussion header), after
     * bind has drawn the whole post.
     */
    public void bindExtras(@NonNull DsApiPost post) {
        setReactions(post);
        setShareView(post);
        setDiscussionHeaderView(post);
    }

    /**
     * Called when the view leaves the list: its media view returns to its empty state.
     */
    public void recycle() {
        if (mediaView != null) {
            mediaView.setToDefaults();
        }
    }

    /**
     * Returns the image chosen for the media view, which is null for galleries. Section setters
     * run first. updatePollVisibility then overrides some of their visibilities. Layout changes
     * come last because isUpperSectionHidden and isBodyHidden read the visibilities set above.
     * onFinishInflate must have run so mediaInfo exists.
     */
    public DsApiImageInfo bind(@NonNull DsApiPost post, int width) {
        currentPost = post;
        setTitleAndDescription(post);
        setScheduledDate(post);
        setLiveStreamState(post);
        setSubTitle(post);
        setByline(post);
        setCreatorView(post);
        setPin(post);
        setNotes(post);
        setAuthorView(post);
        setDocumentsView(post);
        setPermalinkAndViewCount(post);
        setCategories(post);
        setPublishDate(post);
        setLockIcon(post);
        setShareInfo(post);
        setReactions(post);
        setDiscussionHeaderView(post);
        setShareView(post);
        setImageQuickPollView(post);
        setQuickPollView(post);
        setBookmarkTint(post);

        updatePollVisibility(post);

        if (translateView != null) {
            translateView.bind(post,  PostView.this);
        }

        userId = post.creatorInfo != null ? post.creatorInfo.userId : 0;

        // The reset clears the previous post's media before one of three cases fills it: video,
        // multi-image gallery, or single image.
        mediaInfo.reset();
        if (PostMediaHelper.populateVideoInfo(post, width, mediaInfo) == true) {
            mediaInfo.image = DsApiUtilities.postImageForWidth(post, width);

            // A direct video without a thumbnail gets an image built from the media's MIME type.
            // Its URL is copied unless the MIME type is an HLS playlist, so a playlist is never
            // used as an image URL.
            if (mediaInfo.image == null && PostMediaHelper.DirectVideoResolver.isDirectVideo(post)) {
                mediaInfo.image = new DsApiImageInfo();
                mediaInfo.image.mimeType = mediaInfo.media.mimeType;
                if (!"application/x-mpegURL".equalsIgnoreCase(mediaInfo.image.mimeType)) {
                    mediaInfo.image.url = mediaInfo.media.url;
                }
            }

            if (mediaInfo.image != null) {
                // When the media reports a width, the media dimensions replace the image
                // dimensions so the media view sizes itself to the video.
                if (mediaInfo.media.width > 0) {
                    mediaInfo.image.width = mediaInfo.media.width;
                    mediaInfo.image.height = mediaInfo.media.height;
                }
            }
        }
        else if (PostUtils.isMultiImageGallery(post) == true) {
            // Gallery images are scaled to the given width with a height limit of half the screen,
            // so a 1920-pixel-tall display caps them at 960.
            mediaInfo.gallery = DsApiUtilities.scaleImageInfos(post.imageGallery, width, getResources().getDisplayMetrics().heightPixels / 2);
            mediaInfo.image = null;
            mediaInfo.media = null;
        }
        else {
            mediaInfo.image = DsApiUtilities.postImageForWidth(post, width);
            mediaInfo.media = null;
        }

        // Stored so onTranslationToggled can rebind at the same width.
        mediaInfo.width = width;
        if (mediaView != null) {
            mediaView.bindMedia(mediaInfo);
            mediaView.setOnClickListener(PostView.this);
        }

        //update inner background based on post provider
        updateInnerBackground(post);

        boolean isUpperSectionHidden = isUpperSectionHidden();
        boolean isVideoPost = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video;
        boolean isGallery = mediaInfo.hasGallery();

        // The points banner is anchored below the media for videos and galleries, and uses overlay
        // colors when the media has content.
        applyTextViewLayout(getContext(), pointsView, pointsDefaultParams,
                isUpperSectionHidden,
                mediaInfo.hasContent(),
                isVideoPost || isGallery);

        if (pointsView != null) {
            // This overrides the visibility that updatePointsBanner set earlier: the banner shows
            // only with positive share points, and then as PostUtils.getShareButtonVisibility
            // decides.
            pointsView.setVisibility(post.sharePoints > 0 ? PostUtils.getShareButtonVisibility(post, false) : View.GONE);
        }

        updateInnerLayout(isUpperSectionHidden, isVideoPost);

        updateMediaLayout(isUpperSectionHidden, mediaInfo.hasGallery());

        // Evaluated after the media view is bound, since isBodyHidden depends on the media view's
        // visibility.
        updateTitleLayout(isBodyHidden());

        return mediaInfo.image;
    }

    @Override
    public void onClick(View v) {
        // A creator click opens the profile when a user id is known and otherwise counts as a post
        // click. Categories pass the current post, and native video ignores clicks. Every other
        // id, including lock, titles and polls, falls through to onPostClick.
        switch (v.getId()) {
            case R.id.post_creator_view:
                if (userId != 0) {
                    ActivityNavigator.openUserProfile(getContext(), userId);
                } else if (callback != null) {
                    callback.onPostClick(PostView.this);
                }
                break;
            case R.id.post_categories:
                if (callback != null) {
                    callback.onCategoriesClick(PostView.this, currentPost);
                }
                break;
            case R.id.post_permalink:
            case R.id.post_view_now:
                if (callback != null) {
                    callback.onPostClick(this);
                }
                break;

            case R.id.view_media_image:
                if (callback != null) {
                    callback.onPostClick(PostView.this);
                }
                break;

            case R.id.post_publish_date:
            case R.id.post_inner_view_container:
                if (callback != null) {
                    callback.onPostClick(this);
                }
                break;
            case R.id.view_media_native_video:
                // no click behavior for native video.
                break;
            default:
                if (callback != null) {
                    callback.onPostClick(this);
                }
                break;
        }
    }

    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
    }

    /**
     * Stored only on this view; setAdapterPositionToThisAndChildViews also passes the position to
     * the discussion header.
     */
    public void setAdapterPosition(int position) {
        adapterPosition = position;
    }

    /**
     * innerViewContainer and titleView are dereferenced without checks, so every layout must
     * contain them; all other views are optional. Default params are read here, before any bind
     * changes them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //get reference
        menuPost = findViewById(R.id.menu_post);
        bookmarkView = findViewById(R.id.bookmark_post);
        innerViewContainer = findViewById(R.id.post_inner_view_container);
        innerViewContainer.setOnClickListener(this);
        menuLayout = findViewById(R.id.menu_layout);
        lowerViewContainer = findViewById(R.id.post_lower_view_container);
        pinnedIconView = findViewById(R.id.post_pinned);
        creatorView = findViewById(R.id.post_creator_view);
        if (creatorView != null) {
            creatorView.setOnClickListener(this);
        }
        upperViewContainer = findViewById(R.id.post_upper_view_container);
        innerViewDefaultParams = innerViewContainer.getLayoutParams();
        bottomViewContainer = findViewById(R.id.post_bottom_view_container);
        if (bottomViewContainer != null) {
            bottomViewDefaultParams = bottomViewContainer.getLayoutParams();
        }
        titleView = findViewById(R.id.post_title);
        titleAltView = findViewById(R.id.post_title_alt);

        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (titleAltView != null) {
            titleAltView.setEllipsize(TextUtils.TruncateAt.END);
        }

        titleDefaultParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        subtitleView = findViewById(R.id.post_subtitle);
        bylineView = findViewById(R.id.post_author);
        bodyView = findViewById(R.id.post_body);
        mediaView = findViewById(R.id.post_media_container);
        if (mediaView != null) {
            mediaView.setOnClickListener(this);
            mediaView.setOnLongClickListener(this);

            // Cast to MarginLayoutParams, so the media view's parent must supply margin-capable
            // params.
            mediaDefaultParams = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
        }
        notesView = findViewById(R.id.note_view);
        authorView = findViewById(R.id.post_author_view);
        scheduledDateContainer = findViewById(R.id.livestream_scheduled_date);
        scheduledMonthView = findViewById(R.id.livestream_scheduled_month);
        scheduledDayView = findViewById(R.id.livestream_scheduled_day);
        liveStreamBadgeView = findViewById(R.id.live_stream_badge);
        watchLiveButton = findViewById(R.id.post_view_watch_live_button);
        quickPollView = findViewById(R.id.post_quick_poll);
        imageQuickPollView = findViewById(R.id.post_image_quick_poll);
        documentsView = findViewById(R.id.documents_view);
        permalinkView = findViewById(R.id.post_permalink);
        if (permalinkView != null) {
            permalinkView.setTextColor(ViewUtils.getThemeColor(this));
            permalinkView.setOnClickListener(this);
        }
        categoriesView = findViewById(R.id.post_categories);
        viewCountView = findViewById(R.id.post_view_count);
        permalinkViewCountContainer = findViewById(R.id.post_permalink_view_count_container);
        publishDateView = findViewById(R.id.post_publish_date);
        if (publishDateView != null) {
            publishDateView.setOnClickListener(this);
        }
        pointsView = findViewById(R.id.post_points_banner);
        if (pointsView != null) {
            pointsDefaultParams = (RelativeLayout.LayoutParams) pointsView.getLayoutParams();
        }
        liveStreamBannerView = findViewById(R.id.post_stream_banner);
        userShareCountView = findViewById(R.id.post_user_share_count);
        lockButton = findViewById(R.id.post_lock);
        if (lockButton != null) {
            lockButton.setOnClickListener(this);
        }
        socialReactionsView = findViewById(R.id.social_reactions_view);
        discussionHeaderView = findViewById(R.id.post_discussion_header_view);
        shareView = findViewById(R.id.post_share_view);

        // The color is resolved once, and mediaInfo is created here, which bind requires.
        socialContentBgColor = ContextCompat.getColor(getContext(), R.color.bg_post_social_content);
        mediaInfo = new PostMediaInfo(null, null, null);

        translateView = findViewById(R.id.post_view_translate_button);
    }

    /**
     * Only a view with id view_media_image is handled. A long press on it toggles the points
     * banner when the banner has text and returns true so the press is consumed; other views
     * return false.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        if (R.id.view_media_image == v.getId()) {
            if (pointsView != null && !TextUtils.isEmpty(pointsView.getText())) {
                pointsView.setVisibility(pointsView.getVisibility() == View.VISIBLE? View.GONE
                        : View.VISIBLE);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Must run after bind, because it highlights the text bind placed. Title matches go to the
     * alternate title for non-Twitter posts with links, which is where setTitleAndDescription put
     * the post text; otherwise they go to the main title. Description matches go to the body. A
     * missing target view is skipped by highlightMatches.
     */
    public void applySearchHighlights(DsApiPost post) {
        Map<String, DsApiMatchRegion> matchRegions = DataCache.getSearchMatches(post.postId);
        if (matchRegions != null) {
            String title = DsApiEnums.MatchTypeEnum.PostTitle.toString();
            if (matchRegions.containsKey(title)) {
                if (PostView.hasLinks(post) && !ChannelTypeHelper.isTwitter(post.provider)) {
                    highlightMatches(titleAltView, matchRegions.get(title).ranges);
                } else {
                    highlightMatches(titleView, matchRegions.get(title).ranges);
                }
            }
            String description = DsApiEnums.MatchTypeEnum.PostDescription.toString();
            if (matchRegions.containsKey(description)) {
                highlightMatches(bodyView, matchRegions.get(description).ranges);
            }
        }
    }

    public void resetMedia() {
        if (mediaView != null) {
            mediaView.reset();
        }
    }

    public void setAdapterPositionToThisAndChildViews(int position) {
        setAdapterPosition(position);
        if (discussionHeaderView != null) {
            discussionHeaderView.setAdapterPosition(position);
        }
    }

    /**
     * Bookmarked posts use the theme color and others use secondary gray; bookmarkView must be an
     * ImageView because of the cast below.
     */
    public void setBookmarkTint(DsApiPost post) {
        int tint;
        if (post.isBookmarkedByUser) {
            tint = VoiceStormApp.instance.getThemeColor();
        } else {
            tint = ContextCompat.getColor(getContext(), R.color.secondary_gray);
        }

        if (bookmarkView != null) {
            ImageView bookmarkImageView = (ImageView) bookmarkView;
            bookmarkImageView.setColorFilter(tint);
        }
    }

    public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener captionsChangeListener) {
        if (mediaView != null) {
            mediaView.setCaptionsChangeListener(captionsChangeListener);
        }
    }

    public void setDiscussionCallback(DiscussionHeaderView.DiscussionHeaderCallback callback) {
        if (discussionHeaderView != null) {
            discussionHeaderView.setCallback(callback);
        }
    }

    public void setDiscussionHeaderView(@NonNull DsApiPost post) {
        if (discussionHeaderView != null) {
            discussionHeaderView.bind(post);
        }
    }

    public void setDocumentEventListener(DocumentsView.EventListener listener) {
        if (documentsView != null) {
            documentsView.setEventListener(listener);
        }
    }

    public void setFullScreenListener(FullScreenChromeClient.FullScreenListener listener) {
        if (mediaView != null) {
            mediaView.setFullScreenListener(listener);
        }
    }

    /**
     * Banner and badge text come from PostUtils. The watch-live button gets its label first, then
     * is shown only while the stream state is Running.
     */
    public void setLiveStreamState(DsApiPost post) {
        ViewUtils.setTextOrHide(liveStreamBannerView, PostUtils.getLiveStreamStatusText(getContext(), post));
        ViewUtils.setTextOrHide(liveStreamBadgeView, PostUtils.getLiveStreamBadge(getContext(), post));
        if (liveStreamBadgeView != null) {
            liveStreamBadgeView.setBackgroundColor(PostUtils.getLiveStreamColor(getContext(), post));
        }
        ViewUtils.setTextOrHide(watchLiveButton, getContext().getString(R.string.watch_live_button));

        boolean isWatchLiveButtonVisible = false;
        if (watchLiveButton != null) {
            isWatchLiveButtonVisible = post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running;
            watchLiveButton.setVisibility(isWatchLiveButtonVisible ? VISIBLE : GONE);
        }
    }

    protected void setNotes(DsApiPost post) {
        if (notesView != null) {
            // Notes show only when the creator left non-empty comments.
            if (!TextUtils.isEmpty(post.creatorComments)) {
                notesView.setNotes(post.creatorComments);
                notesView.setVisibility(View.VISIBLE);
            } else {
                notesView.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemPollOptionImageClickListener(PollOptionGroupView.OnItemPollOptionImageClickListener listener) {
        if (imageQuickPollView != null) {
            imageQuickPollView.setOnItemPollOptionImageClickLister(listener);
        }
    }
    public void setQuickPollCallback(QuickPollView.QuickPollListener listener) {
        if (quickPollView != null) {
            quickPollView.setListener(listener);
        }
    }

    /**
     * Refreshes poll results after a vote: the text poll is rebound with the new post, while the
     * image poll refreshes itself in place.
     */
    public void setQuickPollResults(DsApiPost post) {
        if (quickPollView != null && PollUtils.hasSurveyImages(post) == false) {
            quickPollView.bindPost(post);
        }
        else if (imageQuickPollView != null && PollUtils.hasSurveyImages(post) == true) {
            imageQuickPollView.refresh();
        }
    }

    public void setReactions(DsApiPost post) {
        if (socialReactionsView != null) {
            socialReactionsView.showReactions(post);
            // This view registers itself so taps reach onReactionClick and then the
            // PostReactionListener.
            socialReactionsView.setOnClickReactionListener(this);
        }
    }

    /**
     * This overload stores the reaction listener; the ShareView.ShareListener overload further
     * down configures the share view instead.
     */
    public void setShareCallback(PostReactionListener listener) {
        reactionListener = listener;
    }

    public void setShareView(@NonNull DsApiPost post) {
        if (shareView != null) {
            shareView.bindPost(post);
        }
    }

    /**
     * The same tag is put on this view and the three child views that have their own handlers, so
     * each can find the bound item.
     */
    public void setTagToThisAndChildViews(Object data) {
        setTag(data);
        if (discussionHeaderView != null) {
            discussionHeaderView.setTag(data);
        }
        if (shareView != null) {
            shareView.setTag(data);
        }

        if (documentsView != null) {
            documentsView.setTag(data);
        }
    }

    /**
     * A null callback also makes the inner container non-clickable, because clearing its listener
     * alone leaves it clickable.
     */
    public void setViewCallback(PostCallback callback) {
        this.callback = callback;
        if (callback != null) {
            innerViewContainer.setOnClickListener(this);
        } else {
            innerViewContainer.setOnClickListener(null);
            innerViewContainer.setClickable(false);
        }
    }

    public void setShareCallback(ShareView.ShareListener shareCallback) {
        if (shareView != null) {
            shareView.setCallback(shareCallback);
        }
    }

    public static String getPostLinkTitle(DsApiPost post) {
        return PostUtils.getLinkTitle(post);
    }

    public static boolean hasLinks(DsApiPost post) {
        // A null or empty link list counts as having no links.
        return post.links != null && post.links.size() > 0;
    }

    private void updatePointsBanner(DsApiPost post, boolean isShareable) {
        // Text is set only for shareable posts with positive points; otherwise null is passed to
        // setTextOrHide.
        boolean isLogged = isShareable && post.sharePoints > 0;
        String text = isLogged ? getContext().getString(R.string.post_share_points, post.sharePoints) : null;
        ViewUtils.setTextOrHide(pointsView, text);
    }

    @Override
    public void onTranslationToggled(DsApiPost post) {
        // Rebinds the whole view at the width stored by the previous bind.
        bind(post, mediaInfo.width);
    }

    public DiscussionHeaderView getDicussionHeaderView() {
        return discussionHeaderView;
    }

    public boolean isNativeVideoPlaying() {
        return mediaView != null? mediaView.isNativeVideoPlaying() : false;
    }
}
