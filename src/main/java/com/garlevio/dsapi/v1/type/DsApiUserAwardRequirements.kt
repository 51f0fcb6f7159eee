package com.garlevio.dsapi.v1.type

data class DsApiUserAwardRequirements(
    @JvmField var type: String? = null,
    @JvmField var requirementValue: String? = null,
    @JvmField var currentValue: String? = null
    ) {

    // Maps the stored name to its enum constant; null when nothing matches.
    fun getType(): DsApiEnums.WorkflowTriggerEnum? {
        val types = DsApiEnums.WorkflowTriggerEnum.values()
        for (type in types) {
            // Exact, case-sensitive name match; a null or unrecognised type gives null, never an
            // exception.
            if (type.name == this.type) {
                return type
            }
        }
        return null
    }

    fun setType(type: DsApiEnums.WorkflowTriggerEnum?) {
        this.type = type?.name
    }

}
