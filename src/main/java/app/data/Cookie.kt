package app.data

/**
 * Name-value pairs that belong to a single cookie domain.
 */
data class Cookie(
    val domain: String,
    val nameValuePairs: List<Pair<String, String>>
) {
    /** The pairs by name, each read as key and value. */
    val keyValues: Map<String, String>
        get() = nameValuePairs.toMap()
}
