/*
 * Single-method contract for objects that return a State instance.
 */
package app.state;

import app.model.State;

public interface StateSupplier {
    State getState();
}
