package imagesize

/**
 * The size of the camera preview, in the camera's own (landscape) orientation.
 */
class PreviewSize(private val width: Int, private val height: Int) {
    fun width(): Int = width

    fun height(): Int = height
}
