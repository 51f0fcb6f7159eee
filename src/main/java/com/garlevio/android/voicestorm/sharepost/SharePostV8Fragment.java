/*
 * Builds the share screen for one cached post and sends either a scheduled share or a provider
 * reaction. onCreate reads the post, the reason and activity arguments and works out which
 * providers are enabled; onCreateView gets the sharable and selected channels and calls
 * refreshShareViews. refreshShareViews rebuilds the header rows for Twitter, LinkedIn, other
 * channels and Facebook pages. Rows that hold text are kept in itemHolders under keys 0, 1 and 2,
 * so their text, suggestion index and channels survive each rebuild, and doShare reads them back
 * from there. Async results come back through callbacks made by callbackFor, whose bound arguments
 * come before the result. Editing accounts opens the Channels screen with request code 1, and
 * onActivityResult rebuilds the rows from the ids that screen returns.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.channel.CustomTabAddChannelLauncher;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import app.dsapi.DsApiHelper;

import app.leaderboard.LeaderboardRepository;

import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.PostMediaHelper;
import app.ui.PostUtils;
import app.ui.BindingAdapters;

import util.ErrorMessages;
import app.util.UrlOpener;
import app.util.Utilities;
import app.util.ViewUtils;

import app.databinding.ConnectedChannelBinding;
import app.databinding.ShareSelectedChannelBinding;
import app.databinding.SharePostV8Binding;

import imaging.ImageRequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SharePostV8Fragment extends HelperFragment implements GenericDialogFragment.DialogCallback {
    public static final String FRAGMENT_TAG = SharePostV8Fragment.class.getName() + ".FRAGMENT_TAG";

    private static final String TAG = "SharePostV8Fragment";

    // dimensions
    private static final float ICON_PADDING = 3;
    /**
     * Given in dp and turned into pixels by Utilities.dpToPx in updateHeader; it is only used for
     * the footer padding when there are no channels.
     */
    private static final int PADDING_VERTICAL = 16;

    /**
     * Arguments are (requiresConnection, showsSelection, maxChannels), stored as they are by the
     * ShareOptions constructor.
     */
    private static final ShareOptions CONNECTED_OPTIONS = new ShareOptions(true, false, 3);
    private static final ShareOptions DEFAULT_OPTIONS = new ShareOptions(false, false, 3);
    private static final ShareOptions SELECTED_OPTIONS = new ShareOptions(false, true, 1);

    /**
     * Bundle.getLong returns 0 when the key is missing, so without the argument this holds the
     * text "0".
     */
    private String activityId;
    /**
     * Display text of the post reaction whose type matches providerReactionType. It stays null
     * when nothing matches, and it is put into the reaction success and error messages.
     */
    private String reactionText;

    /**
     * Every channel the post can be shared to, as DsApiUserChannel items. It is set in
     * onCreateView and replaced in onActivityResult.
     */
    private List connectedChannels;
    private ColorFilter menuColorFilter;
    /**
     * Maps row index 0 (Twitter or selected), 1 (other channels) and 2 (Facebook pages) to
     * ShareChannelItem. It is created once and then reused, so rebuilt rows are rebound instead of
     * created again.
     */
    private SparseArray itemHolders;
    /**
     * Null means a normal share with scheduling options. Any other value switches the menu action
     * to sendReaction and limits which rows appear.
     */
    private DsApiEnums.ProviderReactionTypeEnum providerReactionType;
    /**
     * The subset of connectedChannels the user has picked; it feeds the row builders and
     * editAccounts.
     */
    private List selectedChannels;
    private DsApiEnums.UserActivityReasonEnum userActivityReason;
    private DsApiPost post;

    private SharePostV8Binding binding;
    /**
     * Starts as whether the app settings list a Twitter provider. For video posts it is also
     * turned off unless the post allows direct share to Twitter.
     */
    private boolean twitterEnabled;
    private boolean linkedInEnabled;

    /**
     * Bound in onStart and unbound in onStop; startAddChannel passes it to the custom tab
     * launcher.
     */
    private UrlOpener socialSession;

    /**
     * Set in onCreateOptionsMenu. setShareMenuEnabled uses it directly, so that method only works
     * after the menu has been created.
     */
    private MenuItem shareMenuItem;

    public SharePostV8Fragment() {
    }

    /**
     * Adds one text row to headerLayout for a non-empty channel list. The first channel becomes
     * the left icon, and the remaining channels are shown as up to iconCount provider icons. The
     * strings in charRules are suggested texts for the message field, and addCharCount turns on
     * the Twitter character counter. The row's state goes into itemHolders under channelIndex.
     */
    private void addChannelRow(int channelIndex, final List authenticatedChannels, List charRules, boolean addCharCount, int iconCount) {
        ShareSelectedChannelBinding channelRowView = ShareSelectedChannelBinding.inflate(LayoutInflater.from(getContext()), binding.headerLayout, true);

        // A holder that already exists keeps its suggestionIndex. rebind swaps in the new views
        // and restores the text saved by saveShareTexts.
        ShareChannelItem channelItem = (ShareChannelItem) itemHolders.get(channelIndex);
        if (channelItem != null) {
            channelItem.rebind(channelRowView, authenticatedChannels);
        } else {
            channelItem = new ShareChannelItem(channelRowView, authenticatedChannels, charRules);
            itemHolders.put(channelIndex, channelItem);
        }

        // The list is copied so that taking out the main channel below leaves the caller's list
        // unchanged.
        List connectedChannels = new ArrayList(authenticatedChannels);

        // remove the main channel from the list
        final DsApiUserChannel mainChannel = (DsApiUserChannel) connectedChannels.remove(0);

        // handle auth required case
        boolean authRequired = channelItem.hasAuthRequiredChannels();
        // A row counts as auth-required when any of its channels has AuthRequired status. Such a
        // row is loaded without the active icon state, its input can't take focus, and the
        // right-hand icon is shown.
        BindingAdapters.loadChannelImage(channelRowView.leftIcon, mainChannel, !authRequired);
        channelRowView.messageInput.setFocusable(!authRequired);
        channelRowView.rightIcon.setVisibility(authRequired ? View.VISIBLE : View.GONE);

        // show or hide counter based on addCharCount
        channelRowView.charCountProgress.setVisibility(addCharCount ? View.VISIBLE : View.INVISIBLE);
        // Only the selected row at index 0 passes true. The limit is taken from the first Twitter
        // entry in the post's shareCommentRules; if there is none, the progress view keeps its own
        // limit.
        if (addCharCount) {

            // set twitter character counter
            for (DsApiPostShareCommentRules charRule : post.shareCommentRules) {
                if (ChannelTypeHelper.isTwitter(charRule.provider)) {
                    channelRowView.charCountProgress.setCharLimit(charRule.shareMaxCharacterLimit);
                    break;
                }
            }

            channelRowView.charCountProgress.attachEditText(channelRowView.messageInput);

            // Any change in validity invalidates the options menu, which makes
            // onPrepareOptionsMenu run hasValidShareText again.
            channelRowView.charCountProgress.setOnTextValidityChangedListener(percent -> onTextValidityChanged(percent));

        }

        if (authRequired) {
            // A dimmed row that can only be tapped as a whole, and the tap opens editAccounts so
            // the user can deal with the channels that need auth.
            channelRowView.getRoot().setAlpha(.5f);
            channelRowView.getRoot().setOnClickListener(v -> onChannelRowClicked(v));
        } else {
            channelRowView.leftIcon.setOnClickListener(v -> onAddedChannelClicked(v));

            // set the firstline handler
            channelRowView.messageInput.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));
        }

        // maybe add the suggestions
        if (charRules != null && !charRules.isEmpty()) {
            // The sentinel -1 means no suggestion has been chosen yet. One random index is picked
            // per holder and kept across rebuilds; with 4 suggestions it is 0 to 3.
            if (channelItem.suggestionIndex == -1)
                channelItem.suggestionIndex = randomIndex(charRules.size());

            // set the initial value if it's the first instance
            if (channelRowView.messageInput.length() == 0) {
                // The suggestion is only filled in when the field is empty, so text restored by
                // rebind or typed by the user is kept.
                String suggestedText = (String) charRules.get(channelItem.suggestionIndex);
                channelRowView.messageInput.setText(suggestedText);
            }

            channelRowView.counterText.setAccentColor(VoiceStormApp.instance.getThemeColor());
            if (!authRequired) {
                // Only rows that don't need auth get the suggestion picker. Its choice comes back
                // to onTextSuggestion with channelIndex as the first argument.
                channelRowView.counterText.setOnClickListener(v -> showTextSuggestions(charRules, channelIndex, v));
            }

        } else {
            // With no suggestions, the cursor goes to the start and the suggestion counter is
            // hidden.
            channelRowView.messageInput.setSelection(0);
            channelRowView.counterText.setVisibility(View.GONE);
        }

        // don't set the other channels if empty
        if (!connectedChannels.isEmpty()) {

            // Only reached when channels are left after the main one is removed; with a single
            // channel, no list click, icons or extra count are set up.
            Log.d(TAG, "addSelectedChannelView: " + ChannelTypeHelper.formatChannelSummaries(connectedChannels));

            // return the click for the channel list
            channelRowView.channelList.setOnClickListener(v -> onChannelPickerClicked(v));

            // create the provider list
            List providers = distinctProviders(connectedChannels);

            // identify the number of channels to add
            for (int i = 0; i < providers.size() && i < iconCount; i++) {
                // Icons are added per distinct provider, in first-seen order, and stop at
                // iconCount; an iconCount of 0 adds none.
                ChannelTypeHelper.addChannelIcon(getContext(), channelRowView.channelList, (String) providers.get(i), true, ICON_PADDING);
            }

            // Counts leftover channels, not providers. For example, 5 remaining channels with
            // iconCount 3 gives 2, shown through share_connected_extra. An iconCount of 0 always
            // gives 0.
            int extraIcons = iconCount > 0 ? connectedChannels.size() - iconCount : 0;
            if (extraIcons > 0) {
                channelRowView.titleText.setText(getString(R.string.share_connected_extra, extraIcons));
                channelRowView.titleText.setOnClickListener(v -> onExtraChannelsClicked(v));
            }

        }
    }

    /**
     * Opens the suggestion bottom sheet. The callback carries channelIndex so onTextSuggestion
     * knows which holder to update.
     */
    private void showTextSuggestions(List suggestions, int channelIndex, View v) {
        TextSuggestionsBottomFragment.newInstance(getFragmentManager(), suggestions, true, false, callbackFor("onTextSuggestion").withArgs(channelIndex));
    }

    /**
     * Adds a prompt row with an avatar and a label that has no text field. The whole row is the
     * tap target for the given listener.
     */
    private void addConnectRow(int avatarResId, int labelResId, View.OnClickListener clickListener) {
        ConnectedChannelBinding channelRowView = ConnectedChannelBinding.inflate(LayoutInflater.from(getContext()), binding.headerLayout, true);
        channelRowView.titleText.setText(labelResId);
        channelRowView.getRoot().setOnClickListener(clickListener);

        // glide
        Glide.with(this).asDrawable().load(avatarResId).apply(ImageRequestOptions.avatarOptions()).into(channelRowView.avatarImage);
    }

    /**
     * refreshShareViews passes the selected channels here. Only Facebook Page channels become row
     * 2, with no suggestions, no counter and a single provider icon.
     */
    private void addFacebookRow(DsApiPost post, List authenticatedChannels) {
        List channels = ChannelTaskFragment.filterChannelsByType(authenticatedChannels, DsApiEnums.ChannelTypeEnum.FacebookPage);
        if (!channels.isEmpty()) {
            addChannelRow(2, channels, null, false, 1);
        }
    }

    /**
     * Never adds a text row. It only asks the user to connect LinkedIn (when no sharable channel
     * is LinkedIn) or to select it (when it is connected but not selected). Selected LinkedIn
     * channels are placed first in the other-channels row instead.
     */
    private void addLinkedInRow(DsApiPost post, List authenticatedChannels, List selectedChannels) {

        // if LinkedIn isn't enabled, then bail
        if (!linkedInEnabled) {
            return;
        }

        // for a reaction, only show the row if the post's provider is LinkedIn
        if (providerReactionType != null && !ChannelTypeHelper.isLinkedIn(post.provider)) {
            return;
        }

        // Both lists are cut down to LinkedIn channels: the first says whether an account is
        // connected, the second whether one is selected.
        List connectedChannels = ChannelTaskFragment.filterChannelsByType(authenticatedChannels, DsApiEnums.ChannelTypeEnum.LinkedIn);
        List channelList = ChannelTaskFragment.filterChannelsByType(selectedChannels, DsApiEnums.ChannelTypeEnum.LinkedIn);

        if (connectedChannels.isEmpty()) {
            addConnectRow(R.drawable.channel_linkedin, R.string.share_label_linkedin_unconnected_state, v -> onLinkedInConnectClicked(v));
        } else if (channelList.isEmpty()) {
            addConnectRow(R.drawable.channel_linkedin, R.string.share_label_linkedin_unselected_state, v -> onLinkedInSelectClicked(post, v));
        }
    }

    /**
     * Row 1 gets the selected channels other than Twitter and Facebook pages, with LinkedIn moved
     * to the front, plus the post's suggested share texts and up to three icons.
     */
    private void addOtherChannelRow(DsApiPost post, List selectedChannels) {
        List channels = filterConnectedChannels(selectedChannels);
        if (!channels.isEmpty()) {
            final List suggestedTextList = PostUtils.getSuggestedShareTextList(post);
            addChannelRow(1, channels, suggestedTextList, false, 3);
        }
    }

    /**
     * Adds icons to postContainer for the post's other sharing options. Only options whose icon
     * was actually created are counted, so three real icons end the loop even if earlier options
     * gave null.
     */
    private void addOtherOptionIcons(DsApiPost post, List otherOptions) {
        // show at most three icons
        int otherCount = 0;
        for (DsApiOtherSharingOptionConfig otherOption : (List<DsApiOtherSharingOptionConfig>) otherOptions) {
            View icon = ChannelTypeHelper.addChannelIcon(getContext(), binding.postContainer,
                otherOption.channelType, true, 8f);
            if (icon != null) {
                icon.setContentDescription(otherOption.displayName);
                otherCount++;

                if (3 <= otherCount)
                    break;
            }
        }
    }

    /**
     * Row 0 is the only row with the character counter. It uses the post's short suggested texts
     * and iconCount 0, so no provider icons or extra count appear.
     */
    private void addSelectedChannelRow(DsApiPost post, List selectedChannels) {

        if (!selectedChannels.isEmpty()) {
            List suggestedTextList = post.shortSuggestedShareTextList;
            addChannelRow(0, selectedChannels, suggestedTextList, true, 0);
        }
    }

    /**
     * Either prompts the user to connect Twitter, prompts them to select a connected account, or
     * builds the text row at index 0 from the selected Twitter channels. In reaction mode it does
     * this only when the post itself comes from Twitter.
     */
    private void addTwitterRow(DsApiPost post, List authenticatedChannels, List selectedChannels) {

        // if Twitter isn't enabled, then bail
        if (!twitterEnabled) {
            return;
        }

        // for a reaction, only show the row if the post's provider is Twitter
        if (providerReactionType != null && !ChannelTypeHelper.isTwitter(post.provider)) {
            return;
        }

        List twitterChannels = ChannelTaskFragment.filterChannelsByType(authenticatedChannels, DsApiEnums.ChannelTypeEnum.Twitter);
        List filteredSelectedChannels = ChannelTaskFragment.filterChannelsByType(selectedChannels, DsApiEnums.ChannelTypeEnum.Twitter);

        if (twitterChannels.isEmpty()) {
            addConnectRow(R.drawable.channel_twitter, R.string.share_label_twitter_unconnected_state, v -> onTwitterConnectClicked(v));
        } else if (filteredSelectedChannels.isEmpty()) {
            addConnectRow(R.drawable.channel_twitter, R.string.share_label_twitter_unselected_state, v -> onTwitterSelectClicked(post, v));
        } else {
            addSelectedChannelRow(post, filteredSelectedChannels);
        }

    }

    /**
     * Clears each holder's channel list before a rebuild. A row that is not added again then fails
     * isReadyToShare and is left out of doShare, while rows that are added again get their
     * channels back through rebind.
     */
    private void clearShareTexts() {
        if (itemHolders != null)
            for (int i = 0; i < 3; i++) {
                ShareChannelItem channelItem = (ShareChannelItem) itemHolders.get(i);
                if (channelItem != null)
                    channelItem.selectedChannels = null;
            }
    }

    /**
     * The branch ids 101, 102 and 103 are matched in onBottomSheetBuild; that callback receives
     * the chosen id.
     */
    protected void showShareOptionsSheet() {
        BottomSheetFragment.Builder builder = BottomSheetFragment.builder();
        builder.setTitleResId(R.string.share_post_dialog_title);
        builder.addBranchResource(R.string.schedule_share_now, 101);
        builder.addBranchResource(R.string.schedule_share_auto, 102);
        builder.addBranchResource(R.string.schedule_share_custom, 103);
        builder.setCallback(callbackFor("onBottomSheetBuild"));
        builder.show(getFragmentManager());
    }

    /**
     * Builds one CommentItem, in index order 0 to 2, for each row that is ready to share, using
     * the text currently in its field. When no row is ready, it only logs and sends nothing.
     */
    private void doShare(DsApiEnums.ScheduleTypeEnum scheduleType, List shareDates) {
        setLoading(true);

        List comments = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            ShareChannelItem channelItem = (ShareChannelItem) itemHolders.get(i);
            if (channelItem != null && channelItem.isReadyToShare()) {
                String text = channelItem.binding.messageInput.getText().toString();
                SharePostTaskFragment.CommentItem comment = new SharePostTaskFragment.CommentItem(channelItem.selectedChannels, text);
                comments.add(comment);
            }
        }

        if (!comments.isEmpty()) {

            // hide the keyboard
            getHostActivity().hideKeyboard(null);

            // The task fragment reports to onShareComplete with scheduleType and shareDates placed
            // before its result.
            SharePostTaskFragment taskFragment = SharePostTaskFragment.getOrCreate(getFragmentManager());
            if (taskFragment != null) {
                taskFragment.startShare(post.postId, scheduleType, userActivityReason, activityId, callbackFor("onShareComplete").withArgs(scheduleType, shareDates), shareDates, comments);
            }
        } else {
            Log.w(TAG, "doShare: no share");
        }
    }

    /**
     * Opens the Channels screen with the current connected and selected ids (null arrays when the
     * lists are empty), the post id and the sharable provider names for this mode. The result
     * comes back to onActivityResult under request code 1.
     */
    private void editAccounts(DsApiPost post) {

        if (hasNoChannels()) {
            Log.d(TAG, "editAccounts: no connected channels");
        }

        long[] bundleConnectedChannels = connectedChannels == null || connectedChannels.isEmpty() ? null : ChannelTypeHelper.toUserChannelIds(connectedChannels);
        long[] selectedChannels = this.selectedChannels == null || this.selectedChannels.isEmpty() ? null : ChannelTypeHelper.toUserChannelIds(this.selectedChannels);

        Bundle extras = BundleBuilder.create()
            .putLongArray("BUNDLE_CONNECTED_CHANNEL_IDS", bundleConnectedChannels)
            .putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannels)
            .putString("com.garlevio.android.voicestorm.PostId", post.postId)
            .putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getSharableProviders(post, providerReactionType != null))
            .getBundle();

        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing Channels activity in the task instead of
        // stacking a second one.
        Intent accountsIntent = ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.Channels, extras, Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        startActivityForResult(accountsIntent, 1);
    }

    /**
     * Maps 101 to Now and 102 to Auto, both with no dates. 103 opens the custom schedule dialog,
     * whose positive button comes back through onDialogButtonPressed as a Manual share.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int branchId) {
        switch (branchId) {
            case 102:
                doShare(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case 103:
                new ScheduledOptionsDialogFragment()
                    .setDialogCallback(this, this)
                    .show(getFragmentManager(), ScheduledOptionsDialogFragment.FRAGMENT_TAG);
                break;

            case 101:
                doShare(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;

            default:
                break;
        }
    }

    /**
     * Runs after the profile refresh started by onAddChannel. Only a failed refresh shows an
     * error, with the default add-channel text as the fallback.
     */
    @CallbackKeep
    private void onChannelAdded(long channelId, DsApiResponse<DsApiUser> response) {
        if (DsApiUtilities.isSuccessWithResult(response)) {
            Log.d(TAG, "onChannelAdded successful: " + "channelId: " + channelId + ", userResponse: " + response);
        } else {
            Log.d(TAG, "onChannelAdded error: " + "channelId: " + channelId + ", userResponse: " + response);
            handleApiError(true, getString(R.string.add_channel_error_default), null, response.error);
        }
    }

    // continue the share after the warning about twitter being empty but required
    @CallbackKeep
    private void onEmptyTwitterWarning(int buttonId) {
        Log.d(TAG, "onEmptyTwitterWarning: " + "which: " + buttonId);

        // Negative, neutral and 0 put focus back on the row 0 text field and show the keyboard so
        // the user can write the Twitter text. Positive goes on and shares with it empty.
        switch (buttonId) {
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
            case 0:

                ShareChannelItem twitterComment = (ShareChannelItem) itemHolders.get(0);
                twitterComment.binding.messageInput.requestFocus();
                getHostActivity().showKeyboard(null);

                break;

            case DialogInterface.BUTTON_POSITIVE:
                onShareRequested();
                break;

        }
    }

    /**
     * If handleApiError resolves the first response's error, it returns at once; the retry
     * callback carries the schedule type name and dates so the same share can run again. Otherwise
     * it builds a message for the schedule type, finishes with that message on full success or
     * shows it in a dialog, and then notifies any Callback passed in the arguments.
     */
    @CallbackKeep
    private void onShareComplete(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> shareDates, @NonNull SharePostTaskFragment.SharePostResult shareResult) {
        setLoading(false);
        String message = null;

        // resolve auth error or display
        if (handleApiError(false, null, callbackFor("doShareAfterMucIsResolved").
            withArgs(scheduleType.toString(), shareDates), shareResult.responses[0].error))
            // if it's resolved, just exit.
            return;
        else {
            // True only when the community has leaderboards turned on and the post gives points.
            // It chooses the points success text and is passed on so the results dialog can offer
            // the leaderboard.
            boolean hasLeaderboard = AppSettings.getInstance().getCommunitySettings().enableLeaderboards
                && post.sharePoints > 0;

            boolean shareSucceeded = false;

            // An immediate share marks the post as shared in the cache whatever the result. For
            // example, 2 of 3 channels succeeding gives the partial message with 2 and 3, and the
            // screen stays open.
            if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {

                // update the shared post
                DataCache.markPostShared(post.postId);

                if (!shareResult.allSucceeded()) {
                    shareSucceeded = false;
                    if (shareResult.anySucceeded()) {
                        message = getString(R.string.share_partial_success_channel, shareResult.successCount, shareResult.totalSelectedChannels);
                    } else {
                        message = ErrorMessages.getErrorMessage(getContext(),
                            R.string.share_failure_error_default,
                            shareResult.responses[0].error);
                    }
                } else {
                    shareSucceeded = true;
                    if (hasLeaderboard) {
                        message = getString(R.string.share_success_with_points);
                    } else {
                        message = getString(R.string.share_success);
                    }
                }
            } else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {

                // Scheduled shares set the pending flag and report the scheduled date from the
                // result. The Auto and custom branches build the same messages.
                DataCache.setPendingFlag(true);

                // Schedule Auto
                if (!shareResult.isFullySuccessful()) {
                    shareSucceeded = false;
                    if (shareResult.isPartiallySuccessful()) {
                        message = getString(R.string.schedule_partial_success_channel, shareResult.successCount, shareResult.totalSelectedChannels, shareResult.getFormattedShareDate());
                    } else {
                        message = ErrorMessages.getErrorMessage(getContext(),
                            R.string.schedule_failure_error_default,
                            shareResult.responses[0].error);

                    }
                } else {
                    shareSucceeded = true;
                    message = getString(R.string.scheduled_confirmation_message, shareResult.getFormattedShareDate());
                }
            } else {    // or Custom Date and/or Time

                DataCache.setPendingFlag(true);

                // Schedule Date Time
                if (!shareResult.isFullySuccessful()) {
                    shareSucceeded = false;
                    if (shareResult.isPartiallySuccessful()) {
                        message = getString(R.string.schedule_partial_success_channel, shareResult.successCount, shareResult.totalSelectedChannels, shareResult.getFormattedShareDate());
                    } else {
                        message = ErrorMessages.getErrorMessage(getContext(),
                            R.string.schedule_failure_error_default,
                            shareResult.responses[0].error);
                    }
                } else {
                    shareSucceeded = true;
                    message = getString(R.string.scheduled_confirmation_message, shareResult.getFormattedShareDate());
                }
            }

            // Set on every outcome that reaches this point, whether it succeeded or not.
            DataCache.setHasHomeCards(true);

            if (shareSucceeded) {
                // dismiss the fragment
                finishWithResult(message, hasLeaderboard);
            } else {       // ...else show the error msg and let the user try again or go back
                showResultMessage(message);
            }

            // Runs even after finishWithResult, because finish() does not stop this method. The
            // caller's callback receives the schedule type and whether all channels succeeded.
            Bundle args = getSafeArguments();
            Callback onCompleteCallback = args.getParcelable("com.garlevio.android.voicestorm.Callback");
            if (onCompleteCallback != null) {
                onCompleteCallback.dispatch(getActivity(), scheduleType, shareResult.allSucceeded());
            }
        }
    }

    /**
     * A chosen suggestion equal to the current text does nothing. If the field still holds the
     * suggestion last applied to the row, it is replaced straight away; if the user has edited it,
     * a confirm dialog asks first.
     */
    @CallbackKeep
    private void onTextSuggestion(int textListIndex, @NonNull String suggestedText, int suggestionIndex) {
        ShareChannelItem channelItem = (ShareChannelItem) itemHolders.get(textListIndex);
        if (channelItem != null) {
            String text = channelItem.binding.messageInput.getText().toString();
            if (!text.equals(suggestedText)) {
                String sanitizedText = (String) channelItem.suggestions.get(channelItem.suggestionIndex);

                if (text.equals(sanitizedText)) {
                    applySuggestion(textListIndex, suggestedText, suggestionIndex);

                } else {
                    showReplaceDialog(callbackFor("onReplaceConfirmed").withArgs(textListIndex, suggestedText, suggestionIndex));
                }
            }
        }
    }

    /**
     * The dialog adds the pressed button id after the arguments already bound in the callback,
     * which is why onReplaceConfirmed ends with whichButton.
     */
    private void showReplaceDialog(Callback onReplaceCallback) {
        new AlternativeDialogFragment.AlternativeDialogBuilder()
            .setTitle(R.string.share_replace_message)
            .setMessage(R.string.share_replace_message_confirm)
            .setPositiveButton(R.string.share_replace_message_button_label)
            .setNegativeButton(R.string.cancel)
            .setCallback(onReplaceCallback).show(getFragmentManager());
    }

    /**
     * Receives the row index, text and suggestion index bound in onTextSuggestion, followed by the
     * button id from the replace dialog.
     */
    @CallbackKeep
    private void onReplaceConfirmed(@IdRes int textListIndex, @NonNull String suggestedText, int suggestionIndex, int whichButton) {
        // Only the positive button applies it; any other button leaves the text alone.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            applySuggestion(textListIndex, suggestedText, suggestionIndex);
        }
    }

    /**
     * Returns a value from 0 to range minus 1. Random.nextInt throws for a range of 0, so callers
     * only pass the size of a non-empty list.
     */
    private static int randomIndex(int range) {
        return new Random().nextInt(range);
    }

    /**
     * A normal share goes through the schedule sheet first; in reaction mode the reaction is sent
     * straight away.
     */
    private void onShareRequested() {
        if (providerReactionType == null) {
            showShareOptionsSheet();
        } else {
            sendReaction();
        }
    }

    /**
     * Sends the reaction to every selected channel as the session user, passing the ids as boxed
     * longs. With no selected channels nothing is sent and no feedback is shown.
     */
    private void sendReaction() {
        if (!selectedChannels.isEmpty()) {
            SharePostTaskFragment taskFragment = SharePostTaskFragment.getOrCreate(getFragmentManager());
            long userId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();
            taskFragment.shareReaction(post.postId, providerReactionType, userId, toLongList(ChannelTypeHelper.toUserChannelIds(selectedChannels)), null, userActivityReason, activityId, callbackFor("onReactionComplete"));
        }
    }

    /**
     * Boxes each id in order, so [5, 9] becomes a list of Long 5 and Long 9.
     */
    private static List toLongList(long[] selectedChannelArray) {
        List selectedChannels = new ArrayList();
        for (long selectedChannelId : selectedChannelArray) {
            selectedChannels.add(selectedChannelId);
        }

        return selectedChannels;
    }

    /**
     * Used by the host with the finished share activity's result. The first non-empty message
     * wins, in this order: share message, reaction success, error. The leaderboard button is only
     * offered when the flag is set and leaderboards exist, and never with an error. A cancelled
     * result or missing data shows nothing.
     */
    public static void showResultFromIntent(int resultCode, Intent data, FragmentManager fragmentManager) {
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                boolean showLeaderboardAction = extras.getBoolean("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false)
                    && !LeaderboardRepository.INSTANCE.isLeaderboardsEmpty();

                final String shareMessage = extras.getString("BUNDLE_SHARE_MESSAGE");
                if (!TextUtils.isEmpty(shareMessage)) {
                    showResultDialog(shareMessage, showLeaderboardAction, fragmentManager);

                } else {
                    final String shareSuccessMessage = extras.getString("BUNDLE_SHARE_SUCCESS_MESSAGE");
                    if (!TextUtils.isEmpty(shareSuccessMessage)) {
                        showResultDialog(shareSuccessMessage, showLeaderboardAction, fragmentManager);

                    } else {
                        final String shareErrorMessage = extras.getString("BUNDLE_SHARE_ERROR_MESSAGE");
                        if (!TextUtils.isEmpty(shareErrorMessage)) {
                            showResultDialog(shareErrorMessage, false, fragmentManager);
                        }
                    }
                }
            }
        }
    }

    /**
     * Package-visible wrapper so ShareResultsDialogFragment can open the leaderboards without
     * reaching the private method.
     */
    static void openLeaderboardsFromActivity(FragmentActivity activity) {
        openLeaderboards(activity);
    }

    private static void showResultDialog(String message, boolean showLeaderboardAction, FragmentManager fragmentManager) {

        // The anonymous builder overrides createFragment so the dialog is a
        // ShareResultsDialogFragment, which opens the leaderboards when the positive button is
        // pressed.
        AlternativeDialogFragment.AlternativeDialogBuilder builder = new AlternativeDialogFragment.AlternativeDialogBuilder() {
            @Override
            protected AlternativeDialogFragment createFragment() {
                return new ShareResultsDialogFragment();
            }
        };

        //if there's a Leaderboard to launch, then offer the View Leaderboard button
        builder.setMessage(message).setNegativeButton(R.string.ok);
        // OK is always the negative button; the View Leaderboard positive button is added only
        // when asked for.
        if (showLeaderboardAction) {
            builder.setPositiveButton(R.string.share_success_button);
        }

        builder.show(fragmentManager);
    }

    /**
     * Returns RESULT_OK with the keys that showResultFromIntent reads, then closes the host
     * activity.
     */
    private void finishWithResult(String message, boolean showLeaderboard) {
        Intent data = new Intent();
        data.putExtra("BUNDLE_SHARE_MESSAGE", message);
        data.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", showLeaderboard);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Puts the suggestion into the field with the cursor at the end and focus on it, then records
     * the index. onTextSuggestion compares against this index to tell whether the user has edited
     * the text since.
     */
    private void applySuggestion(int textListIndex, String suggestedText, int suggestionIndex) {
        ShareChannelItem channelItem = (ShareChannelItem) itemHolders.get(textListIndex);
        if (channelItem != null) {
            channelItem.binding.messageInput.setText(suggestedText);
            channelItem.binding.messageInput.setSelection(suggestedText.length());
            channelItem.binding.messageInput.requestFocus();
            channelItem.suggestionIndex = suggestionIndex;

            Toast.makeText(getContext(), getString(R.string.share_replace_message_toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when both Twitter and LinkedIn are turned off and no sharable channel exists.
     * updateHeader then shows the empty-state footer.
     */
    private boolean hasNoChannels() {
        return !twitterEnabled && !linkedInEnabled && connectedChannels.isEmpty();
    }

    /**
     * Returns the channels with AuthRequired status in their original order; a null list gives an
     * empty result.
     */
    private static List filterAuthRequiredChannels(List channels) {
        List authRequiredChannels = new ArrayList();

        if (channels != null)
            for (DsApiUserChannel channel : (List<DsApiUserChannel>) channels)
                if (channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired)
                    authRequiredChannels.add(channel);

        return authRequiredChannels;
    }

    /**
     * Keeps each provider once, in the order first seen; channels from providers A, B, A give [A,
     * B].
     */
    private static List distinctProviders(List channels) {
        List providerList = new ArrayList();
        for (DsApiUserChannel channel : (List<DsApiUserChannel>) channels) {
            if (!providerList.contains(channel.provider))
                providerList.add(channel.provider);
        }
        return providerList;
    }

    /**
     * Opens all leaderboards for the current user and asks it to open the first one automatically.
     */
    private static void openLeaderboards(FragmentActivity activity) {
        long targetUserId = CurrentUser.getInstance().getUserId();
        Bundle args = BundleBuilder.create()
            .putLong("com.garlevio.android.voicestorm.UserId", targetUserId)
            .putBoolean("BUNDLE_AUTO_OPEN_FIRST", true)
            .getBundle();

        ActivityNavigator.launchWithBundle(activity, ActivityNavigator.Destination.AllLeaderboards, args);
    }

    /**
     * The order matters. Holders are created or cleared before the rows are rebuilt, the old views
     * are removed before new ones are inflated into headerLayout, and the rows are added as
     * Twitter, LinkedIn, others, Facebook. The menu is invalidated last so share enablement
     * reflects the new rows.
     */
    private void refreshShareViews(DsApiPost post, List connectedChannels, List selectedChannels) {
        Log.d(TAG, "connectedChannels: " + ChannelTypeHelper.formatChannelSummaries(connectedChannels));
        Log.d(TAG, " selectedChannels: " + ChannelTypeHelper.formatChannelSummaries(selectedChannels));

        if (itemHolders == null) {
            itemHolders = new SparseArray(3);
        } else {
            clearShareTexts();
        }

        binding.headerLayout.removeAllViews();

        updateHeader(post);
        addTwitterRow(post, connectedChannels, selectedChannels);
        addLinkedInRow(post, connectedChannels, selectedChannels);
        addOtherChannelRow(post, selectedChannels);
        addFacebookRow(post, selectedChannels);

        getHostActivity().hideKeyboard(null);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Channels screen started by editAccounts uses request code 1. Both lists are
        // rebuilt from the returned ids and the rows are drawn again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            connectedChannels = ChannelTypeHelper.findUserChannels(data.getLongArrayExtra("BUNDLE_CONNECTED_CHANNEL_IDS"));
            selectedChannels = ChannelTypeHelper.findUserChannels(data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
            refreshShareViews(post, connectedChannels, selectedChannels);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments and provider settings. The post is looked up in DataCache, so a post
        // id that is not cached leaves post null and onCreateView skips building the rows.
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle args = getSafeArguments();

        activityId = String.valueOf(args.getLong("com.garlevio.android.voicestorm.ActivityId"));
        userActivityReason = HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, args, "com.garlevio.android.voicestorm.Reason");

        twitterEnabled = AppSettings.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.Twitter.name()) != null;
        linkedInEnabled = AppSettings.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.LinkedIn.name()) != null;

        String postId = args.getString("com.garlevio.android.voicestorm.PostId");
        if (postId != null) {
            post = DataCache.getPost(postId);

            // For video posts, a provider stays on only if the post supports direct share to it.
            if (post != null && PostMediaHelper.hasVideoUrl(post)) {
                if (twitterEnabled) {
                    twitterEnabled = ChannelTaskFragment.hasDirectShareFor(post, DsApiEnums.ChannelTypeEnum.Twitter.name());
                }

                if (linkedInEnabled) {
                    linkedInEnabled = ChannelTaskFragment.hasDirectShareFor(post, DsApiEnums.ChannelTypeEnum.LinkedIn.name());
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the share menu and keeps a handle on its action so its enabled state can be
        // changed later.
        inflater.inflate(R.menu.menu_share, menu);

        shareMenuItem = menu.findItem(R.id.menu_share);

        // record the initial color filter so we can tint the icon
        menuColorFilter = shareMenuItem.getIcon().getColorFilter();

        // Starts enabled; onPrepareOptionsMenu then recomputes the state from hasValidShareText.
        setShareMenuEnabled(true);

        // tint the icon
        if (getHostActivity() != null)
            getHostActivity().refreshMenuTint();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = SharePostV8Binding.inflate(inflater, container, false);

        // tapping the root edit's parent should set focus
        binding.actionsLayout.setOnClickListener(v -> onRootClicked(v));
        binding.headerLayout.setOnClickListener(v -> onMessageContainerClicked(v));

        providerReactionType = getEnumArgument(DsApiEnums.ProviderReactionTypeEnum.class, getSafeArguments(), "com.garlevio.android.voicestorm.ReactionType");

        // If more than one reaction matches the type, the last one's text is kept.
        for (DsApiProviderReaction reaction : PostUtils.getReactionsForPost(getContext(), post)) {
            if (reaction.getReactionType() == providerReactionType) {
                reactionText = reaction.displayText;
            }
        }

        // listen for store events
        VoiceStormApp.instance.getStore().add(this);

        // With a post, the sharable channels depend on whether this is a reaction. The selected
        // subset is filtered from them before the image is bound, the rows are built and the
        // other-option icons are set up.
        if (post != null) {
            connectedChannels = ChannelTaskFragment.getSharableChannels(post, providerReactionType != null, null);
            selectedChannels = ChannelTaskFragment.filterSelectedChannels(connectedChannels);

            PostImageBinder.bindPost(binding.foregroundImage, post);

            refreshShareViews(post, connectedChannels, selectedChannels);

            setupOtherOptions(post);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        VoiceStormApp.instance.getStore().remove(this);
        super.onDestroyView();
    }

    @Override
    public void onDialogButtonPressed(Bundle args) {
        // Only the positive button of the custom schedule dialog shares, as a Manual share with
        // the single chosen date.
        if (args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
            Date validScheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(args);
            doShare(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(new Date[]{validScheduledDate}));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // When the Twitter row is ready but its text is empty, a warning dialog asks first;
            // its answer goes to onEmptyTwitterWarning.
            ShareChannelItem twitterComment = (ShareChannelItem) itemHolders.get(0);
            if (twitterComment != null && twitterComment.isReadyToShare() && 0 == twitterComment.binding.messageInput.length()) {
                new AlternativeDialogFragment.AlternativeDialogBuilder()
                    .setTitle(R.string.share_no_twitter_title)
                    .setMessage(R.string.share_no_twitter_message)
                    .setPositiveButton(R.string.share_no_twitter_positive)
                    .setNegativeButton(R.string.share_no_twitter_negative)
                    .setCallback(callbackFor("onEmptyTwitterWarning"))
                    .show(getFragmentManager());

            } else
                onShareRequested();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called after each invalidateOptionsMenu, so edits and row rebuilds update the share action's
     * state and tint.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // handle user text edits
        setShareMenuEnabled(hasValidShareText());
    }

    /**
     * On success it returns the reaction message and type to the host and closes it. On failure it
     * shows the API error with a default text naming the reaction and provider.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum reactionType, DsApiResponse<DsApiSuccess> response) {
        if (DsApiUtilities.isSuccessWithResult(response)) {
            Intent data = new Intent();
            data.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", getString(R.string.share_reaction_success, reactionText, SharePostTaskFragment.getProviderDisplayName(post)));
            data.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);

            getActivity().setResult(Activity.RESULT_OK, data);

            DataCache.setHasHomeCards(true);

            getActivity().finish();
        } else {
            handleApiError(true, getString(R.string.share_reaction_error_default, reactionText, SharePostTaskFragment.getProviderDisplayName(post)), null, response.error);
        }
    }

    /**
     * A new UrlOpener is bound each time the fragment starts. Only when binding returns false and
     * the launch intent names one configured provider is the add-channel flow started for it.
     */
    @Override
    public void onStart() {
        super.onStart();

        socialSession = new UrlOpener(null);
        if (!socialSession.bind(getContext())) {
            // if the launch requires an add channel launch it here
            DsApiProvider provider = getProviderFromIntent();
            if (provider != null) {
                startAddChannel(provider.canonicalName);
            }
        }
    }

    /**
     * Returns null when there are no extras, the channel type list is missing or doesn't hold
     * exactly one entry, or the settings have no provider under that name.
     */
    private DsApiProvider getProviderFromIntent() {
        DsApiProvider provider = null;
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras == null) {
            return null;
        }

        List channelTypes = extras.getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (channelTypes != null && channelTypes.size() == 1) {
            provider = (DsApiProvider) AppSettings.getInstance().getProviders().get(channelTypes.get(0));
        }
        return provider;
    }

    /**
     * The texts are saved here so that rebind can restore them into the new views on the next
     * rebuild.
     */
    @Override
    public void onStop() {
        if (socialSession != null) socialSession.unbind(getContext());
        super.onStop();

        saveShareTexts();
    }

    /**
     * Moves focus to the actions layout, not to a message field.
     */
    private void focusMessageField() {
        binding.actionsLayout.requestFocus();
    }

    /**
     * A successful add refreshes the current user and then reports to onChannelAdded with the new
     * channel id; a failure shows the error text in a generic dialog.
     */
    @CallbackKeep
    protected void onAddChannel(boolean success, String error, long channelId) {
        Log.d(TAG, "onAddChannel: " + "success: " + success + ", error: " + error + ", channelId: " + channelId);

        if (success) {

            ProfileTaskFragment.Companion.getOrCreateFragment(getFragmentManager())
                .refreshCurrentUser(callbackFor("onChannelAdded").withArgs(channelId));

        } else {
            GenericDialogFragment.showDialog(getActivity(), error, true);
        }
    }

    /**
     * False when no rows exist or none is ready to share. A ready Twitter row at index 0 over 100
     * percent of its limit also blocks sharing; exactly 100 is allowed.
     */
    private boolean hasValidShareText() {
        // don't allow twitter without text

        if (itemHolders == null || itemHolders.size() == 0) return false;

        boolean hasShareableChannel = false;
        // scan for any valid target
        for (int i = 0; i < 3; i++) {

            ShareChannelItem item = (ShareChannelItem) itemHolders.get(i);
            if (item != null && item.isReadyToShare()) {
                hasShareableChannel = true;
                break;
            }
        }

        if (!hasShareableChannel)
            return false;

        // look for a share to twitter
        ShareChannelItem twitterItem = (ShareChannelItem) itemHolders.get(0);

        // don't allow twitter share when the char count progress is past 100%
        if (twitterItem != null && twitterItem.isReadyToShare()) {
            if (100 < twitterItem.binding.charCountProgress.getTwitterCharPercentage()) return false;
        }

        // all channels passed the share test.
        return true;
    }

    /**
     * The schedule type was bound as its name, so valueOf turns it back into the enum before the
     * share runs again.
     */
    @CallbackKeep
    private void doShareAfterMucIsResolved(String scheduleTypeName, List<Date> shareDates) {
        doShare(DsApiEnums.ScheduleTypeEnum.valueOf(scheduleTypeName), shareDates);
    }

    /**
     * Tapping the empty actions area closes the keyboard and moves focus away from the text
     * fields.
     */
    private void onRootClicked(View v) {
        getHostActivity().hideKeyboard(null);
        focusMessageField();
    }

    private void showResultMessage(String message) {
        showResultDialog(message, false, getFragmentManager());
    }

    /**
     * The percent value is not used; the menu refresh runs hasValidShareText again.
     */
    private void onTextValidityChanged(float percent) {
        getActivity().invalidateOptionsMenu();
    }

    private void onHeaderClicked(DsApiPost post, View v) {
        editAccounts(post);
    }

    /**
     * Static, and it navigates from the application instance, so the new task flag is passed along
     * with the post id.
     */
    private static void openShareMore(DsApiPost post, View v) {
        Bundle extras = BundleBuilder.create()
            .putString("com.garlevio.android.voicestorm.PostId", post.postId)
            .getBundle();

        ActivityNavigator.navigate(VoiceStormApp.instance, ActivityNavigator.Destination.ShareMore, extras, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void onLinkedInSelectClicked(DsApiPost post, View v) {
        editAccounts(post);
    }

    private void onLinkedInConnectClicked(View v) {
        startAddChannel(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private void onTwitterSelectClicked(DsApiPost post, View v) {
        editAccounts(post);
    }

    private void onTwitterConnectClicked(View v) {
        startAddChannel(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    /**
     * Builds the provider's add-channel URL and opens it in a custom tab over socialSession, with
     * this screen given as the destination to return to.
     */
    private void startAddChannel(String socialCanonicalName) {
        AddChannelActivity.ChannelLauncher addChannelListener = new CustomTabAddChannelLauncher(ActivityNavigator.Destination.SharePostV8, socialSession, getActivity());
        addChannelListener.launchCustomTab(addChannelListener.buildAddChannelUrl(socialCanonicalName));
    }

    private void onMessageContainerClicked(View v) {
        focusMessageField();
    }

    private void onAddedChannelClicked(View v) {
        editAccounts(post);
    }

    private void onChannelRowClicked(View v) {
        editAccounts(post);
    }

    private void onExtraChannelsClicked(View v) {
        editAccounts(post);
    }

    private void onChannelPickerClicked(View v) {
        editAccounts(post);
    }

    /**
     * A focused field shows every line and opens the keyboard. When it loses focus it goes back to
     * 5 lines, moves the cursor to the start and hides the keyboard.
     */
    private void onEditFocusChanged(View v, boolean hasFocus) {
        Log.d(TAG, "updateMaxLines: " + "view: " + v + ", hasFocus: " + hasFocus);
        if (v instanceof EditText) {
            EditText edit = (EditText) v;
            edit.setMaxLines(hasFocus ? Integer.MAX_VALUE : 5);
            if (hasFocus) {
                getHostActivity().showKeyboard(edit);
            } else {
                edit.setSelection(0);
                getHostActivity().hideKeyboard(edit);
            }
        }
    }

    /**
     * Drops Twitter and Facebook Page channels, which have their own rows, and moves only the
     * first LinkedIn channel to the front. For example, [Twitter, LinkedIn1, X, LinkedIn2] becomes
     * [LinkedIn1, X, LinkedIn2].
     */
    private List filterConnectedChannels(List selectedChannels) {
        List filteredChannelList = new ArrayList();
        DsApiUserChannel linkedInChannel = null;
        // skip Twitter and Facebook pages, they have their own rows
        for (DsApiUserChannel channel : (List<DsApiUserChannel>) selectedChannels) {
            if (ChannelTypeHelper.isTwitter(channel.provider) || ChannelTypeHelper.isFacebookPage(channel.provider))
                continue;

            // reorder LinkedIn
            if (null == linkedInChannel && ChannelTypeHelper.isLinkedIn(channel.provider)) {
                linkedInChannel = channel;
                continue;
            }

            filteredChannelList.add(channel);
        }

        if (null != linkedInChannel)
            filteredChannelList.add(0, linkedInChannel);

        return filteredChannelList;
    }

    /**
     * Package-visible wrapper used by ShareChannelItem's checks.
     */
    static List getAuthRequiredChannels(List selectedChannels) {
        return filterAuthRequiredChannels(selectedChannels);
    }

    /**
     * Keeps the state of one text row, its current views, channels, suggestions and saved text,
     * between rebuilds of the header.
     */
    private static class ShareChannelItem {

        ShareSelectedChannelBinding binding;
        List selectedChannels;
        List suggestions;

        /**
         * -1 until addChannelRow picks a random suggestion; applySuggestion sets it afterwards.
         */
        int suggestionIndex = -1;
        /**
         * Filled by saveShareTexts and put back by rebind only when non-empty.
         */
        String shareText;

        public ShareChannelItem(ShareSelectedChannelBinding binding, List selectedChannels, List suggestions) {
            this.binding = binding;
            this.selectedChannels = selectedChannels;
            this.suggestions = suggestions;
        }

        /**
         * Swaps in the newly inflated views and channels but keeps the suggestions and
         * suggestionIndex.
         */
        public void rebind(ShareSelectedChannelBinding binding, List selectedChannels) {
            this.binding = binding;
            this.selectedChannels = selectedChannels;

            if (!TextUtils.isEmpty(shareText))
                binding.messageInput.setText(shareText);
        }

        @Override
        public String toString() {
            return "ChannelItem{" +
                "selectedChannels=" + ChannelTypeHelper.formatChannelSummaries(selectedChannels) +
                ", textSuggestionIndex=" + suggestionIndex +
                ", shareText='" + shareText + '\'' +
                '}';
        }

        /**
         * Ready only with at least one channel and none of them needing auth; the null set by
         * clearShareTexts counts as not ready.
         */
        public boolean isReadyToShare() {
            return selectedChannels != null && !selectedChannels.isEmpty() && getAuthRequiredChannels(selectedChannels).isEmpty();
        }

        /**
         * A null channel list gives an empty filter result, so this returns false.
         */
        public boolean hasAuthRequiredChannels() {
            return !getAuthRequiredChannels(selectedChannels).isEmpty();
        }
    }

    /**
     * Sets the enabled state, tints the icon to match and asks the host to refresh its menu tint.
     */
    private void setShareMenuEnabled(boolean enabled) {
        shareMenuItem.setEnabled(enabled);
        tintIcon(shareMenuItem.getIcon(), enabled);
        getHostActivity().refreshMenuTint();

    }

    /**
     * Enabled uses the theme color in SRC_ATOP mode; disabled puts back the filter recorded in
     * onCreateOptionsMenu.
     */
    private void tintIcon(Drawable icon, boolean enabled) {
        if (enabled)
            icon.setColorFilter(VoiceStormApp.instance.getThemeColor(), PorterDuff.Mode.SRC_ATOP);
        else
            icon.setColorFilter(menuColorFilter);
    }

    /**
     * Copies the current text of each existing row into its holder so it outlasts the views.
     */
    private void saveShareTexts() {
        if (itemHolders != null)
            for (int i = 0; i < 3; i++) {
                ShareChannelItem channelItem = (ShareChannelItem) itemHolders.get(i);
                if (channelItem != null)
                    channelItem.shareText = channelItem.binding.messageInput.getText().toString();
            }
    }

    /**
     * When the post has no other sharing options the avatar image is hidden. Otherwise it is shown
     * with up to three option icons, and tapping it opens the share-more screen.
     */
    private void setupOtherOptions(DsApiPost post) {
        // other shared options
        List otherOptions = ChannelTypeHelper.getOtherSharingOptions(post);
        if (otherOptions.isEmpty()) {
            binding.avatarImage.setVisibility(View.GONE);
        } else {
            binding.avatarImage.setVisibility(View.VISIBLE);
            addOtherOptionIcons(post, otherOptions);
            binding.avatarImage.setOnClickListener(v -> openShareMore(post, v));
        }
    }

    /**
     * With no channels at all, the footer is centered with vertical padding, its text is shown and
     * the header is hidden; otherwise the footer sits at the end with no padding.
     */
    private void updateHeader(DsApiPost post) {
        boolean noChannels = hasNoChannels();
        if (noChannels) {
            binding.footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewUtils.setVerticalPadding(Utilities.dpToPx(getContext(), PADDING_VERTICAL), binding.footerLayout);

            binding.footerText.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.GONE);

        } else {
            binding.footerLayout.setGravity(Gravity.END);
            ViewUtils.setVerticalPadding(0, binding.footerLayout);

            binding.footerText.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);
        }

        binding.titleText.setAccentColor(VoiceStormApp.instance.getThemeColor());
        binding.titleText.setOnClickListener(v -> onHeaderClicked(post, v));
    }

    /**
     * Shows a progress dialog while loading and dismisses it through the fragment manager
     * otherwise.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            GenericDialogFragment.showProgressDialog(getActivity(), getString(R.string.progress_bar_loading), true);
        } else {
            GenericDialogFragment.dismissFragment(getFragmentManager());
        }
    }

    /**
     * Public with an empty constructor so the framework can recreate it. Only the positive View
     * Leaderboard button does anything.
     */
    public static class ShareResultsDialogFragment extends AlternativeDialogFragment {
        public ShareResultsDialogFragment() {
        }

        @Override
        protected void notifyCallback(int buttonId) {
            if (buttonId == DialogInterface.BUTTON_POSITIVE)
                openLeaderboardsFromActivity(getActivity());
        }
    }

    /**
     * Plain holder for three settings, filled by the constants at the top of the class.
     */
    private static class ShareOptions {

        boolean requiresConnection;
        boolean showsSelection;
        int maxChannels;

        public ShareOptions(boolean requiresConnection, boolean showsSelection, int maxChannels) {
            this.requiresConnection = requiresConnection;
            this.showsSelection = showsSelection;
            this.maxChannels = maxChannels;
        }
    }
}
