/*
 * Declares an empty abstract type with no members and no behavior.
 */
package com.garlevio.dscore.ui.components;

public abstract class BackgroundUiComponent {
}
