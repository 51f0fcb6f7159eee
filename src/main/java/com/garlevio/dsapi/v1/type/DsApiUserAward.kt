/*
 * Holds one award's data; awardType and icon keep enum constant names as strings and are exposed
 * as DsApiEnums constants through get and set pairs.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserAward(
    @JvmField var id: Long = 0,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var awardType: String? = null,
    @JvmField var grantedCount: Int = 0,
    @JvmField var granted: Boolean = false,
    @JvmField var grantedDate: Date? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var color: String? = null,
    @JvmField var icon: String? = null,
    @JvmField var resetDate: Date? = null,
    @JvmField var timeFrame: Int = 0,
    @JvmField var requirements: MutableList<DsApiUserAwardRequirements>? = null
) {
    // Maps the stored name to its enum constant; null when nothing matches.
    fun getAwardType(): DsApiEnums.AwardDisplayTypeEnum? {
        val types = DsApiEnums.AwardDisplayTypeEnum.values()
        for (type in types) {
            // Exact, case-sensitive name match; a string that no constant carries, or null, makes
            // the getter return null.
            if (type.name == awardType) {
                return type
            }
        }
        return null
    }

    fun setAwardType(type: DsApiEnums.AwardDisplayTypeEnum?) {
        // Stores the constant's name, so getAwardType returns the same constant; null clears the
        // field.
        awardType = type?.name
    }

    // Maps the stored name to its enum constant; null when nothing matches.
    fun getIcon(): DsApiEnums.AwardIconEnum? {
        val icons = DsApiEnums.AwardIconEnum.values()
        for (icon in icons) {
            if (icon.name == this.icon) {
                return icon
            }
        }
        return null
    }

    /**
     * Same scheme as setAwardType: the name is stored, and null clears it.
     */
    fun setIcon(icon: DsApiEnums.AwardIconEnum?) {
        this.icon = icon?.name
    }

}
