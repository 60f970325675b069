/*
 * Gives each queue-wizard step defaults that do nothing: validation passes and nothing is written
 * back unless overridden.
 */
package com.norlalor.app.clinicalDb.create

import androidx.fragment.app.Fragment

/**
 * 新增队列向导的步骤页基类：下一步前 [validate]，切步前 [collectInto] 把输入写回 [NewQueueActivity]。
 */
abstract class BaseQueueStepFragment : Fragment() {
    open fun validate(): Boolean = true

    open fun collectInto(host: NewQueueActivity) {}
}
