/*
 * Bundles recipients with Long total and next counters and optional stats, each defaulting to null
 * or zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastRecipientList(@JvmField var recipients: List<DsApiBroadcastRecipient>? = null,
                                       @JvmField var total: Long = 0L,
                                       @JvmField var next: Long = 0L,
                                       @JvmField var stats: DsApiBroadcastStats? = null)
