/*
 * Holds one imported contact with a raw result string, which a computed property maps to and from
 * the MergedContactResultEnum constant of the same name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPrivateMobileContactImport(
    @JvmField var email: String? = null,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var result: String? = null
) {
    // Typed view of the raw result string, exposed to Java as getResult/setResult
    var mergedContactResult: DsApiEnums.MergedContactResultEnum?
        @JvmName("getResult")
        get() {
            val safeResult = result
            return if (null != safeResult) {
                // The match is on the exact constant name, so unknown or differently cased text
                // yields null rather than the exception valueOf would throw.
                DsApiEnums.MergedContactResultEnum.values().firstOrNull { it.name == safeResult }
            } else null
        }
        @JvmName("setResult")
        set(value) {
            result = value?.name
        }
}
