/*
 * Calls the callback with whatever event.take() returns, skipping null results.
 */
package app.util

import androidx.lifecycle.Observer

class UnhandledEventObserver<T>(private val callback: (T) -> Unit): Observer<SingleUseHolder<T>> {
    fun handleEvent(event: SingleUseHolder<T>) {
        val content = event.take()
        content?.let { callback(content) }
    }

    override fun onChanged(event: SingleUseHolder<T>) = handleEvent(event)
}
