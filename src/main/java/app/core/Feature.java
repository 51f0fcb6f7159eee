package app.core;

/**
 * A feature of the SDK core; EmptyFeature is the one without members.
 */
public interface Feature {
}
