package app.ui;

import factories.ComponentFactories;
import components.ActivityComponentManagerSource;

/**
 * Abstract type that only combines the listed interfaces and adds no members.
 */
public abstract class InjectableActivityBase implements
    AppReadyCallback, ComponentFactories.Factory, dagger.hilt.android.internal.managers.b_2.b_3, ActivityComponentManagerSource {
}
