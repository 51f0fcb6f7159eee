/*
 * Adds an observer list to ExpiringCache so that cache subclasses can report changes.
 * dispatchObservers and dispatchListObservers hand each notification to a main-thread executor,
 * which calls every observer in the order they were added. Expiring the cache also drops every
 * observer, so an observer has to add itself again after expire.
 */
package com.garlevio.android.voicestorm.messaging;

import app.chat.cache.ExpiringCache;
import app.threading.MainThreadExecutor;
import app.threading.MainThreadExecutorImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableRepository extends ExpiringCache {
    protected List observers = new ArrayList();
    protected MainThreadExecutor executor;

    public ObservableRepository() {
        setExecutor(new ExecutorProvider());
    }

    private void notifyObservers(int requestCode, int eventType, Object data, Object requestData) {
        for (ObserverListener observer : (List<ObserverListener>) observers) {
            observer.onEvent(requestCode, eventType, data, requestData);
        }
    }

    private void notifyListObservers(int requestCode, List data, Object requestData) {
        for (ObserverListener observer : (List<ObserverListener>) observers) {
            observer.onListEvent(requestCode, data, requestData);
        }
    }

    /**
     * Adding the same observer twice throws IllegalStateException. The check uses contains, which
     * compares by equals.
     */
    public void addObserver(ObserverListener observer) {
        if (observers.contains(observer)) {
            throw new IllegalStateException(observer.getClass().getSimpleName() + " is already added");
        }
        observers.add(observer);
    }

    @Override
    public void expire() {
        super.expire();
        observers.clear();

    }

    protected void dispatchObservers(int requestCode, int eventType, Object data, Object requestData) {
        executor.execute(() -> notifyObservers(requestCode, eventType, data, requestData));
    }

    protected void dispatchListObservers(int requestCode, List data, Object requestData) {
        executor.execute(() -> notifyListObservers(requestCode, data, requestData));
    }

    public void removeObserver(ObserverListener observer) {
        observers.remove(observer);
    }

    interface ObserverListener {
        void onEvent(int requestCode, int eventType, Object data, Object requestData);

        void onListEvent(int requestCode, List data, Object requestData);
    }


    /**
     * The constructor calls this with the default provider. Passing another ExecutorProvider
     * replaces the executor for all later dispatches.
     */
    public void setExecutor(ExecutorProvider provider) {
        this.executor = provider.createExecutor();
    }

    static class ExecutorProvider {
        MainThreadExecutor createExecutor() {
            return MainThreadExecutorImpl.getInstance();
        }
    }

    /**
     * Appends the observer list to the parent's description.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(super.toString());
        result.append("Observers-> ").append(observers).append("\n");
        return result.toString();
    }
}
