package common.listeners;

/* EventListener that does nothing */
public final class NoOpListener implements EventListener {
  /**
   * Receiving an event has no effect.
   */
  @Override
  public void onEvent() { }
}
