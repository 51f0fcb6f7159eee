/*
 * Empty abstract base type that declares no members or behavior.
 */
package com.garlevio.android.voicestorm.viewpost;

public abstract class ViewPostBase {
}
