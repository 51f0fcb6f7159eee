/*
 * Pairs a nullable id with a nullable java.util.Date; both default to null.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiGetCategoryLatestPost(
    @JvmField var id: String? = null,
    @JvmField var orderDate: Date? = null
)
