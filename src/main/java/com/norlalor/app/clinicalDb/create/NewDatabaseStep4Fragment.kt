/*
 * Hosts a privacy rules panel that starts from the activity's saveRules and exportRules and copies
 * both JSON strings back on every panel change, as well as when the wizard moves.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlalor.privacy.PrivacyRulesPanel
import com.garrivel.aiyiyun.R

/** Step4「隐私规则」：复用 [PrivacyRulesPanel]。 */
class NewDatabaseStep4Fragment : BaseStepFragment() {
    private var panel: PrivacyRulesPanel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_new_database_step4, container, false)
        val activity = requireActivity() as NewDatabaseActivity
        panel = view.findViewById<PrivacyRulesPanel>(R.id.privacy_panel).apply {
            setConfig(activity.saveRules, activity.exportRules)
            setOnChange { collectInto(activity) }
        }
        return view
    }

    override fun collectInto(host: NewDatabaseActivity) {
        // Before onCreateView the panel is null and nothing is written, so the activity keeps its
        // current rules.
        val p = panel ?: return
        host.saveRules = p.getSaveRulesJson()
        host.exportRules = p.getExportRulesJson()
    }
}
