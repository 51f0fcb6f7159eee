/*
 * Declares clearing, schema-manager access, and recording an attempt's reason and message for an
 * event id.
 */
package persistence;

import metrics.Attempts;
import metrics.SchemaManager;

public interface EventStorage {
    void clear();

    SchemaManager getSchemaManager();

    void recordAttempt(long eventId, Attempts.Reason reason, String message);
}
