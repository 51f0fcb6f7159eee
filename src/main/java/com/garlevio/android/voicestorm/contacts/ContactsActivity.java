/*
 * Hosts ChooseContactsFragment and returns early when the lifecycle manager restarts an expired
 * session. In registration mode, set by an intent extra, it hides the toolbar, inflates a login
 * title header into the container and uses the login helper container instead. The fragment is
 * added only on first creation, because the fragment manager restores it after recreation. The
 * home button finishes the activity.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

import app.databinding.LoginTitleHelperBinding;

public class ContactsActivity extends HelperActivity {

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleManager().restartIfSessionExpired()) {
            return;
        }

        containerId = R.id.container;
        Bundle args = getIntent().getExtras();
        if (args != null && args.getBoolean("com.garlevio.android.voicestorm.RegistrationMode", false)) {
            getToolbar().setVisibility(View.GONE);

            ViewGroup rootView = (ViewGroup)findViewById(R.id.container);
            LoginTitleHelperBinding titleBinding = LoginTitleHelperBinding.inflate(getLayoutInflater(), rootView, true);
            titleBinding.setTitleRes(VoiceStormApp.instance.getThemeColor());
            titleBinding.setTitle(getTitle().toString());

            // From here on, the fragment goes into the login helper container rather than
            // R.id.container.
            containerId = R.id.login_helper_container;
        }

        // After recreation the restored fragment is reused, so adding it again is skipped.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment chooseContactsFragment = new ChooseContactsFragment();
            // forward args from the intent.
            chooseContactsFragment.setArguments(args);
            fm.beginTransaction().add(containerId, chooseContactsFragment, ChooseContactsFragment.CHOOSE_CONTACTS_TAG).commit();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_contacts;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity, but the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
