package app.core

import java.io.File

/**
 * The SDK core's settings that features read: file encryption (null for none) and the storage
 * directory.
 */
interface CoreFeature {
    val fileEncryption: Any?
    val storageDir: File
}
