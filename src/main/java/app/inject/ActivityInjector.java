package app.inject;

import com.garlevio.android.voicestorm.settings.SettingsActivity;

/**
 * Members-injection entry point of the activity component for the activities it injects.
 */
public interface ActivityInjector {
    void injectSettingsActivity(SettingsActivity activity);
}
