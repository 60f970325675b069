/*
 * Shows one pending dataset-sharing request and lets the reviewer approve or reject it. onCreate
 * reads a PmTodo from the intent, draws a fallback page from its own fields, then asks
 * DatasetService for the full record. When the record arrives it is kept in detailModel and the
 * page is drawn again with the extra sections. Approve and reject both go through
 * approvedPmDetail, with status "1" or "2", and a successful call closes the screen. Every network
 * callback hops to the UI thread and does nothing once the activity is finishing or destroyed.
 */
package com.norlalor.app.clinicalDb.dataAuth.approve

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.norlalor.activity.approval.ApprovalDetailRenderer
import com.norlalor.activity.cda.PdfImageViewActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DataSetApplyModel
import com.norlalor.model.PmTodo
import com.norlalor.utils.AppStrings
import com.norlalor.views.CommentPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityApprovalDetailBinding
import com.lxj.xpopup.XPopup
import java.io.Serializable

/**
 * Activity for displaying dataset sharing application details.
 *
 * Data source: DatasetService.fetchDatasetDetail(id)
 * Approve flow: DatasetService.datasetApprove(approveId, type, opinion) — opinion is empty for approval.
 */
class DatasetReviewActivity : BaseActivity() {
    /**
     * Inflated in onCreate before render or updateActionBar can run, so those methods may use it
     * freely.
     */
    private lateinit var binding: ActivityApprovalDetailBinding
    /**
     * Assigned only when the intent extra casts to PmTodo; otherwise onCreate returns before any
     * method that reads it is called.
     */
    private lateinit var pmTodo: PmTodo
    /**
     * Stays null until fetchDatasetDetail succeeds; render checks it to choose between the full
     * layout and the summary-only fallback.
     */
    private var detailModel: DataSetApplyModel? = null

