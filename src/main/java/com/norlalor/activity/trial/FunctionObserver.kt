/*
 * Wraps a callback for nullable values as an Observer, and onChanged passes each value straight to
 * it. Equality and hashing follow the wrapped function, so separate wrappers around one lambda
 * compare equal.
 */
package com.norlalor.activity.trial

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将 lambda 包装成 Observer，按所包装的函数判断相等。
 */
internal class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T?) { function(t) }

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter with an equal delegate, not just
        // other FunctionObserver instances.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
