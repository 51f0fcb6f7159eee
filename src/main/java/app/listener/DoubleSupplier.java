/*
 * Supplies a boxed Double, so get may return null.
 */
package app.listener;

public interface DoubleSupplier {
    Double get();
}
