package com.norlalor.app.clinicalDb.create

import androidx.fragment.app.Fragment

/**
 * 新建专病库向导的步骤页基类：下一步前 [validate]，切步前 [collectInto] 把输入写回 [NewDatabaseActivity]。
 * 直接在点击时写回的步骤可不覆写 collectInto。
 */
abstract class BaseStepFragment : Fragment() {
    open fun validate(): Boolean = true

    open fun collectInto(host: NewDatabaseActivity) {}
}
