/*
 * Switches the writer that WebView RUM events go to between a file-backed writer and a no-op
 * writer. enable builds a new FileDataWriter on each call, using the encryption setting and
 * storage directory as they are at that moment, and then sets the flag. disable swaps back to the
 * no-op writer and clears the flag.
 */
package app.webview

import app.core.CoreFeature
import app.file.FileReaderWriter
import app.persistence.FileDataWriter
import app.serialization.EventSerializer
import app.shared.AppInstances
import app.storage.StorageFiles
import app.writer.NoOpUserLogsWriter
import app.writer.UserLogsWriter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * WebView RUM Feature，负责启用/禁用数据写入器。
 */
class WebViewRumFeature(
    private val coreFeature: CoreFeature
) {
    private val writeEnabled = AtomicBoolean(false)

    var dataWriter: UserLogsWriter = NoOpUserLogsWriter()
        private set

    /**
     * 创建数据写入器。
     */
    private fun createDataWriter(): UserLogsWriter {
        val serializer = EventSerializer()
        val logger = AppInstances.getInternalLogger()
        // 只读取一次，文件读写器以该加密配置创建。
        val fileEncryption = coreFeature.fileEncryption
        val fileReaderWriter = FileReaderWriter.create(logger, fileEncryption)
        return FileDataWriter(
            serializer,
            fileReaderWriter,
            AppInstances.getInternalLogger(),
            StorageFiles.resolveEventFile(coreFeature.storageDir)
        )
    }

    /**
     * 启用写入器。
     */
    fun enable() {
        // The writer is assigned before the flag is set, so the flag reads true only once a real
        // writer is in place.
        dataWriter = createDataWriter()
        writeEnabled.set(true)
    }

    /**
     * 禁用写入器，切换为 NoOp。
     */
    fun disable() {
        dataWriter = NoOpUserLogsWriter()
        writeEnabled.set(false)
    }
}
