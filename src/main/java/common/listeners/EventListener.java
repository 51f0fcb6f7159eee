package common.listeners;

/**
 * Receives an event that carries no data.
 */
public interface EventListener {
    void onEvent();
}
