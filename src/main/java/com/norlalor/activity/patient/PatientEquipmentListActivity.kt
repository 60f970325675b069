/*
 * Lists the equipment and consumables for one treatment of a patient. onCreate reads the
 * DiseaseRecord and an optional Solution from the intent, fills the nav bar and a header built
 * from the treatment, and then fetches the items from StudyService using the treatment's operation
 * id. The adapter starts empty and its data is replaced only when the fetch returns a non-null
 * list.
 */
package com.norlalor.activity.patient

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.patient.EquipmentAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.study.StudyService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EquipmentInfo
import com.norlalor.model.Solution
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding

/**
 * 手术耗材/设备列表 Activity
 */
class PatientEquipmentListActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var patientRecord: DiseaseRecord
    private var treatment: Solution? = null
    private lateinit var adapter: EquipmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // PATIENT_RECORD is required, because this non-null cast throws if the extra is missing or
        // of another type. TREATMENT may be absent, which leaves treatment null.
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        treatment = intent.getSerializableExtra("TREATMENT") as? Solution

        setupNavigationBar()
        setupHeader()
        setupRecyclerView()
        requestEquipmentList()
    }

    /**
     * 设置导航栏：设置病人姓名和标题
     */
    private fun setupNavigationBar() {
        binding.navigationBar.apply {
            tvTitle.text = patientRecord.patientsName
            tvSubTitle.text = AppStrings.get(R.string.surgical_supplies_title)
        }
    }

    /**
     * 设置头部：显示治疗方案名称和时间
     */
    private fun setupHeader() {
        // examineNames is preferred, then typeName, then an empty string, and solutionTime is
        // appended with no separator. For example, a null examineNames with typeName "A" and
        // solutionTime "B" gives "AB", and no treatment gives an empty title.
        val title = (treatment?.examineNames ?: treatment?.typeName ?: "") + (treatment?.solutionTime ?: "")
        binding.headerView.apply {
            tvTitle.text = title
            tvContent.visibility = View.GONE
            root.visibility = View.VISIBLE
        }
        // The floating tab bar from the shared list layout is hidden on this screen.
        binding.floatingTabBar.visibility = View.GONE
    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        // The adapter starts with an empty list and shows nothing until the fetch fills it.
        adapter = EquipmentAdapter(emptyList())
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
    }

    /**
     * 请求设备列表
     */
    private fun requestEquipmentList() {
        // With no treatment or no operation id, no request is made and the list stays empty.
        val opId = treatment?.operationIdOrUuid ?: return
        StudyService.fetchEquipmentList(
            moduleId = patientRecord.moduleId,
            operationIdOrUuid = opId,
            callback = object : ApiCallback<List<EquipmentInfo>?> {
                override fun onSuccess(data: List<EquipmentInfo>?) {
                    // Null data leaves the current rows unchanged, and updateData is posted to the
                    // UI thread.
                    if (data != null) {
                        runOnUiThread {
                            adapter.updateData(data)
                        }
                    }
                }

                override fun onFailure(error: String) {
                    // 失败时不做处理
                }
            }
        )
    }
}
