/*
 * Marker subtype of LifecycleListener that adds no methods of its own.
 */
package app.listeners;

public interface AppLifecycleListener extends LifecycleListener {
}
