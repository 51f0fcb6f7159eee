package app.ui;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Abstract base that only combines interfaces; it declares no members.
 */
public abstract class ComponentBase implements sf.b_2, a_2.a_3, dagger.hilt.android.internal.managers.b_2.d, yf.a_2 {

}
