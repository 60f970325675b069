/*
 * Shows classification results as groups of images, lets the user move images between groups and
 * change a group's document type through a picker screen, then submits the regrouped files for
 * extraction. onCreate reads the patient record and classification data from the intent.
 * buildGroups fills groups and the fileName-to-document map, and the list is then handed to both
 * the drag helper and the outer adapter. A group title click launches the picker, whose result
 * rewrites that group's codes. The continue button converts the current groups into Document
 * objects and passes them to CdaExtractionLauncher; its completion callback hides the loading view
 * and re-enables the button.
 */
package com.norlalor.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.activity.aitask.AIScanCategoryListActivity
import com.norlalor.activity.aitask.CdaExtractionLauncher
import com.norlalor.base.BaseActivity
import com.norlalor.model.CDAClassify
import com.norlalor.model.ClassificationData
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Document
import com.norlalor.model.DocumentFile
import com.norlalor.model.ImageGroup
import com.norlalor.model.ImageItem
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDragBinding
import java.io.Serializable

/**
 * 查看/调整分类：分类结果按文档类型分组展示，长按图片可拖到其他分组，点分组标题可改分类，
 * 「开始解读」按调整后的分组提交提取。
 */
class DragActivity : BaseActivity() {

    private lateinit var binding: ActivityDragBinding
    private lateinit var patientRecord: DiseaseRecord
    private lateinit var outerAdapter: OuterAdapter
    private val groups = mutableListOf<ImageGroup>()
    /** 文件名 -> 分类结果中的原文档，提交时沿用其标题与时间。 */
    private val sourceDocuments = mutableMapOf<String, Document>()

    /**
     * The group position is read from the result intent, not the launch intent. A result without
     * GROUP_POSITION gives -1, getOrNull returns null, and the result is ignored.
     */
    private val categoryPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data ?: return@registerForActivityResult
        val selected = data.serializable("SELECTED_DOCUMENT") as? CDAClassify ?: return@registerForActivityResult
        val group = groups.getOrNull(data.getIntExtra("GROUP_POSITION", -1)) ?: return@registerForActivityResult
        group.documentTypeCode = selected.documentCode
        group.documentTypeName = selected.documentName
        group.categoryCode = selected.categoryCode
        // Keeps the previous title when the picked entry has no documentName.
        group.title = selected.documentName ?: group.title
        // Rebinds every group, because the title and codes of one group changed and no finer
        // notification is sent.
        outerAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDragBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a DiseaseRecord the activity finishes right after setContentView, and none of
        // the setup below runs.
        patientRecord = intent.serializable("PATIENT_RECORD") as? DiseaseRecord ?: return finish()
        val oneFilePerGroup = intent.getBooleanExtra("ONE_FILE_PER_GROUP", false)
        buildGroups(intent.serializable("ClassificationData") as? ClassificationData)

        binding.navigationBar.tvTitle.text = getString(R.string.drag_title)
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        // 头部由外层列表第 0 项展示。
        binding.headerView.root.visibility = View.GONE
        binding.loading.visibility = View.GONE

        // The helper is created first, the adapter takes the helper, and the helper then gets the
        // adapter back, because each needs the other.
        val dragHelper = CrossGroupDragHelper(groups, this)
        outerAdapter = OuterAdapter(groups, dragHelper, this, oneFilePerGroup)
        dragHelper.setOuterAdapter(outerAdapter)
        // Counts groups and their images at start, for example groups of 3 and 4 images give 2
        // groups and 7 images.
        outerAdapter.updateHeader(content = getString(R.string.drag_header_content, groups.size, groups.sumOf { it.images.size }))
        outerAdapter.onGroupTitleClickListener = { position, _ ->
            categoryPicker.launch(Intent(this, AIScanCategoryListActivity::class.java).apply {
                putExtra("PATIENT_RECORD", patientRecord)
                putExtra("GROUP_POSITION", position)
            })
        }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = outerAdapter

