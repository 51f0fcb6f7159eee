package app.serialization

import com.google.gson.Gson

/**
 * Serializes an event as JSON.
 */
class EventSerializer : Serializer {
    private val gson = Gson()

    override fun serialize(model: Any): String? = gson.toJson(model)
}
