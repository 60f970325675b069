package com.norlalor.model

import java.io.Serializable

/**
 * Nothing here requires selected to appear in items, and an empty list is allowed.
 */
data class DiseaseDbTabsModel(
    val items: List<DiseaseDbTabItem>,
    val selected: DiseaseDbTab
) : Serializable {
    /** The named form DatabaseFragment builds it with. */
    constructor(selectedTab: DiseaseDbTab, tabs: List<DiseaseDbTabItem>) : this(tabs, selectedTab)
}
