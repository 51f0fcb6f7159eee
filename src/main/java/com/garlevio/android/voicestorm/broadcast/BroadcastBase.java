/*
 * Declares an abstract class with no fields or methods, usable only as a supertype.
 */
package com.garlevio.android.voicestorm.broadcast;

public abstract class BroadcastBase {
}
