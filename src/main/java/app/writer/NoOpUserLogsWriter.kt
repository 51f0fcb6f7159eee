package app.writer

import app.storage.ElementSink

/**
 * The writer in place while logging is disabled: nothing is written.
 */
class NoOpUserLogsWriter : UserLogsWriter {
    override fun write(writer: ElementSink, data: Any?): Boolean = false
}
