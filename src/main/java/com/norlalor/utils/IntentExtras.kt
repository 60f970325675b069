package com.norlalor.utils

import android.content.Intent
import android.os.Build
import java.io.Serializable

object IntentExtras {
    @JvmStatic
    fun <T : Serializable> getSerializableExtraSafe(intent: Intent, key: String, clazz: Class<T>): T? {
        // API 33 adds the typed getter. The older path is an unchecked cast, so a wrong type only
        // fails later, in the caller.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, clazz)
        } else {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            intent.getSerializableExtra(key) as T?
        }
    }
}
