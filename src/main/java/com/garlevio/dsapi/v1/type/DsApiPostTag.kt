package com.garlevio.dsapi.v1.type

/**
 * All fields default to null, so read() can create an empty instance and fill it afterwards.
 */
data class DsApiPostTag
/**
 * Public Constructor
 */
(@JvmField var name: String? = null, @JvmField var urlSafeName: String? = null, @JvmField var value: String? = null)
