/*
 * Lists a patient's CDA documents for one category, grouped under year headings. onCreate reads
 * the patient record and category from the launching intent and wires up the list and its click
 * handler. It requests documents only when a category arrived. The service callback turns the
 * result into a flat list, newest first, with a header row before each year's records. Tapping a
 * non-header row opens PdfImageViewActivity with that record.
 */
package com.norlalor.activity.cda

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.CDACategory
import com.norlalor.model.CdaDocumentRecord
import com.norlalor.model.DiseaseRecord
import com.garrivel.aiyiyun.databinding.ActivityExamRecordListBinding
import java.io.Serializable

class ExamRecordListActivity : BaseActivity() {

    private lateinit var binding: ActivityExamRecordListBinding
    private lateinit var adapter: ExamAdapter
    private lateinit var patientRecord: DiseaseRecord
    private var cdaCategoryItem: CDACategory? = null

    private var category = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExamRecordListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Android 13 (TIRAMISU) and later use the typed overload. The safe cast yields null when
        // the extra is absent or of another type, and then all the setup below is skipped.
        val patientRecord = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            intent.getSerializableExtra("PATIENT_RECORD")
        }) as? DiseaseRecord

        patientRecord?.let { record ->

            this.patientRecord = record

            cdaCategoryItem = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("CATEGORY", Serializable::class.java)
            } else {
                intent.getSerializableExtra("CATEGORY")
            }) as? CDACategory

            cdaCategoryItem?.let { binding.navigationBar.tvTitle.text = it.categoryName }

            adapter = ExamAdapter()
            binding.rv.layoutManager = LinearLayoutManager(this@ExamRecordListActivity)
            binding.rv.adapter = adapter

            // Header rows are built with a year set, and any row whose year is non-null is treated
            // as a header and ignored.
            adapter.setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as? CdaDocumentRecord
                // 年份标题项不可点击
                if (item?.year == null) {
                    val intent = Intent(this@ExamRecordListActivity, PdfImageViewActivity::class.java)
                    intent.putExtra("EXAMINATION_RECORD", item)
                    startActivity(intent)
                }
            }

            if (cdaCategoryItem != null) {
                requestCDADocuments()
            }
        }
    }

    /**
     * 请求并处理CDA文档数据
     */
    private fun requestCDADocuments() {
        // The request is sent only when both the category code and the patient's index are
        // non-null; otherwise the method returns silently.
        cdaCategoryItem?.categoryCode?.let { categoryCode ->
            patientRecord.patientsIndex?.let { patientsIndex ->
                CdaService.fetchPatientDocumentList(
                    patientRecord.moduleId,
                    patientsIndex,
                    categoryCode,
                    callback = object : ApiCallback<List<CdaDocumentRecord>> {
                        // A null result leaves the current list untouched. Otherwise the records
                        // are grouped and the adapter's list is replaced on the UI thread.
                        override fun onSuccess(data: List<CdaDocumentRecord>?) {
                            data?.let {
                                runOnUiThread {
                                    it.let { list ->
                                        val processedData = processWithYearsAndDates(list)

                                        runOnUiThread {
                                            adapter.setList(processedData)
                                        }
                                    }
                                }
                            }
                        }

                        override fun onFailure(error: String) {
                            runOnUiThread {
                                Toast.makeText(this@ExamRecordListActivity, error, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * 获取记录的有效时间
     * 优先使用文档时间，如果文档时间为空则使用创建时间
     */
    private fun getEffectiveTime(record: CdaDocumentRecord): String? {
        // Records with neither time are dropped by processWithYearsAndDates.
        return record.documentTime ?: record.createTime
    }

    /**
     * Sorting compares the time strings, which follows chronological order when they share a
     * zero-padded year-month-day layout. Because each year's records then sit together, one header
     * lands before each year's newest record. Example: 2023-11-02, 2024-03-01 and 2024-01-05 give
     * [2024 header, 2024-03-01, 2024-01-05, 2023 header, 2023-11-02].
     */
    private fun processWithYearsAndDates(records: List<CdaDocumentRecord>): List<CdaDocumentRecord> {
        // 先按时间排序（从新到旧）
        val sortedRecords = records
            .filter { getEffectiveTime(it) != null }
            .sortedByDescending { getEffectiveTime(it) }

        val result = mutableListOf<CdaDocumentRecord>()
        val processedYears = mutableSetOf<String>()

        for (record in sortedRecords) {
            // The filter above already removed null times, so the elvis only narrows the type.
            val effectiveTime = getEffectiveTime(record) ?: continue

            // 提取年份
            val year = effectiveTime.split(" ")[0].split("-")[0]

            // 添加年份标题
            if (!processedYears.contains(year)) {
                result.add(CdaDocumentRecord(year = year))
                processedYears.add(year)
            }

            // 添加检查记录
            result.add(record.copy())
        }

        return result
    }
}
