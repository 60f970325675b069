/*
 * Shows a two-page bottom sheet: first a Markdown page of import-file requirements, then a page
 * for picking a file and entering an optional prompt. The step field decides which page renderStep
 * shows, and onAction moves it from 0 to 1. The host supplies the file through setPickedFile after
 * onPickFile fires, receives the file and trimmed prompt through onSubmit, and drives the busy
 * state with setUploading. While uploading is true, both file picking and the action button do
 * nothing.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.norlalor.utils.FileUtils
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin

import java.io.File

class HistoryImportUploadPopup(
    context: Context,
    private val onPickFile: () -> Unit,
    private val onSubmit: (File, String) -> Unit
) : BottomPopupView(context) {

    private val tvRequirements by lazy { findViewById<TextView>(R.id.tv_requirements) }
    private val llStepUpload by lazy { findViewById<View>(R.id.ll_step_upload) }
    private val tvFileName by lazy { findViewById<TextView>(R.id.tv_file_name) }
    private val edPrompt by lazy { findViewById<EditText>(R.id.ed_prompt) }
    private val tvAction by lazy { findViewById<TextView>(R.id.tv_action) }
    private val tvUploading by lazy { findViewById<TextView>(R.id.tv_uploading) }

    // 0: requirements page, 1: file pick and upload page
    private var step = 0
    private var pickedFile: File? = null
    /**
     * Set only through setUploading; while true, taps on the file row and the action button are
     * ignored.
     */
    private var uploading = false

    override fun getImplLayoutId(): Int {
        return R.layout.popup_history_import_upload
    }

    override fun onCreate() {
        super.onCreate()
        // Keeps the sheet from being shifted upward when the soft keyboard opens for the prompt
        // field.
        popupInfo.isMoveUpToKeyboard = false
        // TablePlugin is needed because the requirements text contains a pipe table, which would
        // otherwise show as raw text.
        val markwon = Markwon.builder(context).usePlugin(TablePlugin.create(context)).build()
        markwon.setMarkdown(tvRequirements, REQUIREMENTS_MD)
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.row_file).setOnClickListener { if (!uploading) onPickFile() }
        tvAction.setOnClickListener { onAction() }
        // Runs last so the first render shows page 0 with the "next" label.
        renderStep()
    }

    /**
     * Replaces any earlier pick and does not change step, so it works whichever page is showing.
     */
    fun setPickedFile(file: File) {
        pickedFile = file
        tvFileName.text = context.getString(R.string.migration_file_picked, file.name, FileUtils.formatFileSize(file.length()))
        tvFileName.setTextColor(context.getColor(R.color.ayy_main_dark_text_color))
    }

    fun setUploading(value: Boolean) {
        uploading = value
        tvAction.isEnabled = !value
        tvAction.alpha = if (value) 0.5f else 1f
        // On false this restores the start label, which matches page 1, the only page from which a
        // submit can happen.
        tvAction.text = context.getString(if (value) R.string.migration_uploading_action else R.string.migration_start)
        tvUploading.visibility = if (value) VISIBLE else GONE
    }

    /**
     * Calling onSubmit does not set uploading, so each tap submits again until the host calls
     * setUploading(true).
     */
    private fun onAction() {
        if (uploading) return
        if (step == 0) {
            step = 1
            renderStep()
            return
        }
        val file = pickedFile
        if (file == null) {
            toast(context.getString(R.string.migration_file_required))
            return
        }
        onSubmit(file, edPrompt.text.toString().trim())
    }

    private fun renderStep() {
        tvRequirements.visibility = if (step == 0) VISIBLE else GONE
        llStepUpload.visibility = if (step == 1) VISIBLE else GONE
        findViewById<TextView>(R.id.tvTitle).text = context.getString(if (step == 0) R.string.migration_upload_title else R.string.migration_upload_title_pick)
        tvAction.text = context.getString(if (step == 0) R.string.migration_next else R.string.migration_start)
    }

    private fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * A raw string, so the Markdown line breaks and pipe-table rows are kept exactly as written.
     */
    companion object {
        private const val REQUIREMENTS_MD = """### 导入文件要求

支持 **.xls、.xlsx、.csv**，以及包含上述表格文件的 **.zip**。

1. **第一行必须为表头**
   - 第一行为字段名称，请填写**完整、清晰、易理解的字段名称**。
   - 推荐使用中文名称，也可以使用英文名称。
   - 字段名称可以包含空格，长度不作限制。
   - **请勿使用缩写、字段简称或直接使用数据库字段名**。例如：推荐使用「患者姓名」「出生日期」「手术日期」，不建议使用「name」「dob」「patient_name」等。

2. **必须包含姓名字段**
   - 表头中至少有一列用于表示患者姓名。
   - 列名可以使用：**「姓名」**、**「患者姓名」**等能够明确表示姓名含义的名称。

3. **数据格式建议**
   - 每一行表示一条患者数据记录。
   - 表头名称应与实际数据内容保持一致，避免同一含义使用不同名称。
   - 不建议合并单元格，避免使用多行表头。

**示例表头：**

| 患者姓名 | 性别 | 出生日期 | 入院日期 | 出院日期 | 主要诊断 | 手术名称 | 手术日期 |
| --- | --- | --- | --- | --- | --- | --- | --- |
| 张三 | 男 | 1980-01-01 | 2026-01-10 | 2026-01-15 | 甲状腺癌 | 甲状腺全切除术 | 2026-01-12 |
"""
    }
}
