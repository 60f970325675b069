/*
 * Shows the scales of one follow-up window for one patient, using the window id and patient index
 * passed in the launching intent. The title is built from the patient name and window title
 * extras. The list is filled once from ScaleService.fetchMinePatientScales, and tapping a filled
 * scale opens its record detail.
 */
package com.norlalor.activity.scale

import android.content.Intent
import android.os.Bundle
import com.norlalor.api.ApiCallback
import com.norlalor.api.scale.ScaleService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.FollowWindowScale
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientWindowScaleBinding
import androidx.recyclerview.widget.LinearLayoutManager

class PatientWindowScaleActivity : AyyBaseActivity() {

    /**
     * Intent extra keys, which PatientFollowFragment also uses when it starts this screen, so the
     * two sides share the same names.
     */
    companion object {
        const val EXTRA_WINDOW_ID = "extra_window_id"
        const val EXTRA_PATIENT_INDEX = "extra_patient_index"
        const val EXTRA_PATIENT_NAME = "extra_patient_name"
        const val EXTRA_WINDOW_TITLE = "extra_window_title"
    }

    private lateinit var binding: ActivityPatientWindowScaleBinding
    private lateinit var adapter: WindowScaleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientWindowScaleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or blank name falls back to "--", and a blank window title counts as absent.
        // The title is therefore either the name alone or the name and the window title joined by
        // a middle dot.
        val patientName = intent.getStringExtra(EXTRA_PATIENT_NAME)?.takeIf { it.isNotBlank() }
            ?: "--"
        val windowTitle = intent.getStringExtra(EXTRA_WINDOW_TITLE)?.takeIf { it.isNotBlank() }
        binding.navigationBar.tvTitle.text =
            if (windowTitle.isNullOrBlank()) patientName else "$patientName · $windowTitle"

        setupRecyclerView()
        loadScales()
    }

    private fun setupRecyclerView() {
        adapter = WindowScaleAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        val emptyView = layoutInflater.inflate(R.layout.layout_empty_scale, binding.rv, false)
        adapter.setEmptyView(emptyView)

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Only a row that is marked filled and has a non-blank scaleDataId opens a detail
            // screen; tapping any other row does nothing.
            if (item.filled == true && !item.scaleDataId.isNullOrBlank()) {
                val intent = Intent(this, ScaleRecordDetailActivity::class.java).apply {
                    // These keys are written as literals here, so they must match the keys that
                    // ScaleRecordDetailActivity reads.
                    putExtra("extra_scale_data_id", item.scaleDataId)
                    putExtra("extra_scale_name", item.scaleName)
                }
                startActivity(intent)
            }
        }
    }

    private fun loadScales() {
        val windowId = intent.getStringExtra(EXTRA_WINDOW_ID)
        val patientIndex = intent.getStringExtra(EXTRA_PATIENT_INDEX)
        // Both ids are required; if either is missing or blank, the screen shows a message and
        // sends no request.
        if (windowId.isNullOrBlank() || patientIndex.isNullOrBlank()) {
            showMessage(getString(R.string.scale_window_params_missing))
            return
        }

        showLoading()
        ScaleService.fetchMinePatientScales(
            windowId,
            patientIndex,
            object : ApiCallback<List<FollowWindowScale>> {
                override fun onSuccess(data: List<FollowWindowScale>?) {
                    runOnUiThread {
                        hideLoadingPop()
                        // A null body becomes an empty list, so the adapter shows the empty view
                        // set earlier.
                        adapter.setList(data ?: emptyList())
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        hideLoadingPop()
                        showMessage(error)
                    }
                }
            }
        )
    }
}
