package app.state;

/**
 * The process-wide state that AppInstances shares.
 */
public class GlobalState {
}
