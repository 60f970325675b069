@file:JvmName("IntentExtrasKt")

package com.norlalor.utils

import android.content.Intent
import android.os.Build
import java.io.Serializable

/**
 * 类型安全地获取 Serializable 类型的 Intent extra（Kotlin 内联版本）
 * Android 13+ 使用新的类型安全 API，低版本使用旧 API
 */
inline fun <reified T> Intent.getSerializableExtraSafe(key: String): T? {
    // Asks only for Serializable, so both branches yield the same type.
    val extra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, Serializable::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializableExtra(key)
    }
    // The reified safe cast returns null instead of throwing when the extra has another type.
    return extra as? T
}
