/*
 * Reads the scheme of a LoginData's return URL, which Java callers reach as schemeOf.
 */
package app.data

import android.net.Uri

val LoginData.scheme2: String?
    get() = Uri.parse(returnUrl()).scheme

@JvmName("schemeOf")
fun LoginData.getScheme2(): String? = scheme2
