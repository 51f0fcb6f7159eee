/*
 * Groups app events by TokenKey, keeping one SessionEventsState per key. Events arrive one at a
 * time through addEvent or in bulk from an EventBatch through addAll. Both paths go through
 * getOrCreateSession, which builds a session on first use from the device's attribution
 * identifiers and anonymous device GUID. Every public method is synchronized on the instance, so
 * the map is read and written under that lock.
 */
package app.auth;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.SessionEventsState;
import com.facebook.internal.AttributionIdentifiers;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class TokenSessionCache {
    /**
     * Raw map from TokenKey to SessionEventsState; lookups use TokenKey equality, so two keys with
     * the same token and application id share one session.
     */
    private final HashMap sessions = new HashMap();

    public TokenSessionCache() {}

    public synchronized void addEvent(TokenKey tokenKey, AppEvent appEvent) {
        this.getOrCreateSession(tokenKey).addEvent(appEvent);
    }

    /**
     * A null batch is ignored; otherwise each key's events are appended to that key's session,
     * which is created if it does not exist yet.
     */
    public synchronized void addAll(EventBatch accumulator) {
        if (accumulator == null) {
            return;
        }
        for (TokenKey tokenKey : (Set<TokenKey>) accumulator.getKeys()) {
            SessionEventsState session = this.getOrCreateSession(tokenKey);
            for (AppEvent event : (List<AppEvent>) accumulator.getEvents(tokenKey)) {
                session.addEvent(event);
            }
        }
    }

    /**
     * Returns null for a key with no session; unlike the add methods it never creates one.
     */
    public synchronized SessionEventsState getSession(TokenKey tokenKey) {
        return (SessionEventsState) this.sessions.get(tokenKey);
    }

    /**
     * Sums the accumulated counts over all sessions; e.g. sessions holding 2 and 3 events give 5.
     */
    public synchronized int getTotalCount() {
        int result = 0;
        for (SessionEventsState mapper : (Collection<SessionEventsState>) this.sessions.values()) {
            result += mapper.getAccumulatedEventCount();
        }
        return result;
    }

    /**
     * Returns the map's key-set view rather than a copy, so it reflects sessions added later.
     */
    public synchronized Set getKeys() {
        return this.sessions.keySet();
    }

    /**
     * Creates a session on first use of a key and stores it, so later adds for an equal key reach
     * the same SessionEventsState.
     */
    private synchronized SessionEventsState getOrCreateSession(TokenKey tokenKey) {
        SessionEventsState session = (SessionEventsState) this.sessions.get(tokenKey);
        if (session == null) {
            Context ctx = FacebookSdk.getApplicationContext();
            session = new SessionEventsState(
                    AttributionIdentifiers.Companion.getAttributionIdentifiers(ctx),
                    AppEventsLogger.Companion.getAnonymousAppDeviceGUID(ctx));
        }
        // The put also runs for a session that already exists, which stores the same value again.
        this.sessions.put(tokenKey, session);
        return session;
    }
}
