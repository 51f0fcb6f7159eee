/*
 * Final Feature implementation that declares no members of its own.
 */
package app.feature;

import app.core.Feature;

public final class EmptyFeature implements Feature {
}
