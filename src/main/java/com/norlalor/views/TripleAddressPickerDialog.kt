/*
 * Shows a bottom-anchored dialog with three linked NumberPicker wheels for province, city and
 * district, filled from the provinces that AddressLoader returns. Moving the province wheel
 * rebuilds the city wheel, and that rebuild in turn rebuilds the district wheel, so the selection
 * cascades downward. Saved names preselect matching entries and fall back to the first entry when
 * they are not found. On confirm, the chosen names, or placeholder strings when a list is empty,
 * go to the callback before the dialog is dismissed.
 */
package com.norlalor.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import com.norlalor.model.City
import com.norlalor.model.Province
import com.norlalor.utils.AddressLoader
import com.garrivel.aiyiyun.R

class TripleAddressPickerDialog(
    context: Context,
    onResult: (province: String, city: String, district: String) -> Unit,
    savedProvince: String? = null,
    savedCity: String? = null,
    savedDistrict: String? = null
) : Dialog(context) {
    private val onAddressSelected = onResult
    private val defaultProvince = savedProvince
    private val defaultCity = savedCity
    private val defaultDistrict = savedDistrict

    private lateinit var npProvince: NumberPicker
    private lateinit var npCity: NumberPicker
    private lateinit var npDistrict: NumberPicker

    /**
     * Loaded once at construction; every lookup indexes this list by the province wheel's value.
     */
    private val provinces: List<Province> = AddressLoader.loadProvinces(context)

    // 当前显示的列表
    private var currentCities: List<String> = emptyList()
    /**
     * Real names behind the city and district wheels; they can be empty while the wheel shows a
     * placeholder, which confirm() handles with getOrElse.
     */
    private var currentDistricts: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_triple_address_picker)

        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ContextCompat.getDrawable(it.context, android.R.color.transparent))
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener { confirm() }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }

        npProvince = findViewById(R.id.np_province)
        npCity = findViewById(R.id.np_city)
        npDistrict = findViewById(R.id.np_district)

        // Must run after the three findViewById calls, because setupPickers writes to all three
        // pickers.
        setupPickers()
    }

    private fun setupPickers() {
        // 1. 省份
        val provinceArray = provinces.map { it.name }.toTypedArray()
        npProvince.apply {
            minValue = 0
            maxValue = provinceArray.size - 1
            displayedValues = provinceArray
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            setOnValueChangedListener { _, _, newVal ->
                onProvinceChanged(newVal)
            }
        }

        // 初始省份选择
        val provIndex = if (defaultProvince != null) {
            // A saved name missing from the list gives indexOf -1, which falls back to the first
            // province.
            val idx = provinceArray.indexOf(defaultProvince)
            if (idx >= 0) idx else 0
        } else 0
        npProvince.value = provIndex
        // Assigning value in code does not fire the change listener, so the cascade is started by
        // hand here.
        onProvinceChanged(provIndex)  // 立即初始化城市、区县

        // 市
        npCity.setOnValueChangedListener { _, _, newVal ->
            onCityChanged(newVal)
        }
    }

    private fun onProvinceChanged(provIndex: Int) {
        val province = provinces[provIndex]
        currentCities = province.cities.map { it.name }

        // 保证城市非空
        val cityArray = if (currentCities.isNotEmpty()) currentCities.toTypedArray() else arrayOf(context.getString(R.string.no_city))

        // The saved city is tried again on every province change; after a switch to a province
        // without it, indexOf gives -1 and is coerced to 0.
        val cityIndex = if (defaultCity.isNullOrBlank()) 0
        else cityArray.indexOf(defaultCity).coerceAtLeast(0)
        // With the single placeholder entry the size is 1, so the index is pinned to 0.
        val safeCityIndex = cityIndex.coerceIn(0, cityArray.size - 1)

        // 先清空再设置
        npCity.apply {
            // The listener is detached so the reconfiguration does not call onCityChanged halfway
            // through.
            setOnValueChangedListener(null)
            // Clearing the old labels and resetting value first keeps a shorter previous array
            // from being paired with a larger new range.
            displayedValues = null
            minValue = 0
            maxValue = cityArray.size - 1
            value = 0
            displayedValues = cityArray
            value = safeCityIndex
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            setOnValueChangedListener { _, _, newVal ->
                onCityChanged(newVal)
            }
        }

        // 触发一次城市变更
        onCityChanged(safeCityIndex)
    }

    private fun onCityChanged(cityIndex: Int) {
        // Reads the province from the wheel itself, so npProvince.value must be set before
        // onProvinceChanged runs.
        val province = provinces[npProvince.value]
        val city = if (province.cities.isNotEmpty()) province.cities.getOrNull(cityIndex) else City(context.getString(R.string.none), listOf(context.getString(R.string.no_district)))
        val finalCity = city ?: City(context.getString(R.string.ai_unknown), listOf(context.getString(R.string.no_district)))

        currentDistricts = finalCity.districts
        val districtArray = if (currentDistricts.isNotEmpty()) currentDistricts.toTypedArray() else arrayOf(context.getString(R.string.no_district))

        val distIndex = if (defaultDistrict.isNullOrBlank()) 0
        else districtArray.indexOf(defaultDistrict).coerceAtLeast(0)
        val safeDistIndex = distIndex.coerceIn(0, districtArray.size - 1)

        npDistrict.apply {
            setOnValueChangedListener(null)
            displayedValues = null
            minValue = 0
            maxValue = districtArray.size - 1
            value = 0
            displayedValues = districtArray
            value = safeDistIndex
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
    }

    private fun confirm() {
        val province = provinces[npProvince.value].name
        // 列表为空时使用占位文字
        val city = currentCities.getOrElse(npCity.value) { context.getString(R.string.no_city) }
        val district = currentDistricts.getOrElse(npDistrict.value) { context.getString(R.string.no_district) }
        onAddressSelected(province, city, district)
        dismiss()
    }
}
