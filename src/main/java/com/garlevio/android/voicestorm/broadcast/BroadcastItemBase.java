/*
 * Empty abstract base type; it declares no fields and no methods.
 */
package com.garlevio.android.voicestorm.broadcast;

public abstract class BroadcastItemBase {
}
