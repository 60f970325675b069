/*
 * Models each row of a multi-type home list. Every subtype reports an itemType from the companion
 * constants, so an adapter built on MultiItemEntity can pick a layout per row. Rows without data
 * are singleton data objects. StatisticsItem and FunctionItem take itemType as a constructor
 * parameter that defaults to their constant, so a caller may pass another value.
 */
package com.norlalor.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 首页列表项模型，支持多类型
 */
sealed class HomeItem : MultiItemEntity {

    data class StatisticsItem(
        val sexMan : Int = 0,
        val sexWoman : Int = 0,
        val patientCount: Int = 0,
        val fillChat: Int = 0,
        val followUpCount: Int = 0,
        override val itemType: Int = TYPE_STATISTICS
    ) : HomeItem()

    data class TitleItem(
        val title: String,
    ) : HomeItem() {
        /**
         * Declared in the body rather than the constructor, so itemType is left out of equals,
         * hashCode and copy.
         */
        override val itemType: Int = TYPE_TITLE
    }

    data class FunctionItem(
        val functions: List<MainFunction> = emptyList(),
        override val itemType: Int = TYPE_FUNCTIONS
    ) : HomeItem()

    data object UserSegment : HomeItem() {
        override val itemType: Int = TYPE_SEGMENT
    }

    data object FootItem : HomeItem() {
        override val itemType: Int = TYPE_FOOT
    }

    data object UserInfoItem: HomeItem() {
        override val itemType: Int = TYPE_USER_INFO
    }

    data object PatientHeaderItem: HomeItem() {
        override val itemType: Int = TYPE_PATIENT_HEADER
    }


    companion object {
        const val TYPE_USER_INFO = 0
        const val TYPE_FUNCTIONS = 1
        const val TYPE_STATISTICS = 2
        const val TYPE_PATIENT_HEADER = 3
        const val TYPE_SEGMENT = 5
        const val TYPE_FOOT = 6
        const val TYPE_TITLE = 7
    }
}
