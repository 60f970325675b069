package com.norlalor.model

import java.io.Serializable

/**
 * 试验模块数据类
 */
data class TrialModule(
    val id: String? = null,
    val moduleTitle: String? = null,    // 模块标题
    val recruitmentStatus: Int? = null, // 招募状态
    val recruitmentStatusName: String? = null, // 招募状态名称
    val isBelong: Boolean? = null,      // 是否归属
    val ended: Boolean? = null,         // 是否已结束
    val moduleId: String? = null,       // 模块ID

    // 位置标记字段
    var isFirst: Boolean = false,       // 是否是第一个
    var isLast: Boolean = false,        // 是否是最后一个
    var isMiddle: Boolean = false,      // 是否是中间
    var isSingle: Boolean = false       // 是否是单个
) : Serializable {
    /** The named form DatabaseFragment builds it with from a TrialInfo. */
    constructor(trialId: String?, title: String?, status: Int?, statusLabel: String?, owner: Boolean?, isEnd: Boolean?, moduleId: String?) : this(
        id = trialId, moduleTitle = title, recruitmentStatus = status, recruitmentStatusName = statusLabel,
        isBelong = owner, ended = isEnd, moduleId = moduleId
    )
}
