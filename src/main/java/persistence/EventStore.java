/*
 * Closeable store of transport events per TransportContext: persisting, batch and full loading,
 * counting, pending checks, marking sent or failed, expiring, and recording a next call time.
 */
package persistence;

import java.io.Closeable;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface EventStore extends Closeable {
    long countEvents(TransportContext transportContext);

    int deleteExpired();

    void recordFailures(Iterable events);

    boolean hasPendingEvents(TransportContext transportContext);

    Iterable loadAll();

    void recordNextCallTime(TransportContext transportContext, long callTime);

    Iterable loadBatch(TransportContext transportContext);

    com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent persist(TransportContext transportContext, EventInternal event);

    void markSent(Iterable events);
}
