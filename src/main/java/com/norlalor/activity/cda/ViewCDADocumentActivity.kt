/*
 * Shows one level of a stage-group tree for a patient and drills down on taps. onCreate reads the
 * category, stage group and patient record from the intent, installs the click handler, then calls
 * loadData. loadData puts a title row first, followed by either the group's child groups or its
 * document type items. Tapping a child group opens another instance of this activity for that
 * child, while tapping a document type opens ExamRecordListActivity. If the category, stage group
 * or patient record extra is missing, setup stops and the screen stays empty.
 */
package com.norlalor.activity.cda

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.DatabaseAdapter
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.DocumentTypeItem
import com.norlalor.model.MainDarkTitleModel
import com.norlalor.model.StageGroup
import com.norlalor.utils.AlwaysDarkScreen
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.databinding.ActivityScanFormListBinding
import java.io.Serializable

class ViewCDADocumentActivity : BaseActivity(), AlwaysDarkScreen {

    private var category: String? = null
    private lateinit var stageGroup: StageGroup
    private var stageGroupSS: StageGroup? = null
    private lateinit var patientRecord: DiseaseRecord
    private lateinit var binding: ActivityScanFormListBinding

    private lateinit var adapter: DatabaseAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityScanFormListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = DatabaseAdapter()

        category = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("SCAN_CATEGORY", Serializable::class.java)
        } else {
            intent.getSerializableExtra("SCAN_CATEGORY")
        }) as? String

        // Only the presence of a String extra is checked here, not its contents.
        category?.let {
            stageGroup = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("STAGE", Serializable::class.java)
            } else {
                intent.getSerializableExtra("STAGE")
            }) as? StageGroup ?: return@let

            stageGroupSS = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("STAGE_SS", Serializable::class.java)
            } else {
                intent.getSerializableExtra("STAGE_SS")
            }) as? StageGroup

            patientRecord = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
            } else {
                intent.getSerializableExtra("PATIENT_RECORD")
            }) as? DiseaseRecord ?: return@let

            binding.navigationBar.tvTitle.text = stageGroup.title ?: ""

            binding.rv.layoutManager = LinearLayoutManager(this@ViewCDADocumentActivity)
            binding.rv.adapter = adapter

            adapter.setOnItemClickListener { adapter, view, position ->
                val childGroup = stageGroup.child
                // This is the same child-or-data test loadData uses, so the cast below matches the
                // row type. The title row at position 0 fails either cast, so a tap on it is
                // ignored.
                if (childGroup != null) {
                    val item = adapter.getItem(position) as? StageGroup ?: return@setOnItemClickListener

                    // Each level is a new activity on the back stack carrying the same patient
                    // record.
                    val intent = Intent(this@ViewCDADocumentActivity, ViewCDADocumentActivity::class.java)
                    intent.putExtra("SCAN_CATEGORY", "")
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    intent.putExtra("STAGE", item)
                    startActivity(intent)
                } else {
                    val item = adapter.getItem(position) as? DocumentTypeItem ?: return@setOnItemClickListener
                    val intent = Intent(this@ViewCDADocumentActivity, ExamRecordListActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    intent.putExtra("DOCUMENT_TYPE", item)
                    startActivity(intent)
                }
            }

            loadData()
        }
    }

    private fun loadData() {
        val viewList = arrayListOf<Any>()
        // The title row sits at adapter position 0, ahead of the group rows.
        viewList.add(MainDarkTitleModel(stageGroup.title ?: ""))

        if (stageGroup.child != null) {
            // Each child is copied with the four position flags supplied for it. The flagged list
            // is written back to stageGroup.child, so a group passed on a tap carries those flags
            // too.
            stageGroup.child = stageGroup.child!!.withPositionFlags { e, isFirst, isMiddle, isSingle, isLast ->
                e.copy(isFirst = isFirst, isMiddle = isMiddle, isSingle = isSingle, isLast = isLast)
            }
            viewList.addAll(stageGroup.child ?: emptyList())
        } else {
            // Document items get the same flags only in the displayed list; stageGroup.data itself
            // is left unchanged.
            viewList.addAll((stageGroup.data ?: emptyList()).withPositionFlags { e, isFirst, isMiddle, isSingle, isLast ->
                e.copy(isFirst = isFirst, isMiddle = isMiddle, isSingle = isSingle, isLast = isLast)
            })
        }

        adapter.setList(viewList)
    }
}
