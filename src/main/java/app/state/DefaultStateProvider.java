package app.state;

import app.model.State;

/**
 * Supplies a fresh State with every property left at its default.
 */
public final class DefaultStateProvider implements StateProvider {
    @Override
    public State createState() {
        // Kotlin default-arguments constructor: mask 15 leaves all four properties at their defaults
        return new State(null, null, null, null, 15, null);
    }
}
