package app.util;

import android.view.View;

/**
 * A long-click listener that consumes every long press, so the view's own long-press action
 * (text selection, link context menu) never starts.
 */
public final class LongClickBlocker implements View.OnLongClickListener {

    private LongClickBlocker() {
    }

    public static LongClickBlocker create() {
        return new LongClickBlocker();
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
