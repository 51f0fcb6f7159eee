/*
 * Single-method contract that binds a Map's data to an Android View.
 */
package app.listeners;

import android.view.View;

import java.util.Map;

public interface ViewBinder {
    void bind(View view, Map map);
}
