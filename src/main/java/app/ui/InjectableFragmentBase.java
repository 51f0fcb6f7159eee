package app.ui;

import fragments.FragmentSource;
import scopes.Scopes;
import components.ActivityComponentManagerSource;

/**
 * Abstract type that only combines the listed interfaces and adds no members.
 */
public abstract class InjectableFragmentBase implements FragmentSource, Scopes.Provider, ActivityComponentManagerSource {
}
