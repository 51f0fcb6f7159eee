/*
 * Holds a nullable, mutable list of user bookmarks as one value.
 */
package com.garlevio.dsapi.v1.type

/**
 * The list defaults to null, so absent and empty differ.
 */
data class DsApiUserBookmarks(
    @JvmField var bookmarks: MutableList<DsApiUserBookmark>? = null
)
