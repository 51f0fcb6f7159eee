package app.listener;

/**
 * What DoubleValueListener.show is handed.
 */
public interface AlertDialogBuilder {
}
