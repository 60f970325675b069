/*
 * Shows a read-only detail screen for one approval to-do item passed in the launching Intent.
 * onCreate inflates the layout, reads the PmTodo extra under the key "PM", sets the title and then
 * calls render. render rebuilds the content container through ApprovalDetailRenderer in a fixed
 * order: a hero header, a basic-info section, a description section and, only for non-pending
 * statuses, a processing section.
 */
package com.norlalor.activity.approval

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.norlalor.base.BaseActivity
import com.norlalor.model.PmTodo
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityApprovalDetailBinding
import java.io.Serializable

class ApprovalDetailCommonActivity : BaseActivity() {

    private lateinit var binding: ActivityApprovalDetailBinding
    /**
     * Assigned only in onCreate after the extra is parsed, and render reads it, so render must not
     * run before that assignment.
     */
    private lateinit var pmTodo: PmTodo

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and later use the typed overload; older versions use the deprecated untyped call,
        // which is why onCreate suppresses deprecation. A missing extra, or one that is not a
        // PmTodo, makes onCreate return early, leaving the layout with no title and no content.
        pmTodo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PM", Serializable::class.java) as? PmTodo
        } else {
            intent.getSerializableExtra("PM") as? PmTodo
        } ?: return

        binding.navigationBar.tvTitle.text = getString(R.string.approval_details)
        render()
    }

    private fun render() {
        val container = binding.contentContainer
        // Clearing first means a second call to render replaces the sections instead of
        // duplicating them.
        container.removeAllViews()
        // The subtitle keeps only non-blank parts, so name "A", a blank department and time "T"
        // give "A · T".
        ApprovalDetailRenderer.addHero(
            container,
            pmTodo.todoType,
            pmTodo.title,
            listOf(pmTodo.applicantName, pmTodo.applicantDeptName, pmTodo.applyTime)
                .filter { !it.isNullOrBlank() }.joinToString(" · "),
            pmTodo.status
        )

        // These four rows are added even when their values are null or blank, while the module row
        // is appended only when it has text.
        val infoRows = mutableListOf(
            ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_application_item), pmTodo.title),
            ApprovalDetailRenderer.Row(AppStrings.get(R.string.activity_pending_approval_detail_applicant), pmTodo.applicantName),
            ApprovalDetailRenderer.Row(AppStrings.get(R.string.approval_detail_dept_name), pmTodo.applicantDeptName),
            ApprovalDetailRenderer.Row(AppStrings.get(R.string.approval_detail_apply_time), pmTodo.applyTime)
        )
        if (!pmTodo.moduleName.isNullOrBlank()) {
            infoRows.add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.database), pmTodo.moduleName))
        }
        ApprovalDetailRenderer.addSection(container, AppStrings.get(R.string.approval_detail_basic_info), infoRows)
        ApprovalDetailRenderer.addTextSection(
            container,
            AppStrings.get(R.string.i18n_application_description),
            pmTodo.summary
        )

        // A missing status counts as pending (0); processing info is shown only for other statuses
        if ((pmTodo.status ?: 0) != 0) {
            // The status row is always shown here, and the processor, time and comment rows are
            // added only when non-blank.
            val processingRows = mutableListOf(
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.approval_detail_status),
                    ApprovalDetailRenderer.statusText(this, pmTodo.status)
                )
            )
            if (!pmTodo.processorName.isNullOrBlank()) {
                processingRows.add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_processed_by), pmTodo.processorName))
            }
            if (!pmTodo.processTime.isNullOrBlank()) {
                processingRows.add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_processing_time), pmTodo.processTime))
            }
            if (!pmTodo.processComment.isNullOrBlank()) {
                processingRows.add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_processing_comment), pmTodo.processComment))
            }
            ApprovalDetailRenderer.addSection(container, AppStrings.get(R.string.approval_detail_approval_info), processingRows)
        }
    }
}
