/*
 * Immutable value holding an event id, its TransportContext and its EventInternal, as a subtype of
 * the library's PersistedEvent; equals, hashCode and toString all use these three fields.
 */
package persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

final class PersistedEvent extends com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent {
    private final long eventId;

    private final TransportContext transportContext;

    private final EventInternal event;

    /**
     * Any long id is accepted, but a null context or event throws NullPointerException naming the
     * field.
     */
    PersistedEvent(long id, TransportContext transportContext, EventInternal event) {
        eventId = id;
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the base PersistedEvent getters, so it can equal another PersistedEvent type with the
        // same id, context and event.
        if (o instanceof com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent) {
            com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent that = (com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent) o;
            return this.eventId == that.getId()
                    && this.transportContext.equals(that.getTransportContext())
                    && this.event.equals(that.getEvent());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 before XORing in each field in turn, so field order affects the
        // result. The long id is folded to int by XORing its high and low halves. Example: id
        // 0x100000005 gives 1 ^ 0x100000005, whose low 32 bits are 4.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (int) ((eventId >>> 32) ^ eventId);
        h$ *= 1000003;
        h$ ^= transportContext.hashCode();
        h$ *= 1000003;
        h$ ^= event.hashCode();
        return h$;
    }

    @Override
    public EventInternal getEvent() {
        return event;
    }

    @Override
    public long getId() {
        return eventId;
    }

    @Override
    public TransportContext getTransportContext() {
        return transportContext;
    }

    @Override
    public String toString() {
        // Output lists id, transportContext and event in that order, each through its own
        // toString.
        return "PersistedEvent{"
                + "id=" + eventId + ", "
                + "transportContext=" + transportContext + ", "
                + "event=" + event
                + "}";
    }
}
