/*
 * Switches user logging between a freshly built writer and a no-op writer, and records the current
 * state in an atomic flag that enable and disable set.
 */
package userlogs

import app.writer.DefaultUserLogsWriter
import serialization.ModelStringifier
import app.shared.AppInstances
import app.writer.NoOpUserLogsWriter
import app.writer.UserLogsWriter
import java.util.concurrent.atomic.AtomicBoolean

class UserLogs {

    /**
     * Holds the no-op writer until enable() runs, and only enable and disable replace it.
     */
    var writer : UserLogsWriter = NoOpUserLogsWriter()
        private set

    private val enabled = AtomicBoolean(false)

    private fun createWriter() : UserLogsWriter{
        return DefaultUserLogsWriter(
            serializer = ModelStringifier(),
            sdkCore = AppInstances.getInternalLogger()
        )
    }

    fun enable(){
        // Each call builds a new writer bound to AppInstances.getInternalLogger().
        this.writer = createWriter()
        this.enabled.set(true)
    }

    fun disable(){
        this.writer = NoOpUserLogsWriter()
        this.enabled.set(false)
    }

    companion object{
    }

}
