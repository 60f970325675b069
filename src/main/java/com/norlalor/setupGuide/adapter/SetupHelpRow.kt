/*
 * Two row kinds for the help list: a group header with its title and count, and an item carrying
 * its data plus its expanded flag.
 */
package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.SetupHelpItem

/**
 * 多类型行（分组标题头 / 可展开条目），统一走 BaseQuickAdapter
 */
sealed class SetupHelpRow {
    data class Header(val group: String, val title: String, val count: Int) : SetupHelpRow()
    data class Item(val data: SetupHelpItem, val expanded: Boolean) : SetupHelpRow()
}
