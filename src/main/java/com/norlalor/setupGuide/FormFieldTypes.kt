/*
 * Maps form field type codes to their display labels and groups them. SUPPORTED lists every
 * selectable type, CHOICE_TYPES marks the subset that carries options, and label turns a type code
 * into the text shown to the user.
 */
package com.norlalor.setupGuide

import android.content.Context

import com.garrivel.aiyiyun.R

/**
 * 自定义表单字段的类型定义。
 */
object FormFieldTypes {

    /** 全部可选的字段类型。 */
    val SUPPORTED = listOf(
        "div", "pageTitle", "bannerTitle", "newLine",
        "text", "input", "textarea",
        "radio", "drop_radio", "input_radio",
        "checkbox", "drop_checkbox", "input_checkbox",
        "file", "dateSelect"
    )

    /** 带"可选项"的选择类字段。 */
    val CHOICE_TYPES = setOf("radio", "drop_radio", "input_radio", "checkbox", "drop_checkbox", "input_checkbox")

    /**
     * Each known type code reads its label from the string resources of the given context. An
     * unknown code is returned unchanged as its own label, and null gives an empty string, so the
     * result is never null. For example, "foo" returns "foo".
     */
    fun label(context: Context, type: String?): String = when (type) {
        "div" -> context.getString(R.string.field_type_div)
        "pageTitle" -> context.getString(R.string.field_type_pageTitle)
        "bannerTitle" -> context.getString(R.string.field_type_bannerTitle)
        "newLine" -> context.getString(R.string.field_type_newLine)
        "text" -> context.getString(R.string.field_type_text)
        "input" -> context.getString(R.string.field_type_input)
        "textarea" -> context.getString(R.string.field_type_textarea)
        "radio" -> context.getString(R.string.field_type_radio)
        "drop_radio" -> context.getString(R.string.field_type_drop_radio)
        "input_radio" -> context.getString(R.string.field_type_input_radio)
        "checkbox" -> context.getString(R.string.field_type_checkbox)
        "drop_checkbox" -> context.getString(R.string.field_type_drop_checkbox)
        "input_checkbox" -> context.getString(R.string.field_type_input_checkbox)
        "file" -> context.getString(R.string.field_type_file)
        "dateSelect" -> context.getString(R.string.field_type_dateSelect)
        else -> type ?: ""
    }
}
