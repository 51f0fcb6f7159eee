/*
 * Runs a single main-thread timer that restarts the relay when 45 seconds pass without
 * postponeCheck. The reader postpones the check on each heartbeat or complete message and cancels
 * it on close.
 */
package app.relay;

import android.os.Handler;
import android.os.Looper;

import com.garlevio.android.voicestorm.VoiceStormApp;

import app.dsapi.DsApiHelper;

/**
 * Reopens the relay connection when no heartbeat has arrived for 45 seconds.
 */
public final class RelayHeartbeatChecker implements Runnable {
    public static final RelayHeartbeatChecker INSTANCE = new RelayHeartbeatChecker();
    /**
     * Posting to the main looper runs every check on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private RelayHeartbeatChecker() {
    }

    public final void postponeCheck() {
        RelayManager.log("RelayConnectionChecker: postponeCheck");
        // Removing first keeps at most one pending check, so each call restarts the 45-second
        // window.
        handler.removeCallbacks((Runnable) this);
        handler.postDelayed((Runnable) this, 45000L);
    }

    @Override
    public void run() {
        DsApiHelper apiHelper = DsApiHelper.getInstance(VoiceStormApp.Companion.getInstance());
        // With no active session nothing is rescheduled, and checks stop until postponeCheck runs
        // again.
        if (apiHelper.hasActiveSession()) {
            RelayManager.log("RelayConnectionChecker attempting to open relay connection");
            RelayManager.getInstance().restart("RelayConnectionChecker attempting to open relay connection as app didn't receive heart beat from Relay in last  45 seconds. User is logged in.");
            // After a restart the check reposts itself, so it retries every 45 seconds while
            // heartbeats stay absent.
            handler.removeCallbacks((Runnable) this);
            handler.postDelayed((Runnable) this, (long) 45000);
        }
    }

    public final void cancel() {
        handler.removeCallbacks((Runnable) this);
    }
}
