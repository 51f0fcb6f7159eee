package app.logs

import android.util.Log
import app.logging.InternalLogger

/**
 * Reports the SDK's own problems to logcat.
 */
class DefaultInternalLogger : InternalLogger {
    override fun log(message: String, throwable: Throwable?) {
        Log.w("SdkInternal", message, throwable)
    }
}
