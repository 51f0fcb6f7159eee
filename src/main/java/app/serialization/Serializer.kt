package app.serialization

/**
 * Turns one model into its text form, or null when it cannot.
 */
interface Serializer {
    fun serialize(model: Any): String?
}
