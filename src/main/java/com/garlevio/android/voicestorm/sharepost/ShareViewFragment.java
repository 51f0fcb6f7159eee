/*
 * Lets the user share a cached post to their linked social channels, or post a provider reaction
 * such as a like, comment or share on it. onCreateView reads the arguments, picks the starting
 * channel ids (from saved state or the default sharable channels) and fills channelsById. It then
 * either starts the add-channel or Facebook flow for a requested share type, or calls
 * updateSelectedChannels, which rebuilds the channel holders and sets up either the reaction input
 * or the per-provider text sections. The share button opens a schedule bottom sheet that ends in
 * submitShare, or calls submitReaction directly; onShareComplete and onReactionComplete then set
 * the activity result and finish. updateChannelIcons must fill selectedChannels, the has*Channel
 * flags and channelCount before setupShareTextSections reads them.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.analytics.ClickedRefreshShareText;
import com.garlevio.android.voicestorm.channel.ChannelHelperFragment;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.api.requests.AppSettings;
import app.databinding.ItemAddChannelHorizontalBinding;
import app.databinding.SharePostPreviewDoubleImageBinding;
import app.databinding.SharePostBinding;
import app.databinding.SharePostPreviewMultiImageBinding;
import app.databinding.SharePostPreviewSingleImageBinding;
import app.databinding.SharePostPreviewNoImageBinding;
import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.PostMediaHelper;
import app.ui.PostUtils;
import util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Share Post View
 */
public class ShareViewFragment extends ChannelHelperFragment implements GenericDialogFragment.DialogCallback {
    /**
     * Built from the fully qualified class name plus a fixed suffix, so it cannot clash with tags
     * built the same way from other classes.
     */
    public static final String fragmentTag = ShareViewFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Ids of the chosen channels. onSaveInstanceState saves them, onCreateView restores them, and
     * each updateSelectedChannels call replaces them, unknown ids included. hasNoChannelsSelected
     * reads the array's length with no null check.
     */
    private long[] selectedChannelIds;
    /**
     * Set by onAddChannel. populateChannels selects only this channel, and a request-code-3 result
     * finishes the activity while the value is still 0.
     */
    private long pendingChannelId;

    public boolean isOptionSelected = false;
    /**
     * Set only by updateChannelSelection: true while the Twitter section is the one shown.
     */
    public boolean isTwitterSelected = false;
    /**
     * updateChannelIcons resets these three flags and recomputes them from the holders.
     * setupShareTextSections and findIconView read them to decide which targets get suggestions
     * and where the tooltip anchors.
     */
    public boolean hasTwitterChannel = false;
    public boolean hasFacebookChannel = false;
    public boolean hasOtherChannel = false;
    /**
     * updateChannelIcons adds one per Twitter holder, one for the first Facebook holder only, and
     * one for the first other-provider holder only. A value above 1 turns on divider styling and
     * lets the add-text tooltip appear.
     */
    private int channelCount = 0;
    /**
     * Alias of binding.submitButton, assigned in onCreateView before any method below uses it.
     */
    private PrimaryButton shareButton;

    private SharePostBinding binding;

    /**
     * Looked up in DataCache by the PostId argument in onCreateView. Most methods below read its
     * fields directly.
     */
    private DsApiPost post;
    /**
     * Null means a plain share. Any value switches the screen to reaction mode in onClick,
     * updateSelectedChannels, hasUserChannelForTarget and isShareAction.
     */
    private DsApiEnums.ProviderReactionTypeEnum reactionType;
    private DsApiEnums.UserActivityReasonEnum activityReason;
    /**
     * Filled from args.getLong with a default of 0, so after onCreateView it is never null. The
     * null checks before Long.toString therefore send "0" when the argument was absent.
     */
    private Long activityId;
    /**
     * Optional provider name requested by the caller. When it is set, hasUserChannelForTarget
     * matches channels against it, and onCreateView may redirect to adding a channel or to a
     * direct Facebook share.
     */
    private String shareType;
    /**
     * Maps userChannelId to DsApiUserChannel for every channel the post can be shared to.
     * loadChannelsById rebuilds it on each call.
     */
    private Map channelsById;
    /**
     * Label and character limit of the reaction that matches reactionType, found in onCreateView.
     * A limit of 0 lets the share button stay enabled with empty text.
     */
    private String reactionDisplayText;
    private int reactionCharLimit;

    // holders displaying the selected channels
    private List selectedChannels;

    /**
     * Holds the three targets in the fixed order Twitter, Facebook, Other. submitShare walks them
     * in this order, so a share request has at most three comment items.
     */
    private List shareTargets;
    private SuggestionField twitterTarget;
    private SuggestionField facebookTarget;
    private SuggestionField otherTarget;

    /**
     * Built only on the first-time path of showAddTextTooltip, so it can still be null when
     * dismissTooltip runs.
     */
    private SimpleTooltip tooltip;
    /**
     * Posted on the submit button with a 3000 ms delay, so any tooltip shown closes itself.
     */
    Runnable dismissTooltipTask = () -> dismissTooltip();
    /**
     * Maps channel type to its sharing config. updateShareOptionVisibility builds it, and every
     * is*ShareAvailable method reads it, so those methods need that call to have run first.
     */
    private Map otherSharingOptions;

    /**
     * Read once when the fragment object is constructed. When it is false, showPostPreview returns
     * before showing any preview.
     */
    public Boolean multiImageSharingEnabled = AppSettings.getInstance().getCommunitySettings().enableMultiImagePostSharing;

    private List pendingChannels = new ArrayList<>();

    /**
     * Replaces the map outright, so channels that are no longer sharable drop out. It passes no
     * share-type filter, unlike the default selection in onCreateView. A null channel list leaves
     * the map empty, which callers treat as having no channels.
     */
    private void loadChannelsById() {
        channelsById = new HashMap();
        List channels = ChannelTaskFragment.getSharableChannels(post, (reactionType != null), null);
        if (channels != null) {
            for (Iterator<DsApiUserChannel> iter = channels.iterator(); iter.hasNext(); ) {
                DsApiUserChannel channel = iter.next();
                channelsById.put(channel.userChannelId, channel);
            }
        }
    }

    /**
     * Chooses a view to anchor the tooltip. Type 1 returns the first visible of emoji, link and
     * preview text. Type 2 returns clearMessageButton when there are more than two categories or
     * exactly Twitter plus Facebook, and clearLinkButton otherwise. Any other type gives null.
     * Only type 2 is requested in this class.
     */
    private View findIconView(int type) {
        View iconView;
        switch (type) {
            case 1:
                if (binding.emojiText.getVisibility() == View.VISIBLE) {
                    iconView = binding.emojiText;
                } else if (binding.linkText.getVisibility() == View.VISIBLE) {
                    iconView = binding.linkText;
                } else if (binding.previewText.getVisibility() == View.VISIBLE) {
                    iconView = binding.previewText;
                } else {
                    iconView = null;
                }
                break;
            case 2:
                iconView = null;
                if (channelCount <= 2) {
                    if (hasTwitterChannel) {
                        iconView = hasFacebookChannel ? binding.clearMessageButton : binding.clearLinkButton;
                    } else {
                        iconView = binding.clearLinkButton;
                    }
                } else {
                    iconView = binding.clearMessageButton;
                }
                break;
            default:
                iconView = null;
                break;
        }
        return iconView;
    }

    /**
     * Returns the distinct providers of holders that are neither Twitter nor Facebook, in holder
     * order, whether or not each holder is marked selected. With enumFormat true, names are
     * lowercased before the duplicate check, so "LinkedIn" and "linkedin" count once.
     */
    private List getProviderNames(Boolean enumFormat) {
        List names = new ArrayList();
        Iterator iterator = selectedChannels.iterator();

        while (iterator.hasNext()) {
            ChannelHolder holder = (ChannelHolder) iterator.next();
            if (!ChannelTypeHelper.isTwitter(holder.channel.provider) &&
                    !ChannelTypeHelper.isFacebook(holder.channel.provider)) {
                String name = holder.channel.provider;
                if (enumFormat) {
                    name = name.toLowerCase();
                }

                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }

        return names;
    }

    /**
     * Makes the centred image-count badge shown next to a provider icon in showChannelIcons.
     */
    private TextView createCountTextView(int count) {
        TextView countView = new TextView(getContext());
        countView.setText(getString(R.string.multi_image_count_text, count));
        countView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        countView.setGravity(Gravity.CENTER_VERTICAL);
        countView.setTextSize(16.0f);
        return countView;
    }

    /**
     * Converts the 4dp margin with the display density; at density 2.5 it gives (int) 10.0 = 10 px
     * for the top and right margins. A null drawable yields an empty ImageView.
     */
    private ImageView createIconView(@Nullable Drawable iconDrawable) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        int px4 = (int) (4 * scale);

        ImageView iconView = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(0, px4, px4, 0);
        iconView.setLayoutParams(iconParams);
        iconView.setImageDrawable(iconDrawable);

        return iconView;
    }

