/*
 * Shows the user's scale records between a chosen start and end date as a paged, pull-to-refresh
 * list. The initial view setup and both date pickers call refreshData, which starts the refresh
 * layout's auto-refresh. The layout's refresh and load-more listeners set the page and call
 * requestList, which asks ScaleService for one page of PAGE_SIZE records. Results come back
 * through handleListSuccess or handleListFailure. These switch to the UI thread, update the
 * adapter and the refresh layout, clear the isRefresh and isLoadingMore flags, and then run any
 * refresh that was deferred while a load-more was in flight. Tapping a row opens
 * ScaleRecordDetailActivity.
 */
package com.norlalor.activity.scale

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.scale.ScaleService
import com.norlalor.base.BaseFragment
import com.norlalor.model.RecordResponse
import com.norlalor.model.ScaleData
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentScaleRecordListBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScaleRecordListFragment : BaseFragment() {

    private var _binding: FragmentScaleRecordListBinding? = null
    /**
     * Non-null access to the binding, valid only between onCreateView and onDestroyView; it throws
     * once _binding has been cleared.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: ScaleDataAdapter

    /**
     * The zero-padded yyyy-MM-dd fields let setupDatePicker order dates by plain string
     * comparison, so a month "09" sorts before "10".
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Both ends of the range start as today, so the first load covers a single day.
     */
    private var startDate = dateFormat.format(Calendar.getInstance().time)
    private var endDate = startDate
    /**
     * A 1-based page index. Load-more increments it, a failed load-more rolls it back, and every
     * refresh resets it to 1.
     */
    private var currentPage = 1
    /**
     * isRefresh and isLoadingMore mark which kind of request is in flight; pendingRefresh records
     * a refresh that was requested during a load-more.
     */
    private var isRefresh = false
    private var isLoadingMore = false
    private var pendingRefresh = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScaleRecordListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupDatePicker()
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks that arrive after this point see a null _binding and are dropped. Resetting
        // the flags keeps a recreated view from starting in a stuck in-flight state.
        _binding = null
        isRefresh = false
        isLoadingMore = false
        pendingRefresh = false
    }

    private fun setupRecyclerView() {
        adapter = ScaleDataAdapter()
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = adapter

        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_scale, binding.rv, false)
        adapter.setEmptyView(emptyView)

        binding.refreshLayout.setRefreshHeader(
            ClassicsHeader(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            }
        )
        binding.refreshLayout.setRefreshFooter(
            ClassicsFooter(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            }
        )

        binding.refreshLayout.setOnRefreshListener {
            // A pull-to-refresh is ignored while a load-more request is still running.
            if (!isLoadingMore) {
                isRefresh = true
                currentPage = 1
                requestList()
            }
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // isLoadingMore is set before the request goes out, so a refreshData call made
            // meanwhile is deferred instead of overlapping it.
            if (!isRefresh && !isLoadingMore) {
                isLoadingMore = true
                currentPage++
                requestList()
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            val intent = Intent(requireContext(), ScaleRecordDetailActivity::class.java).apply {
                putExtra("extra_scale_data_id", item.uuid)
                putExtra("extra_scale_name", item.scaleName)
            }
            startActivity(intent)
        }
    }

    private fun setupDatePicker() {
        binding.llStartDate.setOnClickListener {
            showDatePicker(startDate) { selectedDate ->
                startDate = selectedDate
                // Keeps the range valid: choosing a start after the current end moves the end to
                // match. The end-date branch mirrors this.
                if (endDate < startDate) {
                    endDate = startDate
                }
                refreshData()
            }
        }
        binding.llEndDate.setOnClickListener {
            showDatePicker(endDate) { selectedDate ->
                endDate = selectedDate
                if (startDate > endDate) {
                    startDate = endDate
                }
                refreshData()
            }
        }
    }

    private fun showDatePicker(initDate: String, onPicked: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        // A malformed date string leaves the calendar at today. The month is converted to
        // Calendar's 0-based form.
        runCatching {
            val parts = initDate.split("-")
            if (parts.size == 3) {
                calendar.set(parts[0].toInt(), parts[1].toInt() - 1, parts[2].toInt())
            }
        }
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                onPicked(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    override fun refreshData() {
        // The labels update even when the reload itself is deferred.
        binding.tvStartDate.text = startDate
        binding.tvEndDate.text = endDate
        // While a load-more request is in flight, the refresh is held until that request completes.
        if (isLoadingMore) {
            pendingRefresh = true
            return
        }
        isRefresh = true
        currentPage = 1
        // This fires the refresh listener, which sets the flags again and calls requestList.
        binding.refreshLayout.autoRefresh()
    }

    private fun requestList() {
        ScaleService.fetchMineScaleData(
            startDate,
            endDate,
            currentPage,
            PAGE_SIZE,
            object : ApiCallback<RecordResponse<ScaleData>> {
                override fun onSuccess(data: RecordResponse<ScaleData>?) {
                    // A null response or null records list is handled as an empty page.
                    val list = data?.records ?: emptyList()
                    // isRefresh is read when the response arrives, so it decides whether the page
                    // replaces the list or is appended to it.
                    handleListSuccess(list, isRefresh)
                }

                override fun onFailure(error: String) {
                    handleListFailure(error, isRefresh)
                }

                override fun onLoginTimeout() = super.onLoginTimeout()
                override fun handlePackageGate(): Boolean = super.handlePackageGate()
            }
        )
    }

    private fun handleListSuccess(list: List<ScaleData>, refresh: Boolean) {
        val host = activity ?: return
        host.runOnUiThread {
            if (_binding == null) return@runOnUiThread
            if (refresh) {
                adapter.setNewInstance(list.toMutableList())
                binding.refreshLayout.finishRefresh()
                // An empty first page turns load-more off; a non-empty one turns it back on.
                binding.refreshLayout.setNoMoreData(list.isEmpty())
            } else {
                if (list.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(list)
                    binding.refreshLayout.finishLoadMore()
                }
            }
            isRefresh = false
            isLoadingMore = false
            runPendingRefresh()
        }
    }

    private fun handleListFailure(error: String, refresh: Boolean) {
        val host = activity ?: return
        host.runOnUiThread {
            if (_binding == null) return@runOnUiThread
            if (refresh) {
                binding.refreshLayout.finishRefresh(false)
            } else {
                binding.refreshLayout.finishLoadMore(false)
                // Rolls back the page so the next pull-up retries it: if page 2 fails, currentPage
                // returns to 1 and the next load-more requests 2 again.
                currentPage--
            }
            isRefresh = false
            isLoadingMore = false
            Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            runPendingRefresh()
        }
    }

    /**
     * Goes straight to requestList rather than autoRefresh, with isRefresh set, so the response
     * replaces the list starting from page 1.
     */
    private fun runPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false
            isRefresh = true
            currentPage = 1
            requestList()
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
