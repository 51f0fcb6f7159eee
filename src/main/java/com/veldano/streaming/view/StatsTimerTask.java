package com.veldano.streaming.view;

import android.graphics.Color;
import android.widget.TextView;

import java.util.TimerTask;

/**
 * Refreshes the stats text of an R5VideoView from its stream's debug info while the debug view is
 * shown, and removes the text when it is hidden.
 */
class StatsTimerTask extends TimerTask {
    final R5VideoView view;
    final R5VideoView owner;

    StatsTimerTask(R5VideoView view, R5VideoView owner) {
        this.view = view;
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.post(() -> {
            if (!owner.debugVisible || owner.stream == null) {
                if (owner.statsView != null) {
                    owner.removeView(owner.statsView);
                    owner.statsView = null;
                }
                return;
            }
            if (owner.statsView == null) {
                owner.statsView = new TextView(owner.getContext());
                owner.statsView.setTextColor(Color.WHITE);
                owner.addView(owner.statsView);
            }
            owner.statsView.setText(owner.stream.getDebugInfo());
        });
    }
}
