package app.inject;

import com.garlevio.android.voicestorm.settings.SettingsFragment;

/**
 * Members-injection entry point of the fragment component for the fragments it injects.
 */
public interface FragmentInjector {
    void injectSettingsFragment(SettingsFragment fragment);
}
