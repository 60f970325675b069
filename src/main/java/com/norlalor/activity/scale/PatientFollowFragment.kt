/*
 * Shows a paged list of patients to follow, fetched from ScaleService.fetchMinePatients twenty
 * rows at a time and driven by a pull-to-refresh layout. Both refreshData and the pull-down
 * gesture reset to page one, and pulling up advances the page. The isRefresh and isLoadingMore
 * flags stop a refresh and a load-more from overlapping. Each response is handled on the UI
 * thread, where a refresh replaces the adapter contents and a load-more appends to them. Tapping a
 * row opens PatientWindowScaleActivity with that row's window and patient fields.
 */
package com.norlalor.activity.scale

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
import com.norlalor.model.PatientToFollow
import com.norlalor.model.RecordResponse
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentPatientFollowBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

class PatientFollowFragment : BaseFragment() {

    companion object {
        private const val PAGE_SIZE = 20
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter below throws outside
     * that span, so the response handlers check _binding first.
     */
    private var _binding: FragmentPatientFollowBinding? = null
    private val binding get() = _binding!!

    private lateinit var adapter: PatientFollowAdapter
    /**
     * Page number of the latest request, starting at 1; load-more raises it before sending and a
     * failed load-more lowers it again.
     */
    private var currentPage = 1
    private var isRefresh = false
    private var isLoadingMore = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPatientFollowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupRecyclerView() {
        adapter = PatientFollowAdapter()
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = adapter

        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_scale, binding.rv, false)
        adapter.setEmptyView(emptyView)

        binding.refreshLayout.apply {
            setRefreshHeader(ClassicsHeader(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            setRefreshFooter(ClassicsFooter(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            // A pull-down is ignored while a load-more is still pending.
            setOnRefreshListener {
                if (!isLoadingMore) {
                    isRefresh = true
                    currentPage = 1
                    requestList()
                }
            }
            setOnLoadMoreListener {
                // Pulling up is ignored while either request is pending, and the page is advanced
                // before requestList reads it.
                if (!isRefresh && !isLoadingMore) {
                    isLoadingMore = true
                    currentPage++
                    requestList()
                }
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            val intent = Intent(requireContext(), PatientWindowScaleActivity::class.java).apply {
                putExtra(PatientWindowScaleActivity.EXTRA_WINDOW_ID, item.windowId)
                putExtra(PatientWindowScaleActivity.EXTRA_PATIENT_INDEX, item.patientsIndex)
                putExtra(PatientWindowScaleActivity.EXTRA_PATIENT_NAME, item.patientsName)
                putExtra(PatientWindowScaleActivity.EXTRA_WINDOW_TITLE, item.windowTitle)
            }
            startActivity(intent)
        }
    }

    override fun refreshData() {
        isRefresh = true
        currentPage = 1
        // autoRefresh plays the header animation and fires the refresh listener above, which sends
        // the actual request.
        binding.refreshLayout.autoRefresh()
    }

    private fun requestList() {
        ScaleService.fetchMinePatients(
            null,
            currentPage,
            PAGE_SIZE,
            object : ApiCallback<RecordResponse<PatientToFollow>> {
                override fun onSuccess(data: RecordResponse<PatientToFollow>?) {
                    val list = data?.records ?: emptyList()
                    // The mode comes from isRefresh as it stands when the response arrives, not
                    // when the request was sent, and a null body counts as an empty page.
                    handleListSuccess(list, isRefresh)
                }

                override fun onFailure(error: String) {
                    handleListFailure(error, isRefresh)
                }
            }
        )
    }

    private fun handleListSuccess(records: List<PatientToFollow>, refresh: Boolean) {
        activity?.runOnUiThread {
            // If the view was destroyed while the request was out, only the flags are cleared, so
            // a later view can still load.
            if (_binding == null) {
                isRefresh = false
                isLoadingMore = false
                return@runOnUiThread
            }
            if (refresh) {
                adapter.setNewInstance(records.toMutableList())
                binding.refreshLayout.finishRefresh()
                // Only an empty first page turns off load-more; any non-empty page leaves the
                // footer active.
                binding.refreshLayout.setNoMoreData(records.isEmpty())
            } else {
                if (records.isEmpty()) {
                    // An empty later page ends paging, and the raised page number is kept.
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(records)
                    binding.refreshLayout.finishLoadMore()
                }
            }
            isRefresh = false
            isLoadingMore = false
        }
    }

    private fun handleListFailure(error: String, refresh: Boolean) {
        activity?.runOnUiThread {
            if (_binding == null) {
                isRefresh = false
                isLoadingMore = false
                return@runOnUiThread
            }
            if (refresh) {
                binding.refreshLayout.finishRefresh(false)
            } else {
                binding.refreshLayout.finishLoadMore(false)
                // Undoes the increment so the next pull-up asks for the same page: a failed
                // request for page 3 leaves currentPage at 2, and the retry raises it to 3 again.
                currentPage--
            }
            isRefresh = false
            isLoadingMore = false
            Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
        }
    }
}
