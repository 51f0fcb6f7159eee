/*
 * Owns the single relay connection and routes its messages to listeners keyed by event name. Opens
 * and closes run on a one-thread executor in the order they are submitted. An open fetches a relay
 * URL and token, connects, and starts a reader thread that returns complete messages through
 * dispatchMessage. Listeners are held by weak references, so garbage-collected ones fall away. The
 * constructor registers for activity callbacks, so an attached activity with a session restarts a
 * stopped relay.
 */
package app.relay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.RelayAuthEvent;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiRelayAuth;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.analytics.AnalyticsDispatcher;
import app.api.requests.ApiRequestsKt;
import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;
import app.ui.ActivityLifecycleCallback;
import app.ui.BundleBuilder;
import util.ErrorMessages;
import app.util.Utilities;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelayManager implements ActivityLifecycleCallback {
    private static RelayManager instance;
    private RelayReader relayReader;
    /**
     * Maps an event name to its weakly held listeners; the listener methods change it under the
     * instance lock.
     */
    private Map<String, List<WeakReference<RelayListener>>> listeners = new HashMap();
    /**
     * One worker thread orders connection opens and closes.
     */
    private static Executor executor = Executors.newFixedThreadPool(1);

    private RelayManager() {
        VoiceStormApp.instance.getAppLifecycle().addCallback(this);
    }

    /**
     * For an unknown event this returns a new empty list without storing it, so a caller that adds
     * to it must put it back.
     */
    private List<WeakReference<RelayListener>> getListeners(String event) {
        List<WeakReference<RelayListener>> list = (List)this.listeners.get(event);
        if (list == null) {
            list = new LinkedList<>();
        }

        return list;
    }

    public static RelayManager getInstance() {
        // The first call creates the manager, which also registers the lifecycle callback.
        if (instance == null) {
            instance = new RelayManager();
        }

        return instance;
    }

    /**
     * A null reference or a collected listener is skipped without error.
     */
    private static void notifyListener(String event, String data, WeakReference<RelayListener> ref) {
        if (ref != null) {
            RelayListener listener = (RelayListener)ref.get();
            if (listener != null) {
                listener.onMessage(event, data);
            }

        }
    }

    /**
     * Runs on the executor thread. It records an analytics event and requests relay auth. On
     * success it opens an instrumented connection that sends the token as an "AccessToken"
     * Authorization header, then starts a RelayReader on it.
     */
    private void requestRelayConnection(String reason) {
        try {
            AnalyticsDispatcher.INSTANCE.onStateChanged(new RelayAuthEvent("Relay Auth", DsApiUtilities.toMap(
                    "Reason", reason,
                    "Active Session", String.valueOf(!AccountPersister.getAccessSettings(VoiceStormApp.instance).isExpired()),
                    "Foreground", String.valueOf(VoiceStormApp.instance.isAppActive())
            )));

            DsApiResponse<DsApiRelayAuth> response = ApiRequestsKt.requestRelayAuth();
            if (DsApiUtilities.isSuccessWithResult(response)) {
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                        new URL(response.result.url).openConnection());
                connection.setRequestProperty("Authorization", "AccessToken " + response.result.token);
                connection.setDoOutput(true);
                // If the reader cannot open the streams, the connection is disconnected and the
                // error goes to the outer catch, which clears relayReader.
                try {
                    this.relayReader = new RelayReader(this, connection);
                } catch (Exception e) {
                    connection.disconnect();
                    throw e;
                }
                this.relayReader.start();
            } else {
                // Failures other than a MUC error are only logged, and no retry is scheduled here.
                if (!ErrorMessages.isMucError(response.error)) {
                    DsApiUtilities.logResponse("Relay", "openRelayConnection", response);
                    return;
                }

                // On a MUC error the compliance screen opens, carrying the error data and a
                // RelayMessageTask whose run restarts the relay.
                RelayMessageTask reattempt = new RelayMessageTask(
                        "MUC error occurred while getting Relay Url. Re-attempt to get Relay Url after MUC is agreed.");
                ActivityNavigator.navigate(VoiceStormApp.instance, ActivityNavigator.Destination.MemberUsageCompliance, BundleBuilder.create()
                        .putSerializable(MUCActivity.runPostAgreeExtra, reattempt)
                        .putString("com.garlevio.android.voicestorm.Data", response.error.data.toString())
                        .getBundle(), Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (Exception exception) {
            // After any failure no reader remains, so isRunning reports false.
            this.relayReader = null;
            exception.printStackTrace();
        }

    }

    static void log(String message) {
        Log.v("Relay", message);
    }

    private void notifyListeners(String event, String data) {
        List<WeakReference<RelayListener>> list;
        // The list is copied under the lock so callbacks run outside it, and changes made during a
        // callback do not affect this pass.
        synchronized (this) {
            list = new LinkedList<>(this.getListeners(event));
        }
        Utilities.forEachItem(list, (ref) -> {
            notifyListener(event, data, ref);
        });
    }

    @Override
    public void onActivityAttached(Activity activity) {
        DsApiHelper dsApiHelper = DsApiHelper.getInstance(activity);
        // The relay restarts only when there is an active session and no running reader.
        if (dsApiHelper.hasActiveSession()) {
            RelayManager manager = getInstance();
            if (!manager.isRunning()) {
                String msg = "App started. User logged in. But Relay is not running.";
                getInstance().restart(msg);
            }
        }

    }

    @Override
    public void onActivityDetached() {
    }

    public synchronized void addListener(String event, RelayListener listener) {
        // Adding the same instance twice for one event throws IllegalStateException; the check
        // also prunes collected entries.
        if (this.hasListener(event, listener)) {
            throw new IllegalStateException(listener + " is already added!");
        } else {
            List<WeakReference<RelayListener>> list = this.getListeners(event);
            list.add(new WeakReference(listener));
            // The put is needed because getListeners may have returned a new list that was never
            // stored.
            this.listeners.put(event, list);
        }
    }

    public void closeConnection() {
        // Closed on the executor so it is ordered with the opens: the reader is taken when the
        // close runs, so one that an open queued before it made is closed too.
        executor.execute(() -> {
            RelayReader reader = this.relayReader;
            if (reader != null) {
                reader.close();
            }
        });
    }

    /**
     * Compares by identity. It walks backwards so removing collected entries skips none, and it
     * drops the event key once its list is empty.
     */
    public synchronized boolean hasListener(String event, RelayListener listener) {
        List<WeakReference<RelayListener>> list = this.getListeners(event);

        for(int i = list.size() - 1; i >= 0; --i) {
            RelayListener l = (RelayListener)((WeakReference)list.get(i)).get();
            if (l == listener) {
                return true;
            }

            if (l == null) {
                list.remove(i);
            }
        }

        if (list.isEmpty()) {
            this.listeners.remove(event);
        }

        return false;
    }

    /**
     * False when no open has succeeded or the current reader has left its loop.
     */
    public boolean isRunning() {
        RelayReader reader = this.relayReader;
        return reader != null && reader.isRunning();
    }

    // Parses the "key: value" lines of a complete message and passes its event and data on.
    public void dispatchMessage(String relayMessageComplete) {
        // When no event has listeners, messages are dropped without parsing.
        if (this.listeners.size() != 0) {
            Map<String, String> props = new HashMap();
            // Each line splits at its first colon and the spaces after it, and blank lines
            // collapse. For "event: chat\ndata: {"a":1}" this gives event=chat and data={"a":1},
            // keeping later colons in the value. Listeners are notified only when both values are
            // non-empty.
            String[] lines = relayMessageComplete.split("\n+");
            Pattern colonSpace = Pattern.compile(": *");

            for (String line : lines) {
                Matcher matcher = colonSpace.matcher(line);
                if (matcher.find()) {
                    String key = line.substring(0, matcher.start());
                    String value = line.substring(matcher.end());
                    props.put(key, value);
                }
            }

            String event = (String)props.get("event");
            String data = (String)props.get("data");
            if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(data)) {
                this.notifyListeners(event, data);
            }

        }
    }

    /**
     * Queues a close and then an open on the executor, so the old reader is closed before a new
     * connection is requested.
     */
    public void restart(String reason) {
        this.closeConnection();
        this.openRelayAsync(reason);
    }

    /**
     * Unlike hasListener, this keeps the event key even when its list ends up empty, and it leaves
     * collected entries in place.
     */
    public synchronized void removeListener(String event, RelayListener listener) {
        List<WeakReference<RelayListener>> list = this.getListeners(event);

        for(int i = 0; i < list.size(); ++i) {
            WeakReference<RelayListener> relayListenerRef = (WeakReference)list.get(i);
            RelayListener relayListener = (RelayListener)relayListenerRef.get();
            if (relayListener == listener) {
                list.remove(relayListenerRef);
            }
        }
    }

    private void openRelayAsync(String reason) {
        executor.execute(() -> {
            this.requestRelayConnection(reason);
        });
    }

    /**
     * Receives the event name and data of each dispatched message on the reader thread.
     */
    public interface RelayListener {
        void onMessage(String event, String data);
    }
}
