/*
 * Filters log messages by level and passes the ones that get through to a LogSink. Each instance
 * has a fixed threshold; withTag returns a copy with a new default tag but the same threshold and
 * sink.
 */
package app.api.requests

import android.util.Log

open class Logger(
    private val defaultTag: String = "Logger",
    private val levelThreshold: LogLevel = LogLevel.INFO,
    private val loggingProvider: LogSink = AndroidLogHandler()
) {


    enum class LogLevel(val value: Int) {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        /**
         * Set above every Android level, so a threshold of NONE lets no message through.
         */
        NONE(99)
    }

    interface LogSink {
        fun write(tag: String, throwable: Throwable?, level: LogLevel, message: String)
    }

    fun withTag(defaultTag: String): Logger {
        return Logger(defaultTag, levelThreshold, loggingProvider)
    }

    fun isLoggable(level: LogLevel): Boolean {
        // A level passes when its value is at least the threshold's: with threshold INFO (4),
        // DEBUG (3) is dropped and WARN (5) passes.
        return this.levelThreshold.value <= level.value
    }

    fun log(tag: String, throwable: Throwable?, level: LogLevel, getMessage: () -> String) {
        if (isLoggable(level)) {
            // The message lambda runs only after the level check passes, so costly text is never
            // built for filtered calls.
            val message = getMessage.invoke()
            loggingProvider.write(tag, throwable, level, message)
        }
    }

    fun error(tag: String = defaultTag, throwable: Throwable? = null, getMessage: () -> String) {
        log(tag, throwable, LogLevel.ERROR, getMessage)
    }

    fun info(tag: String = defaultTag, throwable: Throwable? = null, getMessage: () -> String) {
        log(tag, throwable, LogLevel.INFO, getMessage)
    }

    fun debug(tag: String = defaultTag, throwable: Throwable? = null, getMessage: () -> String) {
        log(tag, throwable, LogLevel.DEBUG, getMessage)
    }

    fun verbose(tag: String = defaultTag, throwable: Throwable? = null, getMessage: () -> String) {
        log(tag, throwable, LogLevel.VERBOSE, getMessage)
    }

    companion object
}
