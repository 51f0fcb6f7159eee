/*
 * Contract for accepting items and formatting each one as a string.
 */
package app.listeners;

public interface ItemFilter {
    String format(Object obj);

    boolean accept(Object obj);
}
