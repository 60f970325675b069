/*
 * Shows a list screen that walks down a tree of stage groups or treatment options and reopens
 * itself for each nested level. At a leaf document it hands off to PatientAIPhotoFillingActivity.
 * State travels only through intent extras: the patient record, stage groups, treatment info and
 * follow record are read in onCreate and passed on to the next screen. onCreate then wires the
 * click handler and fills the adapter in one of two modes, treatment options or stage-group
 * content. Before display, each list item is rebuilt with copy and given first/last position
 * flags.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.adapter.DatabaseAdapter
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.DocumentTypeItem
import com.norlalor.model.FollowVo
import com.norlalor.model.MainDarkTitleModel
import com.norlalor.model.MainSmallTitleModel
import com.norlalor.model.Solution
import com.norlalor.model.StageGroup
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityScanFormListBinding
import java.io.Serializable

class ScanFormListActivity : BaseActivity() {
    private lateinit var binding: ActivityScanFormListBinding
    private lateinit var adapter: DatabaseAdapter
    private var stageGroup: StageGroup? = null //阶段 分期
    /**
     * Passed on as STAGE when a clicked treatment has no operationId and the current module type
     * is not 0.
     */
    private var stageGroupZL: StageGroup? = null
    private var stageGroupSS: StageGroup? = null //阶段 手术
    private var category: String? = null
    private lateinit var patientRecord: DiseaseRecord
    private var treatmentList: ArrayList<Solution>? = null
    private var treatmentInfo: Solution? = null
    private var followRecord: FollowVo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanFormListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = DatabaseAdapter()
        stageGroup = getSerializable("STAGE", StageGroup::class.java)
        stageGroupZL = getSerializable("STAGE_ZL", StageGroup::class.java)
        stageGroupSS = getSerializable("STAGE_SS", StageGroup::class.java)
        // A missing category or patient record returns before the list, the listener and the data
        // are set up, so the screen stays empty.
        category = getSerializable("SCAN_CATEGORY", String::class.java) ?: return
        patientRecord = getSerializable("PATIENT_RECORD", DiseaseRecord::class.java) ?: return
        // Only the list type is checked here, not its elements; they are cast to Solution when an
        // item is clicked.
        treatmentList = getSerializable(
            "TREATMENT_LIST", ArrayList::class.java
        ) as? ArrayList<Solution>
        treatmentInfo = getSerializable("TREATMENT_INFO", Solution::class.java)
        followRecord = getSerializable("FOLLOW_RECORD", FollowVo::class.java)

        binding.navigationBar.tvTitle.text = stageGroup?.title ?: ""

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // Treatment mode is checked first. Otherwise a stage group with children opens a nested
        // copy of this screen, and a leaf group opens the photo filling screen for the clicked
        // document.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (treatmentList != null) {
                val item: Solution = adapter.getItem(position) as Solution
                Intent(this, ScanFormListActivity::class.java).apply {
                    putExtra("SCAN_CATEGORY", getString(R.string.treatment_surgery))
                    putExtra("PATIENT_RECORD", patientRecord)
                    // The stage is chosen this way: a null operationId with module type 0 gives
                    // stageGroupSS; a null operationId with another module type, or no module
                    // info, gives stageGroupZL; a non-null operationId always gives stageGroupSS.
                    if (item.operationId == null) {
                        val moduleInfo = AppContext.currentModuleInfo
                        if (moduleInfo != null && moduleInfo.moduleType == 0) {
                            putExtra(
                                "STAGE",
                                stageGroupSS
                            )
                        } else {
                            putExtra(
                                "STAGE",
                                stageGroupZL
                            )
                        }
                    } else {
                        putExtra(
                            "STAGE",
                            stageGroupSS
                        )
                    }
                    putExtra("TREATMENT_INFO", item)
                }.let { startActivity(it) }
                // Without this return, a treatment click would also run the stage-group branch
                // below.
                return@setOnItemClickListener
            }
            val stageGroup = stageGroup ?: return@setOnItemClickListener
            if (stageGroup.child != null) {
                // Position 0 holds the MainDarkTitleModel header, so the as? cast makes a click on
                // that row do nothing.
                val item: StageGroup = adapter.getItem(position) as? StageGroup ?: return@setOnItemClickListener
                Intent(this, ScanFormListActivity::class.java).apply {
                    putExtra("SCAN_CATEGORY", getString(R.string.treatment_surgery))
                    putExtra("PATIENT_RECORD", patientRecord)
                    putExtra("STAGE", item)
                    treatmentInfo?.let {
                        putExtra("TREATMENT_INFO", it)
                    }
                    followRecord?.let {
                        putExtra("FOLLOW_RECORD", it)
                    }

                }.let { startActivity(it) }
            } else {
                val item: Any? = adapter.getItem(position)
                // Section headers and the title row are not DocumentTypeItem, so clicks on them
                // are ignored.
                if (item is DocumentTypeItem) {
                    Intent(this, PatientAIPhotoFillingActivity::class.java)
                        .apply {
                            putExtra("PATIENT_RECORD", patientRecord)
                            putExtra("DOCUMENT", item)
                            treatmentInfo?.let {
                                putExtra("TREATMENT_INFO", it)
                            }
                            followRecord?.let {
                                putExtra("FOLLOW_RECORD", it)
                            }
                        }
                        .let { startActivity(it) }
                }
            }
        }
        // The presence of TREATMENT_LIST alone decides which mode fills the list.
        if (treatmentList != null) {
            loadTreatmentOption()
        }else{
            loadData()
        }


    }

    // Reads a serializable intent extra, returning null when it is missing or of another type
    private fun <T> getSerializable(key: String, clazz: Class<T>): T? {
        // API 33 and later offer a typed overload. Older versions need the deprecated untyped
        // call.
        val value: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(key)
        }
        // isInstance is false for null, so a missing extra also returns null.
        return if (clazz.isInstance(value)) clazz.cast(value) else null
    }

    private fun loadTreatmentOption() {
        val treatments = treatmentList ?: return
        // The field is replaced with the flagged copies, so the click handler reads the same items
        // the adapter shows.
        treatmentList = treatments.withPositionFlags { t, isFirst, isLast, isFirstOfTwo, isLastOfTwo ->
            t.copy(isFirst = isFirst, isLast = isLast, isFirstOfTwo = isFirstOfTwo, isLastOfTwo = isLastOfTwo)
        }
        adapter.setList(treatmentList)
    }

    private fun loadData() {
        val stageGroup = stageGroup ?: return
        val data = mutableListOf<Any>()
        data.add(MainDarkTitleModel(stageGroup.title ?: ""))
        val stageGroupData = stageGroup.child
        if (stageGroupData != null) {
            // The flagged children are stored back on stageGroup.child before being added below
            // the title row.
            stageGroup.child = stageGroupData.withPositionFlags { it, isFirst, isLast, isFirstOfTwo, isLastOfTwo ->
                it.copy(isFirst = isFirst, isLast = isLast, isFirstOfTwo = isFirstOfTwo, isLastOfTwo = isLastOfTwo)
            }
            data.addAll(stageGroup.child ?: emptyList())
        } else {
            val documentList = stageGroup.data ?: emptyList()
            // Required and optional items are flagged separately, so first/last restart after each
            // section header. For example, needful values [1, 0, 1, 2] give two required items and
            // one optional item, and the item with value 2 appears in neither section.
            var required = documentList.filter { it.needful == 1 }
            required = required.withPositionFlags { it, isFirst, isLast, isFirstOfTwo, isLastOfTwo ->
                it.copy(isFirst = isFirst, isLast = isLast, isFirstOfTwo = isFirstOfTwo, isLastOfTwo = isLastOfTwo)
            }
            // A section header is added only when its section has items.
            if (required.isNotEmpty()) {
                data.add(MainSmallTitleModel(getString(R.string.required)))
                data.addAll(required)
            }
            var optional = documentList.filter { it.needful == 0 }
            optional = optional.withPositionFlags { it, isFirst, isLast, isFirstOfTwo, isLastOfTwo ->
                it.copy(isFirst = isFirst, isLast = isLast, isFirstOfTwo = isFirstOfTwo, isLastOfTwo = isLastOfTwo)
            }
            if (optional.isNotEmpty()) {
                data.add(MainSmallTitleModel(getString(R.string.optional)))
                data.addAll(optional)
            }
        }
        // The final list is ordered like this: title, then the required header and its documents,
        // then the optional header and its documents. For a group with children, it is the title
        // followed by the children.
        adapter.setList(data)
    }
}
