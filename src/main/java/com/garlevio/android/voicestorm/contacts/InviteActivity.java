/*
 * Hosts InviteFragment, a screen that shows a shareable invite link and offers to invite device
 * contacts. onCreate stops early when the session restarts; otherwise it adds the fragment once,
 * and after recreation the restored fragment is found by its tag. The fragment fetches the link
 * with a background job only when the community settings enable mobile apps; otherwise it hides
 * the content group. shareInviteLink reads the link back from the subtitle view, where a
 * successful fetch placed it.
 */
package com.garlevio.android.voicestorm.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.EventInviteShare;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.ui.ApiRequestBase;
import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.databinding.InviteActivityBinding;
import app.util.ShareIntents;

public class InviteActivity extends HelperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a restart is triggered, the saved state is cleared and the return skips adding the
        // fragment.
        if (getLifecycleManager().restartIfSessionExpired()) {
            if (savedInstanceState != null) {
                savedInstanceState.clear();
            }
            return;
        }

        // The fragment manager restores an existing fragment on recreation, so this tag check
        // keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag(InviteFragment.FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new InviteFragment(), InviteFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_invite;
    }

    public static class InviteFragment extends ProgressFragment {
        public static final String FRAGMENT_TAG = "com.garlevio.android.voicestorm.contacts.InviteActivity$InviteFragment";

        InviteActivityBinding binding;

        private void fetchInviteLink() {
            // Shows a loading message before the request job is queued.
            showMessage(getString(R.string.progress_bar_loading), true);
            VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase(getContext()) {
                @Override
                protected void setLoading(boolean loading) {
                    super.setLoading(loading);
                    // Every change in loading state posts a call to the main thread that clears
                    // the progress message.
                    MAIN_HANDLER.post(this::dispatchSuccess);
                }

                @Override
                protected void onSuccess() {
                    binding.contentGroup.setVisibility(View.VISIBLE);
                    // The response result is cast to a shortened-URL object; its short link is
                    // shown and later read by shareInviteLink.
                    binding.subtitleText.setText(((DsApiShortenUrl) getResponse().result).shortUrl);
                }

                private void dispatchSuccess() {
                    showMessage(null, false);
                }

                @Override
                public DsApiResponse fetchResponse() {
                    return ApiRequestsKt.getInviteLink(DsApiEnums.InviteLinkTypeEnum.Downloads);
                }

                @Override
                protected void onFailure() {
                    // On failure the link and its actions stay hidden.
                    binding.contentGroup.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            binding = InviteActivityBinding.inflate(getLayoutInflater());
            binding.setFragment(this);
            setContentView(binding.getRoot());

            if (AppSettings.getInstance().getCommunitySettings().enableMobileApps) {
                fetchInviteLink();
            } else {
                binding.contentGroup.setVisibility(View.GONE);
            }

            // Returns the ProgressFragment root, which holds the binding's root as its content.
            return getRootView();
        }

        public void shareInviteLink() {
            String communityName = AppSettings.getInstance().getCommunityBasicInfo().translatedName;
            // The subject uses the community name, and the body combines the user's first name,
            // the community name and the displayed link.
            Intent intent = ShareIntents.createTextShareIntent(getHostActivity(), getString(R.string.share_app_link_subject, communityName),
                    getString(R.string.share_app_link_message_body, CurrentUser.getInstance().getUser().firstName, communityName,
                            binding.subtitleText.getText().toString()), true, true);

            startActivity(intent);
            // Records an analytics event for the invitation-link share after the share chooser is
            // started.
            AnalyticsDispatcher.INSTANCE.onStateChanged(new EventInviteShare(DsApiEnums.UserActivityReasonEnum.InvitationLink, ""));
        }

        public void inviteContacts() {
            ActivityNavigator.launch(getHostActivity(), ActivityNavigator.Destination.InviteContacts);
        }
    }
}
