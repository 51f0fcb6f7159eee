/*
 * Serializes a non-null value through SerializerUtils, which logs any failure, and hands
 * FileReaderWriter the bytes plus one trailing newline in append mode.
 */
package app.persistence

import app.file.FileReaderWriter
import app.logging.InternalLogger
import app.serialization.Serializer
import app.serialization.SerializerUtils
import app.storage.ElementSink
import app.writer.UserLogsWriter
import java.io.File

/**
 * Appends each event, serialized, as one line to its file.
 */
class FileDataWriter(
    private val serializer: Serializer,
    private val fileReaderWriter: FileReaderWriter,
    private val internalLogger: InternalLogger,
    private val file: File
) : UserLogsWriter {
    override fun write(writer: ElementSink, data: Any?): Boolean {
        // A null value or a failed serialization returns false before the file is touched.
        val bytes = SerializerUtils.serialize(serializer, data ?: return false, internalLogger) ?: return false
        return fileReaderWriter.writeData(file, bytes + '\n'.code.toByte(), append = true)
    }
}
