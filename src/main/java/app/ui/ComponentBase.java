/*
 * An abstract type with no members that merges the Hilt activity-retained component with its
 * generated entry-point interfaces, so one type satisfies them all.
 */
package app.ui;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class ComponentBase implements dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {

}
