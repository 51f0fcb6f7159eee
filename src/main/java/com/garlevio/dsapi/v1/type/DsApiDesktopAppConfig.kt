/*
 * Stores desktop application settings as raw strings and exposes three of them as enum-typed
 * properties. None of the enum properties has a backing field. Each getter looks up the stored
 * string, and each setter writes the constant's name back, so the string fields hold all the
 * state. The @JvmField string properties generate no accessors, so Java callers see the enum
 * accessors under the plain getter and setter names.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDesktopAppConfig(@JvmField var desktopApplicationStatus: String? = null,
                                 @JvmField var desktopApplicationDownload: String? = null,
                                 @JvmField var desktopApplicationUpdates: String? = null,
                                 @JvmField var desktopApplicationName: String? = null,
                                 @JvmField var desktopApplicationLogo: String? = null) {
    var desktopApplicationDownloadEnum: DsApiEnums.MemberDesktopAppDownload?
        @JvmName("getDesktopApplicationDownload")
        get() {
            // Matching is exact and case-sensitive on the constant name. A null, unknown or
            // differently cased string falls through to null. For example, "x" names no constant
            // and returns null.
            for (value in DsApiEnums.MemberDesktopAppDownload.values()) {
                if (value.name == desktopApplicationDownload) {
                    return value
                }
            }
            return null
        }
        @JvmName("setDesktopApplicationDownload")
        set(value) {
            // Assigning null clears the stored string to null instead of keeping the old value.
            desktopApplicationDownload = value?.name
        }

    var desktopApplicationStatusEnum: DsApiEnums.MemberDesktopAppEnum?
        @JvmName("getDesktopApplicationStatus")
        get() {
            // Status uses the same exact-name lookup as the download property.
            for (value in DsApiEnums.MemberDesktopAppEnum.values()) {
                if (value.name == desktopApplicationStatus) {
                    return value
                }
            }
            return null
        }
        @JvmName("setDesktopApplicationStatus")
        set(value) {
            desktopApplicationStatus = value?.name
        }
    var desktopApplicationUpdatesEnum: DsApiEnums.MemberDesktopAppUpdates?
        @JvmName("getDesktopApplicationUpdates")
        get() {
            for (value in DsApiEnums.MemberDesktopAppUpdates.values()) {
                if (value.name == desktopApplicationUpdates) {
                    return value
                }
            }
            return null
        }
        @JvmName("setDesktopApplicationUpdates")
        set(value) {
            desktopApplicationUpdates = value?.name
        }
}
