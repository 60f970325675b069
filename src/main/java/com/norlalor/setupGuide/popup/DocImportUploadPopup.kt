/*
 * Two-step bottom popup for importing documents: step 0 shows markdown requirements, and step 1
 * shows a file row and a prompt field. Picking the file and uploading it happen outside this
 * class. The file row calls onPickFile, the chosen file comes back through setPickedFile, and the
 * action button passes the file and the trimmed prompt to onSubmit. Progress is shown through
 * setUploading and setSubmitting, and the busy flag that setUploading sets blocks the close, back,
 * action and file-row taps.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.norlalor.utils.FileUtils
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

import io.noties.markwon.Markwon

import java.io.File

class DocImportUploadPopup(
    context: Context,
    private val onPickFile: () -> Unit,
    private val onSubmit: (File, String) -> Unit,
) : BottomPopupView(context) {

    private val tvRequirements by lazy { findViewById<TextView>(R.id.tv_requirements) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val llStepUpload by lazy { findViewById<View>(R.id.ll_step_upload) }
    private val tvFileName by lazy { findViewById<TextView>(R.id.tv_file_name) }
    private val edPrompt by lazy { findViewById<EditText>(R.id.ed_prompt) }
    private val llProgress by lazy { findViewById<View>(R.id.ll_progress) }
    private val pbUpload by lazy { findViewById<ProgressBar>(R.id.pb_upload) }
    private val tvUploadProgress by lazy { findViewById<TextView>(R.id.tv_upload_progress) }
    private val tvUploading by lazy { findViewById<TextView>(R.id.tv_uploading) }
    private val tvBack by lazy { findViewById<TextView>(R.id.tv_back) }
    private val tvAction by lazy { findViewById<TextView>(R.id.tv_action) }

    private var step = 0 // 0=需求说明，1=文件上传
    private var pickedFile: File? = null
    /**
     * Set only by setUploading. While it is true, every click handler here returns without acting,
     * so the popup cannot be closed during an upload.
     */
    private var busy = false

    override fun getImplLayoutId(): Int = R.layout.popup_doc_import_upload

    override fun onCreate() {
        super.onCreate()
        // Keeps XPopup from moving the sheet up when the prompt field opens the soft keyboard.
        popupInfo.isMoveUpToKeyboard = false
        // The requirements text is rendered only once, here; later step changes only toggle its
        // visibility.
        Markwon.builder(context).build().setMarkdown(tvRequirements, REQUIREMENTS_MD)
        findViewById<View>(R.id.btnClose).setOnClickListener { if (!busy) dismiss() }
        findViewById<View>(R.id.row_file).setOnClickListener { if (!busy && step == 1) onPickFile() }
        tvBack.setOnClickListener { onBack() }
        tvAction.setOnClickListener { onAction() }
        renderStep()
    }

    /**
     * Stores the file for the next submit and shows its name and formatted size in the dark text
     * color. A later call replaces the earlier file.
     */
    fun setPickedFile(file: File) {
        pickedFile = file
        tvFileName.text = context.getString(R.string.doc_file_picked, file.name, FileUtils.formatFileSize(file.length()))
        tvFileName.setTextColor(context.getColor(R.color.ayy_main_dark_text_color))
    }

    /**
     * Passing false resets the bar to a determinate 0 and restores the start label. That label
     * fits because submitting is only possible from step 1.
     */
    fun setUploading(value: Boolean) {
        busy = value
        tvBack.isEnabled = !value
        tvBack.alpha = if (value) 0.5f else 1f
        tvAction.isEnabled = !value
        tvAction.alpha = if (value) 0.5f else 1f
        tvAction.text = context.getString(
            if (value) R.string.doc_uploading_action else R.string.doc_start,
        )
        llProgress.visibility = if (value) View.VISIBLE else View.GONE
        tvUploading.visibility = View.GONE
        if (value) setUploadingState() else resetProgress()
    }

    private fun setUploadingState() {
        pbUpload.isIndeterminate = true
        tvUploadProgress.text = context.getString(R.string.doc_uploading_action)
    }

    /**
     * Does nothing unless busy, so a late call after setUploading(false) cannot fill the bar
     * again. Otherwise it replaces the indeterminate bar with a full bar at 100.
     */
    fun setSubmitting() {
        if (!busy) return
        pbUpload.isIndeterminate = false
        pbUpload.progress = 100
        tvUploadProgress.text = context.getString(R.string.doc_upload_submitting)
    }

    private fun onBack() {
        if (busy || step == 0) return
        step = 0
        renderStep()
    }

    /**
     * On step 0 it only advances to step 1. On step 1 it needs a picked file and shows a toast if
     * there is none. It neither dismisses nor sets busy, so the popup stays open and takes further
     * taps until setUploading(true) is called.
     */
    private fun onAction() {
        if (busy) return
        if (step == 0) {
            step = 1
            renderStep()
            return
        }
        val file = pickedFile
        if (file == null) {
            toast(context.getString(R.string.doc_file_required))
            return
        }
        onSubmit(file, edPrompt.text.toString().trim())
    }

    /**
     * The title is the same on both steps; only the sections, the back button and the action label
     * depend on step.
     */
    private fun renderStep() {
        tvTitle.setText(R.string.doc_upload_title)
        tvRequirements.visibility = if (step == 0) View.VISIBLE else View.GONE
        llStepUpload.visibility = if (step == 1) View.VISIBLE else View.GONE
        tvBack.visibility = if (step == 1) View.VISIBLE else View.GONE
        tvAction.text = context.getString(
            if (step == 0) R.string.doc_next else R.string.doc_start,
        )
    }

    private fun resetProgress() {
        pbUpload.isIndeterminate = false
        pbUpload.progress = 0
        tvUploadProgress.text = context.getString(R.string.doc_uploading_action)
    }

    private fun toast(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    companion object {
        private const val REQUIREMENTS_MD = """
### 导入文件要求

上传 **.zip** 压缩包，包内**一级目录 = 患者文件夹**，文件夹内为该患者的 pdf / 图片等原始文档。

**zip 包结构示例：**

```
患者A（文件夹名=患者姓名；全数字则视为患者编号）
├── 出院记录.pdf
├── 出院记录.pdf.md      （可选，已 OCR 的结果文档）
├── 检查报告.jpg
└── 检查报告.jpg.md
患者B
└── ...
```

1. **患者文件夹命名**
   - 使用患者姓名，或全数字患者编号（同时作为患者姓名）。
   - 全数字文件夹按患者编号在专病库内查重，否则按姓名新建患者。

2. **文档文件**
   - 支持 pdf、jpg、png 等常见文档与图片格式。
   - 若存在 `原始文件名+.md`，视为该文件已完成 OCR，将跳过 OCR 直接分类解析。

3. **处理流程**
   - 上传后系统自动执行：OCR 识别 → 文档分类 → NER 解析 → 入库。
"""
    }
}
