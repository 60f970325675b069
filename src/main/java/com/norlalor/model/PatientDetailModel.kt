package com.norlalor.model

/**
 * Equality, hashCode and copy cover every constructor property, so changing a var flag or status
 * also changes equality and hash. Some string fields default to empty but still accept null.
 */
data class PatientDetailModel (
    val modelName:String?,
    val value: String? = "",
    val subValue: String? = "",
    val subTitle: String? = "",
    var isEncrypted:Boolean = false, //值是否已经加密
    var status: String = "",         //实时状态
    var isEncryptedClickedRelease:Boolean = false, //是否解密
    var isClickCopy:Boolean = false, //是否可以复制
    var isNeedPush:Boolean = false, //非必填
    var isBannerTitle:Boolean = false, //是否分组标题

    var isFirst:Boolean = false, //是否是第一个
    var isLast:Boolean = false,  //是否是最后一个
    var isMiddle:Boolean = false,//是否普通文本
    var isSingle:Boolean = false,//是否单一文本

    val id:String? = "",//每个item的唯一标准
    val iconRes: Int? = null,
    val count: Int? = null,

    val statusTag: String? = null,
    /**
     * Color code, eg: #EE3333 DD330E
     */
    val statusTagColor: String? = null,
    /**
     * Whether to mark the row is a follow row
     */
    val isFollowRow: Boolean = false,

    // 显示出来的title
    val displayTitle:String? = null
)
