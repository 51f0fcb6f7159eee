package app.keys;

/**
 * View-model key of SettingsViewModel: the class name under which the view-model component
 * provides it.
 */
public final class DefaultKeys {
    private DefaultKeys() {
    }

    public static String provide() {
        return "com.garlevio.android.voicestorm.settings.SettingsViewModel";
    }
}
