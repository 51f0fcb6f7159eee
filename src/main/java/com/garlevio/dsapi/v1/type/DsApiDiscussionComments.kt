/*
 * Holds a list of discussion comments with cursor data and next and previous page URLs.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDiscussionComments (
        @JvmField var comments : List<DsApiDiscussionComment>? = null,
        @JvmField var cursors : DsApiCursors? = null,
        @JvmField var nextUrl : String? = null,
        @JvmField var prevUrl : String? = null
)
