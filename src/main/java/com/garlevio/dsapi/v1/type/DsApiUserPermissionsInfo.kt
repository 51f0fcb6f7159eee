/*
 * Holds twelve nullable lists of Long values, one per permission field; each stays null until set,
 * and @JvmField exposes them to Java as plain public fields.
 */
package com.garlevio.dsapi.v1.type

/**
 * The generated equals compares lists by content, so a null field and an empty list are not equal.
 */
data class DsApiUserPermissionsInfo(
    @JvmField var viewBroadcast: List<Long>? = null,
    @JvmField var listBroadcast: List<Long>? = null,
    @JvmField var editBroadcast: List<Long>? = null,
    @JvmField var viewBroadcastStats: List<Long>? = null,
    @JvmField var viewPost: List<Long>? = null,
    @JvmField var listPost: List<Long>? = null,
    @JvmField var editPost: List<Long>? = null,
    @JvmField var viewPostStats: List<Long>? = null,
    @JvmField var viewSurvey: List<Long>? = null,
    @JvmField var listSurvey: List<Long>? = null,
    @JvmField var editSurvey: List<Long>? = null,
    @JvmField var communitySettings: List<Long>? = null
)
