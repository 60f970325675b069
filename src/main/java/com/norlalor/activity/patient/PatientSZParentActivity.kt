/*
 * Shows a patient's background forms as a list. onCreate reads a DiseaseRecord from the intent,
 * sets titles, prepares the RecyclerView, and requests that patient's forms. Each fetched
 * OperationForm becomes a row with a resolved icon and position flags. Tapping a row opens
 * PatientEFormChildActivity with the record and that form. An "UPDATE_PATIENT" message refetches
 * both the record and the list. The lateinit fields patientRecord and eFormList are shared by
 * these paths, and eFormList must be filled before any row is clicked.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.patient.PatientDetailAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.MessageEvent
import com.norlalor.model.OperationForm
import com.norlalor.model.PatientDetailModel
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.resolveDynamicIcon
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientSzParentBinding
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PatientSZParentActivity: BaseActivity() {

    private lateinit var binding: ActivityPatientSzParentBinding
    private lateinit var patientRecord: DiseaseRecord
    private lateinit var adapter: PatientDetailAdapter
    private lateinit var eFormList :ArrayList<OperationForm>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientSzParentBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // API 33 and above use the typed overload, while older versions use the deprecated untyped
        // call. Both give the extra or null, and the cast below checks the type.
        val serializableExtra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        }
        //没有档案过来 直接结束
        (serializableExtra as? DiseaseRecord)?.let {
            patientRecord = it
        } ?: run {
            // Returning skips all remaining setup, including the form request, so the list is
            // never filled.
            return
        }

        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = getString(R.string.str_patient_background)

        adapter = PatientDetailAdapter()
        binding.rvSz.layoutManager = LinearLayoutManager(this)
        binding.rvSz.adapter = adapter
        binding.rvSz.addItemDecoration(LastItemBottomSpaceDecoration(100))

        adapter.setOnItemClickListener { _, _, position ->
            val eForm = eFormList[position]
            val intent = Intent(this@PatientSZParentActivity, PatientEFormChildActivity::class.java).apply {
                putExtra("PATIENT_RECORD", patientRecord)
                putExtra("E_FORM_PARENT", eForm)
                putExtra("IS_PATIENT_FORM", true)
            }
            startActivity(intent)
        }

        binding.headerView.tvTitle.text = getString(R.string.str_patient_background)
        binding.headerView.tvContent.text = getString(R.string.str_patient_background_desc)

        //获取填写记录
        requestPatientFormList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.message) {
            "UPDATE_PATIENT" -> {
                //子页面返回 可能有修改 更新档案 和 表单列表
                updatePatientRecord()
                // Both requests start at once, so the form list is fetched with the ids of the
                // record held before the update returns.
                requestPatientFormList()
            }
        }
    }

    private fun requestPatientFormList() {
        val moduleId = patientRecord.moduleId
        // Without a patientsIndex no request is sent and the current rows stay as they are.
        val pid = patientRecord.patientsIndex ?: return

        EFormService.fetchPatientFormList(moduleId, pid, object : ApiCallback<List<OperationForm>> {
            override fun onSuccess(data: List<OperationForm>?) {
                data?.let {
                    // The cast requires the callback to hand over an ArrayList; any other List
                    // implementation throws ClassCastException here.
                    eFormList = data as ArrayList<OperationForm>
                    loadData()
                }
                // An empty list still replaces eFormList and clears the rows through loadData. A
                // null result keeps the previous list. Both cases reset the header text.
                if (data.isNullOrEmpty()) {
                    binding.headerView.tvContent.text = getString(R.string.str_patient_background_desc)
                }
            }

            override fun onFailure(error: String) {
            }
        })
    }

    private fun loadData() {
        // Rows map one-to-one, so three forms give three rows with arrows, named after formName.
        var list = eFormList.map {
            PatientDetailModel(
                modelName = it.formName,
                showArrow = true,
            )
        }

        // 调用公共方法解析图标
        list = list.map {
            it.copy(
                iconRes = resolveDynamicIcon(this, it.modelName, it.iconRes)
            )
        }

        // The flags computed by withPositionFlags are copied onto each row, so the adapter can
        // style the first, last, or only entry.
        list = list.withPositionFlags { item, isFirst, isLast, isSingle, isFirstOfNext ->
            item.copy(
                isFirst = isFirst,
                isLast = isLast,
                isSingle = isSingle,
                isFirstOfNext = isFirstOfNext
            )
        }

        // loadData runs from the network callback, so the list update is posted to the UI thread.
        runOnUiThread {
            adapter.setList(list)
        }
    }

    /**
     * 更新病人档案
     */
    private fun updatePatientRecord() {
        val moduleId = patientRecord.moduleId
        val pid = patientRecord.patientsIndex

        PatientCenterService.fetchPatientRecord(moduleId, pid, object : ApiCallback<DiseaseRecord> {
            override fun onSuccess(data: DiseaseRecord?) {
                data?.let {
                    // Only patientRecord is replaced. The titles set in onCreate keep the old
                    // name, but later row clicks pass the new record.
                    patientRecord = it
                }
            }

            override fun onFailure(error: String) {
            }
        })
    }
}
