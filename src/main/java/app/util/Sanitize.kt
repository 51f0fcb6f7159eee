package app.util

/**
 * The text with its control characters written as \uXXXX escapes, so it prints on one line.
 */
fun String?.sanitize(): String? = Utilities.sanitizeText(this)
