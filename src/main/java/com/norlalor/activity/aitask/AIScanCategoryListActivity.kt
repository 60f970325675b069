/*
 * Lets the user pick an AI scan document type in two steps, both using this same screen. Opened
 * without a CAD_CATEGORY extra, it lists the categories, and tapping one restarts the screen with
 * that category. Opened with one, it lists that category's sub-types for the patient and returns
 * the tapped one to the caller. Both steps carry the patient record, SECTION_POSITION and
 * GROUP_POSITION forward, and the first step forwards the result request, so the choice made in
 * the second step reaches whoever opened the first. Both lists come from CdaService callbacks and
 * are shown as a title row followed by items carrying position flags.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.adapter.DatabaseAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.CDACategory
import com.norlalor.model.CDAClassify
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.MainDarkTitleModel
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityAllTypesRecordBinding

import java.io.Serializable

import timber.log.Timber

class AIScanCategoryListActivity : BaseActivity() {
    private lateinit var binding: ActivityAllTypesRecordBinding
    private lateinit var adapter: DatabaseAdapter

    /**
     * Assigned in onCreate only when the PATIENT_RECORD extra deserializes as a DiseaseRecord;
     * both the sub-type request and the category click read it.
     */
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Its presence selects the mode: null means the category step, and non-null means the sub-type
     * step.
     */
    private var cdaCategoryItem: CDACategory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllTypesRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and later use the typed overload, and older versions fall back to the deprecated
        // untyped one; either way, a missing extra or one of the wrong type gives null.
        val patientRecordTemp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord
        }
        // Without a patient record, onCreate stops here: the layout is shown, but no title, list
        // adapter or click handling is set up.
        if (patientRecordTemp == null) return
        patientRecord = patientRecordTemp

        cdaCategoryItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("CAD_CATEGORY", Serializable::class.java) as? CDACategory
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("CAD_CATEGORY") as? CDACategory
        }

        binding.navigationBar.tvTitle.text = getString(R.string.select_ai_scan_category)
        binding.rv.layoutManager = LinearLayoutManager(this)

        adapter = DatabaseAdapter()
        binding.rv.adapter = adapter

        // The adapter holds rows of mixed types, so each cast filters out the title row and rows
        // of the other mode's type, and tapping those does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (cdaCategoryItem == null) {
                val item = adapter.getItem(position) as? CDACategory ?: return@setOnItemClickListener
                val intent = Intent(this, AIScanCategoryListActivity::class.java)
                intent.putExtra("CAD_CATEGORY", item)
                intent.putExtra("PATIENT_RECORD", patientRecord)
                // getIntent() is written out because the local intent shadows the activity's
                // property. SECTION_POSITION is always copied, as -1 when it is absent, while
                // GROUP_POSITION is copied only when it is present.
                intent.putExtra(
                    "SECTION_POSITION",
                    getIntent().getIntExtra("SECTION_POSITION", -1)
                )
                val groupPosition = getIntent().getIntExtra("GROUP_POSITION", -1)
                if (groupPosition != -1) {
                    intent.putExtra("GROUP_POSITION", groupPosition)
                }
                // FLAG_ACTIVITY_FORWARD_RESULT together with finish hands the pending result
                // request to the next instance, so that instance's setResult goes straight back to
                // the original caller.
                intent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                startActivity(intent)
                finish()
            } else {
                val item = adapter.getItem(position) as? CDAClassify ?: return@setOnItemClickListener
                val resultIntent = Intent()
                resultIntent.putExtra("SELECTED_DOCUMENT", item)
                resultIntent.putExtra(
                    "SECTION_POSITION",
                    getIntent().getIntExtra("SECTION_POSITION", -1)
                )
                val groupPosition = getIntent().getIntExtra("GROUP_POSITION", -1)
                if (groupPosition != -1) {
                    resultIntent.putExtra("GROUP_POSITION", groupPosition)
                }
                // The result carries the chosen CDAClassify under SELECTED_DOCUMENT, along with
                // the positions the caller passed in, returned unchanged.
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }

        if (cdaCategoryItem != null) {
            requestCdaTypes()
        } else {
            requestCdaCategory()
        }
    }

    private fun requestCdaCategory() {
        CdaService.fetchCdaCategory(object : ApiCallback<List<CDACategory>> {
            override fun onSuccess(rows: List<CDACategory>?) {
                // A null rows value leaves the list empty, with no title row, and that empty list
                // still replaces whatever the adapter was showing.
                val list = mutableListOf<Any>()
                rows?.let {
                    val title = getString(R.string.all_categories)
                    list.add(MainDarkTitleModel(title))
                    // withPositionFlags passes each element along with its flags, and copy writes
                    // them into a new instance instead of changing the fetched one.
                    val withFlags = it.withPositionFlags { category, isFirst, isLast, isGrouped, isLastInGroup ->
                        category.copy(isFirst = isFirst, isLast = isLast, isGrouped = isGrouped, isLastInGroup = isLastInGroup)
                    }
                    list.addAll(withFlags)
                }
                // The list is handed to the adapter inside runOnUiThread, so the callback's thread
                // never touches the view.
                runOnUiThread {
                    adapter.setList(list)
                }
            }
            override fun onFailure(error: String) {}
        })
    }

    private fun requestCdaTypes() {
        // Without a category code, no request is made and the list stays empty.
        val categoryCode = cdaCategoryItem?.categoryCode ?: return
        val moduleId = patientRecord.moduleId
        val patientsIndex = patientRecord.patientsIndex

        CdaService.fetchCdaCategoryTypes(moduleId, patientsIndex, categoryCode, object : ApiCallback<List<CDAClassify>> {
            override fun onSuccess(rows: List<CDAClassify>?) {
                val list = mutableListOf<Any>()
                rows?.let {
                    // Sub-types with the highest count come first; for example, counts 2, 7 and 5
                    // are shown as 7, 5, 2. sortedWith is stable, so equal counts keep the
                    // server's order.
                    val sorted = it.sortedWith(compareByDescending { classify -> classify.count })
                    val title = getString(R.string.all_subcategories)
                    list.add(MainDarkTitleModel(title))
                    val withFlags = sorted.withPositionFlags { item, isFirst, isLast, isGrouped, isLastInGroup ->
                        item.copy(isFirst = isFirst, isLast = isLast, isGrouped = isGrouped, isLastInGroup = isLastInGroup)
                    }
                    list.addAll(withFlags)
                }
                runOnUiThread {
                    adapter.setList(list)
                }
            }
            override fun onFailure(error: String) {
                Timber.w("fetchExamList failed: $error")
            }
        })
    }
}
