package cas.com.br.controlecas.utils

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData whose value reads as a non-null T. It starts with no value, so a value must be
 * set or posted (and delivered) before the first read, or the read throws NullPointerException.
 */
class NonNullLiveData<T : Any> : MutableLiveData<T>() {

    override fun getValue(): T = super.getValue()!!
}
