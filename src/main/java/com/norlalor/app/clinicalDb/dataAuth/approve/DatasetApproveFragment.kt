/*
 * Lists dataset access applications for approval under two tabs and lets the user filter them by
 * name. Every load goes through setupRecyclerView, which clears the search box, rebinds the search
 * listeners to the tab's status string and asks DatasetService for the list. The callback stores
 * the records, and back on the UI thread loadDatasetData pushes them into the adapter.
 * currentTabTag is shared by the tab listener and the adapter's popup callback so one tab change
 * does not load twice. onDestroyView nulls the binding, and each network callback checks for that
 * before touching views.
 */
package com.norlalor.app.clinicalDb.dataAuth.approve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.base.BaseFragment
import com.norlalor.model.DatasetApplyTable
import com.norlalor.model.RecordResponse
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.views.ApplyMultiStepPopup
import com.google.android.material.tabs.TabLayout
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentDatasetApproveBinding
import timber.log.Timber
import java.util.Collections

/**
 * 数据集审批 Fragment
 */
class DatasetApproveFragment: BaseFragment() {

    private var _binding: FragmentDatasetApproveBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    private lateinit var datasetAdapter: DatasetApproveListAdapter
    private var datasetList: List<DatasetApplyTable> = emptyList()
    private var datasetName: String? = null
    /**
     * Index of the tab whose data is shown: 0 is loaded with status "0", and 1 is loaded with
     * "1,2,3".
     */
    private var currentTabTag: Int = 0
    private var applyPopup: ApplyMultiStepPopup? = null // 审批弹窗
    private val BOTTOM_SPACE = 20

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDatasetApproveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)

        // ✅ 添加两个Tab
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.access_approval)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.results_2)))

        initRecyclerView()
        initAdapter()

        // ✅ 初始显示第一个Tab
        setupRecyclerView("0", 0)

        // ✅ 监听Tab切换
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Skipping the current position means a select() made by the popup callback, which
                // updates currentTabTag first, does not trigger a second load.
                if (tab != null && tab.position != currentTabTag) {
                    currentTabTag = tab.position
                    when (tab.position) {
                        0 -> setupRecyclerView("0", 0)
                        1 -> setupRecyclerView("1,2,3", 1)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun initRecyclerView() {
        // 设置 RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            isClickable = false
            isEnabled = true
            isFocusable = false
            setOnTouchListener(null)
        }

        // 添加底部间距
        binding.recyclerView.addItemDecoration(LastItemBottomSpaceDecoration(BOTTOM_SPACE))
    }

    /**
     * 初始化适配器（在 onViewCreated 中调用一次）
     */
    private fun initAdapter() {
        // Built with tab index 0, since no tab change has happened yet; later changes reach the
        // adapter through setTabTag.
        datasetAdapter = DatasetApproveListAdapter(currentTabTag)
        // 设置操作回调
        datasetAdapter.setOnPopupOperateListener { isSetTab ->
            // 操作完成后按结果刷新列表
            val targetTab = if (isSetTab) 1 else 0
            currentTabTag = targetTab
            view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(targetTab)?.select()
            if (isSetTab) {
                setupRecyclerView("1,2,3", 1)
                return@setOnPopupOperateListener
            }
            setupRecyclerView("0", 0)
        }

        // 设置适配器
        binding.recyclerView.adapter = datasetAdapter
    }

    /**
     * 清空搜索框，并重新加载数据
     */
    private fun setupRecyclerView(status: String, tag: Int) {
        // 清空搜索框
        binding.tvDataAuthSearch.setText("")
        // Resetting the name makes the reload below unfiltered; performSearch sets it again from
        // the box.
        datasetName = null

        // 重置搜索监听器
        setupSearchListener(status)

        datasetAdapter.setTabTag(tag)

        // 加载数据
        requestDatasetList(status)
    }

    /**
     * 设置搜索监听器
     */
    private fun setupSearchListener(status: String) {
        binding.tvDataAuthSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_GO
            ) {
                performSearch(status)
                true
            } else {
                false
            }
        }

        // 监听焦点变化，失去焦点时也触发搜索
        binding.tvDataAuthSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                performSearch(status)
            }
        }
    }

    /**
     * 执行搜索
     */
    private fun performSearch(status: String) {
        // An empty box yields an empty string here, not the null that setupRecyclerView sets.
        datasetName = binding.tvDataAuthSearch.text.toString().trim()
        requestDatasetList(status)

        // 同时隐藏键盘
        val imm = requireContext().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.tvDataAuthSearch.windowToken, 0)
    }

    private fun requestDatasetList(status: String) {
        // Everything is fetched as a single page of up to 99999 records, so the list has no
        // paging; the other filters are sent as empty strings.
        DatasetService.fetchDatasetApproveList(
            moduleId = "",
            name = datasetName,
            ownerId = "",
            applicantDeptId = "",
            applicationStatus = status,
            pageNumber = 1,
            pageSize = 99999,
            object : ApiCallback<RecordResponse<DatasetApplyTable>> {
                override fun onSuccess(data: RecordResponse<DatasetApplyTable>?) {
                    // The list is stored before switching threads; the UI block re-checks the
                    // binding because the view may be destroyed by the time the response arrives.
                    datasetList = data?.records ?: emptyList()
                    activity?.runOnUiThread {
                        if (_binding == null) return@runOnUiThread
                        loadDatasetData()
                    }
                }

                override fun onFailure(error: String) {
                    Timber.e(error)
                    activity?.runOnUiThread {
                        if (_binding == null) return@runOnUiThread
                        // A failure clears the list, so loadDatasetData hides the RecyclerView and
                        // shows its no-data toast before the failure toast appears.
                        datasetList = emptyList()
                        loadDatasetData()
                        Toast.makeText(
                            requireContext(),
                            requireContext().getString(
                                R.string.toast_data_load_failed_colon,
                                error
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * 加载数据集列表
     */
    private fun loadDatasetData() {
        // An empty result hides the RecyclerView instead of showing an empty list, and the adapter
        // is still reset so no old rows remain.
        if (datasetList.isNotEmpty()) {
            datasetAdapter.setNewInstance(datasetList as MutableList<DatasetApplyTable>)
            binding.recyclerView.visibility = View.VISIBLE
        } else {
            datasetAdapter.setNewInstance(Collections.emptyList())
            binding.recyclerView.visibility = View.GONE
            Toast.makeText(
                requireContext(),
                getString(R.string.no_data),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * 权限申请结果处理（Fragment 内部方法）
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 调用父类方法
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any held popup before the binding is released; callbacks still in flight then
        // see _binding as null and skip their UI work.
        applyPopup?.dismiss()
        _binding = null
    }
}
