package userlogs

import app.webview.RumContextProvider
import c3.Feature
import q2.SdkCore
import w2.UserLogsWriter

class LogsFeature(
    private val sdkCore: SdkCore,
    private val userLogsWriter: UserLogsWriter,
    private val rumContextProvider: RumContextProvider,
) : Feature{

    companion object{
        /**
         * Only the "log" tag is in this set.
         */
        private val logTags = setOf("log")
    }

}
