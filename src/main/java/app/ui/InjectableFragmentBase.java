/*
 * Memberless abstract class combining Hilt's view-model factories entry point, ViewModelComponent
 * and GeneratedComponent into one type.
 */
package app.ui;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class InjectableFragmentBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewModelComponent, GeneratedComponent {
}
