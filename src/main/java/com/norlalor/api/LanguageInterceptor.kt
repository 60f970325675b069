/*
 * Adds an Accept-Language header with the current locale tag to every request, plus an X-Locale
 * header with the same tag when LocaleManager reports an explicit user choice.
 */
package com.norlalor.api

import com.norlalor.ApplicationContext
import com.norlalor.utils.format.LocaleManager

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 语言头拦截器
 *
 *   - 始终注入 `Accept-Language`：当前语言标签。
 *   - `X-Locale` 头仅在用户显式选过语言时带上。
 */
class LanguageInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The tag is read on each request, so a language change applies to the next call.
        val tag = LocaleManager.currentTag()
        val builder = chain.request().newBuilder()
            .header("Accept-Language", tag)
        if (LocaleManager.isExplicit(ApplicationContext.getInstance())) {
            builder.header("X-Locale", tag)
        }
        return chain.proceed(builder.build())
    }
}
