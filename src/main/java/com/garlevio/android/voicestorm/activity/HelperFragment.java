package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiError;

/**
 * Base of the app's fragments: its HelperActivity host, callbacks to its own methods by name,
 * API error handling through the host, and argument helpers.
 */
public abstract class HelperFragment extends Fragment {

    /**
     * The enum constant stored under key, whether it was put as the constant or by its name; null
     * when absent or unknown.
     */
    @Nullable
    public static <E extends Enum<E>> E getEnumArgument(Class<E> cls, @Nullable Bundle args, String key) {
        if (args == null) {
            return null;
        }
        Object value = args.get(key);
        if (cls.isInstance(value)) {
            return cls.cast(value);
        }
        return value instanceof String ? parseEnum(cls, (String) value) : null;
    }

    @Nullable
    public static <E extends Enum<E>> E parseEnum(Class<E> cls, @Nullable String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(cls, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public HelperActivity getHostActivity() {
        return (HelperActivity) getActivity();
    }

    public HelperActivity getHelperActivity() {
        return getHostActivity();
    }

    @Nullable
    public Integer getThemeColor() {
        HelperActivity host = getHostActivity();
        return host != null ? host.getThemeColor() : VoiceStormApp.instance.getThemeColor();
    }

    /**
     * A callback that calls the named method of this fragment.
     */
    public FragmentCallback callbackFor(String methodName) {
        return new FragmentCallback(methodName, this);
    }

    /**
     * Hands the errors of an API call to the host activity; false when there is no host or it
     * left them to the caller.
     */
    public boolean handleApiError(boolean showDialog, @Nullable String message, @Nullable Callback retry, DsApiError... errors) {
        HelperActivity host = getHostActivity();
        return host != null && host.handleApiErrors(showDialog, message, retry, errors);
    }

    @NonNull
    public Bundle getSafeArguments() {
        return HelperActivity.orEmptyBundle(getArguments());
    }

    /**
     * The fragment adds items to the host's options menu.
     */
    public void enableOptionsMenu() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        onStateStopped();
    }

    @Override
    public void onPause() {
        onStateResumed();
        super.onPause();
    }

    /**
     * The fragment stopped being the one shown (paused): its subclasses hide what they showed
     * (the messages tab's spinner, the keyboard) and put back the host's state.
     */
    protected void onStateResumed() {
    }

    /**
     * Applies the resumed state at once when the fragment is already resumed (its view rebuilt
     * while it is the active one); otherwise onResume applies it.
     */
    protected void onStateResumedHelperSync() {
        if (isResumed()) {
            onStateStopped();
        }
    }

    /**
     * The fragment became the one shown (resumed): its subclasses set the title, the navigation
     * icon and the input interceptor, and load their content.
     */
    protected void onStateStopped() {
    }

    /**
     * Whether this fragment took the Back press over itself (a dialog, a web page's history...);
     * false lets the host go back.
     */
    public boolean allowsBackNavigation() {
        return false;
    }

    /**
     * The result of an activity this fragment started, by its result code; true when the fragment
     * acted on it (a fragment that kept a failed request reruns it on RESULT_OK).
     */
    protected boolean handleActivityResult(int resultCode, @Nullable Intent data) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(resultCode, data);
    }
}
