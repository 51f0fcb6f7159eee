package di;

import com.garlevio.android.voicestorm.settings.SettingsFragment;

/**
 * Injects SettingsFragment. The fragment component of the app's Hilt component tree
 * (app.ui.HiltComponents) implements it; Hilt_SettingsFragment calls it on attach.
 */
public interface SettingsFragment_GeneratedInjector {
    void injectSettingsFragment(SettingsFragment fragment);
}
