package com.garlevio.feed.ui

/**
 * The placeholder colour of a category without an image: one of a fixed set of dark colours
 * (white text stays readable on each), picked by the category's colour key.
 */
object CategoryColors {
    private val palette = intArrayOf(
        0xFF1565C0.toInt(), 0xFF2E7D32.toInt(), 0xFF6A1B9A.toInt(), 0xFFC62828.toInt(),
        0xFF00838F.toInt(), 0xFFEF6C00.toInt(), 0xFF4E342E.toInt(), 0xFF37474F.toInt()
    )

    @JvmStatic
    fun colorFor(key: Long): Int = palette[Math.floorMod(key, palette.size.toLong()).toInt()]
}
