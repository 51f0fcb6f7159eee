/*
 * Sends each log entry to logcat at the entry's level, with the throwable's stack trace appended
 * to the message when one is given.
 */
package app.api.requests

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Writes the log message to logcat.
 */
internal class AndroidLogHandler : Logger.LogSink {

    override fun write(
        tag: String,
        throwable: Throwable?,
        level: Logger.LogLevel,
        message: String
    ) {
        Log.println(level.value, tag, message + throwable.toStackTraceString())
    }

    private fun Throwable?.toStackTraceString(): String {
        if (this == null) return ""
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        printStackTrace(printWriter)
        printWriter.flush()
        // The leading newline puts the trace below the message, and a null throwable adds nothing.
        return "\n$stringWriter"
    }
}
