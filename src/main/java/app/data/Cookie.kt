package app.data

/**
 * Key-value strings that belong to a single cookie domain.
 */
data class Cookie(
    val domain: String,
    val keyValues: List<String>
)
