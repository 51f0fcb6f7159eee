/*
 * LiveData that hands each value to its observer at most once: setValue raises the pending flag,
 * and the wrapped observer delivers only if it can clear that flag, so redelivery on lifecycle
 * restart is skipped.
 */
package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData class that only sends an event once to each observer.
 */

class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * True from a setValue until the first delivery; one flag for all observers.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only active observers are counted.
        if (hasActiveObservers()) {
            throw IllegalStateException("com.garlevio.android.voicestorm.utils.SingleLiveEvent: Multiple observers registered.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun observeForever(observer: Observer<in T>) {
        if (hasActiveObservers()) {
            throw IllegalStateException("com.garlevio.android.voicestorm.utils.SingleLiveEvent: Multiple observers registered.")
        }
        // Observe the internal MutableLiveData
        super.observeForever(Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    public override fun setValue(t: T?) {
        // Set before super.setValue, which may call active observers at once.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Sends a null value.
     */
    fun clear() {
        // Goes through setValue, so the null is delivered once as well.
        value = null
    }

    fun send(value: T) {
        setValue(value)
    }
}
