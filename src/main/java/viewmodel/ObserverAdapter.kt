package viewmodel

import androidx.lifecycle.Observer

/** An Observer that hands each value to block; mode is the number the callers pass with it. */
class ObserverAdapter<T>(@Suppress("unused") private val mode: Int, private val block: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = block(value)
}
