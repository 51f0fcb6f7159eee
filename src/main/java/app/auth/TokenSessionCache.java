package app.auth;

import android.content.Context;

import common.ContextAttributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * All access is synchronized on this instance. getKeys returns the live key set, so iterating it
 * should hold the same lock.
 */
class TokenSessionCache {
    private final HashMap sessions = new HashMap();

    public TokenSessionCache() {}

    public synchronized void addEvent(TokenKey tokenKey, AboutViewModel aboutViewModel) {
        this.getOrCreateSession(tokenKey).add(aboutViewModel);
    }

    public synchronized void addAll(EventBatch accumulator) {
        if (accumulator == null) {
            return;
        }
        // Batch events are appended to existing sessions rather than replacing them.
        for (TokenKey tokenKey : (Set<TokenKey>) accumulator.getKeys()) {
            ParamMappers session = this.getOrCreateSession(tokenKey);
            for (AboutViewModel event : (List<AboutViewModel>) accumulator.getEvents(tokenKey)) {
                session.add(event);
            }
        }
    }

    public synchronized ParamMappers getSession(TokenKey tokenKey) {
        return (ParamMappers) this.sessions.get(tokenKey);
    }

    public synchronized int getTotalCount() {
        int result = 0;
        for (ParamMappers mapper : (Collection<ParamMappers>) this.sessions.values()) {
            result += mapper.getCount();
        }
        return result;
    }

    public synchronized Set getKeys() {
        return this.sessions.keySet();
    }

    /**
     * Creates a session on first use of a key and stores it, so later adds for an equal key reach
     * the same ParamMappers.
     */
    private synchronized ParamMappers getOrCreateSession(TokenKey tokenKey) {
        ParamMappers session = (ParamMappers) this.sessions.get(tokenKey);
        if (session == null) {
            Context ctx = com.facebook.m_2.e();
            session = new ParamMappers(
                    ContextAttributes.fromContext(ctx),
                    AppIdentity.fromContext(ctx));
        }
        this.sessions.put(tokenKey, session);
        return session;
    }
}
