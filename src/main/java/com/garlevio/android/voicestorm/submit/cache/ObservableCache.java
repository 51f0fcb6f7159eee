package com.garlevio.android.voicestorm.submit.cache;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Date;

/**
 * A single cached value that notifies lifecycle-aware observers when it changes.
 */
public class ObservableCache extends Observable {
    private static final String TAG = "ObservableCache";

    private final String name;
    private CacheValue value;
    private final long maxAgeMillis;

    /**
     * One handler on the main looper is shared by all instances, so observer notifications always
     * run on the main thread, whichever thread calls setValue.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // holds the cached value with its fetch and access times
    private static class CacheValue {
        /**
         * fetchedAt drives staleness; accessedAt is refreshed on every read but never used to
         * expire the value.
         */
        private Object value;
        private Date fetchedAt;
        private Date accessedAt;

        /**
         * Constructor
         *
         * @param value the value to hold
         */
        public CacheValue(Object value) {
            this.value = value;
            this.fetchedAt = new Date();
            this.accessedAt = new Date();
        }

        /**
         * Reading is not side-effect free: every call moves the access time forward.
         */
        public Object getValue() {
            touch();
            return value;
        }

        public Date getFetchedAt() {
            return fetchedAt;
        }

        /**
         * update the last access time
         */
        public void touch() {
            this.accessedAt = new Date();
        }
    }

    /**
     * constructor
     *
     * @param name        Name for logging
     * @param maxAgeMillis Cached values older than this value are considered stale
     *                    use Long.MAX_VALUE to disable freshness
     */
    public ObservableCache(String name, long maxAgeMillis) {
        this(name, maxAgeMillis, null);
    }

    /**
     * Constructor
     * @param name Name for logging
     * @param maxAgeMillis Cached values older than this value are considered stale
     *                    use Long.MAX_VALUE to disable freshness
     * @param value cache value
     */
    public ObservableCache(String name, long maxAgeMillis, Object value) {
        this.name = name;
        this.maxAgeMillis = maxAgeMillis;

        // A null value leaves the cache empty, which isStale reports as stale, so new observers
        // get no initial push.
        if (value == null) {
            this.value = null;
        } else {
            this.value = new CacheValue(value);
        }
    }

    public ObservableCache(String name) {
        // With Long.MAX_VALUE as max age a stored value never expires, because elapsed
        // milliseconds cannot exceed it.
        this(name, Long.MAX_VALUE, null);
    }

    public ObservableCache(String name, Object value) {
        this(name, Long.MAX_VALUE, value);
    }

    /**
     * Return true if more than maxAgeMillis milliseconds have passed since fetchedAt
     *
     * @param fetchedAt fetchedAt value of the entry
     * @param maxAgeMillis time to lapse before considering the value stale
     */
    public static boolean isExpired(Date fetchedAt, long maxAgeMillis) {
        // A missing fetch time always counts as expired.
        if (fetchedAt == null) return true;

        // Strictly greater than: with maxAgeMillis 3600000 a value fetched exactly one hour ago is
        // still fresh, and one millisecond later it is stale.
        return (new Date().getTime() - fetchedAt.getTime() > maxAgeMillis);
    }

    // wrapper for observers calls onResult if lifecycle matches
    class BaseObserver implements Callback, LifecycleObserver {
        private Lifecycle lifecycle;
        private Callback callback;

        /**
         * The lifecycle must not be null here, because the wrapper registers itself on it to
         * receive ON_START and ON_DESTROY.
         */
        public BaseObserver(Lifecycle lifecycle, Callback callback) {
            this.lifecycle=lifecycle;
            this.callback=callback;
            lifecycle.addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Observable.unregisterObserver throws IllegalStateException for an observer that is
            // not registered, so check membership first.
            if (isObserving(this)) {
                unregisterObserver(this);
            }
            // Nulling the callback turns later onResult calls into no-ops, including a
            // notification already posted to the main handler before destroy.
            this.callback=null;
            this.lifecycle=null;
        }

        /**
         * forwards onResult to the original callback if the lifecycle is in a valid state
         * @param result the value pushed to the callback
         */
        @Override
        public void onResult(Object result) {
            if (this.callback == null) {
                // callback was already set to null in onDestroy.
                return;
            }
            if (this.lifecycle != null) {
                // Results that arrive while the UI is stopped are dropped; onStart replays the
                // current value when it becomes visible again.
                if (this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    this.callback.onResult(result);
                }
            } else {
                // If you don't provide a lifecycle, it will always execute the callback when
                // results arrive
                this.callback.onResult(result);
            }
        }

        // Call out to the original callback on start if the cache has not gone stale
        // while waiting for the user interface to appear
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            if (!isStale()) {
                this.callback.onResult(getValue());
            }
        }

    }

    // pushes the current value to every registered observer
    private void notifyObservers() {
        // Holds the observers lock while getValue takes this cache's lock. The cast relies on
        // observe() being the only place observers are registered.
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                ((BaseObserver) mObservers.get(i)).onResult(getValue());
            }
        }
    }

    /**
     * Callback for asynchronous cache updates
     */
    public interface Callback {
        void onResult(Object result);
    }

    /**
     * Observe this cache
     */
    public void observe(Lifecycle lifecycle, Callback callback) {
        // A fresh value is pushed to the new callback before it is registered. An empty or stale
        // cache pushes nothing until the next setValue.
        BaseObserver observer = new BaseObserver(lifecycle, callback);
        if (!isStale()) {
            observer.onResult(getValue());
        }
        registerObserver(observer);
    }

    /**
     * Get the value from the cache. Updates the last access time.
     *
     * @return the value
     */
    public synchronized Object getValue() {
        // An empty cache returns null without touching the access time.
        if (this.value == null) return null;
        return this.value.getValue();
    }

    /**
     * Check whether an observer is attached to this cache
     *
     * @return true if the observer is registered
     */
    public boolean isObserving(BaseObserver observer) {
        synchronized (mObservers) {
            for (int i = 0; i < mObservers.size(); i++) {
                if (observer == mObservers.get(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the freshness
     *
     * @return true if the cache is old
     */
    public synchronized boolean isStale() {
        // An empty cache counts as stale, so observe() and onStart never push a null value.
        return (this.value == null || ObservableCache.isExpired(this.value.getFetchedAt(), maxAgeMillis));
    }

    /**
     * Build the log prefix. Public so that others can use the same pattern without using this class
     * @param name Name of the cache
     * @param additional name to append. Can be a tag, a callback, etc
     * @return a string prefix containing non-empty inputs
     */
    public static String buildLogPrefix(String name, String additional) {
        // Empty parts are skipped: ("Tags", null) gives "Tags: ", and two empty inputs give "".
        String result = "";
        if (!TextUtils.isEmpty(name)) result += name + ": ";
        if (!TextUtils.isEmpty(additional)) result += additional + ": ";
        return result;
    }

    /**
     * Writes all attached observers to the console for debugging
     */
    public void logObservers(String callback) {
        synchronized (mObservers) {
            String prefix = buildLogPrefix(name, callback);
            if (mObservers.isEmpty()) Log.d(TAG, prefix + "no observers");
            for (int i = 0; i < mObservers.size(); i++) {
                Log.d(TAG, prefix + "[" + i + "] " + mObservers.get(i));
            }
        }
    }

    /**
     * Set the cache for key
     * @param value the value
     */
    public synchronized void setValue(Object value) {
        // Null empties the cache but still posts a notification, so observers receive null.
        if (value == null) {
            this.value = null;
        } else {
            // Each set creates a new holder, which restarts the max-age window from now.
            this.value = new CacheValue(value);
        }
        postNotify();
    }

    // post a call to notify to the main event loop
    private void postNotify() {
        // Delivery is deferred. The value read is whatever is current when the message runs, so
        // two quick sets can both deliver the later value.
        mainHandler.post(this::notifyObservers);
    }

    // Clear the cache
    public synchronized void clear() {
        // Unlike setValue(null), this posts no notification to observers.
        value = null;
    }

}
