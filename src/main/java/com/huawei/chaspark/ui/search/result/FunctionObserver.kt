package com.huawei.chaspark.ui.search.result

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
/**
 * Wraps a Kotlin lambda as an Observer for observe; equality and hash use the wrapped
 * function, so two wrappers of the same lambda are treated as one observer.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
