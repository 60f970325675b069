/*
 * Edits the queue's save and export rules in a PrivacyRulesPanel, which starts from the host
 * activity's current values. Every panel change, and every Next or Previous, writes both JSON
 * strings back to the host.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlalor.privacy.PrivacyRulesPanel
import com.garrivel.aiyiyun.R

/**
 * 新增队列「数据保存-权限规则」步骤。
 * 使用共享组件 [PrivacyRulesPanel] 编辑保存规则与导出规则，变更时写回 [NewQueueActivity]。
 */
class NewQueuePrivacyFragment : BaseQueueStepFragment() {

    private lateinit var panel: PrivacyRulesPanel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_new_queue_privacy, container, false)
        val host = requireActivity() as NewQueueActivity
        panel = root.findViewById(R.id.privacy_panel)
        panel.setConfig(host.saveRules, host.exportRules)
        // Writing back on each change keeps the host current even if the user leaves without
        // pressing Next or Previous.
        panel.setOnChange { collectInto(host) }
        return root
    }

    override fun collectInto(host: NewQueueActivity) {
        // collectInto can be called before onCreateView has built the panel; this guard then
        // leaves the host's rules unchanged.
        if (!::panel.isInitialized) return
        host.saveRules = panel.getSaveRulesJson()
        host.exportRules = panel.getExportRulesJson()
    }
}
