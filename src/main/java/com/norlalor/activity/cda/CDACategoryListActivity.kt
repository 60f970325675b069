/*
 * Shows clinical document categories for one patient record in two modes chosen by the
 * "CAD_CATEGORY" extra. Without a category it fetches the top-level categories. With a category it
 * fetches that category's subcategories for the record's moduleId and patientsIndex. A tap on a
 * top-level category either opens ExamRecordListActivity directly, when "ORIG" is non-blank, or
 * relaunches this activity with that category. A tap on a subcategory opens ExamRecordListActivity
 * with it as "DOCUMENT". Each request builds a list headed by a MainDarkTitleModel and hands it to
 * the adapter on the UI thread.
 */
package com.norlalor.activity.cda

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

class CDACategoryListActivity : BaseActivity() {
    private lateinit var binding: ActivityAllTypesRecordBinding
    private lateinit var adapter: DatabaseAdapter
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Null means top-level mode and non-null means subcategory mode; this picks both the click
     * branch and the request.
     */
    private var cdaCategoryItem: CDACategory? = null
    /**
     * Only checked for being non-blank, so any non-blank "ORIG" value makes top-level taps go
     * straight to the record list.
     */
    private var checkOriginal: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAllTypesRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        checkOriginal = intent.getStringExtra("ORIG")

        // API 33+ offers the typed getSerializableExtra overload
        val recordExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        }
        // If the extra is missing or not a DiseaseRecord, onCreate returns here, so no title,
        // adapter, listener or request is set up.
        patientRecord = recordExtra as? DiseaseRecord ?: return
        val categoryExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("CAD_CATEGORY", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("CAD_CATEGORY")
        }
        // A missing or mistyped category leaves this null, which puts the screen in top-level
        // mode.
        cdaCategoryItem =
            categoryExtra as? CDACategory
        adapter = DatabaseAdapter()

        binding.navigationBar.tvTitle.text = getString(R.string.view_all_clinical_documents)

        binding.rv.setLayoutManager(LinearLayoutManager(this))
        binding.rv.setAdapter(adapter)
        // The item type check also skips taps on the title row, since a MainDarkTitleModel matches
        // neither CDAClassify nor CDACategory.
        adapter.setOnItemClickListener { _, _, position ->
            cdaCategoryItem?.let {

                adapter.getItem(position).let {
                    if (it !is CDAClassify) return@let
                    Intent(this, ExamRecordListActivity::class.java).apply {
                        putExtra("PATIENT_RECORD", patientRecord)
                        putExtra("DOCUMENT", it)
                    }.also { intent ->
                        startActivity(intent)
                    }
                }

            } ?: let {
                adapter.getItem(position).let {
                    if (it !is CDACategory) return@let
                    // Non-blank "ORIG" skips the subcategory level and passes the category as
                    // "CATEGORY" instead of "DOCUMENT".
                    if (!checkOriginal.isNullOrBlank()) {
                        Intent(this, ExamRecordListActivity::class.java).apply {
                            putExtra("PATIENT_RECORD", patientRecord)
                            putExtra("CATEGORY", it)
                        }.also { intent ->
                            startActivity(intent)
                        }
                    } else {
                        // The tapped category goes in as "CAD_CATEGORY", so the new instance of
                        // this activity opens in subcategory mode.
                        Intent(
                            this,
                            CDACategoryListActivity::class.java
                        ).apply {
                            putExtra("CAD_CATEGORY", it)
                            putExtra("PATIENT_RECORD", patientRecord)
                        }.also { intent ->
                            startActivity(intent)
                        }
                    }
                }

            }

        }
        // The request is chosen once, after the listener is attached, from the same field the
        // click handler reads.
        cdaCategoryItem?.let {
            requestCdaTypes()
        } ?: let {
            requestCdaCategory()
        }

    }

    private fun requestCdaCategory() {
        CdaService.fetchCdaCategory(object : ApiCallback<List<CDACategory>> {
            override fun onSuccess(data: List<CDACategory>?) {
                // When data is null the list stays empty, so setList clears the adapter and no
                // title row is shown.
                val list = mutableListOf<Any>()
                data?.let {

                    list.add(MainDarkTitleModel(getString(R.string.all_categories)))
                    // Puts the title row first, then a copy of each category with position flags
                    // set, so three categories give four rows.
                    list.addAll(it.withPositionFlags { item, isFirst, isLast, isEven, isOdd ->
                        item.copy(
                            isFirst = isFirst,
                            isLast = isLast,
                            isEven = isEven,
                            isOdd = isOdd
                        )
                    })
                }
                // Posting to runOnUiThread keeps the adapter update on the main thread whichever
                // thread calls onSuccess.
                runOnUiThread {
                    adapter.setList(list)
                }
            }

            override fun onFailure(error: String) {
                // On failure the error is only logged, and the list keeps whatever it already
                // showed.
                Timber.w("fetchCdaCategory failed: $error")
            }

        })
    }

    private fun requestCdaTypes() {
        cdaCategoryItem?.let { item ->
            item.categoryCode?.let {
                CdaService.fetchCdaCategoryTypes(
                    patientRecord.moduleId,
                    patientRecord.patientsIndex,
                    it, object : ApiCallback<List<CDAClassify>> {
                        override fun onSuccess(data: List<CDAClassify>?) {
                            val list = mutableListOf<Any>()
                            data?.let {

                                // Sorts by count, highest first, before the flags are set, so
                                // counts 2, 9, 5 become 9, 5, 2 and the item with 9 gets isFirst.
                                list.addAll(it.sortedWith(compareByDescending { classify -> classify.count })
                                    .let { sortedItems ->
                                        val items = mutableListOf<Any>()
                                        items.add(MainDarkTitleModel(getString(R.string.all_subcategories)))
                                        items.addAll(sortedItems.withPositionFlags { item, isFirst, isLast, isEven, isOdd ->
                                            item.copy(
                                                isFirst = isFirst,
                                                isLast = isLast,
                                                isEven = isEven,
                                                isOdd = isOdd
                                            )
                                        })
                                        items

                                    })

                            }
                            runOnUiThread {
                                adapter.setList(list)
                            }
                        }

                        override fun onFailure(error: String) {
                            // On failure the error is only logged, and no rows are added.
                            Timber.w("fetchExamList failed: $error")
                        }
                    })
            }
        }
    }

}
