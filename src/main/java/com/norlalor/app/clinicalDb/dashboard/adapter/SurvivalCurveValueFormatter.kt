/*
 * Chart value formatter that asks NumberFormatUtils for one decimal place, as both the minimum and
 * the count.
 */
package com.norlalor.app.clinicalDb.dashboard.adapter

import com.norlalor.utils.format.NumberFormatUtils
import com.github.mikephil.charting.formatter.ValueFormatter

class SurvivalCurveValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return NumberFormatUtils.formatNumber(value, minDecimalPlaces = 1, decimalPlaces = 1)
    }
}
