package app.util

import app.util2.Utilities

/**
 * The text with its control characters written as \uXXXX escapes, so it prints on one line.
 */
fun String?.sanitize(): String? = Utilities.sanitizeText(this)
