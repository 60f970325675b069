/*
 * Folds the server's locale info into one tag, preferring user preference, then tenant default,
 * then system default, and hands it to LocaleManager on the main thread; failures are ignored.
 */
package com.norlalor.api.i18n

import android.os.Handler
import android.os.Looper
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.utils.format.LocaleManager

/**
 * 按 `userPreference ?? tenantDefault ?? systemDefault` 的顺序
 * 折叠成单个语言字符串后,在主线程送 [LocaleManager.adoptServerLocale]
 */
class AdoptServerLocaleCallback(
    private val context: ApplicationContext?
) : ApiCallback<I18nService.LocaleInfo> {
    override fun onSuccess(data: I18nService.LocaleInfo?) {
        // Locale stays null when data is null or all three fields are null, and that null is still
        // passed on.
        val locale = data?.userPreference
            ?: data?.tenantDefault
            ?: data?.systemDefault
        Handler(Looper.getMainLooper()).post {
            LocaleManager.adoptServerLocale(context!!, locale)
        }
    }
    override fun onFailure(error: String) {
    }
}
