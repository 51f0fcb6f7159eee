package app.serialization

import app.logging.InternalLogger

object SerializerUtils {
    /**
     * The UTF-8 bytes of the model's text form; null, reported to the logger, when serializing fails.
     */
    fun serialize(serializer: Serializer, model: Any, internalLogger: InternalLogger): ByteArray? {
        return try {
            serializer.serialize(model)?.toByteArray(Charsets.UTF_8)
        } catch (e: Throwable) {
            internalLogger.log("Error serializing ${model.javaClass.simpleName}", e)
            null
        }
    }
}
