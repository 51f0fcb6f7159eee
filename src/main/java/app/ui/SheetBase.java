/*
 * An abstract type with no members that merges FragmentInjector with the Hilt fragment component
 * and its entry-point interfaces.
 */
package app.ui;

import app.inject.FragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class SheetBase implements FragmentInjector, dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {

}
