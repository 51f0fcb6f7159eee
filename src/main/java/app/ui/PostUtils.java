/*
 * Gathers static helpers that turn a DsApiPost into what a post view shows. The text getters
 * prefer a translation cached in PellaTorCache under the post id and otherwise fall back to the
 * post's own field. The spannable builders use those getters after mapping the provider through
 * CHANNEL_ALIASES and lowercasing it. Share, like and comment checks combine the post's flags, a
 * share level drawn from community settings and the current user's privileges, while reactions
 * come from the provider table in AppSettings. The static block fills CHANNEL_ALIASES and
 * mimeIcons once at class load, and filterMatchRanges replaces lastMatches on every call.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.util.DateUtils;
import app.util.Utilities;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamStateEnum;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pellator.PellaTorCache;
import pellator.TranslationInfo;

public abstract class PostUtils {

    /**
     * Maps page and group channel type names to the base provider name, for example LinkedInGroup
     * to LinkedIn. Within this class it is read by mapProviderName.
     */
    protected static final Map CHANNEL_ALIASES = new HashMap();
    /**
     * Reassigned to a fresh list at the start of every filterMatchRanges call and handed back as
     * its result. No other method here reads it.
     */
    private static List lastMatches;
    /**
     * Maps a mime type to a drawable id and is filled by the static block. getAttachmentIcon looks
     * keys up exactly, so "image/PNG" misses the "image/png" entry.
     */
    public static final HashMap mimeIcons = new HashMap();

    /**
     * Gives the same answer as isFullyShareable: both need the user's share privilege and a share
     * level of 2.
     */
    public static boolean canShare(DsApiPost dsApiPost) {
        return CurrentUser.getInstance().canSharePosts() && isShareableByLevel(dsApiPost);
    }

    public static boolean isFullyShareable(DsApiPost dsApiPost) {
        return CurrentUser.getInstance().canSharePosts() && 2 <= getShareLevel(dsApiPost);
    }

    /**
     * The translated list is used only when the cache entry exists, is translated and holds a
     * non-empty list. Otherwise the post's own suggestedShareTextList is returned.
     */
    public static List getSuggestedShareTextList(DsApiPost dsApiPost) {
        TranslationInfo cached = PellaTorCache.INSTANCE.getCached(dsApiPost.postId);
        return (cached != null && cached.isTranslated() && cached.getTranslation().suggestedShareTextList != null && !cached.getTranslation().suggestedShareTextList.isEmpty()) ? cached.getTranslation().suggestedShareTextList : dsApiPost.suggestedShareTextList;
    }

    /**
     * With a usable translation this returns the first entry of the translated list, since there
     * is no separate translated single text. Otherwise it returns the post's suggestedShareText
     * unchanged.
     */
    public static String getSuggestedShareText(DsApiPost dsApiPost) {
        TranslationInfo cached = PellaTorCache.INSTANCE.getCached(dsApiPost.postId);
        return (cached == null || !cached.isTranslated() || cached.getTranslation().suggestedShareTextList == null || cached.getTranslation().suggestedShareTextList.isEmpty()) ? dsApiPost.suggestedShareText : (String) cached.getTranslation().suggestedShareTextList.get(0);
    }

    /**
     * Uses the same fallback rule as getContent, getDescription and getLinkTitle. A missing cache
     * entry, an untranslated entry or an empty translated field all yield the post's original
     * value.
     */
    public static String getTitle(DsApiPost dsApiPost) {
        TranslationInfo cached = PellaTorCache.INSTANCE.getCached(dsApiPost.postId);
        return (cached == null || !cached.isTranslated() || TextUtils.isEmpty(cached.getTranslation().title)) ? dsApiPost.title : cached.getTranslation().title;
    }

    public static int getShareButtonVisibility(DsApiPost dsApiPost, boolean force) {
        // Returns View.GONE (8) or View.VISIBLE (0). The button is hidden when the post isn't
        // fully shareable, or when enhancedSharingFlow is on and force is false. For example, a
        // fully shareable post with enhancedSharingFlow on shows the button only if force is true.
        return (!isFullyShareable(dsApiPost) || (!(force || !AppSettings.getInstance().getCommunitySettings().enhancedSharingFlow))) ? 8 : 0;
    }

    public static SpannableStringBuilder buildPostSpannable(DsApiPost post) {
        SpannableString descString;
        SpannableStringBuilder span = new SpannableStringBuilder();
        String title = getTitle(post);
        String description = getDescription(post);
        // post.provider must be non-null, because the mapped name is lowercased directly. Aliases
        // collapse first, so "FacebookPage" becomes "Facebook" and then "facebook".
        String prov = mapProviderName(post.provider).toLowerCase(Locale.ROOT);
        // Only facebook, linkedin and youtube build content here. Every other provider reaches the
        // empty-span fallback below.
        switch (prov) {
            case "facebook":
            case "linkedin": {
                // Add the feed text
                SpannableString spannableString = new SpannableString(Utilities.nullToEmpty(title));
                span.append(spannableString);
                // Show the articles for these social providers.
                if (post.links != null && !post.links.isEmpty()) {
                    // Only the first link is shown. Its title, caption and description are each
                    // added on their own line, and only when non-empty.
                    DsApiPostLinkInfo linkInfo = post.links.get(0);
                    if (linkInfo != null) {
                        // Article title
                        if (!TextUtils.isEmpty(linkInfo.title)) {
                            SpannableString linkTitle = new SpannableString(linkInfo.title);
                            linkTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, linkTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            linkTitle.setSpan(new ForegroundColorSpan(0xFF222222), 0, linkTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.append("\n").append(linkTitle);
                        }
                        // Article Caption
                        if (!TextUtils.isEmpty(linkInfo.caption)) {
                            SpannableString linkTitle = new SpannableString(linkInfo.caption);
                            linkTitle.setSpan(new ForegroundColorSpan(0xFF3B5998), 0, linkTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.append("\n").append(linkTitle);
                        }
                        // Article Description
                        if (!TextUtils.isEmpty(linkInfo.description)) {
                            SpannableString linkTitle = new SpannableString(linkInfo.description);
                            linkTitle.setSpan(new ForegroundColorSpan(0xFF999999), 0, linkTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            linkTitle.setSpan(new RelativeSizeSpan(0.85f), 0, linkTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.append("\n").append(linkTitle);
                        }
                    }
                }
                break;
            }
            case "youtube": {
                SpannableString spannableString = new SpannableString(Utilities.nullToEmpty(title));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Takes the translated description from getDescription. Because a newline is
                // always appended, a YouTube post with an empty title and description still yields
                // a span of length 1 and skips the fallback.
                descString = new SpannableString(Utilities.nullToEmpty(description));
                span.append(spannableString).append("\n").append(descString);
                break;
            }
        }
        // The fallback reads post.description directly instead of calling getDescription, so it
        // shows the untranslated text.
        if (span.length() == 0) {
            descString = new SpannableString(Utilities.nullToEmpty(post.description));
            span.append(descString);
        }
        return span;
    }

    public static SpannableStringBuilder buildAuthorSpannable(Context context, DsApiPost post) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        String title = getTitle(post);
        // The same non-null provider precondition and alias step apply as in buildPostSpannable,
        // and post.author must be non-null for the twitter, facebook, linkedin and youtube cases.
        // No alias maps to Twitter, so only a provider equal to "twitter", ignoring case, takes
        // the first branch.
        String prov = mapProviderName(post.provider).toLowerCase(Locale.ROOT);
        switch (prov) {
            case "twitter": {
                // Display the author name in bold.
                String authorName = Utilities.nullToEmpty(post.author.author);
                SpannableString spannableString = new SpannableString(authorName);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(spannableString);

                // If present, stylize the provider username
                if (!TextUtils.isEmpty(post.author.providerUserName)) {
                    // Also append the provider username
                    String authorUsername = "@" + post.author.providerUserName;
                    SpannableString spannableUsername = new SpannableString(authorUsername);
                    spannableUsername.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannableUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableUsername.setSpan(new RelativeSizeSpan(0.85f), 0, spannableUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableUsername.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_fg_minor)), 0, spannableUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // For example, author "Name" with username "handle" gives "Name @handle". Only
                    // the "@handle" part is italic, drawn at 0.85 size and in the app_fg_minor
                    // color.
                    span.append(" ").append(spannableUsername);
                }
                break;
            }
            case "facebook":
            case "linkedin": {
                // Add the author
                SpannableString spannableString = new SpannableString(Utilities.firstNonEmpty(post.author.providerUserName, post.author.author));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(spannableString);
                break;
            }
            case "youtube": {
                // YouTube
                String authorName = Utilities.nullToEmpty(post.author.author);
                SpannableString spannableString = new SpannableString(authorName);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(spannableString);
                break;
            }
        }
        // Any provider without a case here, or one whose case produced no text, shows the
        // translated title in bold instead.
        if (span.length() == 0) {
            // Make sure we always have something in the author area.
            SpannableString spannableUsername = new SpannableString(Utilities.nullToEmpty(title));
            spannableUsername.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(spannableUsername);
        }
        return span;
    }

    public static String getContent(DsApiPost dsApiPost) {
        TranslationInfo cached = PellaTorCache.INSTANCE.getCached(dsApiPost.postId);
        return (cached == null || !cached.isTranslated() || TextUtils.isEmpty(cached.getTranslation().content)) ? dsApiPost.content : cached.getTranslation().content;
    }

    public static String getDescription(DsApiPost dsApiPost) {
        TranslationInfo cached = PellaTorCache.INSTANCE.getCached(dsApiPost.postId);
        return (cached == null || !cached.isTranslated() || TextUtils.isEmpty(cached.getTranslation().description)) ? dsApiPost.description : cached.getTranslation().description;
    }

    public static int getLiveStreamColor(Context context, DsApiPost dsApiPost) {
        // Stays -1 when the post isn't a live stream or its state has no case below. As an ARGB
        // int, -1 has the same bits as opaque white.
        int colorInt = -1;
        if (dsApiPost.isLiveStream) {
            LiveStreamStateEnum liveStreamStateEnum = dsApiPost.getLiveStreamState();
            // A missing state is treated as Pending, so it follows the scheduled rules below; the
            // badge and status text methods do the same.
            if (liveStreamStateEnum == null) {
                liveStreamStateEnum = LiveStreamStateEnum.Pending;
            }
            switch (liveStreamStateEnum) {
                case PreparingToRun:
                case Pending:
                    // A pending stream with a start date counts as scheduled and gets the
                    // translucent background. One without a date gets red, the same as Running.
                    if (dsApiPost.eventStartDate != null) {
                        colorInt = ContextCompat.getColor(context, R.color.translucent_bg);
                        break;
                    } else {
                        colorInt = ContextCompat.getColor(context, R.color.red);
                        break;
                    }
                case Running:
                    colorInt = ContextCompat.getColor(context, R.color.red);
                    break;
                case Completed:
                case Disconnected:
                    colorInt = ContextCompat.getColor(context, R.color.translucent_bg);
                    break;
                default:
                    break;
            }
        }
        return colorInt;
    }

    public static int getAttachmentIcon(DsApiDocumentInfo docInfo) {
        int resourceId = R.drawable.ic_post_attch_generic;
        String mimeType = docInfo.mimeType;
        // An exact mime match wins over a URL. Without one, a non-empty URL gives the link icon
        // and anything else gets the generic icon.
        if (!TextUtils.isEmpty(mimeType) && mimeIcons.containsKey(mimeType)) {
            resourceId = ((Integer) mimeIcons.get(mimeType)).intValue();
        } else if (!TextUtils.isEmpty(docInfo.url)) {
            resourceId = R.drawable.ic_post_attch_url;
        }
        return resourceId;
    }

    /**
     * Level 0 means the user may not share the post, and level 1 is a social post while
     * shareButtonSocialPosts is off. Level 2 covers everything else, and isShareLevelFull treats
     * only 2 and above as full.
     */
    public static int getShareLevel(DsApiPost dsApiPost) {
        // Not shareable at all
        if (!dsApiPost.userShareable) {
            return 0;
        }
        // Social posts are fully shareable only if the community settings allow it.
        if (dsApiPost.isSocialPost) {
            if (AppSettings.getInstance().getCommunitySettings().shareButtonSocialPosts) {
                return 2;
            } else {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Only social posts are cut off by the sharable flag. A non-social post with sharable false
     * still reaches getProviderReactions when the user can share.
     */
    public static DsApiProviderReaction[] getReactionsForPost(Context context, DsApiPost dsApiPost) {
        // Non-sharable social posts have no reactions.
        if (!dsApiPost.sharable && dsApiPost.isSocialPost) {
            return new DsApiProviderReaction[]{};
        }
        // Users who cannot share posts get no reactions.
        if (!CurrentUser.getInstance().canSharePosts()) {
            return new DsApiProviderReaction[]{};
        }
        return getProviderReactions(dsApiPost.provider);
    }

    /**
     * Looks up the mapped name, so "LinkedInGroup" reads the "LinkedIn" provider entry. The
     * provider's reactions list must be non-null, and each call returns a new array.
     */
    public static DsApiProviderReaction[] getProviderReactions(String channelType) {
        // First try to get the reactions list for this channel by name.
        DsApiProvider provider = (DsApiProvider) AppSettings.getInstance().getProviders().get(mapProviderName(channelType));
        if (provider != null) {
            List arrayList = provider.reactions;
            return (DsApiProviderReaction[]) arrayList.toArray(new DsApiProviderReaction[arrayList.size()]);
        } else if (ChannelTypeHelper.isTwitter(channelType) && ChannelTypeHelper.isProviderConfigured(ChannelTypeEnum.TwitterNative)) {
            // Try to get the reactions list for the native twitter channel.
            DsApiProvider provider2 = (DsApiProvider) AppSettings.getInstance().getProviders().get(ChannelTypeEnum.TwitterNative.name());
            List arrayList2 = provider2.reactions;
            return (DsApiProviderReaction[]) arrayList2.toArray(new DsApiProviderReaction[arrayList2.size()]);
        } else {
            return new DsApiProviderReaction[]{};
        }
    }

    /**
     * Filters a list of ranges which may no longer be valid due to the presence of multi-byte characters
     * not represented in the match range instance.
     */
    public static List filterMatchRanges(CharSequence postText, List possibleMatches) {
        char[] postChars;
        List matches = Utilities.deepCopyList(possibleMatches);
        lastMatches = new ArrayList();
        if (matches != null && matches.size() > 0) {
            postChars = postText.toString().toCharArray();
            // Walks the text by UTF-16 index and compares each index only with the head of the
            // remaining ranges, so ranges must be sorted by start. If a range's start is passed
            // without a hit, no later range can match, and only the matches found so far are
            // returned.
            for (int cix = 0; cix < postChars.length; cix++) {
                Character mchar = postChars[cix];
                DsApiMatchRange mrange = (DsApiMatchRange) matches.get(0);
                if (cix == mrange.start) {
                    lastMatches.add(mrange);
                    matches.remove(mrange);
                    if (matches.isEmpty()) {
                        return lastMatches;
                    }
                    // Together with the loop's own increment, this moves cix to start + length,
                    // the first index after the matched range.
                    cix += (mrange.length - 1);
                } else if (isVariationSelector(mchar)) {
                    for (Object part : matches) {
                        ((DsApiMatchRange) part).start += 1;
                    }
                }
            }
        }
        // Null or empty input returns an empty list, never null.
        return lastMatches;
    }

    /**
     * Does this post have any shares?
     *
     * @param post The post to check.
     * @return True if the post has at least one share by the current user or others, false if not.
     */
    public static boolean hasShares(DsApiPost post) {
        // A positive count in either the current user's share info or the overall statistics is
        // enough. A null userShareInfo or statistics object counts as zero.
        return !(((post.userShareInfo == null) || (post.userShareInfo.shareCount <= 0)) && ((post.statistics == null) || (post.statistics.shareCount <= 0L)));
    }

    private static boolean isVariationSelector(Character c) {
        // Also true for any high surrogate, which filterMatchRanges relies on to count surrogate
        // pairs.
        return Character.isHighSurrogate(c) || (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.VARIATION_SELECTORS);
    }

    public static boolean isMultiImageGallery(DsApiPost post) {
        // A gallery with a single image is not treated as multi-image.
        return post.getPostType() == ArticleTypeEnum.Gallery && post.imageGallery != null && post.imageGallery.size() > 1;
    }

    public static boolean isInAppProvider(String provider) {
        // The comparison ignores case, so "inapp" matches, and a null provider yields false.
        return "InApp".equalsIgnoreCase(provider);
    }

    public static boolean isProviderSharable(String channelType) {
        // Compares the raw channel type without mapping it through CHANNEL_ALIASES first.
        return ChannelTypeHelper.containsChannelType(ChannelTypeHelper.socialChannelTypes, channelType);
    }

    public static String getLinkTitle(DsApiPost dsApiPost) {
        TranslationInfo cached = PellaTorCache.INSTANCE.getCached(dsApiPost.postId);
        boolean hasLinks = dsApiPost.links != null && !dsApiPost.links.isEmpty();
        // Returns null when there are no links, even if a translated link title is cached.
        if (!hasLinks) {
            return null;
        }
        return (cached == null || !cached.isTranslated() || TextUtils.isEmpty(cached.getTranslation().linkTitle)) ? dsApiPost.links.get(0).title : cached.getTranslation().linkTitle;
    }

    public static String getLiveStreamBadge(Context context, DsApiPost dsApiPost) {
        if (dsApiPost.isLiveStream) {
            LiveStreamStateEnum liveStreamStateEnum = dsApiPost.getLiveStreamState();
            if (liveStreamStateEnum == null) {
                liveStreamStateEnum = LiveStreamStateEnum.Pending;
            }
            // Pending states and Disconnected show the scheduled badge only when a start date
            // exists. Without a date, or for a non-live post, the result is null.
            switch (liveStreamStateEnum) {
                case PreparingToRun:
                case Pending:
                    if (dsApiPost.eventStartDate != null) {
                        return context.getString(R.string.event_stream_scheduled_badge);
                    }
                    break;
                case Running:
                    return context.getString(R.string.event_stream_live_badge);
                case Completed:
                    return context.getString(R.string.event_stream_ended_badge);
                case Disconnected:
                    if (dsApiPost.eventStartDate != null) {
                        return context.getString(R.string.event_stream_scheduled_badge);
                    }
                    break;
            }
        }
        return null;
    }

    public static String getLiveStreamStatusText(Context context, DsApiPost dsApiPost) {
        if (dsApiPost.isLiveStream) {
            LiveStreamStateEnum liveStreamStateEnum = dsApiPost.getLiveStreamState();
            if (liveStreamStateEnum == null) {
                liveStreamStateEnum = LiveStreamStateEnum.Pending;
            }
            // Scheduled states and Disconnected with a start date show that date through
            // DateUtils.formatDateTime. Without a date they return null, as non-live posts do.
            switch (liveStreamStateEnum) {
                case PreparingToRun:
                case Pending:
                    if (dsApiPost.eventStartDate != null) {
                        return DateUtils.formatDateTime(context, dsApiPost.eventStartDate);
                    }
                    break;
                case Running:
                    return context.getString(R.string.post_event_stream_live);
                case Completed:
                    return context.getString(R.string.post_event_stream_disconnected);
                case Disconnected:
                    if (dsApiPost.eventStartDate != null) {
                        return DateUtils.formatDateTime(context, dsApiPost.eventStartDate);
                    }
                    break;
            }
        }
        return null;
    }

    static {
        // The static block runs once when the class loads, before any method here can read
        // CHANNEL_ALIASES or mimeIcons.
        CHANNEL_ALIASES.put(ChannelTypeEnum.FacebookPage.name(), ChannelTypeEnum.Facebook.name());
        CHANNEL_ALIASES.put(ChannelTypeEnum.LinkedInPage.name(), ChannelTypeEnum.LinkedIn.name());
        CHANNEL_ALIASES.put(ChannelTypeEnum.LinkedInGroup.name(), ChannelTypeEnum.LinkedIn.name());
        mimeIcons.put("image/png", Integer.valueOf(R.drawable.ic_post_attch_png));
        mimeIcons.put("image/gif", Integer.valueOf(R.drawable.ic_post_attch_gif));
        mimeIcons.put("image/jpeg", Integer.valueOf(R.drawable.ic_post_attch_jpg));
        mimeIcons.put("audio/mpeg", Integer.valueOf(R.drawable.ic_post_attch_mp3));
        mimeIcons.put("audio/mp3", Integer.valueOf(R.drawable.ic_post_attch_mp3));
        mimeIcons.put("text/plain", Integer.valueOf(R.drawable.ic_post_attch_txt));
        mimeIcons.put("text/calendar", Integer.valueOf(R.drawable.ic_post_attch_ics));
        mimeIcons.put("application/pdf", Integer.valueOf(R.drawable.ic_post_attch_adobe));
        mimeIcons.put("application/msword", Integer.valueOf(R.drawable.ic_post_attch_doc));
        mimeIcons.put("audio/vnd.dlna.adts", Integer.valueOf(R.drawable.ic_post_attch_aac));
        mimeIcons.put("application/postscript", Integer.valueOf(R.drawable.ic_post_attch_ai));
        mimeIcons.put("application/octet-stream", Integer.valueOf(R.drawable.ic_post_attch_psd));
        mimeIcons.put("image/vnd.adobe.photoshop", Integer.valueOf(R.drawable.ic_post_attch_psd));
        mimeIcons.put("application/vnd.ms-excel", Integer.valueOf(R.drawable.ic_post_attch_xls));
        mimeIcons.put("application/vnd.ms-powerpoint", Integer.valueOf(R.drawable.ic_post_attch_ppt));
        mimeIcons.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", Integer.valueOf(R.drawable.ic_post_attch_xls));
        mimeIcons.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", Integer.valueOf(R.drawable.ic_post_attch_doc));
        mimeIcons.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", Integer.valueOf(R.drawable.ic_post_attch_ppt));
    }

    public static boolean isSharableOnProvider(DsApiPost post) {
        return post.sharable && isProviderSharable(post.provider);
    }

    public static String mapProviderName(String channelType) {
        // Empty, null and unlisted names come back unchanged, so "Twitter" stays "Twitter" and
        // null stays null.
        if (!TextUtils.isEmpty(channelType) && CHANNEL_ALIASES.containsKey(channelType)) {
            channelType = (String) CHANNEL_ALIASES.get(channelType);
        }
        return channelType;
    }

    public static boolean isShareLevelFull(int shareLevel) {
        return 2 <= shareLevel;
    }

    public static void bindShareCount(Context context, TextView shareCountView, DsApiPost post, boolean showAsGoneIfNoShares) {
        if (shareCountView == null) return;
        DsApiPostUserShareInfo shareInfo = post.userShareInfo;

        // Counts only the current user's shares, unlike hasShares, which also reads the overall
        // statistics. With no shares, the text is cleared and the view becomes GONE, or INVISIBLE
        // so that it keeps its layout space.
        if ((shareInfo == null) || (shareInfo.shareCount <= 0)) {
            shareCountView.setText(null);
            shareCountView.setVisibility(showAsGoneIfNoShares ? View.GONE : View.INVISIBLE);
        } else {
            int resId;
            // A count of 1 or 2 picks its own string, and 3 or more picks the shared "other"
            // string. Each string receives the count and the relative time as format arguments.
            switch (shareInfo.shareCount) {
                case 1:
                    resId = R.string.post_shared_once;
                    break;
                case 2:
                    resId = R.string.post_shared_twice;
                    break;
                default:
                    resId = R.string.post_shared_other;
                    break;
            }

            // mostRecentShareDate must be non-null whenever shareCount is positive.
            CharSequence lastShareTime = DateUtils.formatRelativeTime(context, shareInfo.mostRecentShareDate.getTime());
            shareCountView.setText(context.getString(resId, post.userShareInfo.shareCount, lastShareTime));
            shareCountView.setSelected(true);
            shareCountView.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isShareableByLevel(DsApiPost post) {
        return isShareLevelFull(getShareLevel(post));
    }

    public static boolean isCommentable(DsApiPost post) {
        // A null post is never commentable, and isLikeable and isUserShareable follow the same
        // null rule.
        return (post != null) && post.userCommentable;
    }

    public static boolean isLikeable(DsApiPost post) {
        return (post != null) && post.userLikeable;
    }

    public static boolean isUserShareable(DsApiPost post) {
        return (post != null) && post.userShareable;
    }

    public static boolean canCommentOnPosts() {
        // Reads the privileges of the CurrentUser instance, which must be non-null.
        return CurrentUser.getInstance().getPrivileges().canCommentPosts;
    }

    public static boolean canLikeOnPosts() {
        return CurrentUser.getInstance().getPrivileges().canLikePosts;
    }

    public static void bindShareCountDefault(Context context, TextView shareCountView, DsApiPost post) {
        // Passes true, so a post with none of the user's shares hides the view as GONE.
        bindShareCount(context, shareCountView, post, true);
    }
}
