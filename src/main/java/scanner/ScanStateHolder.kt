package scanner

/**
 * Where the barcode scan stands: frames are decoded only while DETECTING; a barcode found moves it
 * to DETECTED until the screen resumes detection.
 */
class ScanStateHolder {

    enum class ScanState {
        NOT_STARTED,
        DETECTING,
        DETECTED
    }

    @Volatile
    private var current = ScanState.NOT_STARTED

    fun getState(): ScanState = current

    fun setState(state: ScanState) {
        current = state
    }

    /** Moves DETECTING to DETECTED; false when the scan was not detecting. */
    @Synchronized
    fun markDetected(): Boolean {
        if (current != ScanState.DETECTING) return false
        current = ScanState.DETECTED
        return true
    }
}
