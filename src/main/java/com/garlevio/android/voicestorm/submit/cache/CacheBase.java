/*
 * Shared base type whose only member is the OperationState enum.
 */
package com.garlevio.android.voicestorm.submit.cache;

public abstract class CacheBase {
    public enum OperationState {OpStarted, OpCompleted};
}
