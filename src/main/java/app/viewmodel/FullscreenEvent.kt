package app.viewmodel

import android.os.Bundle

sealed class FullscreenEvent {
    companion object {
        /** Several images: the picker opens them all (what openFullscreenPreview sends for them). */
        val OpenAllImages: FullscreenEvent get() = NoneEvent.instance
    }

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
