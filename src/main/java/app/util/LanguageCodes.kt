/*
 * Maps a Locale to the app's language code, with special handling for Chinese and old Hebrew.
 */
package app.util

import java.util.Locale

fun Locale.toAppLanguageCode(): String {
    var code: String
    code = language
    if ("zh" == code) {
        // Country wins over script. For example, zh with country HK and script Hant falls through
        // to the script check and gives "zh-tw".
        code =
                if ("tw".equals(country, true)) {
                    "zh-tw"
                } else if ("cn".equals(country, true)) {
                    "zh-cn"
                } else if ("hant".equals(script, true)) {
                    "zh-tw"
                } else if ("hans".equals(script, true)) {
                    "zh-cn"
                } else {
                    "zh"
                }
    } else if ("iw" == code) {
        // Java reports Hebrew with the legacy code "iw".
        code = "he"
    }
    return code
}
