/*
 * Shows a date picker seeded from a stored date-time string. It hands back the chosen day in the
 * same yyyy-MM-dd 00:00:00 shape, which parseDate reads back the next time the picker opens.
 */
package com.norlalor.app.home.views

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar
import java.util.Locale

object ContextFilterPickers {

    fun showDatePicker(context: Context, initial: String?, onPick: (String) -> Unit) {
        val cal = Calendar.getInstance()
        parseDate(initial)?.let { cal.timeInMillis = it }
        DatePickerDialog(
            context,
            { _, y, m, d ->
                onPick(String.format(Locale.US, "%04d-%02d-%02d 00:00:00", y, m + 1, d))
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    private fun parseDate(value: String?): Long? {
        if (value.isNullOrEmpty()) return null
        // A string shorter than ten characters, not split by dashes or not numeric throws and
        // yields null, leaving the picker on the current day.
        return try {
            val part = value.substring(0, 10)
            val p = part.split("-")
            Calendar.getInstance().apply {
                set(Calendar.YEAR, p[0].toInt())
                set(Calendar.MONTH, p[1].toInt() - 1)
                set(Calendar.DAY_OF_MONTH, p[2].toInt())
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }.timeInMillis
        } catch (_: Exception) {
            null
        }
    }
}
