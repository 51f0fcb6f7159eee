/*
 * Holds a nullable list of post comments together with integer total and next values.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostComments(
        @JvmField var comments: List<DsApiPostComment>? = null,
        var total: Int = 0,
        var next: Int = 0
)
