/*
 * Static helpers that classify channel provider strings, pick channel icons and decide which
 * sharing options a post offers. Provider strings become DsApiEnums.ChannelTypeEnum values through
 * toChannelType, which falls back to None for unknown or null names, and the static type sets then
 * answer membership questions. getOtherSharingOptions copies the configured options from
 * AppSettings, sorts them by displayOrder and drops each one that isOtherSharingOptionEnabled
 * rejects; that check consults the post's direct shares, image rules, installed apps and community
 * settings. User-channel lookups read the channel list from CurrentUser, so getUser() must return
 * a user when they run.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import app.ui.PostUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import app.util.Utilities;

public abstract class ChannelTypeHelper {
    private static final String TAG = ChannelTypeHelper.class.getSimpleName();

    /**
     * Channel types isImageChannel accepts; membership is tested against the enum value
     * toChannelType produces, not the raw provider string.
     */
    private static final List imageChannelTypes = Arrays.asList(
            DsApiEnums.ChannelTypeEnum.YouTube,
            DsApiEnums.ChannelTypeEnum.Instagram);

    /**
     * Types isShareable accepts; unlike socialChannelTypes it leaves out the Instagram and YouTube
     * types.
     */
    private static final Set shareableChannelTypes = Utilities.toSet(
            DsApiEnums.ChannelTypeEnum.Facebook,
            DsApiEnums.ChannelTypeEnum.FacebookPage,

            DsApiEnums.ChannelTypeEnum.Twitter,

            DsApiEnums.ChannelTypeEnum.LinkedIn,
            DsApiEnums.ChannelTypeEnum.LinkedInPage,
            DsApiEnums.ChannelTypeEnum.LinkedInGroup);

    /**
     * Public set of social network types, including Instagram, InstagramBusiness and YouTube.
     */
    public static final Set socialChannelTypes = Utilities.toSet(
            DsApiEnums.ChannelTypeEnum.Facebook,
            DsApiEnums.ChannelTypeEnum.FacebookPage,
            DsApiEnums.ChannelTypeEnum.LinkedIn,
            DsApiEnums.ChannelTypeEnum.LinkedInPage,
            DsApiEnums.ChannelTypeEnum.LinkedInGroup,
            DsApiEnums.ChannelTypeEnum.Twitter,
            DsApiEnums.ChannelTypeEnum.Instagram,
            DsApiEnums.ChannelTypeEnum.InstagramBusiness,
            DsApiEnums.ChannelTypeEnum.YouTube);

    /**
     * Types isPageChannel accepts; mixes personal types such as Facebook and Twitter with
     * FacebookPage.
     */
    private static final List pageChannelTypes = Arrays.asList(
            DsApiEnums.ChannelTypeEnum.Facebook,
            DsApiEnums.ChannelTypeEnum.FacebookPage,
            DsApiEnums.ChannelTypeEnum.Instagram,
            DsApiEnums.ChannelTypeEnum.Twitter,
            DsApiEnums.ChannelTypeEnum.YouTube);

    /**
     * Starts from "not a video" and then vetoes GIFs found either in the "Original" image or in
     * the first media item; missing maps or lists skip their check. Example: a non-video post
     * whose Original image has mimeType image/gif returns false. post itself must be non-null.
     */
    public static boolean canShareAsImage(DsApiPost post) {
        boolean canShare = post.getPostType() != DsApiEnums.ArticleTypeEnum.Video;

        Map<String, DsApiImageInfo> images = post.images;
        if (images != null) {
            DsApiImageInfo original = images.get("Original");
            if (original != null)
                canShare = canShare && !"image/gif".equals(original.mimeType);
        }

        List<DsApiPostMedia> media = post.media;
        if (media != null && media.size() > 0) {
            DsApiPostMedia medium = media.get(0);
            if (medium != null)
                canShare = canShare && !"image/gif".equals(medium.mimeType);
        }

        return canShare;
    }

    /**
     * Checks run in order: shareImagesOnly blocks outright; a post with direct shares but none for
     * FacebookNative is blocked; otherwise an app id or an installed Facebook app is enough.
     */
    private static boolean canShareViaFacebookNative(DsApiPost post) {
        DsApiEnums.ChannelTypeEnum channelType = DsApiEnums.ChannelTypeEnum.FacebookNative;

        if (post.shareImagesOnly)
            return false;
        else if (hasDirectShares(post) && !hasDirectShare(channelType, post))
            return false;
        else if (hasFacebookAppId() || isFacebookInstalled())
            return true;
        else
            return false;
    }

    /**
     * NameNotFoundException means the package is absent and yields false; an installed but
     * disabled app also yields false. Needs VoiceStormApp.instance to be set.
     */
    public static boolean isFacebookInstalled() {
        boolean enabled = false;

        try {
            ApplicationInfo applicationInfo = VoiceStormApp.instance.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo != null && applicationInfo.enabled)
                enabled = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return enabled;
    }

    /**
     * Same lookup as isFacebookInstalled, for the Instagram package.
     */
    public static boolean isInstagramInstalled() {
        boolean enabled = false;

        try {
            ApplicationInfo applicationInfo = VoiceStormApp.instance.getPackageManager().getApplicationInfo("com.instagram.android", 0);
            if (applicationInfo != null && applicationInfo.enabled)
                enabled = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return enabled;
    }

    /**
     * Returns null after logging a warning when no drawable exists for the provider, so callers
     * must tolerate a missing icon. The view takes the parent's height and wraps its width, with
     * adjustViewBounds keeping the drawable's aspect ratio; the provider string doubles as the
     * content description.
     */
    public static ImageView addChannelIcon(Context context, ViewGroup container, String provider, boolean enabled, float spacing) {
        int iconId = getChannelIconResId(context, provider, enabled);
        if (iconId != 0) {
            Drawable icon = Utilities.getDrawableSafe(context, iconId);
            if (icon != null) {
                LinearLayout.LayoutParams layoutParams;
                ImageView imageView = new ImageView(context);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Only icons after the first get a start margin, so the row begins flush; spacing
                // is in dp and converted to pixels.
                if (container.getChildCount() > 0)
                    layoutParams.setMarginStart(Utilities.dpToPx(context, spacing));
                imageView.setAdjustViewBounds(true);
                imageView.setImageDrawable(icon);
                imageView.setContentDescription(provider);
                container.addView(imageView, layoutParams);
                return imageView;
            } else Log.w(TAG, "addIcon: no drawable");
        } else Log.w(TAG, "addIcon: resId is 0");

        return null;
    }

    /**
     * Uses 8dp between icons and ignores providers whose icon cannot be resolved; providers must
     * be non-null.
     */
    public static void addChannelIcons(Context context, ViewGroup container, List<String> providers, boolean enabled) {
        for (int i = 0; i < providers.size(); i++) {
            String channel = providers.get(i);
            addChannelIcon(context, container, channel, enabled, 8);
        }
    }

    /**
     * Keeps list order; a null list gives an empty array rather than null. Elements must be
     * non-null.
     */
    public static long[] toUserChannelIds(List<DsApiUserChannel> userChannels) {
        if (userChannels != null) {
            long[] userChannelIds = new long[userChannels.size()];

            for (int i = 0; i < userChannels.size(); i++)
                userChannelIds[i] = userChannels.get(i).userChannelId;

            return userChannelIds;
        } else return new long[0];
    }

    /**
     * Returns null both for a null list and below API level N, where streams are unavailable.
     * Example element: Twitter:"Team", default.
     */
    public static List<String> formatChannelSummaries(List<DsApiUserChannel> userChannels) {
        if (userChannels != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Function<DsApiUserChannel, String> mapper = ChannelTypeHelper::formatChannel;
                return userChannels.stream().map(mapper).collect(Collectors.toList());
            }
        }

        return null;
    }

    /**
     * Linear scan returning the first match or null; the list must be non-null.
     */
    public static DsApiUserChannel findUserChannel(List<DsApiUserChannel> userChannels, long userChannelId) {
        for (DsApiUserChannel channel : userChannels)
            if (channel.userChannelId == userChannelId)
                return channel;

        return null;
    }

    /**
     * Returns 0 for invalid providers or when no drawable has the built name. Variant types share
     * a base icon, and any other string, including names unknown to the enum, is used as is.
     * Example: "LinkedInGroup" with enabled false becomes "channel_linkedin_disabled".
     */
    public static int getChannelIconResId(Context context, String channel, boolean enabled) {
        if (!isValidProvider(channel))
            return 0;

        DsApiEnums.ChannelTypeEnum channelType = toChannelType(channel);

        String icon;
        // toChannelType never returns null, so this switch cannot throw on a null enum.
        switch (channelType) {
            case FacebookNative:
                icon = DsApiEnums.ChannelTypeEnum.Facebook.name();
                break;

            case FacebookPage:
                icon = DsApiEnums.ChannelTypeEnum.FacebookPage.name();
                break;

            case LinkedIn:
            case LinkedInNative:
            case LinkedInGroup:
            case LinkedInPage:
                icon = DsApiEnums.ChannelTypeEnum.LinkedIn.name();
                break;

            case JivePlace:
                icon = DsApiEnums.ChannelTypeEnum.Jive.name();
                break;

            case InstagramBusiness:
            case InstagramNative:
                icon = DsApiEnums.ChannelTypeEnum.Instagram.name();
                break;

            case Xing:
            case XingNative:
                icon = DsApiEnums.ChannelTypeEnum.Xing.name();
                break;

            case MobileShareSheet:
                icon = DsApiEnums.ChannelTypeEnum.MobileShareSheet.name();
                break;

            case Twitter:
            case TwitterNative:
                icon = DsApiEnums.ChannelTypeEnum.Twitter.name();
                break;

            default:
                icon = channel;
                break;
        }

        String iconName = "channel_" + icon.toLowerCase() + ((enabled) ? "" : "_disabled");
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    /**
     * Only Twitter channels are wrapped in the twitter_user_name format; other providers return
     * displayName unchanged.
     */
    public static String getChannelDisplayName(Context context, DsApiUserChannel userChannel) {
        String displayName = userChannel.displayName;

        if (isTwitter(userChannel.provider))
            displayName = context.getString(R.string.twitter_user_name, displayName);

        return displayName;
    }

    /**
     * Works on a copy of the settings list, so the sort and removals leave AppSettings untouched.
     * Channel types outside isOtherSharingOptionEnabled's switch throw IllegalStateException out
     * of this method.
     */
    public static List<DsApiOtherSharingOptionConfig> getOtherSharingOptions(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> options = new ArrayList<>(AppSettings.getInstance().getOtherSharingOptions());
        Collections.sort(options, (o, p) -> compareDisplayOrder(o, p));

        // Removal goes through the iterator; removing from the list inside the loop would throw
        // ConcurrentModificationException.
        for (Iterator<DsApiOtherSharingOptionConfig> iterator = options.iterator(); iterator.hasNext(); ) {
            DsApiOtherSharingOptionConfig config = iterator.next();
            boolean enabled = isOtherSharingOptionEnabled(config, post);
            Log.d(TAG, "getOtherSharingOptions: " + describeConfig(config) + ": " + (enabled ? "enabled" : "disabled"));
            if (!enabled)
                iterator.remove();
        }

        return options;
    }

    /**
     * Returns null when the id is not among the current user's channels or no provider entry
     * exists for that channel's provider; the bounds check guards whatever index indexOfChannel
     * returns.
     */
    public static String getProviderDisplayName(long userChannelId) {
        List<DsApiUserChannel> channels = CurrentUser.getInstance().getUser().channels;
        int index = ChannelTaskFragment.indexOfChannel(channels, userChannelId);
        if (index >= 0 && index < channels.size()) {
            DsApiUserChannel userChannel = channels.get(index);
            DsApiProvider providerOption = userChannel != null ? (DsApiProvider) AppSettings.getInstance().getProviders().get(userChannel.provider) : null;
            if (providerOption != null)
                return providerOption.displayName;
        }

        return null;
    }

    /**
     * The TreeSet both removes duplicates and sorts by name, and empty providers are skipped.
     * Example: Twitter, Facebook, Twitter gives [Facebook, Twitter]. A null list returns an
     * immutable empty list.
     */
    public static List<String> getCommentChannelProviders(List<DsApiPostCommentChannel> channels) {
        if (channels == null)
            return Collections.emptyList();

        Set<String> providers = new TreeSet<>();
        for (DsApiPostCommentChannel channel : channels)
            if (!TextUtils.isEmpty(channel.provider))
                providers.add(channel.provider);

        return new ArrayList<>(providers);
    }

    /**
     * Same dedupe and sort as getCommentChannelProviders, applied to user channels.
     */
    public static List<String> getUserChannelProviders(List<DsApiUserChannel> channels) {
        if (channels == null)
            return Collections.emptyList();

        Set<String> providers = new TreeSet<>();
        for (DsApiUserChannel channel : channels)
            if (!TextUtils.isEmpty(channel.provider))
                providers.add(channel.provider);

        return new ArrayList<>(providers);
    }

    /**
     * Only Twitter comments expose a display name; every other provider gives null.
     */
    public static String getCommentChannelDisplayName(DsApiPostCommentChannel comment) {
        return isTwitter(comment.provider)
                ? comment.displayName
                : null;
    }

    /**
     * Reports whether the Facebook app id string is non-empty; canShareViaFacebookNative accepts
     * this in place of an installed Facebook app.
     */
    public static boolean hasFacebookAppId() {
        String appId = "YOUR_FACEBOOK_APP_ID";
        return !TextUtils.isEmpty(appId);
    }

    /**
     * Only Twitter channels expose a display name; every other provider gives null.
     */
    public static String getUserChannelDisplayName(DsApiUserChannel userChannel) {
        return isTwitter(userChannel.provider)
                ? userChannel.displayName
                : null;
    }

    public static boolean isInstagramNative(String provider) {
        return toChannelType(provider) == DsApiEnums.ChannelTypeEnum.InstagramNative;
    }

    /**
     * Matches plain LinkedIn only; LinkedInPage, LinkedInGroup and LinkedInNative give false.
     */
    public static boolean isLinkedIn(String provider) {
        DsApiEnums.ChannelTypeEnum channelType = toChannelType(provider);
        return channelType == DsApiEnums.ChannelTypeEnum.LinkedIn;
    }

    /**
     * Compares the enum name with each share's provider string. post.directShares must be
     * non-null; the shown callers call hasDirectShares first and short-circuit.
     */
    public static boolean hasDirectShare(DsApiEnums.ChannelTypeEnum channelType, DsApiPost post) {
        for (DsApiDirectShare share : post.directShares)
            if (channelType.name().equals(share.provider))
                return true;

        return false;
    }

    /**
     * Preserves the order of the ids, skips ids with no matching channel and repeats a channel for
     * duplicate ids; a null array gives an empty list.
     */
    public static List<DsApiUserChannel> findUserChannels(long[] userChannelIds) {
        List<DsApiUserChannel> userChannels = new ArrayList<>();

        if (userChannelIds != null)
            for (long id : userChannelIds) {
                DsApiUserChannel userChannel = findUserChannelById(id);
                if (userChannel != null)
                    userChannels.add(userChannel);
            }

        return userChannels;
    }

    /**
     * Any exception while reading the providers is printed and reported as false, the same as a
     * missing key.
     */
    public static boolean isProviderConfigured(DsApiEnums.ChannelTypeEnum channelType) {
        try {
            return AppSettings.getInstance().getProviders().get(channelType.name()) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Rejects null, empty and excluded names. excludedProviders is declared below, but static
     * fields are initialised before any call can reach this method.
     */
    public static boolean isValidProvider(String channel) {
        return !TextUtils.isEmpty(channel) && !excludedProviders.contains(channel);
    }

    /**
     * Raw provider names compared as strings; "InApp" has no enum counterpart.
     */
    private static final Set excludedProviders = Utilities.toSet(
            "InApp",
            DsApiEnums.ChannelTypeEnum.GenericUrl.name(),
            DsApiEnums.ChannelTypeEnum.Bitly.name(),
            DsApiEnums.ChannelTypeEnum.GoogleContact.name(),
            DsApiEnums.ChannelTypeEnum.None.name(),
            DsApiEnums.ChannelTypeEnum.Office365.name(),
            DsApiEnums.ChannelTypeEnum.Pinterest.name(),
            DsApiEnums.ChannelTypeEnum.Posterous.name(),
            DsApiEnums.ChannelTypeEnum.SMS.name(),
            DsApiEnums.ChannelTypeEnum.Yelp.name());

    /**
     * Unknown names map to None, which is not in the list, so they give false.
     */
    public static boolean isImageChannel(String provider) {
        return imageChannelTypes.contains(toChannelType(provider));
    }

    public static boolean isShareable(String provider) {
        return containsChannelType(shareableChannelTypes, provider);
    }

    public static boolean isPageChannel(String provider) {
        return containsChannelType(pageChannelTypes, provider);
    }

    /**
     * Matches Twitter only, not TwitterNative.
     */
    public static boolean isTwitter(String provider) {
        return toChannelType(provider) == DsApiEnums.ChannelTypeEnum.Twitter;
    }

    /**
     * Example: provider Twitter, displayName Team, sharingDefault true gives Twitter:"Team",
     * default.
     */
    private static String formatChannel(DsApiUserChannel channel) {
        return channel.provider + ":" + "\"" + channel.displayName + "\""
                + (channel.sharingDefault ? ", default" : "")
                + (channel.authRequired ? ", AUTH required" : "");
    }

    /**
     * Unknown providers map to None, so they match only if the collection holds None.
     */
    public static boolean containsChannelType(Collection<DsApiEnums.ChannelTypeEnum> channelTypes, String provider) {
        return channelTypes.contains(toChannelType(provider));
    }

    /**
     * The native link types pass when the post has no direct shares or has one for that same type.
     * MobileShareSheet, CutAndPaste and Email need no direct shares plus their community flag, and
     * the last two also fail for shareImagesOnly posts. config.getChannelType() must be non-null,
     * since switching on a null enum throws NullPointerException.
     */
    public static boolean isOtherSharingOptionEnabled(DsApiOtherSharingOptionConfig config, DsApiPost post) {
        boolean hasDirectShares = hasDirectShares(post);
        DsApiEnums.ChannelTypeEnum channelType = config.getChannelType();

        switch (channelType) {
            case FacebookNative:
                return canShareViaFacebookNative(post);

            case LinkedInNative:
            case XingNative:
            case TwitterNative:
                return !hasDirectShares || hasDirectShare(channelType, post);

            case InstagramNative:
                return canShareAsImage(post);

            case MobileShareSheet:
                return AppSettings.getInstance().getCommunitySettings().enableNativeMobileSharing && !hasDirectShares;

            case CutAndPaste:
                return !post.shareImagesOnly && AppSettings.getInstance().getCommunitySettings().showPostShareLinks && !hasDirectShares;

            case Email:
                return !post.shareImagesOnly && AppSettings.getInstance().getCommunitySettings().enableShareByEmail && !hasDirectShares;

            default:
                throw new IllegalStateException("Unexpected value: " + channelType);
        }
    }

    /**
     * Looks the id up in the current user's channel list; returns null when absent.
     */
    public static DsApiUserChannel findUserChannelById(long userChannelId) {
        CurrentUser currentUser = CurrentUser.getInstance();
        return findUserChannel(currentUser.getUser().channels, userChannelId);
    }

    /**
     * Ascending displayOrder; Integer.compare avoids the overflow that subtracting the values
     * could cause.
     */
    private static int compareDisplayOrder(DsApiOtherSharingOptionConfig o, DsApiOtherSharingOptionConfig p) {
        return Integer.compare(o.displayOrder, p.displayOrder);
    }

    /**
     * Null-safe: a null or empty list both mean no direct shares.
     */
    public static boolean hasDirectShares(DsApiPost post) {
        List<DsApiDirectShare> directShares = post.directShares;
        return directShares != null && !directShares.isEmpty();
    }

    /**
     * Unlike the other predicates, this normalises the name through PostUtils.mapProviderName
     * before comparing it with "Facebook".
     */
    public static boolean isFacebook(String provider) {
        provider = PostUtils.mapProviderName(provider);
        return Utilities.objectsEqual(provider, DsApiEnums.ChannelTypeEnum.Facebook.name());
    }

    public static boolean isFacebookPage(String provider) {
        return toChannelType(provider) == DsApiEnums.ChannelTypeEnum.FacebookPage;
    }

    /**
     * valueOf is case-sensitive and throws for unknown names and for null; both cases map to None.
     * Example: "twitter" gives None, while "Twitter" gives Twitter.
     */
    public static DsApiEnums.ChannelTypeEnum toChannelType(String provider) {
        try {
            return DsApiEnums.ChannelTypeEnum.valueOf(provider);
        } catch (Exception e) {
            return DsApiEnums.ChannelTypeEnum.None;
        }
    }

    /**
     * Builds the one-line text that getOtherSharingOptions logs for each option.
     */
    public static String describeConfig(DsApiOtherSharingOptionConfig config) {
        StringBuilder builder = new StringBuilder();
        builder.append("DsApiOtherSharingOptionConfig{");
        builder.append("displayOrder=").append(config.displayOrder);
        builder.append(", channelType='").append(config.channelType).append('\'');
        builder.append(", appId='").append(config.appId).append('\'');
        builder.append(", displayName='").append(config.displayName).append('\'');
        builder.append(", shareUrlBase='").append(config.shareUrlBase).append('\'');
        builder.append(", shareUrlParameters=").append(config.shareUrlParameters);
        builder.append('}');

        return builder.toString();
    }
}
