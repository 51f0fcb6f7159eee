/*
 * Title and body text of terms of use, both nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTermsOfUse(
    @JvmField var title: String? = null,
    @JvmField var text: String? = null
)
