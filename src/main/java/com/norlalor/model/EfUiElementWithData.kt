package com.norlalor.model

/**
 * Every property has a default, so an instance can be built with no arguments and nulls mean "not
 * given". The var fields (value, elementId, the isFirst/isLast/isMiddle/isSingle flags,
 * isEditEnabled, isFile) count in equals, hashCode and copy, so changing one after the object is
 * in a hash-based set or map key breaks lookups. Limits such as maximum, minimum and decimalPlaces
 * are strings and must be parsed before numeric use.
 */
data class EfUiElementWithData(
    val id: String? = null,
    var elementId: String? = null,
    val efDefineId: String? = null,
    val parentId: String? = null,
    val code: String? = null,
    val title: String? = null,
    val englishTitle: String? = null,
    val type: String? = null,
    val sourceText: String? = null,//信息行重新提取时用
    val confidence: Double? = null,//信息行可信度
    val iconRes: Int? = null,//图标
    val blockEfDefineId: String? = null,
    val text: String? = null,
    val preText: String? = null,
    val afterText: String? = null,

    val itemsList: Any? = null,

    val items: List<Item>? = null,

    val itemsBackendResources: String? = null,

    val itemsFrontendLazyLoad: String? = null,

    val itemsFrontendResources: String? = null,

    val itemsResourcesParams: String? = null,

    val dataUnit: String? = null,

    val dataUnitItems: String? = null,

    val units: Any? = null,

    val dataType: String? = null,

    val inputControllerName: String? = null,

    val dateFormat: String? = null,

    val buttonNew: String? = null,

    val buttonDelete: String? = null,

    val tableTitles: String? = null,

    val relateDivId: String? = null,
    val relateControllerId: String? = null,
    val triggerEvent: String? = null,
    val triggerEventParams: String? = null,
    val display: Int? = null,
    val treeLevel: Int? = null,
    val tips: String? = null,

    val maximum: String? = null,
    val minimum: String? = null,
    val decimalPlaces: String? = null,
    val isNull: String? = null,
    val defaultItemId: String? = null,
    val parentValue: String? = null,
    val parentExceptValue: String? = null,
    val defaultValue: String? = null,
    val examinationTitle: String? = null,
    val examinationAlias: String? = null,

    val syncCode: String? = null,
    val syncParams: String? = null,

    val velocity: String? = null,
    val calculation: String? = null,
    val showOrder: Int? = null,

    val deathEventValue: String? = null,
    val molarMass:String?=null,
    val efElementExtends: Any? = null,

    val detailId: String? = null,
    val highLight: String? = null,//染色
    /**
     * 显示在控件上的值，是用户直接看到的值。
     */
    var value: String? = null,
    val isFilled: String? = null,
    val extendTable: String? = null,
    var isFirst: Boolean = false,

    var isLast: Boolean = false,

    var isMiddle: Boolean = false,

    var isSingle: Boolean = false,
    // 是否可编辑，默认可编辑
    var isEditEnabled: Boolean = true,
    var isFile: Boolean = false
)
