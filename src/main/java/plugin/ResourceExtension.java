/*
 * Marks lifecycle listeners that act as resource extensions; it adds no methods of its own.
 */
package plugin;

import app.listeners.LifecycleListener;

public interface ResourceExtension extends LifecycleListener {
}
