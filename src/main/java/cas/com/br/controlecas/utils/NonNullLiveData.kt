package cas.com.br.controlecas.utils

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData whose value reads as a non-null T. Until a value is delivered, a read returns the
 * value last posted (a post lands only when the main thread runs it); with none set or posted it throws.
 * [latest] is the value last set or posted, delivered or not.
 */
class NonNullLiveData<T : Any> : MutableLiveData<T>() {
    /**
     * Volatile because postValue may be called from any thread, while getValue and latest read on
     * the main thread.
     */
    @Volatile private var posted: T? = null

    override fun postValue(value: T) {
        posted = value
        super.postValue(value)
    }

    override fun setValue(value: T) {
        posted = value
        super.setValue(value)
    }

    /**
     * A delivered value wins over posted. Between a post and its delivery, posted holds the newer
     * value.
     */
    override fun getValue(): T = super.getValue() ?: posted!!

    /** The value last set or posted, even while a post waits for the main thread. */
    val latest: T get() = posted ?: value
}
