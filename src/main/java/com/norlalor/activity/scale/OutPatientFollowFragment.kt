/*
 * Shows outpatient follow-up patients for a date range, each paired with their scale records.
 * Every load runs through the pull-to-refresh layout: its listener calls requestData, which
 * fetches patients, then pages through scale data in fetchScales, groups the records by
 * patientIndex and renders them in renderItems. requestSeq stamps each round, so callbacks from a
 * superseded range are dropped, once on the callback thread and again on the UI thread. The
 * optional week strip, chosen by a fragment argument, sets the range, and the range is saved
 * across recreation.
 */
package com.norlalor.activity.scale

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.api.scale.ScaleService
import com.norlalor.base.BaseFragment
import com.norlalor.model.OutPatientFollowItem
import com.norlalor.model.OutPatientFollowVO
import com.norlalor.model.RecordResponse
import com.norlalor.model.ScaleData
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentOutpatientFollowBinding
import com.scwang.smart.refresh.header.ClassicsHeader
import java.time.LocalDate

class OutPatientFollowFragment : BaseFragment() {
    private var _binding: FragmentOutpatientFollowBinding? = null

    private lateinit var adapter: OutPatientFollowAdapter
    private var emptyView: View? = null

    /**
     * Dates are kept as ISO strings from LocalDate.toString and parsed back in setupWeekStrip;
     * start and end both default to today.
     */
    private var startDate: String = LocalDate.now().toString()
    private var endDate: String = startDate

    // Incremented per request so that responses from superseded requests are ignored
    @Volatile private var requestSeq: Int = 0

    /**
     * False when there are no arguments or the key is absent.
     */
    private val showDateBar: Boolean
        get() = arguments?.getBoolean(ARG_SHOW_DATE_BAR, false) == true

    /**
     * Valid only between onCreateView and onDestroyView and throws outside that window, so
     * asynchronous paths check _binding first.
     */
    private val binding: FragmentOutpatientFollowBinding get() = _binding!!

