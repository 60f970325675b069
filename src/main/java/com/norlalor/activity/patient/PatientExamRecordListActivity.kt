/*
 * Shows one patient's examination records grouped by year, newest first. onCreate reads the
 * patient record, the optional treatment and the category from the intent, wires a
 * PatientExamAdapter, then requests the list from ExaminationService. On success,
 * processWithYearsAndDates inserts a header row before each year's records, and the result
 * replaces the adapter data. Tapping a non-header row opens ExaminationRecordDetailActivity with
 * that examination and the patient record.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.examination.ExaminationService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Examination
import com.norlalor.model.Solution
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityExamRecordListBinding
import java.io.Serializable

/**
 * 检验/检查/病理 / 影像记录列表页
 */
class PatientExamRecordListActivity : BaseActivity() {
    private lateinit var binding: ActivityExamRecordListBinding
    private lateinit var patientRecord: DiseaseRecord
    private var treatment: Solution? = null
    private lateinit var adapter: PatientExamAdapter
    private var category: String = "LABORATORY"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamRecordListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            treatment = intent.getSerializableExtra("TREATMENT", Serializable::class.java) as? Solution
            // If PATIENT_RECORD is absent or not a DiseaseRecord, onCreate stops here, leaving the
            // adapter unset and nothing fetched.
            patientRecord = intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord ?: return
        } else {
            @Suppress("DEPRECATION")
            treatment = intent.getSerializableExtra("TREATMENT") as? Solution
            @Suppress("DEPRECATION")
            patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord ?: return
        }
        category = intent.getStringExtra("CATEGORY") ?: "LABORATORY"

        binding.navigationBar.tvTitle.text = getString(R.string.lab_records)

        adapter = PatientExamAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Header rows carry a year and open nothing when tapped.
            if (item.year == null) {
                val intent = Intent(this, ExaminationRecordDetailActivity::class.java).apply {
                    putExtra("EXAMINATION", item)
                    putExtra("PATIENT_RECORD", patientRecord)
                }
                startActivity(intent)
            }
        }

        fetchExamRecord()
    }

    private fun fetchExamRecord() {
        // A missing patientsIndex or treatment is sent as an empty string.
        ExaminationService.fetchExaminationRecordList(
            patientRecord.moduleId,
            patientRecord.patientsIndex ?: "",
            category = category,
            treatmentRegisteredId = treatment?.id ?: "",
            callback = object : ApiCallback<List<Examination>> {
                override fun onSuccess(data: List<Examination>?) {
                    // A null list leaves the current rows as they are, while a non-null list
                    // replaces them wholesale through setList.
                    data?.let { list ->
                        runOnUiThread {
                            val newList = processWithYearsAndDates(list)
                            adapter.setList(newList)
                        }
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { }
                }
            }
        )
    }

    private fun getEffectiveTime(record: Examination): String? {
        return record.recordDate
    }

    private fun processWithYearsAndDates(records: List<Examination>): List<Examination> {
        // Records without a recordDate are dropped, and the descending string sort puts the latest
        // first as long as the dates are zero-padded yyyy-MM-dd text.
        val validRecords = records.filter { getEffectiveTime(it) != null }.sortedByDescending { getEffectiveTime(it) }
        val result = mutableListOf<Examination>()
        val processedYears = mutableSetOf<String>()

        for (record in validRecords) {
            val effectiveTime = getEffectiveTime(record) ?: continue
            val formatYear = effectiveTime.split(" ")[0].split("-")[0]
            if (!processedYears.contains(formatYear)) {
                // Because sorting keeps each year's records together, each year gets one header,
                // which is a copy of its newest record with year set; for two records in year A
                // and one older record in year B, the output is [A header, A1, A2, B header, B1].
                result.add(record.copy(year = formatYear))
                processedYears.add(formatYear)
            }
            // Clearing year makes every real record render and respond to clicks as a detail row,
            // even if the source record carried a year.
            result.add(record.copy(year = null))
        }
        return result
    }
}
