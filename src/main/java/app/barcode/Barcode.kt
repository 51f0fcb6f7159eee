package app.barcode

/**
 * A barcode read from a camera frame: the text it encodes.
 */
data class Barcode(val rawValue: String?)
