package app.shared;

/**
 * Process-wide shared instances, created once when this class is first loaded.
 */
public abstract class AppInstances {

  private static app.logging.InternalLogger primary = new app.logs.DefaultInternalLogger();

  private static final app.state.GlobalState secondary = new app.state.GlobalState();

  public static final app.logging.InternalLogger getPrimary() {
    return primary;
  }

  public static final app.state.GlobalState getSecondary() {
    return secondary;
  }
}
