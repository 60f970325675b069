/*
 * Hosts EFormManageFragment for one module and one usage scope, both taken from the launch intent
 * that start builds. The title is formatted with the scope's label, and the fragment is added only
 * on first creation.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.fragment.EFormManageFragment
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityEformScopeBinding

/**
 * 单个使用维度的表单管理页，列表由 [EFormManageFragment] 按 scope 装载。
 */
class EFormScopeActivity : AyyBaseActivity() {

    /**
     * The keys are private, so callers outside this class go through start to supply both values.
     */
    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_SCOPE = "scope"

        fun start(context: Context, moduleId: String, scope: Int) {
            val intent = Intent(context, EFormScopeActivity::class.java)
            intent.putExtra(EXTRA_MODULE_ID, moduleId)
            intent.putExtra(EXTRA_SCOPE, scope)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityEformScopeBinding
    private var moduleId = ""
    private var scope = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEformScopeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        // A missing scope extra reads as 0.
        scope = intent.getIntExtra(EXTRA_SCOPE, 0)
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text =
            getString(R.string.eform_scope_detail_title, scopeLabel(scope))
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, EFormManageFragment.newInstance(moduleId, scope))
                .commit()
        }
    }

    /**
     * Any value matching none of the four listed constants falls back to the patient label.
     */
    private fun scopeLabel(scope: Int): String = when (scope) {
        EFormManageFragment.SCOPE_OPERATION -> getString(R.string.eform_scope_operation)
        EFormManageFragment.SCOPE_SOLUTION -> getString(R.string.eform_scope_solution)
        EFormManageFragment.SCOPE_FOLLOW -> getString(R.string.eform_scope_follow)
        EFormManageFragment.SCOPE_EFFICACY -> getString(R.string.eform_scope_efficacy)
        else -> getString(R.string.eform_scope_patient)
    }
}