    /**
     * Covers the untyped getSerializableExtra overload used below API 33.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both branches end in a safe cast, so a missing or wrongly typed "PM" extra gives null
        // and onCreate returns with an empty layout already set.
        pmTodo =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PM", Serializable::class.java)
            } else {
                intent.getSerializableExtra("PM")
            }) as? PmTodo ?: return

        binding.navigationBar.tvTitle.text = getString(R.string.approval_details)

        render()
        updateActionBar(pmTodo.status)
        requestDetail()
    }

    private fun requestDetail() {
        val approveId = pmTodo.businessId
        DatasetService.fetchDatasetDetail(approveId, object : ApiCallback<DataSetApplyModel> {
            override fun onSuccess(data: DataSetApplyModel?) {
                if (data == null) return
                runOnUiThread {
                    // Skipping work after finish or destroy avoids touching views and fields of a
                    // closed screen.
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
                        Toast.makeText(this@DatasetReviewActivity, R.string.approval_detail_load_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    private fun updateActionBar(status: Int?) {
        // The bar is hidden first; setupActionBar is reached only when the status is null or 0, so
        // a status of 1 or 2 leaves it hidden.
        binding.bottomBar.visibility = View.GONE
        if ((status ?: 0) == 0) {
            ApprovalDetailRenderer.setupActionBar(
                binding,
                showButtons = true,
                onReject = { showRejectPopup() },
                onApprove = { approvedPmDetail("1", "") },
            )
        }
    }

    private fun render() {
        val container = binding.contentContainer
        // Clearing the container lets the second render after the fetch replace the fallback page
        // instead of adding to it.
        container.removeAllViews()

        val d = detailModel
        // Parts that are null or blank are dropped before joining; for example name "A", a blank
        // department and time "T" give "A · T".
        ApprovalDetailRenderer.addHero(
            container = container,
            todoType = pmTodo.todoType,
            title = d?.title ?: pmTodo.title,
            submitter = listOf(
                d?.applicantName ?: pmTodo.applicantName,
                d?.applicantDeptName ?: pmTodo.applicantDeptName,
                d?.applyTime ?: pmTodo.applyTime,
            ).filter { !it.isNullOrBlank() }.joinToString(" · "),
            status = d?.status ?: pmTodo.status,
        )

        ApprovalDetailRenderer.addSection(
            container = container,
            title = AppStrings.get(R.string.approval_detail_basic_info),
            rows =
                listOf(
                    ApprovalDetailRenderer.Row(AppStrings.get(R.string.dialog_step1_apply_form_title), d?.title ?: pmTodo.title),
                    ApprovalDetailRenderer.Row(AppStrings.get(R.string.activity_pending_approval_detail_applicant), d?.applicantName ?: pmTodo.applicantName),
                    ApprovalDetailRenderer.Row(AppStrings.get(R.string.approval_detail_dept_name), d?.applicantDeptName ?: pmTodo.applicantDeptName),
                    ApprovalDetailRenderer.Row(AppStrings.get(R.string.database), d?.moduleName ?: pmTodo.moduleName),
                    ApprovalDetailRenderer.Row(AppStrings.get(R.string.approval_detail_apply_time), d?.applyTime ?: pmTodo.applyTime),
                ),
        )

        if (d != null) {
            ApprovalDetailRenderer.addSection(
                container = container,
                title = AppStrings.get(R.string.i18n_project_qualifications),
                rows =
                    listOf(
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_project_title), d.projectTitle),
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_project_source), d.projectSource),
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_project_level), d.projectLevel),
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_project_lead), d.personCharge),
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_lead_s_phone), d.personChargePhone),
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_research_status), d.researchStatus),
                    ),
            )

            ApprovalDetailRenderer.addSection(
                container = container,
                title = AppStrings.get(R.string.i18n_data_requirements),
                rows =
                    listOf(
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_study_content_and_objectives), d.projectContent),
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_data_usage_period), validPeriod(d)),
                        ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_other_special_requirements), d.requirements),
                    ),
            )

            // buildList lets the attachment row be added only when there is a file.
            ApprovalDetailRenderer.addSection(
                container = container,
                title = AppStrings.get(R.string.i18n_ethics_compliance),
                rows =
                    buildList {
                        add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_ethics_review_passed), d.ethicalReview))
                        add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_ethics_approval_number), d.ethicalReviewId))
                        add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_international_collaboration), d.isInternationalCoop))
                        add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_international_cooperation_description), d.internationalCoopMemo))
                        add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_ethics_approval_details), d.ethicalReviewDetail))
                        if (!d.ethicalReviewFile.isNullOrBlank()) {
                            // The file path is passed both as the shown value and as the third Row
                            // argument; onFileClick gets a path and opens it with openPdf.
                            add(ApprovalDetailRenderer.Row(
                                AppStrings.get(R.string.i18n_ethics_approval_attachment),
                                d.ethicalReviewFile,
                                d.ethicalReviewFile
                            ))
                        }
                    },
                onFileClick = { path -> openPdf(path) }
            )

            ApprovalDetailRenderer.addTextSection(
                container = container,
                title =AppStrings.get(R.string.popup_dateset_detail_scheduling_info),
                value = d.googleQuery
            )

            ApprovalDetailRenderer.addFieldsSection(
                container = container,
                title =AppStrings.get(R.string.dialog_step3_disease_fields_disease_fields),
                value = d.fields
            )

            // The attachment section is left out completely when filePath is null or blank.
            if (!d.filePath.isNullOrBlank()) {
                ApprovalDetailRenderer.addAttachmentSection(
                    container = container,
                    title =AppStrings.get(R.string.super_agent_attach),
                    filePath = d.filePath,
                    openPdf = { path -> openPdf(path) }
                )
            }

            ApprovalDetailRenderer.addTextSection(
                container = container,
                title = AppStrings.get(R.string.i18n_application_description),
                value = d.reason
            )


            // A null status counts as 0, which means pending, so approval details appear only
            // after a decision.
            if ((d.status ?: 0) != 0) {
                ApprovalDetailRenderer.addSection(
                    container = container,
                    title = AppStrings.get(R.string.approval_detail_approval_info),
                    rows = buildList {
                        add(ApprovalDetailRenderer.Row(
                            AppStrings.get(R.string.approval_detail_status),
                            ApprovalDetailRenderer.statusText(this@DatasetReviewActivity, d.status)
                        ))
                        // The approver, comment and time rows are each skipped when blank; the
                        // status row is always present.
                        if (!d.approverName.isNullOrBlank()) {
                            add(ApprovalDetailRenderer.Row(
                                AppStrings.get(R.string.i18n_approver),
                                d.approverName
                            ))
                        }
                        if (!d.approveComment.isNullOrBlank()) {
                            add(ApprovalDetailRenderer.Row(
                                AppStrings.get(R.string.i18n_approval_comments),
                                d.approveComment
                            ))
                        }
                        if (!d.approveTime.isNullOrBlank()) {
                            add(ApprovalDetailRenderer.Row(
                                AppStrings.get(R.string.i18n_approval_time),
                                d.approveTime
                            ))
                        }
                    },
                )
            }
        } else {
            ApprovalDetailRenderer.addTextSection(
                container = container,
                title = AppStrings.get(R.string.i18n_application_description),
                value = pmTodo.summary
            )
        }
    }

    private fun validPeriod(d: DataSetApplyModel): String {
        // Both ends are trimmed and null becomes empty; if only one side is set, for example from
        // "X" and to blank, the format gets "X" and "-".
        val from = d.validFrom?.trim().orEmpty()
        val to = d.validTo?.trim().orEmpty()
        // When both ends are empty, a single "-" is returned instead of a range.
        if (from.isEmpty() && to.isEmpty()) return "-"

        return AppStrings.get(R.string.i18n_date_range_fmt, from.ifEmpty { "-" }, to.ifEmpty { "-" })
    }

    private fun openPdf(url: String) {
        val intent = Intent(this, PdfImageViewActivity::class.java)
        // A blank URL is replaced with the literal "empty" under the "PDF_URL" key.
        intent.putExtra("PDF_URL", if(url.isBlank()){"empty"}else{url})
        startActivity(intent)
    }

    // ==================== Approval action ====================

    private fun approvedPmDetail(status: String, comment: String) {
        // The status is "1" from the approve button with an empty comment, or "2" from the reject
        // popup with the typed comment.
        val approveId = pmTodo.businessId
        DatasetService.datasetApprove(approveId, status, comment, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        // The status string is turned into an Int for statusText, so the toast
                        // shows the label of the new status before the screen closes.
                        Toast.makeText(this@DatasetReviewActivity, ApprovalDetailRenderer.statusText(this@DatasetReviewActivity, status.toInt()), Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        // On failure the raw error text is shown and the screen stays open, so the
                        // reviewer can try again.
                        Toast.makeText(this@DatasetReviewActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    private fun showRejectPopup() {
        // Confirming the popup sends a rejection carrying the entered comment; cancelling sends
        // nothing.
        val popup = CommentPopup(this)
        popup.setOnConfirmListener { comment ->
            approvedPmDetail("2", comment)
        }
        // The popup focuses its text field when shown, so the keyboard opens for the comment.
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(popup)
            .show()
    }
}