    // requestedType: 0 all, 1 Twitter, 2 neither Twitter nor Facebook, 3 Facebook, 4 non-Twitter, 5 non-Facebook
    private List getChannelsByFilter(int requestedType) {
        // Only holders whose selected flag is set count. The result keeps holder order and is
        // sized for the worst case where every holder matches.
        List channels = new ArrayList(selectedChannels.size());
        Iterator iterator = selectedChannels.iterator();

        while (iterator.hasNext()) {
            ChannelHolder holder = (ChannelHolder) iterator.next();
            if (holder.selected.get()) {
                boolean tw = ChannelTypeHelper.isTwitter(holder.channel.provider);
                boolean fb = ChannelTypeHelper.isFacebook(holder.channel.provider);
                boolean allowed;
                // submitShare passes the code from SuggestionField.getType(). An unknown code
                // matches no channel, so submitShare skips that target.
                switch (requestedType) {
                    case 0:
                        allowed = true;
                        break;
                    case 1:
                        allowed = tw;
                        break;
                    case 2:
                        allowed = !tw && !fb;
                        break;
                    case 3:
                        allowed = fb;
                        break;
                    case 4:
                        allowed = !tw;
                        break;
                    case 5:
                        allowed = !fb;
                        break;
                    default:
                        allowed = false;
                        break;
                }

                if (allowed) {
                    channels.add(holder.channel);
                }
            }
        }

        return channels;
    }

