/*
 * Holds one custom link in mutable fields, storing the display mode as a raw string that the
 * paired methods convert to and from the enum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomLink (

    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var sortOrder: Int = 0,
    @JvmField var url: String? = null,
    @JvmField var customPageId: String? = null,
    @JvmField var image: String? = null,
    @JvmField var displayMode: String? = null,
    @JvmField var useDefaultBrowser: Boolean = false) {

    /**
     * Scans the constants for an exact, case-sensitive name match, so a null or unrecognised
     * stored string returns null.
     */
    fun getDisplayMode(): DsApiEnums.CustomLinkDisplayMode? {
        DsApiEnums.CustomLinkDisplayMode.values().forEach {
            if (it.name == displayMode) {
                return it
            }
        }
        return null
    }

    fun setDisplayMode(displayModeValue: DsApiEnums.CustomLinkDisplayMode?) {
        displayMode = displayModeValue?.name
    }
}
