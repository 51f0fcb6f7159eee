/*
 * Three permission flags, each false unless set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserPermissions(
    @JvmField var communitySettings: Boolean = false,
    @JvmField var editBroadcast: Boolean = false,
    @JvmField var editPost: Boolean = false
)
