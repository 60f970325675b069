/*
 * Shows the details of a pending patient enrollment approval passed in through the intent and lets
 * the user approve it. onCreate reads the PmTodo extra and renders a hero, an information section
 * and a description through ApprovalDetailRenderer. When the status is 0 or null, it adds an
 * action bar with only an approve action. Approving opens a confirmation popup summarizing
 * applicant, module, description and time, and confirming sends the business and module ids to
 * PmService.enrollPatient.
 */
package com.norlalor.activity.approval

import android.os.Build
import android.os.Bundle
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.pm.PmService
import com.norlalor.base.BaseActivity
import com.norlalor.model.PmTodo
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityApprovalDetailBinding
import com.lxj.xpopup.XPopup
import java.io.Serializable

/**
 * pmTodo is assigned only when the extra is a PmTodo, and render and the action bar are set up
 * only after that assignment.
 */
class PatientEnrollApprovalActivity : BaseActivity() {
    private lateinit var binding: ActivityApprovalDetailBinding
    private lateinit var pmTodo: PmTodo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The typed overload is only available from API 33 on
        val serializableExtra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PM", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PM")
        }
        val todo = serializableExtra as? PmTodo
        // A missing or mistyped extra leaves the inflated layout without title or content, and
        // pmTodo stays uninitialized.
        if (todo == null) return
        pmTodo = todo
        binding.navigationBar.tvTitle.text = getString(R.string.approval_details)
        render()
        // A null status counts as 0, so null or 0 shows the approve bar, while a status of 1
        // leaves it hidden.
        if ((pmTodo.status ?: 0) == 0) {
            ApprovalDetailRenderer.setupActionBar(binding, showReject = false, onReject = {}, onApprove = { showEnrollConfirm() })
        }
    }

    private fun render() {
        val container = binding.contentContainer
        // Existing views are cleared first, so calling render again does not duplicate sections.
        container.removeAllViews()
        val type = pmTodo.todoType
        // Applicant, department and time are joined with " · " after blank values are dropped; for
        // example "A", a blank department and "T" give "A · T".
        ApprovalDetailRenderer.addHero(container, type, pmTodo.title, listOf(pmTodo.applicantName, pmTodo.applicantDeptName, pmTodo.applyTime).filter { !it.isNullOrBlank() }.joinToString(" · "), pmTodo.status)
        ApprovalDetailRenderer.addSection(container, AppStrings.get(R.string.i18n_application_information), listOf(
            ApprovalDetailRenderer.Row(AppStrings.get(R.string.activity_pending_approval_detail_applicant), pmTodo.applicantName),
            ApprovalDetailRenderer.Row(AppStrings.get(R.string.database), pmTodo.moduleName),
            ApprovalDetailRenderer.Row(AppStrings.get(R.string.approval_detail_dept_name), pmTodo.applicantDeptName),
            ApprovalDetailRenderer.Row(AppStrings.get(R.string.approval_detail_apply_time), pmTodo.applyTime)
        ))
        ApprovalDetailRenderer.addTextSection(container, AppStrings.get(R.string.i18n_application_description), pmTodo.summary)
    }

    private fun showEnrollConfirm() {
        val patientName = pmTodo.applicantName ?: "-"
        val moduleName = pmTodo.moduleName ?: "-"
        // The summary is stripped of HTML before display, and blank text falls back to "-" like
        // the other missing fields.
        val description = ApprovalDetailRenderer.stripHtml(pmTodo.summary).ifBlank { "-" }
        val applyTime = pmTodo.applyTime ?: "-"
        // Only the confirm action calls approvedPmDetail, while the skip action runs an empty
        // callback.
        XPopup.Builder(this).asConfirm(getString(R.string.approval_enroll_title), getString(R.string.approval_enroll_message, patientName, moduleName, description, applyTime), getString(R.string.approval_enroll_skip), getString(R.string.approval_enroll_confirm), { approvedPmDetail() }, {}, false).show()
    }

    private fun approvedPmDetail() {
        val moduleKey = pmTodo.moduleId
        // A null or blank module id shows a toast and returns before any request is sent.
        if (moduleKey.isNullOrBlank()) {
            Toast.makeText(this, R.string.approval_enroll_module_id_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val businessId = pmTodo.businessId
        val moduleId = pmTodo.moduleId ?: return
        PmService.enrollPatient(businessId, moduleId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Each callback posts its UI work through runOnUiThread and skips it if the
                // activity is finishing or destroyed.
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    Toast.makeText(this@PatientEnrollApprovalActivity, R.string.enrollment_successful, Toast.LENGTH_SHORT).show()
                    // Success closes the screen, while a failure only shows the error and keeps
                    // the screen open.
                    finish()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    Toast.makeText(this@PatientEnrollApprovalActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
