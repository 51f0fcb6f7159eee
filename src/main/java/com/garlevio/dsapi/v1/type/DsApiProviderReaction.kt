package com.garlevio.dsapi.v1.type

data class DsApiProviderReaction(
    @JvmField var reactionType: String? = null,
    @JvmField var displayText: String? = null,
    @JvmField var maxCharacterLimit: Int = 0,
    @JvmField var displayOrder: Int = 0
) {
    // Resolves the stored reaction type name to its enum constant, or null if none matches.
    fun getReactionType(): DsApiEnums.ProviderReactionTypeEnum? =
        DsApiEnums.ProviderReactionTypeEnum.values().firstOrNull { it.name == reactionType }

    /**
     * Stores the constant's name, which the getter matches back by name; passing null clears the
     * stored type.
     */
    fun setReactionType(reactionTypeEnum: DsApiEnums.ProviderReactionTypeEnum?) {
        reactionType = reactionTypeEnum?.name
    }
}
