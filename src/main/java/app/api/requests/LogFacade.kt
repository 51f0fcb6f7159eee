/*
 * Offers static-style error and warn calls that all go through one default Logger, created on
 * first use.
 */
package app.api.requests

object LogFacade {

    val logger: Logger by lazy { Logger() }

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        // Wraps the finished message in a lambda so both overload forms share the level check in
        // Logger.log.
        error(tag, throwable) { message }
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, message: String, throwable: Throwable? = null) {
        warn(tag, throwable) { message }
    }

    fun error(tag: String, throwable: Throwable?, getMessage: () -> String) {
        logger.log(tag, throwable, Logger.LogLevel.ERROR, getMessage)
    }

    fun warn(tag: String, throwable: Throwable?, getMessage: () -> String) {
        logger.log(tag, throwable, Logger.LogLevel.WARN, getMessage)
    }

}
