package com.garlevio.dsapi.v1.type

/**
 * Callers read the first and ninth flags by position (component1, component9), so the order of the
 * constructor fields is part of the type.
 */
data class DsApiUserPrivileges(
    @JvmField var canSubmitPosts: Boolean = false,
    @JvmField var canSharePosts: Boolean = false,
    @JvmField var canCommentPosts: Boolean = false,
    @JvmField var canLikePosts: Boolean = false,
    @JvmField var canBroadcast: Boolean = false,
    @JvmField var canManageOrganization: Boolean = false,
    @JvmField var canPublishPosts: Boolean = false,
    @JvmField var canManageUsers: Boolean = false,
    @JvmField var canManageContent: Boolean = false
)
