/*
 * Stores a user code to credential ID mapping in private SharedPreferences, with each entry under
 * a prefixed key. Every operation shares one preferences instance that is created lazily, and
 * writes use apply, so they reach disk asynchronously.
 */
package com.norlalor.authentication

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地 Passkey 设备绑定关系存储。
 *
 * 存储 userCode → credentialId 的映射关系。
 */
object PasskeyCredentialManager {
    private const val PREFS_NAME = "passkey_device_store"
    private const val KEY_PREFIX = "passkey_alias_"

    @Volatile
    private var instance: SharedPreferences? = null

    private fun getPrefs(context: Context): SharedPreferences {
        // The lock is taken only when the volatile field is still null and is checked again inside
        // it, so only one instance is created.
        return instance ?: synchronized(this) {
            instance ?: context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).also {
                instance = it
            }
        }
    }

    /**
     * 绑定设备与凭证。
     *
     * @param userCode   用户设备码
     * @param credentialId 凭证 ID
     */
    fun saveCredentialId(context: Context, userCode: String, credentialId: String) {
        getPrefs(context).edit().putString(KEY_PREFIX + userCode, credentialId).apply()
    }

    /**
     * 获取用户的凭证 ID。
     */
    fun getCredentialId(context: Context, userCode: String): String? {
        return getPrefs(context).getString(KEY_PREFIX + userCode, null)
    }

    /**
     * 检查设备是否有缓存的凭证关系。
     */
    fun hasRegistered(context: Context, userCode: String): Boolean {
        return getCredentialId(context, userCode) != null
    }

    /**
     * 移除指定用户的本地凭证关系。
     */
    fun removeCredential(context: Context, userCode: String) {
        getPrefs(context).edit().remove(KEY_PREFIX + userCode).apply()
    }

    /**
     * 清空所有凭证缓存关系。
     */
    fun clearAll(context: Context) {
        // This clears every key in the preferences file, not only the prefixed ones.
        getPrefs(context).edit().clear().apply()
    }

    /**
     * 获取所有缓存的用户码到凭证 ID 的映射。
     */
    fun getAllCredentials(context: Context): Map<String, String> {
        val all = getPrefs(context).all ?: return emptyMap()
        // Keys without the prefix and values that are not strings are skipped; for example,
        // passkey_alias_u1 holding c9 becomes u1 mapped to c9.
        return all.filter { (k, v) -> k.startsWith(KEY_PREFIX) && v is String }
            .mapValues { (_, v) -> v as String }
            .mapKeys { it.key.removePrefix(KEY_PREFIX) }
    }
}
