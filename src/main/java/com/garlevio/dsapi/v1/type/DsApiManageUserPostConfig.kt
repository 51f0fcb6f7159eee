/*
 * Holds post-management settings: user defaults, category and target permissions, and an
 * auto-notification status stored as a raw string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiManageUserPostConfig(
    @JvmField var defaults: DsApiUserDefaults? = null,
    @JvmField var postAutoNotification: String? = null,
    @JvmField var openCategoryPermissions: DsApiCategoryPermissions? = null,
    @JvmField var managedCategoryPermissions: DsApiCategoryPermissions? = null,
    @JvmField var targetPermissions: List<DsApiTargetDefPermissions>? = null
) {
    /**
     * Matches names exactly and case-sensitively; null or unknown text returns null instead of
     * throwing.
     */
    fun getPostAutoNotification(): DsApiEnums.PostAutoNotificationStatusEnum? {
        for (value in DsApiEnums.PostAutoNotificationStatusEnum.values()) {
            if (value.name == postAutoNotification) {
                return value
            }
        }
        return null
    }
}
