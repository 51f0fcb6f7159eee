/*
 * Holds two nullable mutable string lists, valid and invalid, both null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiWhiteListCheck(
    var valid: MutableList<String>? = null,
    var invalid: MutableList<String>? = null
)
