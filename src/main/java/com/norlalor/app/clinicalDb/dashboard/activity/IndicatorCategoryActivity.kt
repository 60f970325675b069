/*
 * Shows a fixed list of indicator categories and opens a detail screen for the one tapped.
 * onCreate inflates the view binding and wires the RecyclerView and adapter in setupRecyclerView,
 * then fills the adapter in loadCategories. That order matters because loadCategories calls
 * setList on the lateinit adapter. Each tapped row passes its type code and title to
 * IndicatorCategoryDetailActivity as intent extras.
 */
package com.norlalor.app.clinicalDb.dashboard.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.app.clinicalDb.dashboard.adapter.IndicatorCategoryAdapter
import com.norlalor.base.BaseActivity
import com.norlalor.model.IndicatorCategory
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityIndicatorCategoryBinding

class IndicatorCategoryActivity : BaseActivity() {

    private lateinit var binding: ActivityIndicatorCategoryBinding
    private lateinit var adapter: IndicatorCategoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIndicatorCategoryBinding.inflate(layoutInflater)
        // The title is set to an empty string, so the navigation bar shows no heading text.
        binding.navigationBar.tvTitle.text = ""
        setContentView(binding.root)
        setupRecyclerView()
        loadCategories()
    }

    private fun setupRecyclerView() {
        adapter = IndicatorCategoryAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Both extras are read from the adapter item at the clicked position, and any screen
        // reading them must use the same "type_code" and "title" keys.
        adapter.setOnItemClickListener { _, _, position ->
            val category = adapter.getItem(position)
            val intent = Intent(this, IndicatorCategoryDetailActivity::class.java).apply {
                putExtra("type_code", category.typeCode)
                putExtra("title", category.title)
            }
            startActivity(intent)
        }
    }

    private fun loadCategories() {
        // Three categories always lead the list; it is mutable because the module type check below
        // appends one or two more.
        val categories = mutableListOf(
            IndicatorCategory(AppStrings.get(R.string.i18n_demographic_characteristics), "patient", Color.parseColor("#34C759")),
            IndicatorCategory(AppStrings.get(R.string.i18n_disease_characteristics), "disease", Color.parseColor("#FF3B30")),
            IndicatorCategory(AppStrings.get(R.string.i18n_examinations_indicators), "cda", Color.parseColor("#FF9500"))
        )

        // Module type 0 adds surgical details, 1 adds treatment status and any other value adds
        // both, so the final list holds 5 or 6 rows.
        when(AppContext.getCurrentModuleType()) {
            0 -> {
                categories.add(IndicatorCategory(AppStrings.get(R.string.i18n_surgical_details), "operation", Color.parseColor("#AF52DE")))
            }
            1 -> {
                categories.add(IndicatorCategory(AppStrings.get(R.string.i18n_treatment_status), "solution", Color.parseColor("#5AC8FA")))
            }
            else -> {
                categories.add(IndicatorCategory(AppStrings.get(R.string.i18n_surgical_details), "operation", Color.parseColor("#AF52DE")))
                categories.add(IndicatorCategory(AppStrings.get(R.string.i18n_treatment_status), "solution", Color.parseColor("#5AC8FA")))
            }
        }

        // Outcomes and follow-up is appended last whatever the module type is.
        categories.add(IndicatorCategory(AppStrings.get(R.string.i18n_outcomes_and_follow_up), "follow_ending", Color.parseColor("#8E8E93")))
        adapter.setList(categories)
    }
}
