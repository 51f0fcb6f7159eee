package com.garlevio.dsapi.v1.type

/**
 * Post states are stored as enum constant names, so the fields stay plain strings. The typed
 * getters and setters convert, and a name that matches no constant reads back as null.
 */
data class DsApiUserDefaults (
    @JvmField var defaultPostState: String? = null,
    @JvmField var defaultPostApprovalState: String? = null,
    @JvmField var defaultPostShowInternalDiscussions: Boolean = false,
    @JvmField var defaultPostShowCreatorInfo: Boolean = false,
    @JvmField var defaultPostShowCreatorComments: Boolean = false
) {

    // Maps the stored name back to its enum constant, or null if none matches.
    fun getDefaultPostState(): DsApiEnums.PostSharingStateEnum? {
        for (psse in DsApiEnums.PostSharingStateEnum.values()) {
            if (psse.name == defaultPostState) {
                return psse
            }
        }
        return null
    }

    /**
     * A null argument clears the stored name, so the getter then returns null.
     */
    fun setDefaultPostState(postSharingState: DsApiEnums.PostSharingStateEnum?) {
        defaultPostState = postSharingState?.name
    }

    // Maps the stored name back to its enum constant, or null if none matches.
    fun getDefaultPostApprovalState(): DsApiEnums.ApprovalStateEnum? {
        for (ase in DsApiEnums.ApprovalStateEnum.values()) {
            if (ase.name == defaultPostApprovalState) {
                return ase
            }
        }
        return null
    }

    fun setDefaultPostApprovalState(value: DsApiEnums.ApprovalStateEnum?) {
        defaultPostApprovalState = value?.name
    }
}
