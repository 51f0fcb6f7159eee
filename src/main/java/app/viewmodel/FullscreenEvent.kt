package app.viewmodel

import android.os.Bundle

sealed class FullscreenEvent {
    data class OpenFullscreenVideo(val bundle: Bundle) : FullscreenEvent()
    data class OpenFullscreenImage(val bundle: Bundle) : FullscreenEvent()
    /**
     * The private constructor keeps this to the one shared instance.
     */
    class NoneEvent private constructor() : FullscreenEvent() {
        companion object {
            val instance = NoneEvent()
        }
    }
}
