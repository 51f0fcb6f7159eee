package app.writer

import app.logging.InternalLogger
import app.storage.ElementSink
import com.datadog.android.core.internal.persistence.Serializer
import com.google.gson.JsonObject

/**
 * Writes a user log (a JSON object) to the sink in its serialized form.
 */
class DefaultUserLogsWriter(
    private val serializer: Serializer<JsonObject>,
    private val sdkCore: InternalLogger
) : UserLogsWriter {
    override fun write(writer: ElementSink, data: Any?): Boolean {
        val text = try {
            serializer.serialize(data as JsonObject)
        } catch (e: Exception) {
            sdkCore.log("Unable to serialize user log", e)
            null
        } ?: return false
        return writer.write(text.toByteArray(Charsets.UTF_8), null)
    }
}
