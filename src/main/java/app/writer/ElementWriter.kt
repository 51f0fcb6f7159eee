/*
 * Serializes an element and hands it to an ElementSink, returning false when serialization gives
 * null. Otherwise it returns the sink's own result.
 */
package app.writer

import app.logging.InternalLogger
import app.model.Element
import app.serialization.Serializer
import app.serialization.SerializerUtils
import app.storage.ElementSink

class ElementWriter(private val serializer: Serializer, private val internalLogger: InternalLogger) :
    UserLogsWriter {
    fun writeElement(writer: ElementSink, element: Element): Boolean {
        val el = SerializerUtils.serialize(serializer, element, internalLogger)
            ?: return false
        // Writes through the same ElementWriter are serialized on this instance, so they cannot
        // interleave on a sink.
        synchronized(this) {
            return writer.write(el, null)
        }
    }

    override fun write(writer: ElementSink, data: Any?): Boolean {
        // data must be a non-null Element; any other value makes the cast throw.
        return writeElement(writer, data as Element)
    }
}
