package app.file

import app.logging.InternalLogger
import java.io.File
import java.io.IOException

/**
 * Appends data to files, reporting failures to the logger. Files are written as given: no
 * encryption is applied.
 */
class FileReaderWriter private constructor(private val internalLogger: InternalLogger) {

    fun writeData(file: File, data: ByteArray, append: Boolean): Boolean {
        return try {
            file.parentFile?.mkdirs()
            if (append) file.appendBytes(data) else file.writeBytes(data)
            true
        } catch (e: IOException) {
            internalLogger.log("Unable to write data to file ${file.path}", e)
            false
        }
    }

    companion object {
        fun create(internalLogger: InternalLogger, encryption: Any?): FileReaderWriter = FileReaderWriter(internalLogger)
    }
}
