/*
 * Last step of composing a broadcast: it lists the delivery channels as switch rows, then
 * confirms, optionally schedules, and sends. params carries the composition into the fragment,
 * across recreation and on to BroadcastComposeTaskFragment. The send menu item opens a
 * confirmation dialog. Its buttons, and those of the schedule picker and the success dialog, all
 * return to onDialogButtonPressed, each tagged with a request code in its arguments.
 * doSendBroadcast copies the switch states into params and posts them, and onSendBroadcast reports
 * the result. The email and mobile states also live in savedChannelStates and are written to
 * account preferences when the confirmation dialog opens.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

import org.parceler.Parcels;

import app.api.requests.AppSettings;

import app.dsapi.AccountPersister;

import app.ui.BundleBuilder;

import app.util.DateUtils;
import app.util.Utilities;

public class BroadcastSelectChannelsFragment extends HelperFragment implements GenericDialogFragment.DialogCallback {
    private static final String POST_BROADCAST_PARAMS_KEY = BroadcastSelectChannelsFragment.class.getName() + ".BUNDLE_POST_BROADCAST_PARAMS";
    private static final String REQUEST_CODE_KEY = BroadcastSelectChannelsFragment.class.getName() + ".REQUEST_CODE";

    /**
     * The only state saved across recreation. Its notificationChannels entries are indexed as the
     * rows: in-app, email, mobile, Facebook, SMS. Entries can be null, which marks a hidden
     * channel after sending.
     */
    BroadcastComposeHelper.PostBroadcastParams params;
    RecyclerView channelList;
    /**
     * Indices 0 to 4 are filled unconditionally, so notificationChannels must have at least five
     * entries.
     */
    ChannelItem[] channelItems;
    /**
     * Indexed like channelItems. Each toggle writes its own slot, but only slots 1 and 2 are read,
     * in onCreateView and showSendConfirmationDialog.
     */
    private boolean[] savedChannelStates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the params set by newInstance; recreation reads what
        // onSaveInstanceState stored.
        if (savedInstanceState == null) {
            params = Parcels.unwrap(getSafeArguments().getParcelable(BroadcastComposeHelper.PARAMS_KEY));
        } else {
            params = Parcels.unwrap(savedInstanceState.getParcelable(POST_BROADCAST_PARAMS_KEY));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_channels);
        View view = inflater.inflate(R.layout.fragment_broadcast_select_channels, container, false);
        channelList = view.findViewById(R.id.broadcast_channels);

        setHasOptionsMenu(true);

        channelItems = new ChannelItem[params.notificationChannels.length];
        // The in-app row is shown with its switch disabled, so its value always comes from params.
        channelItems[0] = new ChannelItem()
                .setTitleResId(R.string.broadcast_select_channel_in_app)
                .setEnabled(false)
                .setChecked(params.notificationChannels[0]);

        // the email and mobile toggles keep their state in shared preferences
        savedChannelStates = new boolean[5];
        // On a fresh screen, email and mobile come from stored preferences and params is ignored.
        // After recreation the value saved in params wins unless it is null. Example: the
        // preference is off, the user switches email on and rotates; onSaveInstanceState put true
        // into params, so the row comes back on.
        savedChannelStates[1] = savedInstanceState != null && params.notificationChannels[1] != null ? params.notificationChannels[1] : AccountPersister.getBooleanPref(getContext(), "pref124");
        savedChannelStates[2] = savedInstanceState != null && params.notificationChannels[2] != null ? params.notificationChannels[2] : AccountPersister.getBooleanPref(getContext(), "pref125");

        // Community settings hide a channel rather than remove it. The row stays in the list at
        // zero height, and doSendBroadcast sends null for it.
        channelItems[1] = new ChannelItem()
                .setTitleResId(R.string.broadcast_select_channel_email)
                .setVisibility(AppSettings.getInstance().getCommunitySettings().enableEmailFeatures ? View.VISIBLE : View.GONE)
                .setChecked(savedChannelStates[1]);
        channelItems[2] = new ChannelItem()
                .setTitleResId(R.string.broadcast_select_channel_mobile)
                .setVisibility(AppSettings.getInstance().getCommunitySettings().enableMobileApps ? View.VISIBLE : View.GONE)
                .setChecked(savedChannelStates[2]);
        channelItems[3] = new ChannelItem()
                .setTitleResId(R.string.broadcast_select_channel_fb)
                .setVisibility(AppSettings.getInstance().getCommunitySettings().facebookMessengerConfig.isEnabled ? View.VISIBLE : View.GONE)
                .setChecked(params.notificationChannels[3]);
        channelItems[4] = new ChannelItem()
                .setTitleResId(R.string.broadcast_select_channel_sms)
                .setVisibility(AppSettings.getInstance().getCommunitySettings().enableSms ? View.VISIBLE : View.GONE)
                .setChecked(params.notificationChannels[4]);

        channelList.setAdapter(new ChannelAdapter());

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only params survive recreation. Row states are copied into params here and rebuilt from
        // them in onCreateView.
        if (channelItems != null) {
            // Runs only once onCreateView has built the rows; before that, params is saved
            // unchanged.
            for (int i = 0; i < channelItems.length; i++) {
                params.notificationChannels[i] = channelItems[i].checked;
            }
        }
        outState.putParcelable(POST_BROADCAST_PARAMS_KEY, Parcels.wrap(params));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_broadcast_select_channels, menu);
        // Called after inflating so the new send item gets the host's tint.
        getHostActivity().refreshMenuTint();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_broadcast_select_channels_send) {
            // The send item is always consumed, since showSendConfirmationDialog returns true.
            return showSendConfirmationDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDialogButtonPressed(Bundle params) {
        int which = params.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
        switch (params.getInt(REQUEST_CODE_KEY)) {
            case 3684:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    this.params.sendDate = ScheduledOptionsDialogFragment.getScheduledDate(params);
                    doSendBroadcast();
                }
                break;
            case 5546:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    this.params.sendDate = null;
                    doSendBroadcast();
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    ScheduledOptionsDialogFragment fragment = new ScheduledOptionsDialogFragment();
                    fragment.setArguments(BundleBuilder.create()
                            .putInt(REQUEST_CODE_KEY, 3684)
                            .putString(ScheduledOptionsDialogFragment.SCHEDULED_MSG_KEY, getString(R.string.scheduled_options_date_prompt_broadcast))
                            .getBundle());
                    fragment.setPositiveButtonText(getString(R.string.broadcast_compose_schedule_dialog_positive_btn));
                    fragment.setDialogCallback(this, this);
                    fragment.setCancelableFlag(false);
                    fragment.setCancelOnTouchOutside(false);
                    fragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.FRAGMENT_TAG);
                }
                break;
            case 9806:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityNavigator.launch(getActivity(), ActivityNavigator.Destination.Home);
                    GenericDialogFragment.dismissFragment(getFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    private boolean showSendConfirmationDialog() {
        // The email and mobile states are saved as soon as the dialog opens, even if the user then
        // cancels.
        AccountPersister.setBooleanPref(getContext(), "pref124", savedChannelStates[1]);
        AccountPersister.setBooleanPref(getContext(), "pref125", savedChannelStates[2]);

        // build out the message string
        String message = null;
        // Individual, group, tag or mixed recipients give a recipient count. Otherwise divisions
        // give a division count. With neither, the message stays null.
        if (params.hasMixedRecipients() || params.hasUserRecipients() || params.hasGroupRecipients() || params.hasTagRecipients()) {
            message = getResources().getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_recipients, params.recipientsCount(), params.recipientsCount());
        } else if (params.hasDivisions()) {
            message = getResources().getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_divisions, params.divisionsIds.size(), params.divisionsIds.size());
        }

        // set up the dialog
        GenericDialogFragment confirmationDialog = GenericDialogFragment.newInstance(getString(R.string.broadcast_compose_dialog_send_title), message, null);
        confirmationDialog.setPositiveButtonText(getString(R.string.broadcast_compose_dialog_btn_send_now));
        confirmationDialog.setNegativeButtonText(getString(R.string.cancel));
        confirmationDialog.setCancelableFlag(true);
        // Urgent broadcasts get no Schedule button, so they can only be sent at once.
        if (!Utilities.objectsEqual(params.priority, DsApiEnums.UserNotificationPriorityEnum.Urgent.toString())) {
            confirmationDialog.setNeutralButtonText(getString(R.string.broadcast_compose_dialog_btn_schedule));
        }
        confirmationDialog.setDialogCallback(this, this);
        confirmationDialog.withArguments(BundleBuilder.create().putInt(REQUEST_CODE_KEY, 5546).getBundle());
        confirmationDialog.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
        return true;
    }

    @CallbackKeep
    private void doSendBroadcast() {
        // Also the retry callback named in onSendBroadcast. The progress dialog opened here is
        // dismissed at the start of onSendBroadcast.
        GenericDialogFragment.showProgressDialog(getActivity(), getString(R.string.broadcast_compose_sending_broadcast), true);
        // copy the channel selections into the params; hidden channels are left unset
        for (int i = 0; i < channelItems.length; i++) {
            // Example: with SMS turned off for the community, entry 4 becomes null whatever its
            // switch shows, while visible rows send their checked state.
            params.notificationChannels[i] = channelItems[i].visibility == View.GONE ? null : channelItems[i].checked;
        }
        // The result comes back by name to onSendBroadcast.
        BroadcastComposeTaskFragment.obtain(getFragmentManager()).sendBroadcast(params, callbackFor("onSendBroadcast"));
    }

    @CallbackKeep
    public void onSendBroadcast(BroadcastComposeTaskFragment.PostResult postResult) {
        GenericDialogFragment.dismissFragment(getFragmentManager());
        if (DsApiUtilities.isSuccessWithResult(postResult.broadcastResponse)) {
            String message = postResult.params.sendDate == null ? getString(R.string.broadcast_compose_send_success) : getString(R.string.broadcast_compose_send_scheduled, DateUtils.formatDateTime(getContext(), postResult.params.sendDate));
            GenericDialogFragment confirmationDialog = GenericDialogFragment.newInstance(null, message, null);
            confirmationDialog.setPositiveButtonText(getString(R.string.ok));
            confirmationDialog.setDialogCallback(this, this);
            confirmationDialog.withArguments(BundleBuilder.create().putInt(REQUEST_CODE_KEY, 9806).getBundle());
            confirmationDialog.show(getHostActivity().getSupportFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
        } else {
            handleApiError(true,
                    getString(R.string.broadcast_compose_send_error_default),
                    callbackFor("doSendBroadcast"),
                    postResult.broadcastResponse != null ? postResult.broadcastResponse.error : null,
                    postResult.imageResponse != null ? postResult.imageResponse.error : null);
        }
    }

    public static BroadcastSelectChannelsFragment newInstance(BroadcastComposeHelper.PostBroadcastParams params) {
        BroadcastSelectChannelsFragment fragment = new BroadcastSelectChannelsFragment();
        // params travel wrapped in the arguments and are unwrapped in onCreate when there is no
        // saved state.
        fragment.setArguments(BundleBuilder.create().putParcelable(BroadcastComposeHelper.PARAMS_KEY, Parcels.wrap(params)).getBundle());
        return fragment;
    }

    // adapter components
    static class ChannelItem {
        int titleResId;
        int visibility = View.VISIBLE;
        boolean enabled = true;
        boolean checked = false;

        ChannelItem setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        ChannelItem setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        ChannelItem setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        ChannelItem setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }
    }

    /**
     * Shows one row per channelItems entry and never adds or removes rows, so adapter positions
     * equal array indices.
     */
    private class ChannelAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return channelItems.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_switchable, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ChannelViewHolder) {
                ((ChannelViewHolder) holder).bind(channelItems[position]);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Detaching the listener keeps a recycled holder from writing into its old row when it
            // is rebound.
            if (holder instanceof ChannelViewHolder) {
                ((ChannelViewHolder) holder).toggle.setOnCheckedChangeListener(null);
            }
        }

        private class ChannelViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
            TextView titleText;
            SwitchCompat toggle;

            public ChannelViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.item_switchable_text);
                toggle = itemView.findViewById(R.id.item_switchable_switch);
            }

            public void bind(ChannelItem item) {
                // Hidden rows collapse to zero height instead of leaving the list, which keeps
                // positions aligned with channelItems.
                if (item.visibility == View.VISIBLE) {
                    itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    itemView.getLayoutParams().height = 0;
                }
                toggle.setEnabled(item.enabled);
                titleText.setText(getString(item.titleResId));
                // The check state is set before the listener is attached, so binding does not
                // report a change back into the arrays.
                toggle.setChecked(item.checked);
                toggle.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The adapter position indexes both arrays, so a change to email or mobile also
                // updates the slot saved to preferences.
                channelItems[getAdapterPosition()].checked = isChecked;
                savedChannelStates[getAdapterPosition()] = isChecked; // email and mobile states are persisted on send
            }
        }
    }
}
