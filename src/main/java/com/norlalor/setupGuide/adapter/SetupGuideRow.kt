/*
 * Row model for the setup guide list: either a section title or an item.
 */
package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.SetupGuideItem

sealed class SetupGuideRow {
    data class Header(val title: String) : SetupGuideRow()
    data class Item(val data: SetupGuideItem) : SetupGuideRow()
}
