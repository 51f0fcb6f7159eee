/*
 * Defines a target group by id and name, with flags for required, multiple and confirmed
 * selection, plus its child targets.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetDefinitionInfo(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var selectionRequired: Boolean = false,
    @JvmField var allowMultipleSelections: Boolean = false,
    @JvmField var getUserConfirmation: Boolean = false,
    @JvmField var childTargets: List<DsApiTargetInfo>? = null
)
