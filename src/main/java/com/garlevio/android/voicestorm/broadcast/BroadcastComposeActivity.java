/*
 * Hosts the broadcast compose flow and, on first creation only, puts its first step into
 * R.id.container. It copies the attached post id and the wait-until-ready flag from the launching
 * Intent into fresh PostBroadcastParams. It then opens organization selection when the hierarchy
 * is enabled and the user may manage organizations, otherwise division selection when divisions
 * are enabled, and otherwise recipient selection.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

public class BroadcastComposeActivity extends HelperActivity {
    @Override
    protected int getTitleResId() {
        return R.string.title_activity_broadcast_compose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the fragment manager restores the existing fragment with
        // its own saved state.
        if (savedInstanceState == null) {
            BroadcastComposeHelper.PostBroadcastParams params = new BroadcastComposeHelper.PostBroadcastParams();
            params.attachmentPostId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
            params.waitUntilReady = getIntent().getBooleanExtra(BroadcastComposeHelper.WAIT_UNTIL_READY_KEY, false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (AppSettings.getInstance().getCommunitySettings().enableOrganizationalHierarchy && CurrentUser.getInstance().getPrivileges().canManageOrganization) {
                transaction.replace(R.id.container, BroadcastSelectOrganizationFragment.newInstance(params)).commit();
            } else if (AppSettings.getInstance().getCommunitySettings().enableDivisions) {
                transaction.replace(R.id.container, BroadcastSelectDivisionFragment.newInstance(params)).commit();
            } else {
                transaction.replace(R.id.container, BroadcastSelectRecipientFragment.newInstance(params)).commit();
            }
        }
    }
}
