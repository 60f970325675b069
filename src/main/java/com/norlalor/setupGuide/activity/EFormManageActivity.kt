/*
 * Landing screen for form management in one module: it shows a fixed list of five usage scopes and
 * opens EFormScopeActivity for the tapped one. The list is built locally in buildScopes, with no
 * network call, and is set on EFormScopeAdapter once in onCreate. Each item carries a scope
 * constant from EFormManageFragment, which is passed on unchanged so the scope screen and its
 * fragment load the matching forms.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.EFormScopeAdapter
import com.norlalor.setupGuide.adapter.EFormScopeItem
import com.norlalor.setupGuide.fragment.EFormManageFragment
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityEformManageBinding

/**
 * 表单管理首页：按使用维度列出 5 类卡片；点卡片进入对应维度的管理页。
 */
class EFormManageActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"

        fun start(context: Context, moduleId: String) {
            val intent = Intent(context, EFormManageActivity::class.java)
            intent.putExtra(EXTRA_MODULE_ID, moduleId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityEformManageBinding
    /**
     * Filled from the intent in onCreate and forwarded to every scope screen.
     */
    private var moduleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEformManageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        // A blank id shows a tip whose callback closes the screen.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.setText(getString(R.string.eform_landing_manage_title))
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // The tapped item's scope is forwarded together with this screen's module id.
        val adapter = EFormScopeAdapter { item ->
            EFormScopeActivity.start(this, moduleId, item.scope)
        }
        binding.rvScopes.layoutManager = LinearLayoutManager(this)
        binding.rvScopes.adapter = adapter
        adapter.setList(buildScopes())
    }

    /**
     * Card order here is the order on screen; each entry pairs a scope constant with its title,
     * description and icon resources.
     */
    private fun buildScopes(): List<EFormScopeItem> = listOf(
        EFormScopeItem(
            EFormManageFragment.SCOPE_PATIENT,
            getString(R.string.eform_scope_patient),
            getString(R.string.eform_scope_patient_desc),
            R.drawable.ic_user
        ),
        EFormScopeItem(
            EFormManageFragment.SCOPE_OPERATION,
            getString(R.string.eform_scope_operation),
            getString(R.string.eform_scope_operation_desc),
            R.drawable.ic_home_prompt_doc_check
        ),
        EFormScopeItem(
            EFormManageFragment.SCOPE_SOLUTION,
            getString(R.string.eform_scope_solution),
            getString(R.string.eform_scope_solution_desc),
            R.drawable.ic_my_flow
        ),
        EFormScopeItem(
            EFormManageFragment.SCOPE_FOLLOW,
            getString(R.string.eform_scope_follow),
            getString(R.string.eform_scope_follow_desc),
            R.drawable.ic_clock
        ),
        EFormScopeItem(
            EFormManageFragment.SCOPE_EFFICACY,
            getString(R.string.eform_scope_efficacy),
            getString(R.string.eform_scope_efficacy_desc),
            R.drawable.ic_my_chart
        )
    )
}
