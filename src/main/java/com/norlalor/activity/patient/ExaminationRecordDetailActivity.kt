/*
 * Shows one examination record. It reads the Examination and DiseaseRecord passed as intent
 * extras, builds the title and a header from the examination's own fields, then fills the list
 * below the header with ExaminationItem rows fetched through ExaminationService. The view-original
 * button chains two requests: CdaService.getAiSourceText yields a documentId, fetchDocumentById
 * turns that id into a URL, and the URL opens PdfImageViewActivity. The examination and
 * patientRecord fields are set once in onCreate, before anything reads them. Each callback routes
 * its UI work through runOnUiThread.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.activity.cda.PdfImageViewActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.cda.CdaService
import com.norlalor.api.examination.ExaminationService
import com.norlalor.app.clinicalDb.patient.adapter.ExaminationDetailAdapter
import com.norlalor.base.BaseActivity
import com.norlalor.model.CDADocument
import com.norlalor.model.CDASourceText
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Examination
import com.norlalor.model.ExaminationItem
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityExaminationRecordDetailBinding
import java.io.Serializable

/**
 * 检查记录详情页
 *
 * 接收 Examination 对象，展示检查项目详情列表。
 * 数据来源：ExaminationService.fetchExaminationRecordDetail(moduleId, uuid)
 */
class ExaminationRecordDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityExaminationRecordDetailBinding
    private lateinit var adapter: ExaminationDetailAdapter

    private var examination: Examination? = null
    private var patientRecord: DiseaseRecord? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExaminationRecordDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From Android 13 the typed getSerializableExtra overload is used, and older versions use
        // the deprecated one. In both paths `as?` turns a missing or mismatched extra into null
        // rather than throwing.
        examination = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("EXAMINATION", Serializable::class.java) as? Examination
        else @Suppress("DEPRECATION")
            intent.getSerializableExtra("EXAMINATION") as? Examination
        // A null patientRecord still lets the detail list load with an empty module id, but it
        // makes the view-original button do nothing.
        patientRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord
        else @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord

        // 标题：检查类型 + 日期
        binding.navigationBar.tvTitle.text = listOfNotNull(
            examination?.examineType,
            examination?.examineDate?.split(" ")?.get(0)
        ).filter { it.isNotBlank() }.joinToString("  ").ifEmpty {
            // Only the part of the date before the first space is kept. For example, type "CT"
            // with a date that has a time part yields "CT", two spaces, then the date alone. If
            // both values are missing or blank, the results_2 string is used.
            getString(R.string.results_2)
        }

        adapter = ExaminationDetailAdapter(null)
        binding.rv.layoutManager = LinearLayoutManager(this)

        // 添加检查头部信息
        val headerView = layoutInflater.inflate(R.layout.item_exam_detail_header, binding.rv, false)
        bindHeaderData(headerView)
        adapter.addHeaderView(headerView)

        // The adapter and its header are in place before the request starts, so setList in the
        // callback always has an adapter to fill.
        binding.rv.adapter = adapter

        // 加载检查项目详情
        examination?.uuid?.let { fetchExamDetail(it) }

        // 查看原始数据按钮
        binding.btnViewOriginal.visibility = View.VISIBLE
        // The button is always shown. viewOriginalDocument simply returns when the examination or
        // the record's moduleId is missing.
        binding.btnViewOriginal.setOnClickListener { viewOriginalDocument() }

        // 导航栏：显示返回按钮，隐藏编辑/取消
        binding.navigationBar.ivBack.visibility = View.VISIBLE
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
    }

    /**
     * Both handlers are empty because the edit and cancel icons are hidden at the end of onCreate.
     */
    override fun onEditButtonClick(view: View) {}
    override fun onCancelButtonClick(view: View) {}

    /** 填充头部信息 */
    private fun bindHeaderData(headerView: View) {
        // Without an examination, the header keeps whatever its layout defines.
        val exam = examination ?: return
        // 检查类型
        headerView.findViewById<TextView>(R.id.tv_examine_type).text =
            exam.examineType.takeIf { it.isNotBlank() } ?: exam.examineTypeCode
        // 日期
        val dateStr = exam.examineDate?.split(" ")?.get(0)
            ?.let { getString(R.string.exam_detail_date, it) }
            ?: exam.recordDate?.split(" ")?.get(0)
                ?.let { getString(R.string.exam_detail_record_date, it) }
            ?: ""
        // The examination date is preferred and formatted with exam_detail_date. Without one, the
        // record date is formatted with exam_detail_record_date. With neither, the text is empty.
        // Each value is cut at its first space.
        headerView.findViewById<TextView>(R.id.tv_examine_date).text = dateStr
        // 检查描述
        exam.description?.takeIf { it.isNotBlank() }?.let {
            // Description, impression and device all follow one pattern: a non-null, non-blank
            // value is formatted into its TextView and shown, and anything else hides that view.
            headerView.findViewById<TextView>(R.id.tv_description).apply {
                text = getString(R.string.exam_detail_description, it)
                visibility = View.VISIBLE
            }
        } ?: run { headerView.findViewById<TextView>(R.id.tv_description).visibility = View.GONE }
        // 归纳总结
        exam.impression?.takeIf { it.isNotBlank() }?.let {
            headerView.findViewById<TextView>(R.id.tv_impression).apply {
                text = getString(R.string.exam_detail_impression, it)
                visibility = View.VISIBLE
            }
        } ?: run { headerView.findViewById<TextView>(R.id.tv_impression).visibility = View.GONE }
        // 检查设备
        exam.device?.takeIf { it.isNotBlank() }?.let {
            headerView.findViewById<TextView>(R.id.tv_device).apply {
                text = getString(R.string.exam_detail_device, it)
                visibility = View.VISIBLE
            }
        } ?: run { headerView.findViewById<TextView>(R.id.tv_device).visibility = View.GONE }
    }

    /** 加载检查项目详情 */
    private fun fetchExamDetail(uuid: String) {
        val moduleId = patientRecord?.moduleId ?: ""
        ExaminationService.fetchExaminationRecordDetail(moduleId, uuid,
            object : ApiCallback<List<ExaminationItem>> {
                override fun onSuccess(data: List<ExaminationItem>?) {
                    runOnUiThread {
                        // A null result clears the list to empty rather than leaving earlier rows
                        // in place.
                        adapter.setList(data ?: emptyList())
                    }
                }
                override fun onFailure(error: String) {
                    runOnUiThread {
                        // On failure the server's error text is shown, and the list keeps its
                        // current contents.
                        Toast.makeText(this@ExaminationRecordDetailActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /** 查看原始文档 — 调用 getAiSourceText 获取 documentId，再获取文档 URL 展示 */
    private fun viewOriginalDocument() {
        val exam = examination ?: return
        val moduleId = patientRecord?.moduleId ?: return
        CdaService.getAiSourceText(
            moduleId,
            "EXAMINATION",
            exam.uuid,
            object : ApiCallback<CDASourceText> {
                override fun onSuccess(data: CDASourceText?) {
                    // A null or blank documentId ends the chain with the not-found toast.
                    // Otherwise the second request is made directly from this callback, and only
                    // its UI work is posted to the main thread.
                    val docId = data?.documentId
                    if (!docId.isNullOrBlank()) {
                        fetchDocumentAndOpen(docId)
                    } else {
                        runOnUiThread {
                            Toast.makeText(this@ExaminationRecordDetailActivity, getString(R.string.str_source_doc_not_found), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@ExaminationRecordDetailActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    /** 根据 documentId 获取原始文档 URL 并跳转到 PDF 查看器 */
    private fun fetchDocumentAndOpen(documentId: String) {
        // This step takes its module id from AppContext, while the first step used the patient
        // record's moduleId.
        val moduleId = AppContext.getCurrentModuleId()
        CdaService.fetchDocumentById(moduleId, documentId,
            object : ApiCallback<CDADocument> {
                override fun onSuccess(data: CDADocument?) {
                    val url = data?.originData?.url
                    // A missing originData or a blank URL shows the URL-not-found toast instead of
                    // opening the viewer.
                    if (!url.isNullOrBlank()) {
                        runOnUiThread {
                            // The viewer receives the URL, the current module id again from
                            // AppContext, and FORCE_ORIGINAL set to true.
                            val intent = Intent(this@ExaminationRecordDetailActivity,
                                PdfImageViewActivity::class.java).apply {
                                putExtra("PDF_URL", url)
                                putExtra("MODULE_ID", AppContext.getCurrentModuleId())
                                putExtra("FORCE_ORIGINAL", true)
                            }
                            startActivity(intent)
                        }
                    } else {
                        runOnUiThread {
                            Toast.makeText(this@ExaminationRecordDetailActivity, getString(R.string.str_source_url_not_found), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@ExaminationRecordDetailActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}
