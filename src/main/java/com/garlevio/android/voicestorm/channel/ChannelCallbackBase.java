/*
 * Declares an empty abstract class with no fields or methods, so it cannot be instantiated
 * directly.
 */
package com.garlevio.android.voicestorm.channel;

public abstract class ChannelCallbackBase {
}
