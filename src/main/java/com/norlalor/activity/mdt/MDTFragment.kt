/*
 * Shows a paged list of MDT application forms loaded from MDTService.fetchMdtList, with
 * pull-to-refresh, load-more and tap-to-open detail. onViewCreated reads the arguments, sets up
 * the optional embedded chrome, the list and the refresh layout, then requests page 1 with a
 * loading overlay. currentPage, pageBeforeRefresh and the two busy flags are shared by the
 * listeners and the callbacks. Listeners set a flag and move the page before a request; each
 * callback clears both flags and, on failure or login timeout, rolls the page back. Callbacks pass
 * through runOnMain, which drops them once the view is destroyed.
 */
package com.norlalor.activity.mdt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.mdt.MDTListAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.mdt.MDTService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.base.BaseFragment
import com.norlalor.model.MDTApplicationForm
import com.norlalor.model.RecordResponse
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentMdtBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

class MDTFragment : BaseFragment() {

    /**
     * Nullable so onDestroyView can clear it; late network callbacks are skipped once it is null.
     */
    private var binding: FragmentMdtBinding? = null
    private lateinit var adapter: MDTListAdapter
    private var currentPage = 1
    /**
     * Page to restore if a pull-to-refresh fails, since the refresh listener resets currentPage to
     * 1 before requesting.
     */
    private var pageBeforeRefresh = 1
    /**
     * Together with isRefreshing, stops a second request from starting while one is in flight;
     * load-more is also blocked during a refresh.
     */
    private var isLoadingMore = false
    private var isRefreshing = false
    /**
     * When null, the detail screen falls back to the row's own patient name.
     */
    private var patientName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val safeBinding = FragmentMdtBinding.inflate(inflater, container, false)
        binding = safeBinding
        return safeBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        patientName = arguments?.getString(ARG_PATIENT_NAME)
        setupWorkbenchChrome()
        setupRecyclerView()
        setupRefreshLayout()
        requestMdtList(isRefresh = true, showLoading = true)
    }

    override fun onDestroyView() {
        hideLoadingPop()
        // After this, runOnMain ignores any callback that arrives late, because binding is null.
        binding?.rvMdt?.adapter = null
        binding = null
        super.onDestroyView()
    }

    private fun setupWorkbenchChrome() {
        // Only instances built with newInstance(true) pass; MDTListActivity sets no embedded flag,
        // so getBoolean returns false and nothing changes.
        if (arguments?.getBoolean(ARG_EMBEDDED) != true) return
        val safeBinding = binding ?: return
        safeBinding.lyTitleRow.visibility = View.VISIBLE
        // Keeps the other sides and sets the bottom padding to 96dp in pixels, e.g. 288 px at
        // density 3.0.
        safeBinding.rvMdt.setPaddingRelative(
            safeBinding.rvMdt.paddingStart,
            safeBinding.rvMdt.paddingTop,
            safeBinding.rvMdt.paddingEnd,
            (96 * resources.displayMetrics.density).toInt()
        )
    }

    private fun setupRecyclerView() {
        val safeBinding = binding ?: return
        adapter = MDTListAdapter()
        safeBinding.rvMdt.layoutManager = LinearLayoutManager(requireContext())
        safeBinding.rvMdt.adapter = adapter
        // getOrNull ignores a position that is no longer in the adapter data.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let(::openMdtDetail)
        }
    }

    private fun setupRefreshLayout() {
        val safeBinding = binding ?: return
        safeBinding.refreshLayout.apply {
            setRefreshHeader(ClassicsHeader(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            setRefreshFooter(ClassicsFooter(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            })
            setOnRefreshListener {
                // Qualified: inside apply a bare isRefreshing is the refresh layout's own state.
                if (!this@MDTFragment.isRefreshing) {
                    this@MDTFragment.isRefreshing = true
                    // The request always asks for page 1; the saved page is only used to roll back
                    // on failure.
                    pageBeforeRefresh = currentPage
                    currentPage = 1
                    requestMdtList(isRefresh = true)
                }
            }
            setOnLoadMoreListener {
                if (!isLoadingMore && !this@MDTFragment.isRefreshing) {
                    isLoadingMore = true
                    // The page moves forward before the request; the failure paths decrement it so
                    // the same page is asked for again.
                    currentPage++
                    requestMdtList(isRefresh = false)
                }
            }
        }
    }

    /**
     * isRefresh decides whether results replace or extend the list; only the first load passes
     * showLoading.
     */
    private fun requestMdtList(isRefresh: Boolean, showLoading: Boolean = false) {
        if (showLoading) {
            showLoading()
        }
        MDTService.fetchMdtList(
            page = currentPage,
            pageSize = PAGE_SIZE,
            callback = object : ApiCallback<RecordResponse<MDTApplicationForm>> {
                override fun onSuccess(data: RecordResponse<MDTApplicationForm>?) {
                    // A null response is treated as an empty page.
                    val records = data?.records ?: emptyList()
                    runOnMain {
                        hideLoadingPop()
                        // 按时间由近及远排序（最新在最前面）
                        val sortedRecords = records.sortedByDescending { it.startDate ?: "" }
                        if (isRefresh) {
                            adapter.setNewInstance(sortedRecords.toMutableList())
                            binding?.refreshLayout?.finishRefresh()
                            // Only an empty first page turns off load-more; a short page still
                            // allows another request.
                            binding?.refreshLayout?.setNoMoreData(sortedRecords.isEmpty())
                        } else {
                            if (sortedRecords.isEmpty()) {
                                binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                            } else {
                                adapter.addData(sortedRecords)
                                binding?.refreshLayout?.finishLoadMore()
                            }
                        }
                        isRefreshing = false
                        isLoadingMore = false
                        // Based on the whole adapter list, not just this page.
                        binding?.tvEmpty?.visibility =
                            if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun onFailure(error: String) {
                    runOnMain {
                        hideLoadingPop()
                        if (isRefresh) {
                            binding?.refreshLayout?.finishRefresh(false)
                            // On the first load both values are 1, so the page stays 1.
                            currentPage = pageBeforeRefresh
                        } else {
                            binding?.refreshLayout?.finishLoadMore(false)
                            // Undoes the load-more increment, e.g. a failed request for page 3
                            // leaves currentPage at 2.
                            currentPage--
                        }
                        isRefreshing = false
                        isLoadingMore = false
                        binding?.tvEmpty?.visibility =
                            if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                // Same rollback as onFailure, but the empty-state text is left as it was.
                override fun onLoginTimeout() {
                    runOnMain {
                        hideLoadingPop()
                        if (isRefresh) {
                            binding?.refreshLayout?.finishRefresh(false)
                            currentPage = pageBeforeRefresh
                        } else {
                            binding?.refreshLayout?.finishLoadMore(false)
                            currentPage--
                        }
                        isRefreshing = false
                        isLoadingMore = false
                    }
                }
            }
        )
    }

    private fun openMdtDetail(item: MDTApplicationForm) {
        val intent = Intent(requireContext(), MDTDetailActivity::class.java).apply {
            putExtra("MDT_FORM", item)
            // The name from the arguments wins over the row's patientsName.
            putExtra("PATIENT_NAME", patientName ?: item.patientsName)
        }
        startActivity(intent)
    }

    /**
     * Skips the overlay when the host is not an AyyBaseActivity or is finishing.
     */
    private fun showLoading() {
        (activity as? AyyBaseActivity)?.takeIf { !it.isFinishing }?.showLoading()
    }

    private fun hideLoadingPop() {
        (activity as? AyyBaseActivity)?.hideLoadingPop()
    }

    /**
     * If the fragment is detached, activity is null and the action is dropped; otherwise it runs
     * on the UI thread only while the binding exists.
     */
    private fun runOnMain(action: () -> Unit) {
        activity?.runOnUiThread {
            if (binding != null) action()
        }
    }

    companion object {
        const val ARG_PATIENT_NAME = "patientName"
        private const val ARG_EMBEDDED = "embedded"
        const val PAGE_SIZE = 10

        /**
         * Sets only the embedded flag, so instances built here carry no patient name.
         */
        @JvmStatic
        fun newInstance(embedded: Boolean) = MDTFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_EMBEDDED, embedded) }
        }
    }
}
