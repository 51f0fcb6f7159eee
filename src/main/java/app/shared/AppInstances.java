/*
 * Holds one internal logger and one GlobalState, both created when the class loads; each getter
 * returns that same object on every call.
 */
package app.shared;

public abstract class AppInstances {

  private static app.logging.InternalLogger internalLogger = new app.logs.DefaultInternalLogger();

  private static final app.state.GlobalState globalState = new app.state.GlobalState();

  public static final app.logging.InternalLogger getInternalLogger() {
    return internalLogger;
  }

  public static final app.state.GlobalState getGlobalState() {
    return globalState;
  }
}
