/*
 * Carries a single total count, which defaults to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationsCount(@JvmField var total: Int = 0)
