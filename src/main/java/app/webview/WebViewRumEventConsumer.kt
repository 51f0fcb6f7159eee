/*
 * Declares a Feature that holds an SDK core and a user-logs writer, plus a mapper and a context
 * provider that default to fresh instances, along with an insertion-ordered map of pending events.
 */
package app.webview

import app.core.Feature
import app.sdk.SdkCore
import app.writer.UserLogsWriter

class WebViewRumEventConsumer(
    private val sdkCore: SdkCore,
    private val dataWriter: UserLogsWriter,
    private val webViewRumEventMapper: WebViewRumEventMapper = WebViewRumEventMapper(),
    private val contextProvider: RumContextProvider = RumContextProvider()
) : Feature {

    private val pendingEvents = LinkedHashMap<String, Any>()

    companion object {
        private val supportedEventTypes = setOf("view", "action", "resource", "long_task", "error", "rum")
    }
}
