/*
 * Holds the per-document processing step codes and maps each to a localized label and a colour.
 * isPending uses a record's finished flag and step to decide whether it still needs attention.
 */
package com.norlalor.setupGuide.model

import android.content.Context

import com.garrivel.aiyiyun.R

object DocStepStatus {
    const val PENDING = "PENDING"
    const val SAVING = "SAVING"
    const val OCR = "OCR"
    const val NER = "NER"
    const val CLASSIFY = "CLASSIFY"
    const val DONE = "DONE"
    const val FAILED = "FAILED"
    const val SKIPPED = "SKIPPED"

    /**
     * Unknown non-blank steps are shown as their raw text, and null or blank falls back to the
     * unknown-status string.
     */
    fun label(context: Context, step: String?): String = when (step) {
        PENDING -> context.getString(R.string.doc_step_pending)
        SAVING -> context.getString(R.string.doc_step_saving)
        OCR -> context.getString(R.string.doc_step_ocr)
        NER -> context.getString(R.string.doc_step_ner)
        CLASSIFY -> context.getString(R.string.doc_step_classify)
        DONE -> context.getString(R.string.doc_step_done)
        FAILED -> context.getString(R.string.doc_step_failed)
        SKIPPED -> context.getString(R.string.doc_step_skipped)
        else -> step.orEmpty().ifBlank { context.getString(R.string.doc_status_unknown) }
    }

    /**
     * The in-progress steps (PENDING, SAVING, OCR, NER, CLASSIFY) and unknown steps all get the
     * warning colour.
     */
    fun color(context: Context, step: String?): Int = when (step) {
        DONE -> context.getColor(R.color.ayy_bg_main_green)
        FAILED -> context.getColor(R.color.ayy_text_red)
        SKIPPED -> context.getColor(R.color.ayy_subtitle_text_color)
        else -> context.getColor(R.color.home_ctx_warn)
    }

    /**
     * A null finished flag counts as unfinished. So a record with finished null and step DONE is
     * still pending, while an unfinished record at FAILED is not.
     */
    fun isPending(record: DocImportRecord): Boolean =
        record.finished != true && record.step != FAILED
}
