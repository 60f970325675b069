/*
 * Runs the patient-enrollment screen: it inflates the view binding, sets the title, fills a
 * three-column grid of disease names and wires the next button to submission. On a tap, the typed
 * name and ID and the current module's id go to SolutionService.addPatient. A returned record gets
 * the typed name and ID written onto it and is passed as the "PATIENT_RECORD" extra to
 * PatientInputSuccessActivity. A failure shows a toast with the error text.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.norlalor.AppContext
import com.norlalor.adapter.QueueAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.solution.SolutionService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientInputBinding

/**
 * 患者录入界面
 * 1 显示 "患者录入"
 * 2 设置 tv_next 点击事件
 * 3 点击后提交建档，成功后跳转到 PatientInputSuccessActivity
 */
class PatientInputActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener is set, so every later view access through it sees
     * an initialized binding.
     */
    private lateinit var binding: ActivityPatientInputBinding
    private lateinit var adapter: QueueAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvNext.setOnClickListener {
            requestAddPatient()
        }

        binding.navigationBar.tvTitle.text = getString(R.string.patient_enrollment)

        setupQueueList()
    }

    /** 提交患者档案到后端，成功后跳转成功页 */
    private fun requestAddPatient() {
        // Field texts are sent exactly as typed, with no trimming, so empty fields go out as empty
        // strings.
        val name = binding.etPatientName.text.toString()
        val id = binding.etPatientId.text.toString()
        // Without current module info or its id, the method returns before any request, and no
        // toast or navigation follows.
        val moduleId = AppContext.getCurrentModuleInfo()?.id ?: return
        // The fourth argument is always an empty string here.
        SolutionService.addPatient(moduleId, name, id, "", object : ApiCallback<DiseaseRecord> {
            override fun onSuccess(data: DiseaseRecord?) {
                Log.d(AppContext.AYYTAG, "患者建档成功")
                // Overwrites the server's name and ID with the typed values so the next screen
                // carries what was entered. With a null record both writes are skipped and a null
                // extra is sent.
                data?.patientsName = name
                data?.patientsID = id
                val intent = Intent(this@PatientInputActivity, PatientInputSuccessActivity::class.java)
                // The key must match the one PatientInputSuccessActivity reads with
                // getSerializableExtra.
                intent.putExtra("PATIENT_RECORD", data)
                this@PatientInputActivity.startActivity(intent)
            }

            override fun onFailure(error: String) {
                // The toast is posted to the main thread so it can be shown whichever thread
                // delivers the callback.
                runOnUiThread {
                    Toast.makeText(this@PatientInputActivity, getString(R.string.toast_create_record_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun setupQueueList() {
        // 模拟数据
        val queueNames = mutableListOf(
            getString(R.string.hypertension),// 高血压
            getString(R.string.lung_cancer),// 肺癌
            getString(R.string.diabetes),// 糖尿病
            getString(R.string.dementia),// 痴呆症
            getString(R.string.heart_disease),// 心脏病
            getString(R.string.allergic_reaction),// 过敏反应
            getString(R.string.lung_cancer),// 肺癌
            getString(R.string.diabetes),// 糖尿病
            getString(R.string.lung_cancer),// 肺癌
            getString(R.string.lung_cancer),// 肺癌
            getString(R.string.lung_cancer)// 肺癌
        )

        adapter = QueueAdapter(queueNames)
        
        // 设置 GridLayoutManager，每行 3 个 item
        val gridLayoutManager = GridLayoutManager(this, 3)
        // The grid manager spans 3 columns, so the 11 names fill four rows with two items in the
        // last.
        binding.rvQueueList.layoutManager = gridLayoutManager
        binding.rvQueueList.adapter = adapter

        adapter.setOnItemClickListener(object : QueueAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, queueName: String) {

            }
        })
    }
}
