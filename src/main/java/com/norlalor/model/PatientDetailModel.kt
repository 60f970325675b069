/*
 * Holds the fields of one row in patient detail lists, with text values, privacy and copy flags,
 * status tag and colour, and position markers for groups and cards. Two secondary constructors map
 * follow-up rows and menu rows onto the primary fields. A four-flag copy overload resets the
 * isFirst, isLast, isMiddle and isSingle markers on a copy.
 */
package com.norlalor.model

/**
 * As a data class, equals, hashCode and the generated copy cover every constructor field,
 * including the var position flags, so flags set after creation change equality. The follow-up
 * constructor stores title in modelName, tagText in value, rightText in subTitle and rightSubText
 * in subValue. The JvmName keeps the isEncryptedClickedRelease function from clashing with the
 * property getter of the same JVM name. The four-Boolean copy passes its arguments in order to
 * isFirst, isLast, isMiddle and isSingle, so copy(true, false, false, false) sets only isFirst.
 */
data class PatientDetailModel (
    val modelName:String?,
    val value: String? = "",
    val subValue: String? = "",
    val subTitle: String? = "",
    var isEncrypt:Boolean = false, //值是否已经加密
    var status: String = "",         //实时状态
    var isEncryptedClickedRelease:Boolean = false, //是否解密
    var isCopyable:Boolean = false, //是否可以复制
    var isRight:Boolean = false, //右侧显示箭头，可点进下一页
    var isBannerTitle:Boolean = false, //是否分组标题

    var isFirst:Boolean = false, //是否是第一个
    var isLast:Boolean = false,  //是否是最后一个
    var isMiddle:Boolean = false,//是否普通文本
    var isSingle:Boolean = false,//是否单一文本

    val id:String? = "",//每个item的唯一标准
    val iconRes: Int? = null,
    val count: Int? = null,

    val statusTag: String? = null,
    /** 检查检验类别（PATHOLOGY / LABORATORY / IMAGING / FUNCTIONAL_DIAGNOSTICS） */
    val queryKey: String? = null,
    /**
     * Color code, eg: #EE3333 DD330E
     */
    val statusTagColor: String? = null,
    /**
     * Whether to mark the row is a follow row
     */
    val isFollowRow: Boolean = false,

    // 显示出来的title
    val displayTitle:String? = null,
    val desc: String? = null,
    val rightText: String? = null,
    val showDivider: Boolean = false,
    val showArrow: Boolean = false,
    // 各列表按位置设置的分组/卡片标记
    var isFirstInCard: Boolean = false,
    var isLastInCard: Boolean = false,
    var isFirstCard: Boolean = false,
    var showTopDivider: Boolean = false,
    var isFirstOfNext: Boolean = false,
    var isFirstInGroup: Boolean = false,
    var isLastInGroup: Boolean = false,
    var isSingleInGroup: Boolean = false,
    var isTheOnlyItem: Boolean = false
) {
    /**
     * 随访列表行：标题、随访类型、类型名、日期与随访状态标签；[showMainContentView] 的行按随访行样式显示。
     */
    constructor(
        title: String?,
        tagText: String? = null,
        rightText: String? = null,
        rightSubText: String? = null,
        showDividerView: Boolean = false,
        showMainContentView: Boolean = false,
        visitStatusTag: String? = null,
        visitStatusTagColor: String? = null
    ) : this(
        modelName = title, value = tagText, subTitle = rightText, subValue = rightSubText, showDivider = showDividerView,
        isFollowRow = showMainContentView, statusTag = visitStatusTag, statusTagColor = visitStatusTagColor
    )

    /** 隐私值是否已点开显示 */
    @JvmName("encryptedClickedRelease") fun isEncryptedClickedRelease(): Boolean = isEncryptedClickedRelease

    /** AI 任务结果菜单行：名称、计数、右箭头与图标。 */
    constructor(modelName: String?, modelValue: String?, showArrow: Boolean, iconResIdInt: Int?) :
        this(modelName = modelName, value = modelValue, isRight = showArrow, iconRes = iconResIdInt)

    /** 按 withPositionFlags 的顺序（首、尾、中间、唯一）设置分组位置标记。 */
    fun copy(isItemTitle: Boolean, isItemTop: Boolean, isItemCenter: Boolean, isItemBottom: Boolean) =
        copy(isFirst = isItemTitle, isLast = isItemTop, isMiddle = isItemCenter, isSingle = isItemBottom)
}
