/*
 * Holds one row of a dynamic form: its definition (code, title, type, limits, defaults, options),
 * the value shown to the user, and, for AI-extracted rows, the source text and confidence. Every
 * field is nullable or has a default, so a row can be built from any subset of them. Each page
 * builds rows through its own secondary constructor, which maps that page's parameter names onto
 * the same few fields (title, type, value, iconRes, sourceText, confidence, afterText,
 * defaultValue, placeholder) and drops the rest. Afterwards, rendering code sets the mutable
 * position and grouping flags.
 */
package com.norlalor.model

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
    var isFile: Boolean = false,
    // 患者页面表单的输入提示，以及各页面按位置设置的分组/单元格标记
    val placeholder: String? = null,
    @set:JvmName("setFirstFlag") var first: Boolean = false,
    @set:JvmName("setMiddleFlag") var middle: Boolean = false,
    @set:JvmName("setLastFlag") var last: Boolean = false,
    @set:JvmName("setSingleFlag") var single: Boolean = false,
    var isOnly: Boolean = false,
    var isTop: Boolean = false,
    var isBottom: Boolean = false,
    var isFirstInGroup: Boolean = false,
    var isMiddleInGroup: Boolean = false,
    var isLastInGroup: Boolean = false,
    var isGroupOnly: Boolean = false,
    var isFirstCell: Boolean = false,
    var isLastCell: Boolean = false,
    var isFirstLeftGroup: Boolean = false,
    var isLastLeftGroup: Boolean = false,
    // AI 结果各页按位置设置的标记（withPositionFlags 依次给出首、尾、中间、唯一）
    var editable: Boolean = false, var gridFirst: Boolean = false, var gridLast: Boolean = false,
    var isTheOnly: Boolean = false, var isListEmpty: Boolean = false,
    var isFirstAIInput: Boolean = false, var isLastAIInput: Boolean = false,
    var isFirstRadioInput: Boolean = false, var isLastRadioInput: Boolean = false,
    var isGroupStart: Boolean = false, var isGroupEnd: Boolean = false, var isGroupFirst: Boolean = false, var isGroupLast: Boolean = false,
    var isFirstInCategory: Boolean = false, var isLastInCategory: Boolean = false,
    var isOnlyInCategory: Boolean = false, var isMiddleInCategory: Boolean = false,
    var isNextSingle: Boolean = false, var isFirstSection: Boolean = false, var isLastSection: Boolean = false,
    var clearRadius: Boolean = false, var addBottomSpace: Boolean = false,
    var showTopLine: Boolean = false, var showBottomLine: Boolean = false
) {
    /** 输入行：标题、类型、提示、图标与值（[icon] 即 iconRes）。 */
    constructor(title: String?, type: String?, placeholder: String?, icon: Int?, value: String?) :
            this(title = title, type = type, iconRes = icon, value = value, placeholder = placeholder)

    /** 事件页的输入行：标签 [labelTitle]、文本 [textBox]、类型 [elementType]、图标 [iconId]。 */
    constructor(labelTitle: String?, textBox: String? = null, elementType: String?, defaultValue: String? = null, iconId: Int? = null) :
            this(title = labelTitle, value = textBox, type = elementType, defaultValue = defaultValue, iconRes = iconId)

    /** 药物治疗页的行：标题 [elementTitle]、类型 [elementMode]、当前值 [currentValue]；elementData 与排序不保存。 */
    constructor(
        elementTitle: String?, elementMode: String?, elementData: String? = null, ef_element_def_order: Int? = null,
        iconResId: Int? = null, currentValue: String? = null
    ) : this(title = elementTitle, type = elementMode, iconRes = iconResId, value = currentValue)

    /**
     * 按表单元素定义字段建行（不良事件页）：标签、类型、图标、元素 id、库字段、提示、取值范围与默认值
     * 对应到本类字段，[htmlValue] 为显示值；其余定义字段不在本类中保存。
     */
    constructor(
        id: String? = null, efPageTitle: String? = null, efPageCode: String? = null, efChildPageCode: String? = null,
        efPageType: String? = null, efElementLabel: String?, efElementDatabaseField: String? = null,
        efElementType: String? = null, efElementName: String? = null, efElementId: String? = null, efElementIcon: Int? = null,
        flagCustom: Any? = null, formId: String? = null, formModuleId: String? = null, hospitalId: String? = null,
        flagEnus: Any? = null, moduleName: String? = null, inputElementType: String? = null, placeholder: String? = null,
        precision: Any? = null, regex: String? = null, alertMessage: String? = null, minimum: String? = null,
        maximum: String? = null, exclusiveMinimum: Any? = null, exclusiveMaximum: Any? = null, maxLength: Any? = null,
        minLength: Any? = null, optionList: Any? = null, createdBy: String? = null, createdDate: String? = null,
        updatedBy: String? = null, lastUpdateDate: String? = null, effectiveStartDate: String? = null,
        effectiveEndDate: String? = null, dataSourceSqlEdit: String? = null, isDefault: Any? = null,
        defaultCondition: String? = null, defaultValue: String? = null, defaultValueSqlEdit: String? = null,
        updateTime: String? = null, optionListEnum: Any? = null, optionListCode: Any? = null, optionListElse: Any? = null,
        htmlValue: String? = null, isInputStyle: Any? = null, isInputClickable: Any? = null, flagShowField: Boolean = false,
        flagRequiredField: Boolean = false, flagUnknown: Boolean = false, flagExportField: Boolean = false,
        borderColor: Boolean = false, flagUrge: Boolean = false
    ) : this(
        id = id, elementId = efElementId, code = efElementDatabaseField, title = efElementLabel, type = efElementType,
        iconRes = efElementIcon, minimum = minimum, maximum = maximum, defaultValue = defaultValue, value = htmlValue,
        placeholder = placeholder
    )

    // ---- AI 结果各页的行（名称各异，对应到本类字段；来源文档 id 不在本类中保存） ----

    /** 医嘱页 */
    constructor(viewValue: String?, title: String?, type: String?, fontIcon: Int) :
        this(title = title, type = type, value = viewValue, iconRes = fontIcon)

    /** 辅助检查页 */
    constructor(uiTitle: String?, efType: String?, efInput: String? = null, uiIconResId: Int? = null) :
        this(title = uiTitle, type = efType, value = efInput, iconRes = uiIconResId)

    /** 量表页 */
    constructor(title: String?, efType: String?, icon: Int? = null, scaleValue: String? = null) :
        this(title = title, type = efType, iconRes = icon, value = scaleValue)

    /** 人口学信息页：[attribution] 原文、[score] 可信度 */
    constructor(title: String?, type: String?, attribution: String?, value: String?, score: Double?, iconResourceId: Int) :
        this(title = title, type = type, sourceText = attribution, value = value, confidence = score, iconRes = iconResourceId)

    /** 治疗事件页 */
    constructor(label: String?, widget: String?, value: String? = null, sourceText: String? = null, confidence: Double? = null, sourceIconResId: Int? = null) :
        this(title = label, type = widget, value = value, sourceText = sourceText, confidence = confidence, iconRes = sourceIconResId)

    /** 诊断页 */
    constructor(title: String?, inputType: String?, sourceText: String?, confidence: Double?, icon: Int?, inputValue: String?) :
        this(title = title, type = inputType, sourceText = sourceText, confidence = confidence, iconRes = icon, value = inputValue)

    /** 重要事件页：[originValue] 原文 */
    constructor(fieldName: String?, type: String?, value: String?, originValue: String?, iconResId: Int?, sourceDocumentId: String?) :
        this(title = fieldName, type = type, value = value, sourceText = originValue, iconRes = iconResId)

    /** 不良事件页：[sourceQuote] 原文 */
    constructor(title: String?, type: String?, value: String?, iconResId: Int?, defaultValue: String?, sourceDocumentId: String?, sourceQuote: String?) :
        this(title = title, type = type, value = value, iconRes = iconResId, defaultValue = defaultValue, sourceText = sourceQuote)

    /** 一般情况表单页：[reference] 单位与参考值，显示在值后 */
    constructor(title: String?, value: String?, elementType: String?, sourceText: String?, confidence: Double?, iconResId: Int?, reference: String?) :
        this(title = title, value = value, type = elementType, sourceText = sourceText, confidence = confidence, iconRes = iconResId, afterText = reference)

    /** 疗效评估页：[valueToRead] 原文、[numberValTransValue] 可信度、[rightTitle] 值后文字 */
    constructor(title: String?, type: String?, value: String?, valueToRead: String?, numberValTransValue: Double?, iconRes: Int, rightTitle: String? = null) :
        this(title = title, type = type, value = value, sourceText = valueToRead, confidence = numberValTransValue, iconRes = iconRes, afterText = rightTitle)

    /** 手术页：[imageValue] 图标、[parserValue] 原文 */
    constructor(title: String?, value: String?, imageValue: Int, inputElementType: String?, parserValue: String?, confidence: Double?) :
        this(title = title, value = value, iconRes = imageValue, type = inputElementType, sourceText = parserValue, confidence = confidence)

    /** 手术表单页：[unit] 显示在值后 */
    constructor(type: String?, title: String?, sourceText: String?, confidence: Double?, leftIconType: Int, unit: String?, userInputValue: String?) :
        this(type = type, title = title, sourceText = sourceText, confidence = confidence, iconRes = leftIconType, afterText = unit, value = userInputValue)

    /** 治疗方案页：[sourceDocumentId] 为原文、[confidenceMap] 为可信度 */
    constructor(type: String?, title: String?, value: String?, icon: Int, sourceDocumentId: String?, confidenceMap: Double?) :
        this(type = type, title = title, value = value, iconRes = icon, sourceText = sourceDocumentId, confidence = confidenceMap)
}
