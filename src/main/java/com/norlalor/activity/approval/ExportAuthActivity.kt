package com.norlalor.activity.approval

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.export.ExportAuthService
import com.norlalor.base.BaseActivity
import com.norlalor.model.ExportAuthModel
import com.norlalor.model.PmTodo
import com.norlalor.utils.AppStrings
import com.norlalor.views.CommentPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityApprovalDetailBinding
import com.lxj.xpopup.XPopup
import java.io.Serializable

class ExportAuthActivity : BaseActivity() {
    private lateinit var binding: ActivityApprovalDetailBinding
    private lateinit var pmTodo: PmTodo
    /**
     * Stays null until fetchDetail succeeds with data; while it is null, render fills every field
     * from pmTodo.
     */
    private var detailModel: ExportAuthModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // API 33 and above use the typed overload, older versions the untyped one. A missing
        // extra, or one that is not a PmTodo, returns here before any render or request, so no
        // later method reads pmTodo.
        pmTodo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("PM", Serializable::class.java) as? PmTodo ?: return
        else
            intent.getSerializableExtra("PM") as? PmTodo ?: return

        binding.navigationBar.tvTitle.text = getString(R.string.approval_details)
        render()
        updateActionBar(pmTodo.status)
        requestDetail()
    }

    private fun requestDetail() {
        ExportAuthService.fetchDetail(pmTodo.businessId, object : ApiCallback<ExportAuthModel> {
            override fun onSuccess(data: ExportAuthModel?) {
                if (data == null) return
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        detailModel = data
                        updateActionBar(data.status)
                        render()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(this@ExportAuthActivity, R.string.approval_detail_load_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    private fun updateActionBar(status: Int?) {
        // Hidden first, so any non-zero status keeps the bar hidden; only a null or 0 status
        // reaches setupActionBar.
        binding.bottomBar.visibility = View.GONE
        if ((status ?: 0) != 0) return
        ApprovalDetailRenderer.setupActionBar(
            binding = binding,
            canAction = true,
            onReject = { showRejectPopup() },
            onAgree = { approvedPmDetail("1", "") }
        )
    }

    private fun render() {
        val container = binding.contentContainer
        // render runs once from onCreate and again after the detail loads, so the old views are
        // cleared to avoid duplicate sections.
        container.removeAllViews()
        val model = detailModel
        val todoType = pmTodo.todoType
        val title = model?.title ?: pmTodo.title
        val applicant = model?.applicantName ?: pmTodo.applicantName
        val dept = model?.applicantDeptName ?: pmTodo.applicantDeptName
        val applyTime = model?.applyTime ?: pmTodo.applyTime
        // Blank or null parts are dropped before joining, e.g. applicant "A", blank dept and time
        // "T" give "A · T".
        val heroSummary = listOf(applicant, dept, applyTime).filter { !it.isNullOrBlank() }.joinToString(" · ")
        ApprovalDetailRenderer.addHero(
            parent = container,
            todoType = todoType,
            title = title,
            summary = heroSummary,
            status = model?.status ?: pmTodo.status
        )

        ApprovalDetailRenderer.addSection(
            container,
            AppStrings.get(R.string.i18n_application_information),
            listOf(
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.dialog_step1_apply_form_title),
                    model?.title ?: pmTodo.title
                ),
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.database),
                    model?.moduleName ?: pmTodo.moduleName
                ),
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.activity_pending_approval_detail_applicant),
                    model?.applicantName ?: pmTodo.applicantName
                ),
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.approval_detail_dept_name),
                    model?.applicantDeptName ?: pmTodo.applicantDeptName
                ),
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.approval_detail_apply_time),
                    model?.applyTime ?: pmTodo.applyTime
                )
            )
        )

        ApprovalDetailRenderer.addTextSection(
            container,
            AppStrings.get(R.string.popup_dateset_detail_scheduling_info),
            model?.googleQuery
        )

        ApprovalDetailRenderer.addFieldsSection(
            container,
            AppStrings.get(R.string.dialog_step3_disease_fields_disease_fields),
            model?.fields
        )

        // The attachment section appears only when the loaded model has a non-blank filePath;
        // tapping it passes that path to openFile.
        if (!model?.filePath.isNullOrBlank()) {
            ApprovalDetailRenderer.addAttachmentSection(
                parent = container,
                title = AppStrings.get(R.string.super_agent_attach),
                path = model?.filePath
            ) { openFile(it) }
        }

        ApprovalDetailRenderer.addTextSection(
            container,
            AppStrings.get(R.string.i18n_application_description),
            model?.reason?.takeIf { it.isNotBlank() } ?: pmTodo.summary
        )

        // Approval details appear only after the model loads and its status is non-zero. The
        // status row is always included, and the approver, comment and time rows are added only
        // when they are non-blank.
        if (model != null && (model.status ?: 0) != 0) {
            val approvalRows = mutableListOf(
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.approval_detail_status),
                    ApprovalDetailRenderer.statusText(this, model.status)
                )
            )
            if (!model.approverName.isNullOrBlank()) {
                approvalRows += ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_approver), model.approverName)
            }
            if (!model.approveComment.isNullOrBlank()) {
                approvalRows += ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_approval_comments), model.approveComment)
            }
            if (!model.approveTime.isNullOrBlank()) {
                approvalRows += ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_approval_time), model.approveTime)
            }
            ApprovalDetailRenderer.addSection(container, AppStrings.get(R.string.approval_detail_approval_info), approvalRows)
        }
        // Posted so the scroll runs after the new views are laid out, which returns a re-rendered
        // page to the top.
        binding.scrollView.post { binding.scrollView.scrollTo(0, 0) }
    }

    private fun openFile(path: String) {
        try {
            // The path is parsed as a URI and offered to any viewer app; if none can open it, the
            // exception is caught and a toast is shown.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(path)))
        } catch (e: Exception) {
            Toast.makeText(this, R.string.approval_detail_load_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun approvedPmDetail(status: String, approveComments: String) {
        ExportAuthService.approved(pmTodo.businessId, status, approveComments, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        // Status "1" shows the approved text; any other value is parsed to an int
                        // for statusText, e.g. "2" becomes statusText(2).
                        val message = if (status == "1") getString(R.string.approved)
                        else ApprovalDetailRenderer.statusText(this@ExportAuthActivity, status.toIntOrNull())
                        Toast.makeText(this@ExportAuthActivity, message, Toast.LENGTH_SHORT).show()
                        // The screen closes only on success; on failure it stays open and the
                        // server's error text is shown.
                        finish()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(this@ExportAuthActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    private fun showRejectPopup() {
        val popup = CommentPopup(this).apply {
            // The comment entered in the popup is sent with status "2", the same path the agree
            // button uses with "1".
            setOnConfirmListener { comment -> approvedPmDetail("2", comment) }
        }
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(popup)
            .show()
    }
}
