/*
 * Empty abstract base class that declares no members or behavior of its own.
 */
package com.garlevio.android.voicestorm.submit;

public abstract class SelectionBase {
}
