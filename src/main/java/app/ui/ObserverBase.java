package app.ui;

import app.inject.ActivityInjector;

import sf.a_2;

/**
 * Abstract base that only combines interfaces; it declares no members.
 */
public abstract class ObserverBase implements ActivityInjector, a_2, wf.a_2.a_3, dagger.hilt.android.internal.managers.f_2.a_2, yf.a_2 {

}
