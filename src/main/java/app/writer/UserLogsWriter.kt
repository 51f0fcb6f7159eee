package app.writer

import app.storage.ElementSink

/**
 * Writes one piece of data; true when it was written.
 */
interface UserLogsWriter {
    fun write(writer: ElementSink, data: Any?): Boolean
}
