/*
 * Single-method contract that turns any object into a string label.
 */
package app.listeners;

public interface ItemLabeler {
    String label(Object obj);
}
