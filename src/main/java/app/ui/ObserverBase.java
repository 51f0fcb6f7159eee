/*
 * An abstract type with no members that merges the app's ActivityInjector with the Hilt activity
 * component and its generated entry-point interfaces.
 */
package app.ui;

import app.inject.ActivityInjector;

import dagger.hilt.android.components.ActivityComponent;

public abstract class ObserverBase implements ActivityInjector, ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

}
