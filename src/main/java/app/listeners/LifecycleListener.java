/*
 * Callbacks that receive a Context on attach and on detach.
 */
package app.listeners;

import android.content.Context;

public interface LifecycleListener {
    void onAttach(Context context);

    void onDetach(Context context);
}
