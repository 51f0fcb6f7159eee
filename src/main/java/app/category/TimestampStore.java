/*
 * Contract to store and load one timestamp per category id, plus an enabled flag.
 */
package app.category;

import java.util.Date;

public interface TimestampStore {
    void store(long categoryId, Date timestamp);
    Date load(long categoryId);
    boolean isEnabled();
}
