/*
 * Shows one module's plan target and how it is split across departments. The total and the
 * per-department targets load in two separate requests into targetTotal and depts, and a summary
 * of total, assigned and pending is shown above the department list. Tapping the total card or a
 * department row opens TargetInputPopup and saves through PmService. On success, local state is
 * updated and re-rendered rather than reloaded. Every state change from a callback is posted with
 * runOnUiThread.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.pm.PmService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.DeptTargetAdapter
import com.norlalor.setupGuide.adapter.DeptTargetRow
import com.norlalor.setupGuide.model.DeptTargetInfo
import com.norlalor.setupGuide.model.PlanTargetInfo
import com.norlalor.setupGuide.popup.TargetInputPopup
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTargetAssignBinding
import com.lxj.xpopup.XPopup

/**
 * 目标分配页
 *
 * 点击总目标卡片可编辑全模块目标；
 * 部门行点击编辑该部门目标。保存成功后本地回刷，不整页 reload。
 */
class TargetAssignActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityTargetAssignBinding
    private lateinit var adapter: DeptTargetAdapter

    /**
     * Every PmService call uses this id, and a blank value makes onCreate finish the page.
     */
    private var moduleId: String = ""
    private var targetTotal = 0
    private val depts = mutableListOf<DeptTargetInfo>()
    /**
     * Recomputed on each read, with a null department target counted as 0; targets 30, null and 20
     * give 50.
     */
    private val assignedCount: Int get() = depts.sumOf { it.target ?: 0 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTargetAssignBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        // Returning here skips the adapter setup and loadData, so nothing else on the page runs
        // without a module.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            return
        }

        binding.navigationBar.tvTitle.text = getString(R.string.module_setup_target_assign)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        binding.cardTotal.tvLabel.setText(R.string.target_assign_total)
        binding.cardTotal.tvEditHint.visibility = View.VISIBLE
        binding.cardTotal.root.setOnClickListener { editTotalTarget() }
        binding.cardAssigned.tvLabel.setText(R.string.target_assign_assigned)
        binding.cardPending.tvLabel.setText(R.string.target_assign_pending)

        adapter = DeptTargetAdapter { editDeptTarget(it) }
        binding.rvDepts.layoutManager = LinearLayoutManager(this)
        binding.rvDepts.adapter = adapter

        loadData()
    }

    private fun loadData() {
        // The two requests may finish in either order. Each success calls renderSummary, so the
        // summary is correct once both have arrived; until the department list lands, assigned
        // shows 0.
        PmService.fetchTarget(moduleId, object : ApiCallback<PlanTargetInfo> {
            override fun onSuccess(data: PlanTargetInfo?) = runOnUiThread {
                targetTotal = data?.cases ?: 0
                renderSummary()
            }
            override fun onFailure(error: String) = runOnUiThread { toast(error) }
        })
        PmService.fetchDeptTargets(moduleId, object : ApiCallback<List<DeptTargetInfo>> {
            override fun onSuccess(data: List<DeptTargetInfo>?) = runOnUiThread {
                depts.clear()
                depts.addAll(data.orEmpty())
                renderDepts()
                renderSummary()
            }
            // A failed department load empties the list so the empty view shows. The summary is
            // not redrawn, so it keeps its previous assigned value.
            override fun onFailure(error: String) = runOnUiThread {
                depts.clear()
                renderDepts()
                toast(error)
            }
        })
    }

    private fun renderSummary() {
        binding.cardTotal.tvValue.text = targetTotal.toString()
        binding.cardAssigned.tvValue.text = assignedCount.toString()
        // Pending never goes below zero: a total of 100 with 120 assigned shows 0 rather than -20.
        binding.cardPending.tvValue.text = (targetTotal - assignedCount).coerceAtLeast(0).toString()
    }

    private fun renderDepts() {
        binding.tvEmpty.visibility = if (depts.isEmpty()) View.VISIBLE else View.GONE
        // Each row gets its first, last, middle or single flags from its place in the list through
        // copy.
        val rows = depts.map { DeptTargetRow(it) }.withPositionFlags { r, f, l, m, s ->
            r.copy(isFirst = f, isLast = l, isMiddle = m, isSingle = s)
        }
        adapter.setList(rows)
    }

    private fun editTotalTarget() {
        // A new total below the current assigned sum is rejected locally with a toast, and no
        // request is sent. With 50 assigned, 49 is refused and 50 is saved.
        XPopup.Builder(this)
            .autoFocusEditText(false)
            .asCustom(
                TargetInputPopup(this, getString(R.string.target_assign_total), targetTotal) { value ->
                    if (value < assignedCount) {
                        toast(getString(R.string.target_assign_target_too_small, assignedCount))
                        return@TargetInputPopup
                    }
                    PmService.saveTarget(moduleId, value, object : ApiCallback<Any> {
                        override fun onSuccess(data: Any?) = runOnUiThread {
                            // The total changes only after the server confirms, so a failure
                            // leaves the old value in place.
                            targetTotal = value
                            renderSummary()
                            toast(getString(R.string.save_success))
                        }
                        override fun onFailure(error: String) = runOnUiThread { toast(error) }
                    })
                }
            )
            .show()
    }

    private fun editDeptTarget(info: DeptTargetInfo) {
        // A department with a null or blank id ignores the tap.
        val deptId = info.deptId?.takeIf { it.isNotBlank() } ?: return
        XPopup.Builder(this)
            .autoFocusEditText(false)
            .asCustom(
                TargetInputPopup(
                    this,
                    info.deptName?.takeIf { it.isNotBlank() } ?: getString(R.string.target_assign_target_col),
                    info.target ?: 0
                ) { value ->
                    PmService.saveDeptTarget(moduleId, deptId, value, object : ApiCallback<Any> {
                        override fun onSuccess(data: Any?) = runOnUiThread {
                            // The entry is found again by id in the current list. If it is no
                            // longer there, the lists are only re-rendered. Department values are
                            // not checked against the total, so pending can clamp to 0.
                            val idx = depts.indexOfFirst { it.deptId == info.deptId }
                            if (idx >= 0) depts[idx] = depts[idx].copy(target = value)
                            renderDepts()
                            renderSummary()
                            toast(getString(R.string.save_success))
                        }
                        override fun onFailure(error: String) = runOnUiThread { toast(error) }
                    })
                }
            )
            .show()
    }

    private fun toast(msg: String) =
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        // onCreate reads this key, and start writes it.
        const val EXTRA_MODULE_ID = "moduleId"

        fun start(context: Context, moduleId: String) {
            context.startActivity(Intent(context, TargetAssignActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
            })
        }
    }
}
