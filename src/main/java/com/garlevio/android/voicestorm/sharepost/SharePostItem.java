/*
 * Empty abstract base that declares no members or behaviour.
 */
package com.garlevio.android.voicestorm.sharepost;

public abstract class SharePostItem {
}