    /**
     * Uses a 6dp top and right margin and parent height; applied to the count badges so they line
     * up with their icons.
     */
    private LinearLayout.LayoutParams createIconLayoutParams() {
        float scale = getContext().getResources().getDisplayMetrics().density;
        int px6 = (int) (6 * scale);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, px6, px6, 0);
        return layoutParams;
    }

    /**
     * Named target of callbackFor("onShareOnFacebookResult"). Its body is empty, so the Facebook
     * share result changes nothing on this screen.
     */
    @CallbackKeep
    public void onShareOnFacebookResult(boolean success, String error) {
    }

    /**
     * Called from updateSelectedChannels only in reaction mode, after the holders are rebuilt.
     */
    private void updateReactionInputUi() {
        // displays a read-only text for likes and an editable input for all other reactions
        if (reactionType == DsApiEnums.ProviderReactionTypeEnum.Like) {
            // A like sends no text, so the post title is shown read-only in place of user input.
            binding.titleInput.setText(post != null ? post.title : null);
            binding.titleInput.setEnabled(false);
            binding.titleInput.setHint(null);
            binding.titleInput.setCursorVisible(false);
            binding.titleInput.setFocusable(false);
        } else {
            binding.titleInput.setHint(getString(R.string.help_text_reaction));
            binding.titleInput.setCursorVisible(true);
            binding.titleInput.setFocusable(true);
        }

        // In reaction mode the button shows the reaction label with no icon, replacing the share
        // text set in onCreateView.
        shareButton.setText(reactionDisplayText);
        shareButton.setLeftIconDrawable(null);
        binding.setPublic(ChannelTypeHelper.isTwitter(post.provider));
        // For a Share reaction on a Twitter post the enabled state is not changed here. In every
        // other case, a limit of 0 keeps the button enabled; otherwise it needs text. For example,
        // a Comment with limit 280 and an empty field is disabled.
        if (reactionType != DsApiEnums.ProviderReactionTypeEnum.Share || !ChannelTypeHelper.isTwitter(post.provider)) {
            shareButton.setEnabled(reactionCharLimit == 0 || binding.titleInput.getText().length() != 0);
        }
        // The character counter appears only for a Twitter post when the reaction is not a like,
        // and it is attached to the reaction field.
        if (!ChannelTypeHelper.isTwitter(post.provider) ||
                (reactionType != null &&
                        reactionType == DsApiEnums.ProviderReactionTypeEnum.Like)) {
            binding.twitterCharProgress.setVisibility(View.GONE);
        } else {
            binding.twitterCharProgress.attachEditText(binding.titleInput);
            binding.twitterCharProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Named target of the bottom sheet built in showShareOptionsSheet. Ids 1 and 2 share now or
     * automatically. Id 3 opens the date dialog tagged with request code 2563, which
     * onDialogButtonPressed checks before submitting a Manual share.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int which) {
        switch (which) {
            case 1:
                submitShare(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;
            case 2:
                submitShare(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case 3:
                Bundle args = new Bundle();
                ScheduledOptionsDialogFragment dialog = new ScheduledOptionsDialogFragment();
                args.putInt(SharePostTaskFragment.BUNDLE_REQUEST_CODE, 2563);
                dialog.setArguments(args);
                dialog.setDialogCallback(this, this);
                dialog.show(getFragmentManager(), ScheduledOptionsDialogFragment.FRAGMENT_TAG);
                break;
            default:
                break;
        }
    }

    private void setupShareTextSections() {
        // The three targets are recreated on every call, so updateSelectedChannels can rerun this
        // after the channels change. It reads the has*Channel flags, so updateChannelIcons has to
        // run first.
        this.shareTargets = new ArrayList();
        this.twitterTarget = SuggestionField.create(this.binding, "TWITTER");
        this.shareTargets.add(this.twitterTarget);
        this.facebookTarget = SuggestionField.create(this.binding, "FACEBOOK");
        this.shareTargets.add(this.facebookTarget);
        this.otherTarget = SuggestionField.create(this.binding, "OTHER");
        this.shareTargets.add(this.otherTarget);
        DsApiEnums.EnableSuggestedShareTextEnum enableSuggestedShareTextEnum = AppSettings.getInstance().getCommunitySettings().getEnableSuggestedShareText();
        List shareTexts = PostUtils.getSuggestedShareTextList(this.post);
        String lastShareText = PostUtils.getSuggestedShareText(this.post);
        int i;
        // When the community setting is missing or Disabled, every target's suggestions are
        // cleared.
        if (enableSuggestedShareTextEnum == null || enableSuggestedShareTextEnum == DsApiEnums.EnableSuggestedShareTextEnum.Disabled) {

            for (i = 0; i < this.shareTargets.size(); i++) {
                ((SuggestionField) this.shareTargets.get(i)).setSuggestions(null, null);
            }

        } else {
            // Twitter takes the short suggestion list. A target whose channel kind is not selected
            // gets no suggestions in this branch. EnabledAllExceptFacebook blanks Facebook even
            // when a Facebook channel is selected.
            if (hasTwitterChannel) {
                this.twitterTarget.setSuggestions(this.post.shortSuggestedShareTextList, this.post.shortSuggestedShareText);
            }
            if (hasOtherChannel) {
                this.otherTarget.setSuggestions(shareTexts, lastShareText);
            }
            if (enableSuggestedShareTextEnum == DsApiEnums.EnableSuggestedShareTextEnum.EnabledAllExceptFacebook) {
                this.facebookTarget.setSuggestions(null, null);
            } else if (hasFacebookChannel) {
                this.facebookTarget.setSuggestions(shareTexts, lastShareText);
            }
        }

        this.binding.twitterCharProgress.attachEditText(this.binding.twitterInput);
        // The Twitter refresh control is enabled only when there is more than one short
        // suggestion. Its action shows the add-text tooltip.
        twitterTarget.applyEnabled(post.shortSuggestedShareTextList != null && post.shortSuggestedShareTextList.size() > 1, () -> showAddTextTooltip());

        this.binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refresh stays enabled when there are several suggestions or the typed text
                // differs from the default. With the single suggestion "Hi", typing "Hi" disables
                // it and "Hi!" enables it.
                if (post.suggestedShareText != null && post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
                    facebookTarget.applyEnabled(post.suggestedShareTextList.size() > 1 || !post.suggestedShareText.equals(binding.messageInput.getText().toString()), () -> showAddTextTooltip());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips any BackgroundColorSpan from the field after every edit.
                Utilities.removeSpans(editable, BackgroundColorSpan.class);
            }
        });


        // Sets the state before any typing: only a list of more than one suggestion enables
        // refresh. The watcher above then updates it on each change.
        this.facebookTarget.applyEnabled(this.post.suggestedShareTextList != null && this.post.suggestedShareTextList.size() > 1, () -> showAddTextTooltip());


        this.binding.linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (post.suggestedShareText != null && post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
                    // Applies the same rule as the Facebook watcher, but compares against the
                    // Other target's linkInput.
                    otherTarget.applyEnabled(post.suggestedShareTextList.size() > 1 || !post.suggestedShareText.equals(binding.linkInput.getText().toString()), () -> showAddTextTooltip());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utilities.removeSpans(editable, BackgroundColorSpan.class);
            }
        });
        this.otherTarget.applyEnabled(this.post.suggestedShareTextList != null && this.post.suggestedShareTextList.size() > 1, () -> showAddTextTooltip());
    }

    /**
     * Hides all three category layouts and clears the flags, then rebuilds both from the holders.
     * iconResId ends up with Twitter ahead of Facebook ahead of Other. Twitter always overwrites,
     * Facebook overwrites anything but Twitter, and Other is set only while the id is still 0. For
     * example, holders LinkedIn then Facebook give the Facebook id.
     */
    private void updateChannelIcons() {
        this.binding.twitterCountLayout.setVisibility(View.GONE);
        this.binding.attachmentsLayout.setVisibility(View.GONE);
        this.binding.previewLayout.setVisibility(View.GONE);
        List otherProviders = new ArrayList();
        this.channelCount = 0;
        this.hasTwitterChannel = false;
        this.hasFacebookChannel = false;
        this.hasOtherChannel = false;
        int iconResId = 0;

        Iterator iterator = this.selectedChannels.iterator();
        while (iterator.hasNext()) {
            ChannelHolder holder = (ChannelHolder) iterator.next();


            if (ChannelTypeHelper.isTwitter(holder.channel.provider)) {
                this.binding.twitterClearButton.setImageResource(ChannelTypeHelper.getChannelIconResId(getContext(), holder.channel.provider, true));
                this.binding.twitterCountLayout.setVisibility(View.VISIBLE);
                ++this.channelCount;
                this.hasTwitterChannel = true;
                iconResId = R.id.twitter_icon_button;
            } else if (ChannelTypeHelper.isFacebook(holder.channel.provider)) {
                // The attachments layout visibility marks whether a Facebook holder was already
                // seen, so only the first one sets the icon and the count.
                if (this.binding.attachmentsLayout.getVisibility() == View.GONE) {
                    if (iconResId != R.id.twitter_icon_button) {
                        iconResId = R.id.facebook_icon_button;
                    }

                    this.binding.clearMessageButton.setImageResource(ChannelTypeHelper.getChannelIconResId(getContext(), holder.channel.provider, true));
                    this.binding.attachmentsLayout.setVisibility(View.VISIBLE);
                    ++this.channelCount;
                    this.hasFacebookChannel = true;
                }
            } else {
                if (!otherProviders.contains(holder.channel.provider)) {
                    otherProviders.add(holder.channel.provider);
                }

                if (iconResId == 0) {
                    iconResId = R.id.other_icon_button;
                }

                // Other providers add to channelCount once in total, however many of them there
                // are.
                if (!this.hasOtherChannel) {
                    ++this.channelCount;
                }

                this.hasOtherChannel = true;
            }
        }

        this.updateDividerStyles(this.channelCount, iconResId);
        // Several other providers get a layered icon, with a "+n" label set inside
        // createLayeredChannelIcon. A single provider gets its own icon and no label.
        if (!otherProviders.isEmpty()) {
            if (otherProviders.size() > 1) {
                this.binding.clearLinkButton.setImageDrawable(this.createLayeredChannelIcon(otherProviders));
            } else {
                this.binding.clearLinkButton.setImageResource(ChannelTypeHelper.getChannelIconResId(this.getContext(), (String) otherProviders.get(0), true));
                this.binding.titleText.setVisibility(View.GONE);
            }

            this.binding.previewLayout.setVisibility(View.VISIBLE);
        } else {
            this.binding.previewLayout.setVisibility(View.GONE);
            this.binding.titleText.setVisibility(View.GONE);
        }

        // Opens the section chosen above. With no holders the id stays 0, so every section is
        // hidden.
        this.updateChannelSelection(iconResId);
    }

    private boolean isGifPost() {
        // Looks only at the first gallery item. Its MIME type is lowercased, so "image/GIF" also
        // counts.
        if (post.imageGallery != null && post.imageGallery.get(0).mimeType != null) {
            return post.imageGallery.get(0).mimeType.toLowerCase().contains("gif");
        }
        return false;
    }

    /**
     * In reaction mode, true when a loaded channel's provider matches the post's provider as
     * mapped by PostUtils.mapProviderName, ignoring case. In share mode with a shareType, true
     * when a channel's provider equals that type, ignoring case. Otherwise always true.
     */
    private boolean hasUserChannelForTarget() {
        boolean hasChannel = true;
        if (reactionType != null) {
            Iterator iterator = this.channelsById.values().iterator();

            while (iterator.hasNext()) {
                DsApiUserChannel channel = (DsApiUserChannel) iterator.next();
                if (channel.provider.equalsIgnoreCase(PostUtils.mapProviderName(post.provider))) {
                    return true;
                }
            }

            return false;
        } else {
            if (shareType != null) {
                Iterator iterator = this.channelsById.values().iterator();

                while (iterator.hasNext()) {
                    DsApiUserChannel channel = (DsApiUserChannel) iterator.next();
                    if (channel.provider.equalsIgnoreCase(shareType)) {
                        return true;
                    }
                }

                return false;
            }

            return hasChannel;
        }
    }

    /**
     * Same provider test as hasUserChannelForTarget, but over the holders shown rather than all
     * loaded channels. Always true outside reaction mode.
     */
    private boolean hasSelectedProviderChannel() {
        boolean hasChannel = true;
        if (reactionType != null) {
            Iterator iterator = this.selectedChannels.iterator();

            while (iterator.hasNext()) {
                ChannelHolder holder = (ChannelHolder) iterator.next();
                if (holder.channel.provider.equalsIgnoreCase(PostUtils.mapProviderName(post.provider))) {
                    return true;
                }
            }

            return false;
        } else {
            return hasChannel;
        }
    }

    private void dismissTooltip() {
        if (tooltip != null) {
            tooltip.dismiss();
        }

    }

    /**
     * Runs from the delayed post in showAddTextTooltip, after tooltip has been assigned.
     */
    private void showTooltipIfNotShown() {
        if (!tooltip.isShowing()) {
            tooltip.show();
        }
    }

    /**
     * The leaderboard flag is true only for a Now share when leaderboards are enabled and the post
     * awards more than 0 share points. Manual and Auto always send false. The channel count is the
     * number of holders, not the number that succeeded.
     */
    private void finishWithShareResult(DsApiEnums.ScheduleTypeEnum scheduleType, String message) {
        Intent intent = new Intent();
        boolean enableLeaderboard;
        switch (scheduleType) {
            case Manual:
            case Auto:
                intent.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false);
                break;
            case Now:
                enableLeaderboard = AppSettings.getInstance().getCommunitySettings().enableLeaderboards && post.sharePoints > 0;
                intent.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", enableLeaderboard);
                break;
            default:
                break;
        }

        intent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
        intent.putExtra("BUNDLE_SHARE_TYPE", scheduleType);
        intent.putExtra("BUNDLE_SHARE_CHANNEL_COUNT", selectedChannels.size());
        intent.putExtra("BUNDLE_SHARE_TOTAL_SUCCESS", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private boolean isSingleAuthRequiredChannel() {
        // True only when the sole holder needs re-authorization. hasNoChannelsSelected treats that
        // case like an empty selection.
        return selectedChannels.size() == 1 && ((ChannelHolder) selectedChannels.get(0)).channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired;
    }

    /**
     * The list must be non-null, because its size is read first.
     */
    private static Map buildOtherSharingOptions(List shareChannels) {
        Map optionMap = new HashMap(shareChannels.size());

        DsApiOtherSharingOptionConfig option;
        // The put sits in the loop's update clause, so it runs after each element is read. A later
        // option with the same channel type replaces an earlier one.
        for (Iterator iterator = shareChannels.iterator(); iterator.hasNext(); optionMap.put(option.getChannelType(), option)) {
            option = (DsApiOtherSharingOptionConfig) iterator.next();
        }

        return optionMap;
    }

    /**
     * Shows exactly one of the Twitter, Facebook or Other sections, chosen by the icon id from
     * updateChannelIcons or from a tapped icon. Any other id hides all three and tints the Twitter
     * and Facebook icons as inactive.
     */
    private void updateChannelSelection(int iconViewId) {
        boolean twitter = iconViewId == R.id.twitter_icon_button;
        boolean facebook = iconViewId == R.id.facebook_icon_button;
        boolean other = iconViewId == R.id.other_icon_button;
        this.binding.twitterLayout.setVisibility(twitter ? View.VISIBLE : View.GONE);
        this.binding.twitterCharProgress.setVisibility(twitter ? View.VISIBLE : View.GONE);
        this.binding.toolbarLayout.setVisibility(facebook ? View.VISIBLE : View.GONE);
        this.binding.videoLayout.setVisibility(other ? View.VISIBLE : View.GONE);
        this.setChannelIconEnabled(twitter, this.binding.twitterClearButton, R.drawable.channel_twitter);
        this.setChannelIconEnabled(facebook, this.binding.clearMessageButton, R.drawable.channel_facebook);
        this.updateChannelIconDrawable(other, this.binding.clearLinkButton);
        this.binding.setPublic(twitter);
        this.isTwitterSelected = twitter;
        this.updateTargetVisibility(twitter, facebook, other);
        // Only ever disables the button here; enabling is left to updateSelectedChannels.
        if (this.hasNoChannelsSelected()) {
            this.shareButton.setEnabled(false);
        }
    }

    /**
     * Applies or clears divider styling for the preview and attachments layouts based on channel
     * counts and selections.
     *
     * @param channelCount number of visible channel categories
     * @param iconViewId   resource ID of the currently selected channel icon
     */
    private void updateDividerStyles(int channelCount, int iconViewId) {
        // With more than one category, the preview layout gets the left divider and 24dp padding
        // on both sides. Otherwise it gets no background and an 8dp left padding.
        if (channelCount > 1) {
            binding.previewLayout.setBackgroundResource(R.drawable.bg_left_vertical_divider);
            binding.previewLayout.setPadding(
                    Utilities.dpToPx(getContext(), 24f), 0,
                    Utilities.dpToPx(getContext(), 24f), 0
            );
        } else {
            binding.previewLayout.setBackground(null);
            binding.previewLayout.setPadding(
                    Utilities.dpToPx(getContext(), 8f), 0,
                    Utilities.dpToPx(getContext(), 24f), 0
            );
        }

        // The attachments layout is styled from the selected icon rather than the count: the
        // divider appears only when Twitter is selected.
        if (iconViewId == R.id.twitter_icon_button) {
            binding.attachmentsLayout.setBackgroundResource(R.drawable.bg_left_vertical_divider);
            binding.attachmentsLayout.setPadding(
                    Utilities.dpToPx(getContext(), 24f), 0,
                    Utilities.dpToPx(getContext(), 24f), 0
            );
        } else {
            binding.attachmentsLayout.setBackground(null);
            binding.attachmentsLayout.setPadding(
                    Utilities.dpToPx(getContext(), 8f), 0,
                    Utilities.dpToPx(getContext(), 24f), 0
            );
        }
    }

    private void showTwoImagePreview() {
        // Needs at least two gallery items. The first two URLs go into the binding's message and
        // title variables, and the description line hides when it is null or empty.
        final SharePostPreviewDoubleImageBinding pb = binding.twitterEmbeddedImageDouble;
        binding.setPostMessage(post.imageGallery.get(0).url);
        binding.setPostTitle(post.imageGallery.get(1).url);
        String title = PostUtils.getTitle(post);
        pb.actionLabel.setText(title);
        String description = PostUtils.getDescription(post);
        pb.label.setText(description);
        description = PostUtils.getDescription(post);
        pb.label.setText(description);
        pb.label.setVisibility(description != null && description.length() > 0 ? View.VISIBLE : View.GONE);
        pb.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * With several other providers it builds a layered icon and tints a mutated copy 60% white
     * when unselected. With one provider it delegates to setChannelIconEnabled. With none, the
     * button keeps its current image.
     */
    private void updateChannelIconDrawable(boolean isSelected, ImageButton iconView) {
        List iconNames = this.getProviderNames(false);
        if (!iconNames.isEmpty()) {
            if (iconNames.size() > 1) {
                LayerDrawable iconDrawable = this.createLayeredChannelIcon(iconNames);
                if (!isSelected) {
                    iconDrawable.getDrawable(0);
                    iconDrawable.mutate();
                    iconDrawable.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.white_60_percent), PorterDuff.Mode.SRC_ATOP);
                }

                iconView.setImageDrawable(iconDrawable);
            } else {
                this.setChannelIconEnabled(isSelected, iconView, ChannelTypeHelper.getChannelIconResId(this.getContext(), (String) iconNames.get(0), true));
            }
        }

    }

    private void showMultiImagePreview(int imageCount) {
        final SharePostPreviewMultiImageBinding mb = binding.twitterEmbeddedImageMulti;
        // Needs at least three gallery items, because the first three URLs are bound.
        binding.setPostMessage(post.imageGallery.get(0).url);
        binding.setPostTitle(post.imageGallery.get(1).url);
        binding.setPostLink(post.imageGallery.get(2).url);

        // Images past the third show as an overlay count; five images give "+2".
        if (imageCount > 3) {
            mb.firstText.setVisibility(View.VISIBLE);
            mb.firstText.setText(String.format(Locale.getDefault(), "+%d", (imageCount - 3)));
            mb.firstText.setBackgroundColor(Color.parseColor("#59000000"));// 35% opacity black
        }
        String title = PostUtils.getTitle(post);
        mb.footerText.setText(title);

        String description = PostUtils.getDescription(post);
        mb.secondText.setText(description);
        description = PostUtils.getDescription(post);
        mb.secondText.setText(description);

        mb.secondText.setVisibility(description != null && description.length() > 0
                ? View.VISIBLE : View.GONE);

        mb.getRoot().setVisibility(View.VISIBLE);
    }

    private void showTextOnlyPreview() {
        final SharePostPreviewNoImageBinding pc = binding.twitterEmbeddedImageNone;
        pc.getRoot().setVisibility(View.VISIBLE);
        String title = PostUtils.getTitle(post);
        pc.valueView.setText(title);
        String description = PostUtils.getDescription(post);
        pc.labelView.setText(description);
        pc.labelView.setVisibility(description != null && description.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showSingleImagePreview(String imageUrl) {
        final SharePostPreviewSingleImageBinding tmb = binding.twitterEmbeddedImageSingle;
        binding.setPostMessage(imageUrl);
        String title = PostUtils.getTitle(post);
        tmb.subtitle.setText(title);
        String description = PostUtils.getDescription(post);
        tmb.title.setText(description);

        description = PostUtils.getDescription(post);
        tmb.title.setText(description);
        tmb.title.setVisibility(description != null && description.length() > 0 ? View.VISIBLE : View.GONE);
        tmb.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the icon row. Twitter and LinkedIn come first, each followed by a count badge when
     * the gallery has more than one image, capped at 4 and 9. A 6-image post shows 4 and 6. The
     * remaining providers follow without badges.
     */
    private void showChannelIcons() {
        List iconNames = this.getProviderNames(true);
        ViewGroup container = this.binding.channelLayout;
        container.removeAllViews();
        int imageCount;
        if (iconNames.contains("twitter")) {
            container.addView(this.createIconView(ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), "twitter", true))));
            imageCount = Math.min(4, this.post.imageGallery != null ? this.post.imageGallery.size() : 0);
            if (imageCount > 1) {
                container.addView(this.createCountTextView(imageCount), this.createIconLayoutParams());
            }
        }

        if (iconNames.contains("linkedin")) {
            container.addView(this.createIconView(ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), "linkedin", true))));
            imageCount = Math.min(9, this.post.imageGallery != null ? this.post.imageGallery.size() : 0);
            if (imageCount > 1) {
                container.addView(this.createCountTextView(imageCount), this.createIconLayoutParams());
            }
        }

        for (int i = 0; i < iconNames.size(); ++i) {
            String name = (String) iconNames.get(i);
            if (!name.equalsIgnoreCase("linkedin") && !name.equalsIgnoreCase("twitter")) {
                ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), name, true));
                container.addView(this.createIconView(ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), name, true))));
            }
        }

    }

    /**
     * Each boolean drives one section, matching the three icons chosen in updateChannelSelection.
     */
    private void updateTargetVisibility(Boolean showTwitter, Boolean showFacebook, Boolean showOther) {
        this.binding.emojiLayout.setVisibility(showTwitter ? View.VISIBLE : View.GONE);
        this.binding.linkLayout.setVisibility(showFacebook ? View.VISIBLE : View.GONE);
        this.binding.previewScroll.setVisibility(showOther ? View.VISIBLE : View.GONE);
        if (showTwitter) {
            // Twitter's count leaves out GIFs and is capped at 4. For example, 5 images including
            // 1 GIF give min(4, 4) = 4. The text is written only when the count is above 1 and the
            // first image is not a GIF.
            int count = Math.min(4, (this.post.imageGallery != null ? this.post.imageGallery.size() : 0) - this.countGifImages());
            if (count > 1 && !isGifPost()) {
                this.binding.twitterCountText.setText(this.getString(R.string.multi_image_count_text, count));
            }
        }

        if (showOther) {
            this.showChannelIcons();
        }

    }

    /**
     * Picks the preview layout by gallery size: 0 uses the "Original" image if present and
     * otherwise text only, 1 is a single image, 2 a double, and 3 or more the multi layout.
     */
    private void showPostPreview() {
        int imageGallerySize = this.post.imageGallery != null ? this.post.imageGallery.size() : 0;
        int imagesSize = this.post.images != null ? this.post.images.size() : 0;

        boolean isVideo = Objects.equals(this.post.postType, DsApiEnums.ArticleTypeEnum.Video.toString());
        // No preview is shown when multi-image sharing is off or the post is a video.
        if (!multiImageSharingEnabled || isVideo) {
            return;
        }


        this.binding.imageLayout.setVisibility(View.VISIBLE);
        if (imageGallerySize == 0) {
            if (imagesSize > 0 && this.post.images != null && this.post.images.get("Original") != null) {
                this.showSingleImagePreview(this.post.images.get("Original").url);
            } else {
                this.showTextOnlyPreview();
            }
        } else if (imageGallerySize == 1) {
            this.showSingleImagePreview(this.post.imageGallery.get(0).url);
        } else if (imageGallerySize == 2) {
            this.showTwoImagePreview();
        } else {
            this.showMultiImagePreview(imageGallerySize);
        }
    }

    public static boolean shouldShowShareLinks(DsApiPost post) {
        // Share links need a post that is not images-only, has no video URL, and the community
        // setting switched on.
        return !post.shareImagesOnly && !PostMediaHelper.hasVideoUrl(post) && AppSettings.getInstance().getCommunitySettings().showPostShareLinks;
    }

    public static boolean shouldShowEmailShare(DsApiPost post) {
        // Because && binds tighter than ||, social-provider media alone is enough. Otherwise the
        // post needs no video URL, must be shareable and not images-only, and email sharing must
        // be enabled.
        return PostMediaHelper.hasSocialProviderMedia(post) || !PostMediaHelper.hasVideoUrl(post) && PostUtils.canShare(post) && !post.shareImagesOnly && AppSettings.getInstance().getCommunitySettings().enableShareByEmail;
    }

    /**
     * Returns result code 2 with the error text, so the caller can tell it apart from RESULT_OK.
     */
    private void finishWithError(String error) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_SHARE_ERROR_MESSAGE", error);
        getActivity().setResult(2, intent);
        getActivity().finish();
    }

    public static boolean shouldShowNativeShare(DsApiPost post) {
        // Same precedence as shouldShowEmailShare: social-provider media alone is enough;
        // otherwise the post needs no video URL, must be shareable, and native sharing must be
        // enabled.
        return PostMediaHelper.hasSocialProviderMedia(post) || !PostMediaHelper.hasVideoUrl(post) && PostUtils.canShare(post) && AppSettings.getInstance().getCommunitySettings().enableNativeMobileSharing;
    }

    /**
     * The tooltip is built only when more than one category is present and the first-time flag for
     * "tooltip_id_first_add" is still unconsumed, so it appears at most once per flag. It shows
     * 750 ms later, anchored as findIconView(2) chooses.
     */
    private void showAddTextTooltip() {
        this.binding.submitButton.postDelayed(dismissTooltipTask, 3000L);

        if (channelCount > 1 && AccountPersister.consumeFirstTime(getContext(), "tooltip_id_first_add")) {
            SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext())
                    .anchorView(findIconView(2))
                    .contentView(R.layout.tooltip_layout, R.id.tooltip_text)
                    .text(R.string.tool_tip_add_sharing_text)
                    .gravity(Gravity.TOP)
                    .transparentOverlay(true)
                    .dismissOnOutsideTouch(false)
                    .animated(true)
                    .dismissOnInsideTouch(true);
            tooltip = builder.build();
            binding.divider.postDelayed(() -> showTooltipIfNotShown(), 750L);
        }

        this.binding.submitButton.postDelayed(dismissTooltipTask, 3000L);
    }

    /**
     * Hides the button's container, shows inline progress and opens a progress dialog;
     * hideProgress reverses all three.
     */
    private void showProgress() {
        ((View) this.shareButton.getParent()).setVisibility(View.GONE);
        this.binding.uploadProgress.setVisibility(View.VISIBLE);
        GenericDialogFragment.showProgressDialog(this.getActivity(), this.getString(R.string.progress_bar_loading), true);
    }

    /**
     * Runs through shareButton.post in onCreateView, so the width is already measured. It always
     * measures the post_share text.
     */
    private void fitShareButtonText() {
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTypeface(this.shareButton.getTypeface());
        float textSize = this.shareButton.getTextSize();
        paint.setTextSize(textSize);
        String text = this.getString(R.string.post_share);
        paint.getTextBounds(text, 0, text.length(), bounds);
        Drawable drawableLeft = this.shareButton.getLeftIconDrawable();
        // The space available is the width minus both paddings and the icon margin, minus the icon
        // width when there is an icon. A 300 px button with 24 px paddings, an 8 px margin and no
        // icon leaves 244 px.
        float availableWidth = drawableLeft != null ? (this.shareButton.getWidth() - this.shareButton.getPaddingStart() - this.shareButton.getPaddingEnd() - this.shareButton.getLeftIconDrawableMarginRight() - drawableLeft.getIntrinsicWidth()) : (this.shareButton.getWidth() - this.shareButton.getPaddingStart() - this.shareButton.getPaddingEnd() - this.shareButton.getLeftIconDrawableMarginRight());
        // Shrinks the text by 1 px at a time until its measured bounds fit, then applies the size
        // in pixels.
        while (bounds.width() > availableWidth) {
            --textSize;
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }

        this.shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * With no sharable channels it opens AddChannel under request 2. Otherwise it opens the
     * channel list under request 1 with the current selection, reaction type and providers.
     * onActivityResult handles both codes.
     */
    private void openChannelPicker() {
        if (channelsById == null || channelsById.isEmpty()) {
            Bundle arguments = this.getSafeArguments();
            arguments.getStringArrayList("BUNDLE_CHANNEL_TYPES");
            Bundle bundle = BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", post.postId).putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getSharableProviders(post, reactionType != null)).getBundle();
            startActivityForResult(ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.AddChannel, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP), 2);
        } else {
            Bundle bundle = BundleBuilder.create().putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds).putString("com.garlevio.android.voicestorm.PostId", post.postId).putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType).putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getSharableProviders(post, reactionType != null)).getBundle();
            Intent intent = ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.Channels, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
        }

        // Registers the fragment with the app store; onAddChannel removes it again.
        VoiceStormApp.instance.getStore().add(this);
    }

    /**
     * Branch ids 1, 2 and 3 are the cases handled in onBottomSheetBuild, reached by method name
     * through callbackFor.
     */
    private void showShareOptionsSheet() {
        BottomSheetFragment.Builder sheet = BottomSheetFragment.builder();
        sheet.setTitleResId(R.string.share_post_dialog_title);
        sheet.addBranchResource(R.string.schedule_share_now, 1);
        sheet.addBranchResource(R.string.schedule_share_auto, 2);
        sheet.addBranchResource(R.string.schedule_share_custom, 3);
        sheet.setCallback(callbackFor("onBottomSheetBuild"));
        sheet.show(this.getFragmentManager());
    }

    private void hideProgress() {
        ((View) this.shareButton.getParent()).setVisibility(View.VISIBLE);
        this.binding.uploadProgress.setVisibility(View.GONE);
        GenericDialogFragment.dismissFragment(this.getFragmentManager());
    }

    /**
     * Counts gallery items whose MIME type contains "gif" in any case; returns 0 when there is no
     * gallery.
     */
    private int countGifImages() {
        if (this.post.imageGallery == null) {
            return 0;
        } else {
            int count = 0;

            for (int i = 0; i < this.post.imageGallery.size(); ++i) {
                if (this.post.imageGallery.get(i).mimeType != null && this.post.imageGallery.get(i).mimeType.toLowerCase().contains("gif")) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * Passes each holder the post's provider as mapped by PostUtils.mapProviderName, then updates
     * the preview icon from whichever holder reports itself selected.
     */
    private void refreshSelectedChannelsProvider() {
        String updatedProvider = PostUtils.mapProviderName(post.provider);

        if (this.selectedChannels != null) {
            Iterator it = this.selectedChannels.iterator();

            while (it.hasNext()) {
                ChannelHolder holder = (ChannelHolder) it.next();
                holder.updateSelected(updatedProvider);
            }
        }

        this.updateSelectedChannelIcon();
    }

    /**
     * Needs at least two names. Layer 0 is the second provider and layer 1, drawn on top, is the
     * first with a 20 px right inset. The loop runs once, for i = 1.
     */
    private LayerDrawable createLayeredChannelIcon(List iconNames) {
        LayerDrawable iconDrawable = new LayerDrawable(new Drawable[]{ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), (String) iconNames.get(1), true)), ContextCompat.getDrawable(this.getContext(), ChannelTypeHelper.getChannelIconResId(this.getContext(), (String) iconNames.get(0), true))});

        for (int i = 1; i > 0; --i) {
            iconDrawable.setLayerInset(i, 0, 0, 20 * i, 0);
        }
        // Providers past the first two show as a label; four names give "+2".
        boolean hasMoreProviders = iconNames.size() - 2 > 0;
        if (hasMoreProviders) {
            this.binding.titleText.setVisibility(View.VISIBLE);
            this.binding.titleText.setText("+" + (iconNames.size() - 2));
        } else {
            this.binding.titleText.setVisibility(View.GONE);
        }

        return iconDrawable;
    }

    /**
     * Rebuilds the channel holders from ids found in channelsById, logging and skipping unknown
     * ones. It then adds the add-channel item at the end and sets up reaction or share mode.
     */
    private void updateSelectedChannels(long[] ids) {
        this.binding.footerLayout.removeAllViews();
        this.selectedChannels = new ArrayList();
        DsApiUserChannel userChannel;
        ChannelHolder channelHolder;
        if (ids != null && ids.length > 0) {
            long id;
            int len = ids.length;

            for (int i = 0; i < len; ++i) {
                id = ids[i];
                userChannel = (DsApiUserChannel) this.channelsById.get(id);
                if (userChannel != null) {
                    channelHolder = new ChannelHolder(this, this.binding.footerLayout, userChannel);
                    this.selectedChannels.add(channelHolder);
                    this.binding.footerLayout.addView(channelHolder.view);
                } else {
                    Log.d("ShareViewFragment", "updateSelectedChannels: no channel");
                }
            }
        }

        ItemAddChannelHorizontalBinding add = ItemAddChannelHorizontalBinding.inflate(LayoutInflater.from(this.getContext()), this.binding.footerLayout, false);
        add.setShareViewFragment(this);
        this.binding.footerLayout.addView(add.getRoot());
        // The hint and the add label hide only when a holder exists and, in reaction mode, one of
        // them matches the post's provider.
        if (selectedChannels != null && !selectedChannels.isEmpty() && hasSelectedProviderChannel()) {
            binding.imageText.setVisibility(View.GONE);
            add.channelName.setVisibility(View.GONE);
        } else {
            binding.imageText.setVisibility(View.VISIBLE);
            add.channelName.setVisibility(View.VISIBLE);
        }

        this.selectedChannelIds = ids;
        // Reaction mode shows the submit container and reaction input. Share mode must run
        // updateChannelIcons before setupShareTextSections, because the latter reads the flags the
        // former sets.
        if (reactionType != null) {
            this.binding.submitContainer.setVisibility(View.VISIBLE);
            this.binding.progressContainer.setVisibility(View.GONE);
            this.updateReactionInputUi();
            refreshSelectedChannelsProvider();
        } else {
            this.binding.progressContainer.setVisibility(View.VISIBLE);
            this.binding.submitContainer.setVisibility(View.GONE);
            this.updateChannelIcons();
            this.setupShareTextSections();
        }

        // Applied last, so it decides the final enabled state of the share button after the mode
        // setup above.
        if (this.hasNoChannelsSelected()) {
            this.shareButton.setEnabled(false);
        } else {
            this.shareButton.setEnabled(true);
        }

    }

    private void updateSelectedChannelIcon() {
        // Only the first selected holder counts. Its provider icon fills the preview slot, and the
        // dividers are styled as for a single Other category.
        Iterator iterator = this.selectedChannels.iterator();

        while (iterator.hasNext()) {
            ChannelHolder holder = (ChannelHolder) iterator.next();
            if (holder.isSelected()) {
                this.binding.twitterCountLayout.setVisibility(View.GONE);
                this.binding.attachmentsLayout.setVisibility(View.GONE);
                this.binding.previewLayout.setVisibility(View.VISIBLE);
                this.binding.clearLinkButton.setImageResource(ChannelTypeHelper.getChannelIconResId(this.getContext(), holder.channel.provider, true));
                this.binding.titleText.setVisibility(View.GONE);
                break;
            }
        }

        this.updateDividerStyles(0, R.id.other_icon_button);
    }

    private void submitReaction() {
        // Code 0 takes every selected holder. When their id set is empty nothing is sent and no
        // progress is shown.
        List channels = getChannelsByFilter(0);
        Set channelIds = ChannelTaskFragment.collectChannelIds(channels);

        if (!channelIds.isEmpty()) {
            // Only Comment and Share send text, trimmed; every other reaction sends null.
            String text = reactionType == DsApiEnums.ProviderReactionTypeEnum.Comment || reactionType == DsApiEnums.ProviderReactionTypeEnum.Share ? binding.titleInput.getText().toString().trim() : null;
            long userId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();
            showProgress();
            SharePostTaskFragment.getOrCreate(getFragmentManager()).shareReaction(post.postId, reactionType, userId, new ArrayList(channelIds), text, activityReason, activityId != null ? Long.toString(activityId) : null, FragmentCallback.create("onReactionComplete").attachFragment(this));
        }
    }

    /**
     * Named target of the reaction request. On success it finishes with RESULT_OK, the message and
     * the reaction type. Otherwise handleApiError gets a default message built from the label and
     * provider.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum reactionType, DsApiResponse<DsApiSuccess> response) {
        hideProgress();
        if (DsApiUtilities.isSuccessWithResult(response)) {
            String message = getString(R.string.share_reaction_success, reactionDisplayText, SharePostTaskFragment.getProviderDisplayName(post));
            Intent data = new Intent();
            data.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
            data.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);
            getActivity().setResult(Activity.RESULT_OK, data);
            DataCache.setHasHomeCards(true);
            getActivity().finish();
        } else {
            handleApiError(true, getString(R.string.share_reaction_error_default, reactionDisplayText, SharePostTaskFragment.getProviderDisplayName(post)), null, response.error);
        }

    }

    /**
     * Walks the targets in Twitter, Facebook, Other order. It skips targets whose view is hidden
     * and those whose filter finds no selected channel, and each remaining target adds one
     * CommentItem. The nested do-while loops perform these two skips.
     */
    private void submitShare(DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> postTime) {

        showProgress();
        ArrayList shareList = new ArrayList(3);
        Iterator iterator = this.shareTargets.iterator();

        while (true) {
            SuggestionField target;
            List channels;
            do {
                do {
                    if (!iterator.hasNext()) {
                        // A request starts only when at least one item was collected. The callback
                        // gets scheduleType and postTime ahead of the result.
                        if (shareList.size() > 0) {
                            this.getHostActivity().hideKeyboard(null);

                            SharePostTaskFragment task = SharePostTaskFragment.getOrCreate(this.getFragmentManager());
                            if (task != null) {
                                task.startShare(this.post.postId, scheduleType, this.activityReason, this.activityId != null ? Long.toString(this.activityId) : null, this.callbackFor("onShareComplete").withArgs(scheduleType, postTime), postTime, shareList);
                            }
                        }

                        return;
                    }

                    target = (SuggestionField) iterator.next();
                } while (!target.isViewVisible());

                channels = this.getChannelsByFilter(target.getType());
            } while (channels.isEmpty());

            shareList.add(new SharePostTaskFragment.CommentItem(channels, target.getEditorText()));
        }
    }

    /**
     * Retry callback handed to handleApiError. The schedule type travels as its name and valueOf
     * turns it back into the enum.
     */
    @CallbackKeep
    private void doShareAfterMucIsResolved(String stype, List<Date> postTime) {
        DsApiEnums.ScheduleTypeEnum scheduleType = DsApiEnums.ScheduleTypeEnum.valueOf(stype);
        this.submitShare(scheduleType, postTime);
    }

    /**
     * Named target of startShare. Only the first response's error goes to handleApiError; when
     * that returns true nothing else happens here.
     */
    @CallbackKeep
    public void onShareComplete(DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> postTime, SharePostTaskFragment.SharePostResult sharePostResult) {
        this.hideProgress();
        if (!this.handleApiError(false, null, this.callbackFor("doShareAfterMucIsResolved").withArgs(scheduleType.toString(), postTime), sharePostResult.responses[0].error)) {
            String computedMsg;
            // When nothing succeeded it finishes with an error. Otherwise Now marks the post
            // shared, and Auto and Manual set the pending flag with a date message. For example, 2
            // of 3 channels gives the partial message with 2 and 3.
            if (!sharePostResult.anySucceeded()) {
                this.finishWithError(ErrorMessages.getErrorMessage(this.getContext(), R.string.share_failure_error_default, sharePostResult.responses[0].error));
            } else {
                if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
                    DataCache.markPostShared(this.post.postId);
                    if (sharePostResult.allSucceeded()) {
                        computedMsg = this.getString(R.string.share_success);
                    } else if (sharePostResult.anySucceeded()) {
                        computedMsg = this.getString(R.string.share_partial_success_channel, sharePostResult.successCount, sharePostResult.totalSelectedChannels);
                    } else {
                        computedMsg = "";
                    }
                } else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {
                    DataCache.setPendingFlag(true);
                    if (sharePostResult.isFullySuccessful()) {
                        computedMsg = this.getString(R.string.scheduled_confirmation_message, sharePostResult.getFormattedShareDate());
                    } else if (sharePostResult.isPartiallySuccessful()) {
                        computedMsg = this.getString(R.string.schedule_partial_success_channel, sharePostResult.successCount, sharePostResult.totalSelectedChannels, sharePostResult.getFormattedShareDate());
                    } else if (!sharePostResult.isPartiallySuccessful()) {
                        this.finishWithError(ErrorMessages.getErrorMessage(this.getContext(), R.string.schedule_failure_error_default, sharePostResult.responses[0].error));
                        computedMsg = "";
                    } else {
                        computedMsg = "";
                    }
                } else {
                    DataCache.setPendingFlag(true);
                    if (sharePostResult.isFullySuccessful()) {
                        computedMsg = this.getString(R.string.scheduled_confirmation_message, sharePostResult.getFormattedShareDate());
                    } else if (sharePostResult.isPartiallySuccessful()) {
                        computedMsg = this.getString(R.string.schedule_partial_success_channel, sharePostResult.successCount, sharePostResult.totalSelectedChannels, sharePostResult.getFormattedShareDate());
                    } else if (!sharePostResult.isPartiallySuccessful()) {
                        this.finishWithError(ErrorMessages.getErrorMessage(this.getContext(), R.string.schedule_failure_error_default, sharePostResult.responses[0].error));
                        computedMsg = "";
                    } else {
                        computedMsg = "";
                    }
                }

                DataCache.setHasHomeCards(true);
                this.finishWithShareResult(scheduleType, computedMsg);
            }

            // The caller's optional Callback receives true only when every channel succeeded.
            Callback callback = this.getSafeArguments().getParcelable("com.garlevio.android.voicestorm.Callback");
            if (callback != null) {
                boolean success = sharePostResult.allSucceeded();
                callback.dispatch(this.getActivity(), scheduleType, success);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Arguments are read first, because the channel selection and the reaction label both
        // depend on the post and reaction type.
        binding = SharePostBinding.inflate(inflater, parent, false);
        binding.setShareViewFragment(this);

        Bundle args = this.getSafeArguments();
        reactionType = HelperFragment.getEnumArgument(DsApiEnums.ProviderReactionTypeEnum.class, args, "com.garlevio.android.voicestorm.ReactionType");
        activityReason = HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, args, "com.garlevio.android.voicestorm.Reason");
        activityId = args.getLong("com.garlevio.android.voicestorm.ActivityId", 0L);
        post = DataCache.getPost(args.getString("com.garlevio.android.voicestorm.PostId"));
        shareType = args.getString("BUNDLE_SHARE_TYPE");
        shareButton = binding.submitButton;
        Integer themeColor = VoiceStormApp.instance.getThemeColor();
        if (themeColor != null) {
            binding.submitButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        }
        shareButton.setText(getString(R.string.post_share));
        // Posted so the button already has its width when the text size is fitted.
        shareButton.post(() -> this.fitShareButtonText());
        if (post != null) {
            // The first Twitter rule sets the counter's limit; later Twitter rules are ignored.
            Iterator<DsApiPostShareCommentRules> iterator = post.shareCommentRules.iterator();

            while (iterator.hasNext()) {
                DsApiPostShareCommentRules shareRules = iterator.next();
                if (ChannelTypeHelper.isTwitter(shareRules.provider)) {
                    binding.twitterCharProgress.setCharLimit(shareRules.shareMaxCharacterLimit);
                    break;
                }
            }
        }

        // If several reactions share the type, the last one's label and limit win.
        for (DsApiProviderReaction reaction : PostUtils.getReactionsForPost(getContext(), post)) {
            DsApiEnums.ProviderReactionTypeEnum type = reaction.getReactionType();
            if (reactionType == type) {
                reactionDisplayText = reaction.displayText;
                reactionCharLimit = reaction.maxCharacterLimit;
            }
        }

        // Saved ids take priority; only a fresh start falls back to the channels marked selected
        // by default.
        if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_SELECTED_CHANNEL_IDS")) {
            selectedChannelIds = savedInstanceState.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
        } else {
            List channels = ChannelTaskFragment.getSharableChannels(post, reactionType != null, shareType);
            List defaultSelectedChannels = ChannelTaskFragment.filterSelectedChannels(channels);
            selectedChannelIds = new long[defaultSelectedChannels.size()];
            int i = 0;

            for (Iterator<DsApiUserChannel> iterator = defaultSelectedChannels.iterator(); iterator.hasNext(); ++i) {
                DsApiUserChannel channel = iterator.next();
                selectedChannelIds[i] = channel.userChannelId;
            }
        }

        this.loadChannelsById();
        // A requested share type with no matching channel leaves the normal setup. Non-Facebook
        // types open AddChannel under request 3, and Facebook shares directly.
        if (shareType != null && (channelsById == null || channelsById.isEmpty() || !hasUserChannelForTarget())) {
            if (!shareType.equals(DsApiEnums.ChannelTypeEnum.Facebook.name())) {
                Bundle channelCreateArgs = BundleBuilder.create().putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getSharableProviders(post, reactionType != null)).putString("BUNDLE_SHARE_TYPE", shareType).getBundle();
                VoiceStormApp.instance.getStore().add(this);
                Intent intent = ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.AddChannel, channelCreateArgs, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 3);
            } else {
                SharePostTaskFragment.getOrCreate(getFragmentManager()).shareOnFacebook(post, callbackFor("onShareOnFacebookResult"));
            }
        } else {
            this.updateSelectedChannels(selectedChannelIds);
            this.showAddTextTooltip();
            this.updateShareOptionVisibility();
        }

        // The preview is set up on every path, including the redirect paths.
        this.showPostPreview();
        return binding.getRoot();
    }

    public @Nullable
    Drawable tintDisabledDrawable(@Nullable Drawable icon) {
        if (icon == null) return null;
        // Mutates before tinting so the 60% white filter stays on this drawable instance.
        Drawable drawable = icon.mutate();
        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * Applies the next suggestion on each target whose parent is visible, and sends one
     * ClickedRefreshShareText event per target refreshed.
     */
    public void refreshSuggestedTexts() {
        Iterator iterator = this.shareTargets.iterator();

        while (iterator.hasNext()) {
            SuggestionField target = (SuggestionField) iterator.next();
            if (target.isParentVisible()) {
                target.applySuggestion();
                AnalyticsDispatcher analyticsDispatcher = AnalyticsDispatcher.INSTANCE;
                ClickedRefreshShareText event = new ClickedRefreshShareText();
                analyticsDispatcher.onStateChanged(event);
            }
        }

    }

    /**
     * Loads the icon fresh and tints it only when it is not the selected one.
     */
    public void setChannelIconEnabled(boolean isSelected, ImageButton iconView, int iconResId) {
        Drawable iconDrawable = ContextCompat.getDrawable(this.getContext(), iconResId);
        if (!isSelected) {
            iconDrawable = this.tintDisabledDrawable(iconDrawable);
        }
        iconView.setImageDrawable(iconDrawable);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateView restores these ids. When reactionType is set, the display text is also
        // saved under the reaction-type key.
        outState.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds);
        if (reactionType != null) {
            outState.putString("com.garlevio.android.voicestorm.ReactionType", reactionDisplayText);
        }
    }

    /**
     * Handles results from the channel list (1), the add-channel screen (2) and the add-channel
     * flow started for a requested share type (3).
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                // Rebuilds the map, then takes the selection returned by the channel list.
                if (resultCode == Activity.RESULT_OK) {
                    loadChannelsById();
                    if (channelsById == null || channelsById.isEmpty() || !hasUserChannelForTarget()) {
                        getActivity().finish();
                    }
                    updateSelectedChannels(data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
                    showAddTextTooltip();
                } else if (selectedChannelIds == null || selectedChannelIds.length == 0) {
                    shareButton.setEnabled(false);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    loadChannelsById();
                    if (channelsById == null || channelsById.isEmpty() || !hasUserChannelForTarget()) {
                        getActivity().finish();
                    } else {
                        // Merges the added ids without duplicates, then drops the removed ones.
                        // Selected [1, 2], added [2, 3] and removed [1] give [2, 3].
                        long[] addedChannelIds = data.getExtras().getLongArray("BUNDLE_CHANNELS_ADDED");
                        long[] removedChannelIds = data.getExtras().getLongArray("BUNDLE_CHANNELS_REMOVED");
                        List newIds = Utilities.toList(selectedChannelIds);

                        if (addedChannelIds != null) {
                            for (long addedChannelId : addedChannelIds) {
                                if (!newIds.contains(addedChannelId)) {
                                    newIds.add(addedChannelId);
                                }
                            }
                        }

                        if (removedChannelIds != null && removedChannelIds.length != 0) {
                            newIds.removeAll(Utilities.toList(removedChannelIds));
                        }

                        updateSelectedChannels(Utilities.toLongArray(newIds));
                    }
                } else if (selectedChannelIds == null || selectedChannelIds.length == 0) {
                    shareButton.setEnabled(false);
                }
                break;
            case 3:
                if (pendingChannelId == 0L) { // if no channel was added, finish the activity
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogButtonPressed(Bundle args) {
        // if this was a dialog we created above & the user confirmed it....
        if (args.getInt(SharePostTaskFragment.BUNDLE_REQUEST_CODE) == 2563 && args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
            // A confirmed custom date becomes a Manual share with a one-element time list.
            Date date = ScheduledOptionsDialogFragment.getScheduledDate(args);
            submitShare(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(date));
        }
    }

    private boolean hasNoChannelsSelected() {
        // Counts as empty when there are no ids or the only channel needs re-authorization.
        return this.isSingleAuthRequiredChannel() || this.selectedChannelIds.length < 1;
    }

    /**
     * Handles the share button by mode, and routes each other-option row to the matching
     * SharePostTaskFragment action; Instagram uses the parent fragment manager.
     */
    public void onClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.share_button:
                getHostActivity().hideKeyboard(null);
                if (reactionType == null) {
                    showShareOptionsSheet();
                } else {
                    submitReaction();
                }
                break;
            case R.id.share_other_options_facebook:
                SharePostTaskFragment.getOrCreate(getFragmentManager()).shareOnFacebook(post, callbackFor("onShareOnFacebookResult"));
                break;
            case R.id.share_other_options_twitter:
                SharePostTaskFragment.getOrCreate(getFragmentManager()).shareOnTwitter(post);
                break;
            case R.id.share_other_options_instagram:
                SharePostTaskFragment.getOrCreate(getParentFragmentManager()).shareOnInstagramView(this, post);
                break;
            case R.id.share_other_options_linked_in:
                SharePostTaskFragment.getOrCreate(getFragmentManager()).shareOnLinkedIn(post);
                break;
            case R.id.share_other_options_xing:
                SharePostTaskFragment.getOrCreate(getFragmentManager()).shareOnXing(post);
                break;
            case R.id.share_other_options_email:
                SharePostTaskFragment.getOrCreate(getFragmentManager()).sharePost(post);
                break;
            case R.id.share_other_options_more:
                SharePostTaskFragment.getOrCreate(getFragmentManager()).showShareOptions(post);
                break;
            case R.id.share_other_options_copy_link:
                SharePostTaskFragment.getOrCreate(getFragmentManager()).shareCutAndPaste(post);
                break;
        }
    }

    /**
     * Called by the channel helper after a channel is added; the selection becomes that channel
     * alone.
     */
    @Override
    protected void populateChannels() {
        this.loadChannelsById();
        this.updateSelectedChannels(new long[]{this.pendingChannelId});
        this.showAddTextTooltip();
    }

    /**
     * Handles the result only while the fragment is attached, but always records the id and
     * unregisters from the store.
     */
    @CallbackKeep
    protected void onAddChannel(boolean success, String provider, long channelId) {
        if (isAdded()) {
            handleAddChannelResult(success, provider, channelId);
        }

        this.pendingChannelId = channelId;
        VoiceStormApp.instance.getStore().remove(this);
    }

    @CallbackKeep
    public void onChannelIconClick(View view) {
        updateChannelSelection(view.getId());
    }

    @CallbackKeep
    public void onClickChannelList() {
        openChannelPicker();
    }

    /**
     * When available, also writes the option's display name into the Instagram row's label.
     */
    public boolean isInstagramShareAvailable(DsApiPost post) {
        DsApiOtherSharingOptionConfig option = (DsApiOtherSharingOptionConfig) this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.InstagramNative);
        if (option != null && ChannelTypeHelper.canShareAsImage(post)) {
            binding.locationText.setText(option.displayName);
            return true;
        }

        return false;
    }


    /**
     * When the post has direct shares, a TwitterNative direct share is also required; any
     * exception reports the option as unavailable.
     */
    public boolean isTwitterNativeShareAvailable(DsApiPost post) {
        boolean enabled;
        try {
            DsApiOtherSharingOptionConfig option = (DsApiOtherSharingOptionConfig) this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.TwitterNative);
            if (option != null) {
                binding.characterCountText.setText(getString(R.string.x));
            }


            enabled = (option != null);
            if (ChannelTaskFragment.hasDirectShares(post)) {
                enabled = enabled & ChannelTaskFragment.hasDirectShareFor(post, DsApiEnums.ChannelTypeEnum.TwitterNative.name());
            }

            return enabled;

        } catch (Exception e) {
            Log.d("SharePostTaskFragment", "TwitterNative not enabled.");
            return false;
        }
    }

    /**
     * Requires a configured XingNative option, no video URL, and a post that is not images-only.
     */
    public boolean isXingShareAvailable(DsApiPost post) {
        DsApiOtherSharingOptionConfig option = (DsApiOtherSharingOptionConfig) this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.XingNative);
        return option != null && !PostMediaHelper.hasVideoUrl(post) && !post.shareImagesOnly;
    }

    public boolean isLinkedInShareAvailable(DsApiPost post) {
        boolean enabled;
        DsApiOtherSharingOptionConfig option = (DsApiOtherSharingOptionConfig) this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.LinkedInNative);
        enabled = option != null;
        // When the post has direct shares, a LinkedInNative one is also required.
        if (ChannelTaskFragment.hasDirectShares(post)) {
            enabled = enabled & ChannelTaskFragment.hasDirectShareFor(post, DsApiEnums.ChannelTypeEnum.LinkedInNative.name());
        }


        return enabled;
    }

    public boolean isFacebookNativeShareAvailable(DsApiPost post) {
        boolean enabled;
        DsApiOtherSharingOptionConfig option = (DsApiOtherSharingOptionConfig) this.otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.FacebookNative);
        // Requires a configured option plus either a Facebook app id or an installed Facebook app,
        // a matching direct share when the post has any, and a post that is not images-only.
        enabled = option != null && (SharePostTaskFragment.hasFacebookAppId() || SharePostTaskFragment.isFacebookInstalled());

        if (ChannelTaskFragment.hasDirectShares(post)) {
            enabled = enabled & ChannelTaskFragment.hasDirectShareFor(post, DsApiEnums.ChannelTypeEnum.FacebookNative.name());
        }


        return enabled && !post.shareImagesOnly;
    }

    public void openInstagramOptions() {
        Bundle args = this.getSafeArguments();
        // Bundle.getInt gives 0 when no position was passed.
        int imagePosition = args.getInt("com.garlevio.android.voicestorm.PostSelectedImagePosition");

        InstagramShareOptionsBottomSheetDialogFragment instagramBottomSheet = new InstagramShareOptionsBottomSheetDialogFragment();
        Bundle arguments = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", post.postId)
                .putInt("com.garlevio.android.voicestorm.PostSelectedImagePosition", imagePosition)
                .getBundle();
        instagramBottomSheet.setArguments(arguments);
        instagramBottomSheet.show(getParentFragmentManager(), "InstagramBottomSheetDialogFragment");
    }

    public boolean isShareAction() {
        return reactionType == null;
    }

    private void updateShareOptionVisibility() {
        // Builds the option map first, because every availability check below reads it.
        otherSharingOptions = buildOtherSharingOptions(AppSettings.getInstance().getOtherSharingOptions());

        binding.locationLayout.setVisibility(this.isInstagramShareAvailable(post) ? View.VISIBLE : View.GONE);
        binding.characterCountContainer.setVisibility(this.isTwitterNativeShareAvailable(post) ? View.VISIBLE : View.GONE);
        binding.audienceLayout.setVisibility(this.isLinkedInShareAvailable(post) ? View.VISIBLE : View.GONE);
        binding.mentionLayout.setVisibility(this.isFacebookNativeShareAvailable(post) ? View.VISIBLE : View.GONE);
        binding.mediaLayout.setVisibility(this.isXingShareAvailable(post) ? View.VISIBLE : View.GONE);
        binding.tagLayout.setVisibility(shouldShowEmailShare(post) ? View.VISIBLE : View.GONE);
        binding.scheduleLayout.setVisibility(shouldShowShareLinks(post) ? View.VISIBLE : View.GONE);
        binding.characterCountLayout.setVisibility(shouldShowNativeShare(post) ? View.VISIBLE : View.GONE);

        // The surrounding panel shows only when some option row stays visible, and the host then
        // switches to adjust-resize.
        boolean hasShareOptions = ViewUtils.hasVisibleChildExcept(binding.optionsLayout);

        binding.pollLayout.setVisibility(hasShareOptions ? View.VISIBLE : View.GONE);

        if (hasShareOptions) {
            getHostActivity().setAdjustResize();
        }
    }
}