    /**
     * Checked at render time, so the result follows the current day rather than the day the
     * fragment opened; it picks the adapter mode and the empty text.
     */
    private val isTodayOnly: Boolean
        get() = startDate == endDate && startDate == LocalDate.now().toString()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOutpatientFollowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before refreshData, because the refresh ends in renderItems,
        // which uses it.
        setupRecyclerView()
        setupWeekStrip(savedInstanceState)
        refreshData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_START, startDate)
        outState.putString(STATE_END, endDate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupRecyclerView() {
        adapter = OutPatientFollowAdapter { scale -> openScaleDetail(scale) }
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = adapter
        // Inflated with rv as parent only for layout params; renderItems later changes its text.
        emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_outpatient, binding.rv, false)
        adapter.setEmptyView(emptyView!!)

        binding.refreshLayout.setRefreshHeader(
            ClassicsHeader(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            }
        )
        binding.refreshLayout.setEnableLoadMore(false)
        // autoRefresh fires this listener, so every refresh, including the first from
        // onViewCreated, reaches requestData here.
        binding.refreshLayout.setOnRefreshListener { requestData() }
    }

    private fun setupWeekStrip(savedInstanceState: Bundle?) {
        if (!showDateBar) {
            binding.lyTitleRow.visibility = View.GONE
            binding.weekStrip.visibility = View.GONE
            return
        }
        binding.lyTitleRow.visibility = View.VISIBLE
        // Adds 96dp of bottom padding only when the date bar is shown, e.g. 288 px at density 3.0.
        binding.rv.setPaddingRelative(
            binding.rv.paddingStart,
            binding.rv.paddingTop,
            binding.rv.paddingEnd,
            (96 * resources.displayMetrics.density).toInt()
        )
        binding.weekStrip.visibility = View.VISIBLE
        // Saved values override the today default; setRange's last argument is true only on first
        // creation.
        savedInstanceState?.getString(STATE_START)?.let { startDate = it }
        savedInstanceState?.getString(STATE_END)?.let { endDate = it }
        binding.weekStrip.setRange(LocalDate.parse(startDate), LocalDate.parse(endDate), savedInstanceState == null)
        binding.weekStrip.setOnRangeChange { start, end ->
            startDate = start.toString()
            endDate = end.toString()
            // If autoRefresh does not start a refresh, the request is made directly, so the new
            // range is still loaded.
            if (!binding.refreshLayout.autoRefresh()) requestData()
        }
    }

    override fun refreshData() {
        // Can be called before the view exists or after it is destroyed, when binding would throw.
        if (_binding == null) return
        binding.refreshLayout.autoRefresh()
    }

    private fun requestData() {
        // A new request supersedes any in flight; seq is compared before and after the hop to the
        // UI thread, because another request may start in between.
        requestSeq++
        val seq = requestSeq
        FollowService.fetchAppointmentToday(startDate, endDate, object : ApiCallback<List<OutPatientFollowVO>> {
            override fun onSuccess(data: List<OutPatientFollowVO>?) {
                if (seq != requestSeq) return
                val patients = data.orEmpty()
                if (patients.isEmpty()) {
                    // With no patients the scale fetch is skipped and the empty view shows.
                    onUi { if (seq == requestSeq) renderItems(patients, emptyMap(), false) }
                } else {
                    fetchScales(seq, patients)
                }
            }

            override fun onFailure(error: String) {
                if (seq != requestSeq) return
                onUi {
                    if (seq != requestSeq) return@onUi
                    binding.refreshLayout.finishRefresh(false)
                    showToast(error)
                }
            }
        })
    }

    /**
     * Pages recursively: acc carries the records of earlier pages, and pageIndex starts at 1.
     */
    private fun fetchScales(seq: Int, patients: List<OutPatientFollowVO>, pageIndex: Int = 1, acc: List<ScaleData> = emptyList()) {
        ScaleService.fetchMineScaleData(startDate, endDate, pageIndex, SCALE_PAGE_SIZE, object : ApiCallback<RecordResponse<ScaleData>> {
            override fun onSuccess(data: RecordResponse<ScaleData>?) {
                if (seq != requestSeq) return
                val records = data?.records.orEmpty()
                val scales = acc + records
                val serverPages = data?.pages ?: 0
                // Another page is fetched only if this one was full and the server reported no
                // page count or more pages. E.g. 200 records with pages=3 on page 1 fetch page 2;
                // with pages=0, fetching goes on until a short page.
                val unconfirmedMore = records.size >= SCALE_PAGE_SIZE && (serverPages <= 0 || pageIndex < serverPages)
                // At page 20 a still-full page stops paging and sets truncated, capping the total
                // at 4000 records.
                val truncated = unconfirmedMore && pageIndex >= SCALE_MAX_PAGES
                if (unconfirmedMore && !truncated) {
                    fetchScales(seq, patients, pageIndex + 1, scales)
                    return
                }

                // Records without a patientIndex cannot be matched to a patient, so they are
                // dropped.
                val scalesByPatient = scales
                    .filter { !it.patientIndex.isNullOrBlank() }
                    .groupBy { it.patientIndex!! }
                onUi {
                    if (seq != requestSeq) return@onUi
                    renderItems(patients, scalesByPatient, false)
                    if (truncated) showToast(getString(R.string.outpatient_scale_truncated, SCALE_PAGE_SIZE * SCALE_MAX_PAGES))
                }
            }

            override fun onFailure(error: String) {
                if (seq != requestSeq) return
                onUi {
                    if (seq != requestSeq) return@onUi
                    // Patients are still listed, and each item carries scaleLoadFailed=true with
                    // no scales.
                    renderItems(patients, emptyMap(), true)
                    showToast(error)
                }
            }
        })
    }

    private fun renderItems(
        patients: List<OutPatientFollowVO>,
        scalesByPatient: Map<String, List<ScaleData>>,
        scaleLoadFailed: Boolean
    ) {
        // The mode is set before the new items so they bind with it.
        adapter.setTodayMode(isTodayOnly)
        val items = patients.map { patient ->
            OutPatientFollowItem(
                patient,
                scalesByPatient[patient.patientIndex].orEmpty(),
                scaleLoadFailed
            )
        }
        adapter.setNewInstance(items.toMutableList())
        emptyView?.findViewById<TextView>(R.id.tv_empty)?.setText(
            if (isTodayOnly) R.string.outpatient_empty else R.string.outpatient_empty_range
        )
        // Ends the spinner as successful, even when only the scale fetch failed; a failed patient
        // fetch ends it with false in requestData.
        binding.refreshLayout.finishRefresh()
    }

    private fun openScaleDetail(scale: ScaleData) {
        startActivity(Intent(requireContext(), ScaleRecordDetailActivity::class.java).apply {
            putExtra("extra_scale_data_id", scale.uuid)
            putExtra("extra_scale_name", scale.scaleName)
        })
    }

    /**
     * Drops the block silently when the activity is gone, and re-checks on the main thread that
     * the fragment is still added and its view exists.
     */
    private fun onUi(block: () -> Unit) {
        val activity = activity ?: return
        activity.runOnUiThread {
            if (!isAdded || _binding == null) return@runOnUiThread
            block()
        }
    }

    private fun showToast(message: String) {
        // Blank error messages show no toast.
        if (message.isNotBlank()) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val ARG_SHOW_DATE_BAR = "showDateBar"
        private const val STATE_START = "stateStartDate"
        private const val STATE_END = "stateEndDate"
        /**
         * 200 per page times 20 pages gives the 4000 passed to the truncation message.
         */
        private const val SCALE_PAGE_SIZE = 200
        private const val SCALE_MAX_PAGES = 20

        @JvmStatic
        fun newInstance(showDateBar: Boolean): OutPatientFollowFragment =
            OutPatientFollowFragment().apply {
                arguments = bundleOf(ARG_SHOW_DATE_BAR to showDateBar)
            }
    }
}
