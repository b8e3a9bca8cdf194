package com.huawei.chaspark.ui.search.result

import unnamed.BaseCallback
import unnamed.FunctionProvider
import androidx.lifecycle.Observer
/**
 * Wraps a Kotlin lambda as an Observer for observe; equality and hash use the wrapped
 * function, so two wrappers of the same lambda are treated as one observer.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer, FunctionProvider {
    override fun getCallback(): BaseCallback {
        return function as BaseCallback
    }

    override fun accept(t: Any?) {
        // Unchecked cast: a value of the wrong type fails only when the function uses it.
        function(t as T)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer && other is FunctionProvider && getCallback() == other.getCallback()
    }

    override fun hashCode(): Int {
        return getCallback().hashCode()
    }
}
