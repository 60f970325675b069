/*
 * Parses china_address.json from assets into a Province, City and area-name tree and keeps the
 * first successful result in memory.
 */
package com.norlalor.utils

import android.content.Context
import com.norlalor.model.City
import com.norlalor.model.Province
import com.google.gson.Gson
import com.google.gson.JsonArray
import timber.log.Timber

/**
 * 从 assets 读取省市区 JSON，构建多级地址树（省 -> 市 -> 区）
 */
object AddressLoader {
    private var cachedProvinces: List<Province>? = null

    fun loadProvinces(context: Context): List<Province> {
        // After one successful load, later calls return the same list without reading the asset
        // again.
        cachedProvinces?.let { return it }
        return try {
            val json = context.assets.open("china_address.json")
                .bufferedReader().use { it.readText() }
            val gson = Gson()
            val root = gson.fromJson(json, JsonArray::class.java)
            val list = mutableListOf<Province>()
            for (provinceEl in root) {
                val provObj = provinceEl.asJsonObject
                val provName = provObj.get("name").asString
                val cities = mutableListOf<City>()
                val cityList = provObj.get("cityList").asJsonArray
                for (cityEl in cityList) {
                    val cityObj = cityEl.asJsonObject
                    val cityName = cityObj.get("name").asString
                    val areas = mutableListOf<String>()
                    // Only each area's "name" is kept, so every City holds a plain list of
                    // strings.
                    cityObj.get("areaList").asJsonArray.forEach { areaEl ->
                        areas.add(areaEl.asJsonObject.get("name").asString)
                    }
                    cities.add(City(cityName, areas))
                }
                list.add(Province(provName, cities))
            }
            cachedProvinces = list
            list
        } catch (e: Exception) {
            Timber.e(e, "Exception")
            emptyList()
        }
    }
}
