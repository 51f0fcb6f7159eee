/*
 * Pairs a post id with an order date; both default to null.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiLatestPost(
    @JvmField var id: String? = null,
    @JvmField var orderDate: Date? = null
)
