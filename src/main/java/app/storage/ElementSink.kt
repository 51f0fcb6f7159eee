package app.storage

/**
 * Takes serialized data, with optional metadata; true when it was stored.
 */
interface ElementSink {
    fun write(data: ByteArray, metadata: ByteArray?): Boolean
}
