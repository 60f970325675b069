/*
 * Wraps one private SharedPreferences file in a lazily created process-wide singleton. put picks
 * the typed writer from the value's runtime type and get picks the typed reader from the default's
 * type, so a key should be read back with a default of the same type it was written with. Each
 * write opens its own editor and calls apply, so the value is visible to readers at once and
 * reaches disk asynchronously.
 */
package com.norlalor.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences工具类，提供便捷的键值对存储功能
 * 支持String、Int、Boolean、Float、Long类型的数据存取
 * 
 * 使用方法：
 * // 保存数据
 * SharedPreferencesUtil.getInstance(context).put("key", "value")
 * SharedPreferencesUtil.getInstance(context).put("count", 10)
 * SharedPreferencesUtil.getInstance(context).put("isLogin", true)
 * 
 * // 读取数据
 * val username = SharedPreferencesUtil.getInstance(context).get("username", "")
 * val age = SharedPreferencesUtil.getInstance(context).get("age", 0)
 * val isFirstLaunch = SharedPreferencesUtil.getInstance(context).get("isFirstLaunch", true)
 * 
 * // 删除数据
 * SharedPreferencesUtil.getInstance(context).remove("username")
 * 
 * // 清空所有数据
 * SharedPreferencesUtil.getInstance(context).clear()
 */
class SharedPreferencesUtil private constructor(context: Context) {
    
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        PREF_NAME, Context.MODE_PRIVATE
    )
    
    companion object {
        private const val PREF_NAME = "AppPreferences"
        
        @Volatile
        private var INSTANCE: SharedPreferencesUtil? = null
        
        /**
         * 获取单例实例
         */
        fun getInstance(context: Context): SharedPreferencesUtil {
            // Double-checked locking with the @Volatile field: the unlocked read serves the common
            // case, and the second check inside synchronized stops two threads from each building
            // an instance; applicationContext keeps the singleton from holding an Activity.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SharedPreferencesUtil(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }
    
    /**
     * 存储通用数据类型
     * 根据value的实际类型自动选择合适的存储方法
     */
    fun put(key: String, value: Any): SharedPreferencesUtil {
        // A Double or any other type throws here instead of being stored; returning this allows
        // chained calls, each applied as its own edit.
        when (value) {
            is String -> sharedPreferences.edit().putString(key, value).apply()
            is Int -> sharedPreferences.edit().putInt(key, value).apply()
            is Boolean -> sharedPreferences.edit().putBoolean(key, value).apply()
            is Float -> sharedPreferences.edit().putFloat(key, value).apply()
            is Long -> sharedPreferences.edit().putLong(key, value).apply()
            else -> throw IllegalArgumentException("不支持的数据类型: ${value.javaClass.simpleName}")
        }
        return this
    }
    
    /**
     * 获取数据，根据默认值的类型选择读取方法
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T {
        // If the key holds a different type than the default, SharedPreferences throws
        // ClassCastException, e.g. a value put as Long and read with default 0 (an Int).
        return when (defaultValue) {
            is String -> sharedPreferences.getString(key, defaultValue) as T
            is Int -> sharedPreferences.getInt(key, defaultValue) as T
            is Boolean -> sharedPreferences.getBoolean(key, defaultValue) as T
            is Float -> sharedPreferences.getFloat(key, defaultValue) as T
            is Long -> sharedPreferences.getLong(key, defaultValue) as T
            else -> throw IllegalArgumentException("不支持的默认值类型: ${(defaultValue as Any).javaClass.simpleName}")
        }
    }
    
    /**
     * 删除指定key的数据
     */
    fun remove(key: String): SharedPreferencesUtil {
        sharedPreferences.edit().remove(key).apply()
        return this
    }
    
    /**
     * 清空所有数据
     */
    fun clear(): SharedPreferencesUtil {
        sharedPreferences.edit().clear().apply()
        return this
    }
    
    /**
     * 检查是否包含指定key
     */
    fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }
}
