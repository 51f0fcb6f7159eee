/*
 * Declares a Feature that keeps an SDK core, a user-logs writer and a RUM context provider, plus a
 * private tag set.
 */
package userlogs

import app.webview.RumContextProvider
import app.core.Feature
import app.sdk.SdkCore
import app.writer.UserLogsWriter

class LogsFeature(
    private val sdkCore: SdkCore,
    private val userLogsWriter: UserLogsWriter,
    private val rumContextProvider: RumContextProvider,
) : Feature{

    companion object{
        private val logTags = setOf("log")
    }

}
