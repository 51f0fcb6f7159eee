/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.garlevio.android.voicestorm.customviews;

public abstract class CustomViewMarkerC {
}
