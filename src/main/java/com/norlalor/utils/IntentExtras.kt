/*
 * Reads a Serializable Intent extra through the typed API on Android 13 and later, and through the
 * deprecated untyped call before that.
 */
package com.norlalor.utils

import android.content.Intent
import android.os.Build
import java.io.Serializable

object IntentExtras {
    @JvmStatic
    fun <T : Serializable> getSerializableExtraSafe(intent: Intent, key: String, clazz: Class<T>): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, clazz)
        } else {
            // This is an unchecked cast, so before Android 13 the value is not verified against
            // clazz here.
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            intent.getSerializableExtra(key) as T?
        }
    }
}

/**
 * 类型安全地获取 Serializable 类型的 Intent extra（Kotlin 内联版本）
 * Android 13+ 使用新的类型安全 API，低版本使用旧 API
 */
inline fun <reified T> Intent.getSerializableExtraSafe(key: String): T? {
    val extra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, Serializable::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializableExtra(key)
    }
    // A value of another type yields null instead of throwing.
    return extra as? T
}
