/*
 * Caches a list of PubDept districts and the user's chosen district in one private
 * SharedPreferences file, storing the list as a single Gson JSON string. Writes use apply(), and
 * every lookup re-reads and re-parses the stored JSON rather than keeping an in-memory copy. The
 * selection is kept as separate ID and name strings. It becomes a full PubDept only by matching
 * the ID against the stored list, so the list and the selection can be saved in either order. A
 * timestamp written with each non-empty list drives the expiry check.
 */
package com.norlalor.api

import android.content.Context
import android.content.SharedPreferences
import com.norlalor.model.PubDept
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The private constructor makes getInstance the only way to obtain the shared instance.
 */
class TeamManager private constructor(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("district_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        // SharedPreferences Key 常量
        const val KEY_DISTRICT_LIST = "district_list"
        const val KEY_LAST_UPDATE_TIME = "last_update_time"
        const val KEY_SELECTED_DISTRICT_ID = "selected_district_id"
        const val KEY_SELECTED_DISTRICT_NAME = "selected_district_name"

        // Volatile together with the second null check inside synchronized means concurrent first
        // calls still create only one instance.
        @Volatile
        private var instance: TeamManager? = null

        @JvmStatic
        fun getInstance(context: Context): TeamManager =
            instance ?: synchronized(this) {
                // Holding the application context keeps the singleton from retaining a
                // shorter-lived Activity context.
                instance ?: TeamManager(context.applicationContext)
                    .also { instance = it }
            }
    }

    // 保存行政区列表到本地
    fun saveDistricts(districts: List<PubDept>?) {
        val editor = sharedPreferences.edit()
        // Clearing the list leaves the last update time in place, so isDataExpired still measures
        // from the previous non-empty save.
        if (districts.isNullOrEmpty()) {
            editor.remove(KEY_DISTRICT_LIST)
        } else {
            editor.putString(KEY_DISTRICT_LIST, gson.toJson(districts))
            // 同时保存数据更新时间
            editor.putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())
        }
        editor.apply()
    }

    // 获取行政区列表
    fun getDistricts(): List<PubDept>? {
        val jsonString = sharedPreferences.getString(KEY_DISTRICT_LIST, null)
        return if (jsonString != null) {
            try {
                // The anonymous TypeToken keeps the List<PubDept> element type, which a plain
                // class literal would lose to erasure.
                val type: Type = object : TypeToken<List<PubDept>>() {}.getType()
                gson.fromJson(jsonString, type)
            } catch (e: Exception) {
                // 如果解析失败，返回 null
                null
            }
        } else {
            null
        }
    }

    // 获取数据最后更新时间
    fun getLastUpdateTime(): Long {
        return sharedPreferences.getLong(KEY_LAST_UPDATE_TIME, 0L)
    }

    // 检查是否有行政区数据
    fun hasDistricts(): Boolean {
        // Each helper like this parses the full JSON again, so callers looping over lookups pay
        // that cost on every call.
        val districts = getDistricts()
        return districts != null && districts.isNotEmpty()
    }

    // 获取行政区数量
    fun getDistrictCount(): Int {
        return getDistricts()?.size ?: 0
    }

    // 根据 ID 获取行政区信息
    fun findDistrictById(districtId: String): PubDept? {
        return getDistricts()?.firstOrNull { it.id == districtId }
    }

    // 根据名称获取行政区信息
    fun findDistrictByName(districtName: String): PubDept? {
        return getDistricts()?.firstOrNull { it.name == districtName }
    }

    // 保存用户选择的当前行政区 ID 和名称
    fun saveSelectedDistrict(districtId: String, districtName: String) {
        sharedPreferences.edit()
            .putString(KEY_SELECTED_DISTRICT_ID, districtId)
            .putString(KEY_SELECTED_DISTRICT_NAME, districtName)
            .apply()
    }

    // 获取当前选择的行政区 ID
    fun getSelectedDistrictId(): String? {
        return sharedPreferences.getString(KEY_SELECTED_DISTRICT_ID, null)
    }

    // 获取当前选择的行政区名称
    fun getSelectedDistrictName(): String? {
        return sharedPreferences.getString(KEY_SELECTED_DISTRICT_NAME, null)
    }

    // 获取当前选择的行政区完整信息
    fun getSelectedDistrict(): PubDept? {
        val selectedId = getSelectedDistrictId()
        // If the stored ID matches no district in the current list, for example after the list was
        // replaced, this yields null even though an ID is saved.
        return if (selectedId != null) {
            findDistrictById(selectedId)
        } else {
            null
        }
    }

    // Property forms of getSelectedDistrict() and getDistricts(), for the callers that use them.
    @get:JvmName("selectedDistrictOf") val selectedDistrict: PubDept? get() = getSelectedDistrict()
    /**
     * The JvmName renames avoid a JVM signature clash with the getDistricts() and similar
     * functions these getters would otherwise collide with.
     */
    @get:JvmName("districtsOf") val districts: List<PubDept>? get() = getDistricts()
    @get:JvmName("selectedDistrictNameOf") val selectedDistrictName: String? get() = getSelectedDistrictName()

    // 清除选择的行政区
    fun clearSelectedDistrict() {
        sharedPreferences.edit()
            .remove(KEY_SELECTED_DISTRICT_ID)
            .remove(KEY_SELECTED_DISTRICT_NAME)
            .apply()
    }

    // 清除所有数据
    fun clearAll() {
        sharedPreferences.edit()
            .remove(KEY_DISTRICT_LIST)
            .remove(KEY_LAST_UPDATE_TIME)
            .remove(KEY_SELECTED_DISTRICT_ID)
            .remove(KEY_SELECTED_DISTRICT_NAME)
            .apply()
    }

    // 检查数据是否过期（可根据需要自定义过期时间）
    fun isDataExpired(expireHours: Int = 24): Boolean {
        val lastUpdate = getLastUpdateTime()
        // The default of 0 means no list has ever been saved, which counts as expired.
        if (lastUpdate == 0L) return true

        val currentTime = System.currentTimeMillis()
        // With the default of 24 hours this is 24 * 3600 * 1000 = 86,400,000 ms.
        val expireTime = expireHours * 60 * 60 * 1000L // 转换为毫秒
        // Strictly greater, so data exactly expireHours old is still treated as fresh.
        return (currentTime - lastUpdate) > expireTime
    }

    // 获取 PubDept 数据摘要信息
    fun getPubDeptSummary(): String {
        val districts = getDistricts()
        val count = districts?.size ?: 0
        val lastUpdate = getLastUpdateTime()
        // With no selection saved, the summary shows None in its place.
        val selectedDistrict = getSelectedDistrictName() ?: "None"

        return "DistrictCount: $count, LastUpdate: $lastUpdate, SelectedDistrict: $selectedDistrict"
    }
}
