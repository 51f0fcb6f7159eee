/*
 * Lists the requested channel types as rows, one per provider that supports the "AddChannel"
 * disposition, sorted by the provider's displayOrder. Tapping a row opens a BranchDialog whose
 * choice comes back by name to onAddChannelBranch. That method either asks AddChannelActivity to
 * launch the provider's add URL or removes a user channel through ChannelTaskFragment, with the
 * outcome arriving in onRemoveChannel. Ids added or removed during the session are kept in two
 * lists and survive instance-state saves. When Up is pressed and either list is non-empty, they
 * are returned to the caller as long arrays. The fragment registers with the app store in
 * onCreateView and unregisters in onDestroy.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.analytics.ConnectChannelsClicked;
import com.garlevio.android.voicestorm.analytics.ConnectChannelsViewed;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.google.android.material.snackbar.Snackbar;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.analytics.TrackedAction;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.databinding.AddChannelPickerItemBinding;
import app.databinding.AddChannelPickerFragmentBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddChannelPickerFragment extends ChannelHelperFragment {
    public static final String FRAGMENT_TAG = AddChannelPickerFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Boxed Long ids of channels added in this session. A channel that is added and then removed
     * drops out of this list rather than being reported as removed.
     */
    private List addedChannelIds = new ArrayList();

    /**
     * Boxed Long ids of channels removed in this session that were not added in it.
     */
    private List removedChannelIds = new ArrayList();

    /**
     * Set by showProviderBranchDialog: true when the tapped provider has no channels.
     */
    private boolean isNewChannelFlow = false;

    private AddChannelPickerFragmentBinding binding;

    /**
     * Inflates a row straight into parent. Any channel needing re-authentication shows an error
     * icon and a "reconnect" title. Otherwise the icon reflects whether the provider has channels,
     * and the title is the canonical name for Xing, R.string.x for Twitter, or the display name.
     */
    private void addProviderRow(ViewGroup parent, DsApiProvider provider, List channels) {
        AddChannelPickerItemBinding rowBinding = AddChannelPickerItemBinding.inflate(getLayoutInflater(), parent, true);
        if (hasAuthRequired(channels)) {
            rowBinding.icon.setImageResource(R.drawable.ic_error_square);
            rowBinding.title.setText(getString(R.string.add_channel_picker_reconnect, provider.displayName));
        } else {
            rowBinding.icon.setImageResource(ChannelTypeHelper.getChannelIconResId(getContext(), provider.canonicalName, channels != null && !channels.isEmpty()));
            String providerName = provider.canonicalName.equals("Xing") ? provider.canonicalName : provider.displayName;
            String text = provider.canonicalName.equals("Twitter") ? getString(R.string.x) : providerName;
            rowBinding.title.setText(text);
        }
        if (channels != null && !channels.isEmpty()) {
            rowBinding.summary.setText(buildConnectedSummary(getContext(), channels));
        } else {
            rowBinding.summary.setVisibility(View.GONE);
        }
        rowBinding.getRoot().setOnClickListener(v -> onProviderRowClicked(channels, provider, v));
    }

    /**
     * Shows the first channel's name plus a count of the rest. For example, 3 channels give the
     * first name followed by add_channel_picker_count formatted with 2. A null or empty list gives
     * "".
     */
    public static String buildConnectedSummary(Context context, List channels) {
        if (channels == null || channels.isEmpty()) {
            return "";
        }
        StringBuilder summary = new StringBuilder();
        String name = ChannelTypeHelper.getChannelDisplayName(context, (DsApiUserChannel) channels.get(0));
        summary.append(name);
        int otherCount = channels.size() - 1;
        if (otherCount > 0) {
            summary.append(context.getString(R.string.add_channel_picker_count, otherCount));
        }
        return summary.toString();
    }

    /**
     * An argument may be a literal String or an Integer string resource id. Any other type, or a
     * missing key, gives null.
     */
    private String getStringArgument(String key) {
        Object stringOrResId = getSafeArguments().get(key);
        if (stringOrResId instanceof String) {
            return (String) stringOrResId;
        } else if (stringOrResId instanceof Integer) {
            return getString((Integer) stringOrResId);
        }
        return null;
    }

    @CallbackKeep
    private void onAddChannelBranch(String providerType, long[] channelIds, int branchIndex) {
        // -1 is the add channel branch
        if (branchIndex == -1) {
            HelperActivity hostActivity = getHelperActivity();
            // The launch happens only when the host is an AddChannelActivity.
            if (hostActivity instanceof AddChannelActivity) {
                ((AddChannelActivity) hostActivity).launchChannelUrl(providerType);
                AnalyticsDispatcher.INSTANCE.onStateChanged(new ConnectChannelsClicked(TrackedAction.ConnectChannels));
            }

        } else if (1 <= branchIndex) {
            long channelId = channelIds[branchIndex - 1];
            ChannelTaskFragment.getOrCreate(getFragmentManager()).removeUserChannel(channelId,
                    callbackFor("onRemoveChannel"));
        }
    }

    @CallbackKeep
    private void onRemoveChannel(long channelId, DsApiResponse<DsApiSuccess> successResponse,
                                 DsApiResponse<DsApiUser> userResponse) {
        // Both responses must succeed with a result. On success the rows are rebuilt. The error
        // message is taken from the success response.
        if (DsApiUtilities.isSuccessWithResult(successResponse) && DsApiUtilities.isSuccessWithResult(userResponse)) {
            Snackbar.make(getView(), R.string.profile_channel_removed, Snackbar.LENGTH_LONG).show();
            populateChannels();
            // Removing a channel added in this session cancels out its add entry. Only channels
            // that existed before are recorded as removed.
            if (addedChannelIds.contains(channelId)) {
                // Removes by value, not by index.
                addedChannelIds.remove(Long.valueOf(channelId));
            } else {
                removedChannelIds.add(channelId);
            }
            AnalyticsDispatcher.INSTANCE.onStateChanged(new ConnectChannelsClicked(TrackedAction.Disconnect));


        } else {
            handleApiError(true, getString(R.string.profile_channel_removed_error_default), null, successResponse.error);
        }
    }

    /**
     * True when any disposition equals "AddChannel". A null list gives false.
     */
    private boolean hasAddChannelDisposition(List<String> dispositions) {
        if (dispositions != null) {
            for (String disposition : dispositions) {
                if (disposition.equals("AddChannel")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when at least one channel has AuthRequired status. A null list gives false.
     */
    private static boolean hasAuthRequired(List<DsApiUserChannel> channels) {
        if (channels == null) {
            return false;
        }
        for (DsApiUserChannel channel : channels) {
            if (channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the left display order minus the right, with 0 used for a provider missing from the
     * map. Orders 3 and 1 give 2, which sorts the left provider after the right one.
     */
    private static int compareDisplayOrder(Map<String, DsApiProvider> providers,
                                           String lhProviderName, String rhProviderName) {
        int diff = 0;
        if (providers.containsKey(lhProviderName)) {
            diff += providers.get(lhProviderName).displayOrder;
        }
        if (providers.containsKey(rhProviderName)) {
            diff -= providers.get(rhProviderName).displayOrder;
        }
        return diff;
    }

    /**
     * Maps each provider name to the current user's channels for it, in their original order. It
     * returns an empty map when the user has no channel list.
     */
    public static Map<String, List<DsApiUserChannel>> groupChannelsByProvider() {
        Map<String, List<DsApiUserChannel>> result = new HashMap<>();
        List<DsApiUserChannel> channels = CurrentUser.getInstance().getUser().channels;
        if (channels == null) {
            return result;
        }
        for (DsApiUserChannel userChannel : channels) {
            String key = userChannel.provider;
            List<DsApiUserChannel> userChannels = result.get(key);
            if (userChannels == null) {
                userChannels = new ArrayList<>();
                result.put(key, userChannels);
            }
            userChannels.add(userChannel);
        }
        return result;
    }

    /**
     * Every element must be a Long, or the cast throws ClassCastException.
     */
    private static long[] toLongArray(List list) {
        long[] result = new long[list.size()];
        int index = 0;
        for (Object value : list) {
            result[index++] = (Long) value;
        }
        return result;
    }

    private static List toLongList(long[] longArray) {
        List result = new ArrayList();
        for (long value : longArray) {
            result.add(value);
        }
        return result;
    }

    @Override
    protected void populateChannels() {
        // Rows are cleared first so that repeated calls, such as after a removal, do not duplicate
        // them.
        binding.rootLayout.removeAllViews();

        List<String> channelTypes = getSafeArguments().getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (channelTypes != null) {
            Map<String, List<DsApiUserChannel>> grouping = groupChannelsByProvider();
            Map<String, DsApiProvider> providers = AppSettings.getInstance().getProviders();

            // Sorts the argument list in place, so the saved order is the one shown.
            sortProvidersByOrder(channelTypes, providers);

            for (String providerName : channelTypes) {
                DsApiProvider provider = providers.get(providerName);
                // Channel types with no known provider, or whose provider lacks the AddChannel
                // disposition, get no row.
                if (provider != null && hasAddChannelDisposition(provider.dispositions)) {
                    addProviderRow(binding.rootLayout, provider, grouping.get(providerName));
                }
            }
        }
    }

    /**
     * Records the new id only after a successful add, so it can later be cancelled by a removal or
     * reported on exit.
     */
    @CallbackKeep
    protected void onAddChannel(boolean success, String providerName, long userChannelId) {
        handleAddChannelResult(success, providerName, userChannelId);
        if (success) {
            addedChannelIds.add(userChannelId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AddChannelPickerFragmentBinding.inflate(inflater, container, false);
        binding.setFragment(this);

        String title = getStringArgument("BUNDLE_CANCEL_BUTTON");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.cancel);
        }
        binding.setPickerTitle(title);

        // The retained instance keeps the id lists across configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        populateChannels();

        String provider = getStringArgument("BUNDLE_SHARE_TYPE");
        // On first creation, a preset share type starts the add flow at once, as if the add branch
        // were chosen.
        if (provider != null && savedInstanceState == null) {
            onAddChannelBranch(provider, null, -1);
        }

        // After recreation the saved arrays replace the session lists.
        if (savedInstanceState != null) {
            savedInstanceState.getLongArray("BUNDLE_CHANNELS_ADDED");
            addedChannelIds = toLongList(savedInstanceState.getLongArray("BUNDLE_CHANNELS_ADDED"));
            removedChannelIds = toLongList(savedInstanceState.getLongArray("BUNDLE_CHANNELS_REMOVED"));
        }
        // Registration here is undone in onDestroy.
        VoiceStormApp.instance.getStore().add(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        VoiceStormApp.instance.getStore().remove(this);
        super.onDestroy();
    }

    /***
     * Respond to a user pressing one of the top-most elements in the options menu.
     *
     * @param item to respond to
     *
     * @return true if a response to the menu item happened, false otherwise
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //Handle the back button
        if (id == android.R.id.home) {
            // A result is set only when something changed, but the activity finishes in every
            // case.
            if (addedChannelIds.size() != 0 || removedChannelIds.size() != 0) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("BUNDLE_CHANNELS_ADDED", toLongArray(addedChannelIds));
                resultIntent.putExtra("BUNDLE_CHANNELS_REMOVED", toLongArray(removedChannelIds));
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
            }
            getActivity().finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = getStringArgument("BUNDLE_TITLE");

        if (!TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLongArray("BUNDLE_CHANNELS_ADDED", toLongArray(addedChannelIds));
        outState.putLongArray("BUNDLE_CHANNELS_REMOVED", toLongArray(removedChannelIds));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each view creation is reported as a screen view.
        AnalyticsDispatcher.INSTANCE.onStateChanged(new ConnectChannelsViewed());
    }

    public void showProviderBranchDialog(List<DsApiUserChannel> channels, DsApiProvider provider) {
        BranchDialog.BranchDialogBuilder dialog = BranchDialog.builder();
        // The title uses R.string.x for a provider whose display name is "Twitter".
        if (provider.displayName.equals("Twitter")) {
            dialog.setTitle(getString(R.string.add_channel_picker_title, getString(R.string.x)));
        } else {
            dialog.setTitle(getString(R.string.add_channel_picker_title, provider.displayName));
        }

        long[] channelIds = null;
        // A provider with no channels gets a single "new" branch.
        if (channels == null || channels.isEmpty()) {
            dialog.addBranch(R.string.add_channel_picker_new, -1);
            isNewChannelFlow = true;
        } else {
            int i = 0;
            // Reconnect branches come first, one per AuthRequired channel. They share value -1, so
            // choosing one relaunches the add flow.
            for (DsApiUserChannel userChannel : channels) {
                if (userChannel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                    String channelName = ChannelTypeHelper.getChannelDisplayName(getContext(), userChannel);
                    dialog.addBranch(getString(R.string.add_channel_picker_reconnect, channelName), -1);
                }
            }
            // Unlink branches are numbered 1 + i in list order. With channels A and B, unlinking A
            // gives 1 and unlinking B gives 2.
            for (DsApiUserChannel userChannel : channels) {
                String channelName = ChannelTypeHelper.getChannelDisplayName(getContext(), userChannel);
                dialog.addBranch(getString(R.string.add_channel_picker_unlink, channelName), 1 + i);
                ++i;
            }
            // Add branch for adding another channel type
            dialog.addBranch(R.string.add_channel_picker_another, -1);
            // Save channel ids to branch callback array
            channelIds = new long[channels.size()];
            for (int j = 0; j < channels.size(); ++j) {
                channelIds[j] = channels.get(j).userChannelId;
            }
            isNewChannelFlow = false;
        }

        // The callback is bound by method name to onAddChannelBranch, with the canonical provider
        // name and the id array.
        dialog.setCallback(callbackFor("onAddChannelBranch").withArgs(provider.canonicalName, channelIds));
        dialog.show(getFragmentManager());
    }

    private void onProviderRowClicked(List channels, DsApiProvider provider, View view) {
        showProviderBranchDialog(channels, provider);
    }

    /**
     * Sorts types in place by provider displayOrder. It does nothing when either argument is null.
     */
    private void sortProvidersByOrder(List<String> types, Map<String, DsApiProvider> providers) {
        if (types != null && providers != null) {
            Collections.sort(types, (l, r) -> compareDisplayOrder(providers, l, r));
        }
    }
}