        binding.btnContinue.text = getString(R.string.scan_start_parse)
        binding.btnContinue.setOnClickListener { startExtraction(oneFilePerGroup) }
    }

    /** 每个分类组一个分组，未识别文件归入「未分类资料」。 */
    private fun buildGroups(data: ClassificationData?) {
        @Suppress("UNCHECKED_CAST")
        val pageCounts = intent.serializable("PAGE_COUNTS") as? Map<String, Int> ?: emptyMap()
        @Suppress("UNCHECKED_CAST")
        val pagePaths = intent.serializable("PAGE_PATHS") as? Map<String, List<String>> ?: emptyMap()
        // The image path prefers the file's absolute path and otherwise falls back to the first
        // page path stored under the same file name.
        fun item(file: DocumentFile, groupId: String) = ImageItem(
            name = file.fileName,
            imagePath = file.fileAbsolutePath ?: pagePaths[file.fileName]?.firstOrNull(),
            groupId = groupId,
            pageCount = pageCounts[file.fileName],
            pagePaths = pagePaths[file.fileName]
        )
        // The title is the first non-blank of documentTypeName and categoryName, for example ""
        // and "Lab" give "Lab"; if both are blank, the uncategorized label is used.
        data?.groups?.forEach { g ->
            val group = ImageGroup(
                title = listOf(g.documentTypeName, g.categoryName).firstOrNull { !it.isNullOrBlank() } ?: getString(R.string.uncategorized_data),
                subTitle = g.categoryName,
                documentTypeCode = g.documentTypeCode,
                documentTypeName = g.documentTypeName,
                categoryCode = g.categoryCode,
                categoryName = g.categoryName
            )
            // sourceDocuments is keyed by file name, so when two documents share a file name the
            // later one wins.
            g.documents?.forEach { doc ->
                doc.files?.forEach { f ->
                    sourceDocuments[f.fileName] = doc
                    group.images.add(item(f, group.id))
                }
            }
            // Groups with no files are dropped, so positions in groups do not match positions in
            // data.groups.
            if (group.images.isNotEmpty()) groups.add(group)
        }
        // Unrecognised files all go into one extra group at the end, with every code null.
        val unknown = data?.unknown?.files.orEmpty()
        if (unknown.isNotEmpty()) {
            val group = ImageGroup(title = getString(R.string.uncategorized_data), documentTypeCode = null,
                documentTypeName = null, categoryCode = null, categoryName = null)
            unknown.forEach { group.images.add(item(it, group.id)) }
            groups.add(group)
        }
    }

    /** 图片点击：预览该图。 */
    fun onImageItemClick(groupPosition: Int, itemPosition: Int) {
        // Called with positions from the adapter; an out-of-range position or a blank image path
        // does nothing.
        val image = groups.getOrNull(groupPosition)?.images?.getOrNull(itemPosition) ?: return
        val path = image.imagePath?.takeIf { it.isNotBlank() } ?: return
        startActivity(Intent(this, FilePreviewActivity::class.java).apply {
            putExtra("local_file_path", path)
            putExtra("file_name", image.name)
        })
    }

    /** 按当前分组组装文档并启动提取；每组一个文件时每张图各成一份文档。 */
    private fun startExtraction(oneFilePerGroup: Boolean) {
        // With oneFilePerGroup, a group of 3 images becomes 3 documents; otherwise it becomes 1
        // document holding all 3.
        val documents = groups.flatMap { group ->
            val parts = if (oneFilePerGroup) group.images.map { listOf(it) } else listOf(group.images)
            // Drops groups that were emptied by dragging, so no document is created without files.
            parts.filter { it.isNotEmpty() }.map { images ->
                val source = sourceDocuments[images.first().name]
                Document(
                    documentTypeCode = group.documentTypeCode,
                    documentTypeName = group.documentTypeName,
                    categoryCode = group.categoryCode,
                    categoryName = group.categoryName,
                    documentTitle = source?.documentTitle,
                    documentTime = source?.documentTime,
                    files = images.map { DocumentFile(it.name, it.imagePath, null) },
                    isAutoSelectFile = true,
                    displayList = images.joinToString(", ") { it.name }
                )
            }
        }
        @Suppress("UNCHECKED_CAST")
        val pageKeys = intent.serializable("PAGE_KEYS") as? Map<String, List<String>> ?: emptyMap()
        @Suppress("UNCHECKED_CAST")
        val documentIds = intent.serializable("DOCUMENT_IDS") as? Map<String, String> ?: emptyMap()
        // Shows loading and disables the button until the launcher's callback runs, which keeps a
        // second tap from starting a duplicate extraction.
        binding.loading.visibility = View.VISIBLE
        binding.btnContinue.isEnabled = false
        CdaExtractionLauncher.start(
            this, patientRecord, intent.getStringExtra("TASK_ID").orEmpty(), documents, pageKeys,
            intent.getStringExtra("RUN_MODE") ?: "manual", intent.getStringExtra("SESSION_ID").orEmpty(), documentIds
        ) {
            binding.loading.visibility = View.GONE
            binding.btnContinue.isEnabled = true
        }
    }

    /**
     * Android 13 and later use the typed getSerializableExtra overload; older versions use the
     * deprecated untyped call.
     */
    private fun Intent.serializable(name: String): Serializable? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializableExtra(name, Serializable::class.java)
        else @Suppress("DEPRECATION") getSerializableExtra(name)
}
