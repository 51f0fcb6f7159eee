package app.util2

import androidx.lifecycle.Observer

class UnhandledEventObserver(private val callback: (Any) -> Unit): Observer<SingleUseHolder<Any>> {
    fun handleEvent(event: SingleUseHolder<Any>) {
        // The callback runs only when take() yields non-null content.
        val content = event.take()
        content?.let { callback(content) }
    }

    override fun onChanged(event: SingleUseHolder<Any>) = handleEvent(event)
}
