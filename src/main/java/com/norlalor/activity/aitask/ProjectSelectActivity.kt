package com.norlalor.activity.aitask

import android.content.Context
import com.norlalor.model.CdaActionSelectModel
import com.norlalor.model.FollowVo
import com.norlalor.model.OperationForm
import com.norlalor.model.Solution
import com.norlalor.model.Stage

/**
 * The type prefix keeps equal ids from different types apart. The identity-hash fallback differs
 * for each instance, so equal objects get different keys.
 */
fun getKeyForItem(item: Any): String = when (item) {
    is CdaActionSelectModel -> "CDA_${item.code}_${item.title}"
    is Stage -> "STAGE_${item.parentCdaCode ?: "unknown"}_${item.code}_${item.title}"
    is OperationForm -> "EFORM_${item.id}"
    is Solution -> "TREATMENT_${item.id}"
    is FollowVo -> "FOLLOW_${item.dataKey ?: item.menuCode ?: item.rowTitle}"
    else -> "UNKNOWN_${System.identityHashCode(item)}" // 避免空key
}


/**
 * Truncates toward zero: 1 dp at density 1.5 gives 1 px, not 2.
 */
internal fun convertDpToPx(dp: Float, context: Context): Int =
    (dp * context.resources.displayMetrics.density).toInt()
