package app.model

/**
 * The state that a StateSupplier holds.
 */
class State
