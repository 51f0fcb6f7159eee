/*
 * Mutable log entry with a level kept as a raw string and free-form string metadata. getLevel
 * matches the string exactly against LogLevelEnum constant names and gives null when none matches.
 * setLevel stores a constant's name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiIntegrationLog (
    @JvmField var level: String? = null,
    @JvmField var userAgent: String? = null,
    @JvmField var message: String? = null,
    @JvmField var stackTrace: String? = null,
    @JvmField var meta: Map<String, String>? = null
) {
    fun getLevel(): DsApiEnums.LogLevelEnum? {
        val levelEnums = DsApiEnums.LogLevelEnum.values()
        for (levelEnum in levelEnums) {
            if (levelEnum.name == level) {
                return levelEnum
            }
        }
        return null
    }

    fun setLevel(levelEnum: DsApiEnums.LogLevelEnum?) {
        level = levelEnum?.name
    }
}
