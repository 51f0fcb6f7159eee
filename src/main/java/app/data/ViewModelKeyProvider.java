package app.data;

/**
 * View-model key of LoginWebViewModel: the class name under which the view-model component
 * provides it.
 */
public final class ViewModelKeyProvider {
    private ViewModelKeyProvider() {
    }

    public static String provide() {
        return "com.garlevio.android.voicestorm.login.LoginWebViewModel";
    }
}
