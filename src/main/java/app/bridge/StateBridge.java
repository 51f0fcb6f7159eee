/*
 * Loads and saves a state map per card id, and exposes the host context.
 */
package app.bridge;

import host.HostContext;

import java.util.Map;

public interface StateBridge {

    Map loadState(String cardId);

    void saveState(String cardId, Map state);

    HostContext getContext();
}
