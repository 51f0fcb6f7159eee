/*
 * Double consumer that can also present itself through a given AlertDialogBuilder.
 */
package app.listener;

public interface DoubleValueListener extends DoubleConsumer {
    void show(AlertDialogBuilder builder);
}
