package app.storage

import java.io.File

/**
 * Files under the SDK's storage directory.
 */
object StorageFiles {
    fun resolveEventFile(storageDir: File): File = File(storageDir, "events")
}
