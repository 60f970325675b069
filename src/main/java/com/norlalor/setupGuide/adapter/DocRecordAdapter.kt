/*
 * Shows one document import record per row: folder name, step label and color from DocStepStatus,
 * patient, file and OCR counts, plus error and update time lines.
 */
package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.DocImportRecord
import com.norlalor.setupGuide.model.DocStepStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class DocRecordAdapter : BaseQuickAdapter<DocImportRecord, BaseViewHolder>(R.layout.item_doc_record) {

    override fun convert(holder: BaseViewHolder, item: DocImportRecord) {
        val ctx = holder.itemView.context
        holder.setText(R.id.tv_folder, item.folderName?.takeIf { it.isNotBlank() } ?: ctx.getString(R.string.doc_unnamed))
        holder.setText(R.id.tv_step, DocStepStatus.label(ctx, item.step))
        holder.setTextColor(R.id.tv_step, DocStepStatus.color(ctx, item.step))
        // A null or blank patient name falls back to the same unnamed string used for the folder.
        holder.setText(R.id.tv_patient, ctx.getString(R.string.doc_patient, item.patientName?.takeIf { it.isNotBlank() } ?: ctx.getString(R.string.doc_unnamed)))
        // Null file or OCR counts show as 0, so a fresh record reads as zero files and zero OCR.
        holder.setText(
            R.id.tv_files,
            ctx.getString(R.string.doc_files, item.fileCount ?: 0, item.ocrCount ?: 0)
        )

        // The error and time lines are hidden when null or blank and their text is cleared.
        val err = item.errorMessage?.takeIf { it.isNotBlank() }
        holder.setGone(R.id.tv_error, err == null)
        holder.setText(R.id.tv_error, err ?: "")

        val time = item.updateTime?.takeIf { it.isNotBlank() }
        holder.setGone(R.id.tv_time, time == null)
        holder.setText(R.id.tv_time, time ?: "")
    }
}
