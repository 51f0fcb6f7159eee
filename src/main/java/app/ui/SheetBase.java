package app.ui;

import app.inject.FragmentInjector;

import wf.a_2;

/**
 * Abstract base that only combines interfaces; it declares no members.
 */
public abstract class SheetBase implements FragmentInjector, sf.c_2, a_2.b_2, yf.a_2 {

}
