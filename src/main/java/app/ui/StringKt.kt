package app.ui

import app.util.Utilities

/**
 * The text as it can be logged: control characters written as \uXXXX escapes, "null" for null.
 */
fun String?.toPrintable(): String = this?.let { Utilities.sanitizeText(it) } ?: "null"
