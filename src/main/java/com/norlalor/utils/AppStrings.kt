/*
 * Resolves localized strings and plurals through the application's Resources, for callers that
 * have no Context.
 */
package com.norlalor.utils

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.norlalor.ApplicationContext

/**
 * 非 Composable 场景（ViewModel、RxJava lambda、操作回调等）取本地化字符串。
 * 走 [ApplicationContext] 的 Resources。
 */
object AppStrings {
    fun get(@StringRes id: Int, vararg args: Any?): String {
        val res = ApplicationContext.getInstance().resources
        // Without arguments the raw text is returned and not run through format substitution.
        return if (args.isEmpty()) res.getString(id) else res.getString(id, *args)
    }

    fun quantity(@PluralsRes id: Int, count: Int, vararg args: Any): String =
        ApplicationContext.getInstance().resources.getQuantityString(id, count, *args)
}
