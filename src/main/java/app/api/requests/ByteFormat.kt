/*
 * Formats byte arrays as uppercase hex for log text, showing the size and at most eight bytes.
 */
package app.api.requests

internal fun ByteArray.describeBytes(): String {
    val displaySize = 8
    // For 10 bytes, joinToString prints the first 8 and then its default "..." marker.
    return "$size bytes, \"" + toHexString(displaySize) + "\""
}

internal fun ByteArray.toHexString(size: Int): String {
    return this.joinToString("", limit = size, transform = Byte::toHex)
}

private fun Byte.toHex(): String {
    return this.toUInt().byteToHex()
}

// Converts the lowest byte to two uppercase hex digits without String.format().
private fun UInt.byteToHex(): String {
    // For byte 0xAB, (0xAB and 0xF0) shr 4 = 10 picks 'A', and 0xAB and 0x0F = 11 picks 'B'.
    val highDigit = "0123456789ABCDEF"[this.maskedShift(0xF0u, 4)]
    val lowDigit = "0123456789ABCDEF"[this.maskedShift(0x0Fu, 0)]
    return "$highDigit$lowDigit"
}

private fun UInt.maskedShift(mask: UInt, shift: Int): Int {
    return this.and(mask).shr(shift).toInt()
}

internal val ByteArray?.isNullOrEmpty: Boolean
    get() = (this == null || this.isEmpty())
