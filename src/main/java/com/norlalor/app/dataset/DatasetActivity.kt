/*
 * Shows a paged list of dataset cards from DatasetService, filtered by a submitted keyword, at
 * most one domain id and a list of category ids. onCreate sets up the list, the search bar and the
 * filter chips. It then starts both dictionary fetches and the first page at the same time. Any
 * change of keyword or filters calls load(reset = true), which goes back to page 1 and replaces
 * the adapter contents. Scrolling near the end calls loadMore, which adds the next page to the
 * list. Replies are handled on the UI thread and dropped once the activity is finishing. For
 * searches they are also dropped if requestSeq has moved on.
 */
package com.norlalor.app.dataset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.app.dataset.adapter.DatasetCardAdapter
import com.norlalor.app.dataset.views.DatasetCategoryPopup
import com.norlalor.app.dataset.views.DatasetDomainPopup
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DatasetCatalog
import com.norlalor.model.DatasetDictItem
import com.norlalor.model.RecordResponse
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDatasetBinding

/**
 * 数据集中心：卡片数据流 + 领域/分类筛选。
 */
class DatasetActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityDatasetBinding
    /**
     * The adapter's data list is what card clicks, the detail-result patch, the range text and the
     * empty state all read from.
     */
    private val adapter = DatasetCardAdapter()

    /**
     * Changes only when a search is submitted, so typed but unsent text never leaks into later
     * load-more pages.
     */
    private var activeKeyword: String = ""
    /**
     * A null value means no domain filter; load turns it into an empty list through listOfNotNull.
     */
    private var selectedDomainId: String? = null
    /**
     * Kept in the order the popup returns, but applyFilters compares it as a set.
     */
    private val selectedCategories = mutableListOf<String>()
    /**
     * Stays empty until a fetch succeeds, and the popup handlers treat empty as "not loaded yet".
     */
    private var domainDict: List<DatasetDictItem> = emptyList()
    private var categoryDict: List<DatasetDictItem> = emptyList()
    /**
     * Each of these flags stops a second fetch of the same dictionary while one is pending.
     */
    private var domainDictLoading: Boolean = false
    private var categoryDictLoading: Boolean = false

    /**
     * Page numbers start at 1. The value is raised before a page request and lowered again if that
     * request fails.
     */
    private var currentPage = 1
    private var total = 0
    /**
     * Set to false only when a page comes back with fewer than PAGE_SIZE records.
     */
    private var hasMore = true
    private var isLoading = false
    /**
     * Raised on every load; each callback captures its own value and is ignored unless it still
     * matches.
     */
    private var requestSeq = 0

    /** 详情页申请权限成功后回传：把对应卡片刷新为「已授权」。 */
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val data = result.data
        // Only a successful result that carries data and the permission flag leads to a change.
        if (result.resultCode != RESULT_OK || data == null) return@registerForActivityResult
        if (!data.getBooleanExtra("extra_result_permission", false)) return@registerForActivityResult
        val datasetId = data.getStringExtra("extra_result_id") ?: return@registerForActivityResult
        // The card is found by id rather than by position, because a reset may have replaced the
        // list while the detail screen was open. If the card is gone, nothing is patched.
        val idx = adapter.data.indexOfFirst { it.id == datasetId }
        if (idx < 0) return@registerForActivityResult
        // The element is replaced with a copy and then redrawn on its own, so the list keeps its
        // scroll position.
        adapter.data[idx] = adapter.data[idx].copy(isPermission = true)
        adapter.notifyItemChanged(idx)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDatasetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        binding.navigationBar.tvTitle.text = getString(R.string.home_entry_dataset)

        setupRecyclerView()
        setupSearchBar()

        binding.chipDomain.setOnClickListener { showDomainPopup() }
        binding.chipCategory.setOnClickListener { showCategoryPopup() }
        binding.btnClearFilter.setOnClickListener { clearFilters() }
        // Drawn before the dictionaries arrive, so the chips first show their generic labels.
        renderFilters()

        loadDomainDict()
        loadCategoryDict()
        load(reset = true)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // getOrNull skips clicks whose position no longer exists after the data has changed.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let {
                detailLauncher.launch(DatasetDetailActivity.makeIntent(this, it))
            }
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward and horizontal-only scrolls never trigger paging.
                if (dy <= 0) return
                val lm = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
                // With 10 items and a threshold of 3, paging starts once index 7 is visible (7 >=
                // 10 - 3).
                if (lm.findLastVisibleItemPosition() >= adapter.itemCount - LOAD_MORE_THRESHOLD) {
                    loadMore()
                }
            }
        })
    }

    private fun setupSearchBar() {
        binding.btnSearch.setOnClickListener { search() }
        binding.etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }
    }

    /** 提交关键词（搜索框 🔍 / 键盘搜索键触发）。 */
    private fun search() {
        // Null or blank input becomes an empty keyword, and a search is still run with it.
        activeKeyword = binding.etKeyword.text?.toString()?.trim().orEmpty()
        hideKeyboard()
        load(reset = true)
    }

    private fun loadMore() {
        // An empty list blocks paging, both before the first page arrives and after an empty
        // result.
        if (!hasMore || isLoading || adapter.itemCount == 0) return
        currentPage += 1
        load(reset = false)
    }

    private fun load(reset: Boolean) {
        // While a request is in flight a further page load returns here. A reset from search or a
        // filter change supersedes it, and the older reply is then ignored.
        if (isLoading && !reset) return
        isLoading = true
        // Only the reply whose seq matches the latest value is applied, so a search started during
        // a page load makes that page's reply stale.
        val seq = ++requestSeq
        if (reset) {
            currentPage = 1
            hasMore = true
        }
        // Appended pages load with no loading overlay.
        if (reset) showLoading()
        DatasetService.searchDatasets(
            activeKeyword,
            listOfNotNull(selectedDomainId),
            selectedCategories.toList(),
            currentPage,
            PAGE_SIZE,
            object : ApiCallback<RecordResponse<DatasetCatalog>> {
                override fun onSuccess(data: RecordResponse<DatasetCatalog>?) {
                    // A null response counts as an empty page with a total of 0.
                    val records = data?.records ?: emptyList()
                    val resolvedTotal = data?.total ?: 0
                    runOnUiThread {
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        if (seq != requestSeq) return@runOnUiThread
                        isLoading = false
                        if (reset) hideLoadingPop()
                        total = resolvedTotal
                        // Example: a full page of 10 keeps hasMore true even if it was the last
                        // page. The next request then returns 0 records and sets it to false.
                        hasMore = records.size >= PAGE_SIZE
                        // A reset replaces the whole list, while a further page is added to the
                        // end.
                        if (reset) adapter.setNewInstance(records.toMutableList())
                        else adapter.addData(records)
                        renderRange()
                        renderEmpty()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        if (seq != requestSeq) return@runOnUiThread
                        isLoading = false
                        if (reset) hideLoadingPop()
                        // Lowers the page number again, so the next loadMore asks for the same
                        // page once more.
                        if (!reset && currentPage > 1) currentPage -= 1
                        showSimpleTip(error)
                        renderEmpty()
                    }
                }

                // Both overrides just pass on the ApiCallback default behaviour.
                override fun onLoginTimeout() = super.onLoginTimeout()
                override fun handlePackageGate(): Boolean = super.handlePackageGate()
            },
        )
    }

    private fun renderRange() {
        val count = adapter.itemCount
        if (count == 0) {
            binding.tvRange.visibility = View.GONE
            return
        }
        binding.tvRange.visibility = View.VISIBLE
        // Every page is added to the same list, so the range always starts at 1. For example, 20
        // cards loaded out of 57 gives the arguments 1, 20 and 57.
        binding.tvRange.text = getString(R.string.dataset_range, 1, count, total)
    }

    private fun renderEmpty() {
        // The empty state stays hidden while a request is running, so it does not flash during a
        // reset.
        val empty = adapter.itemCount == 0 && !isLoading
        binding.llEmpty.visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.etKeyword.windowToken, 0)
        binding.etKeyword.clearFocus()
    }

    private fun loadDomainDict() {
        if (domainDictLoading) return
        domainDictLoading = true
        DatasetService.fetchDomainList(object : ApiCallback<List<DatasetDictItem>?> {
            override fun onSuccess(data: List<DatasetDictItem>?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    domainDictLoading = false
                    // The chips are drawn again so that the domain chip can swap its generic label
                    // for the name of the selected id.
                    domainDict = data.orEmpty()
                    renderFilters()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    domainDictLoading = false
                }
            }

            override fun onLoginTimeout() = super.onLoginTimeout()
            override fun handlePackageGate(): Boolean = super.handlePackageGate()
        })
    }

    private fun loadCategoryDict() {
        if (categoryDictLoading) return
        categoryDictLoading = true
        DatasetService.fetchCategoryList(object : ApiCallback<List<DatasetDictItem>?> {
            override fun onSuccess(data: List<DatasetDictItem>?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    categoryDictLoading = false
                    // The category chip shows only a count, so no redraw is needed here.
                    categoryDict = data.orEmpty()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    categoryDictLoading = false
                }
            }

            override fun onLoginTimeout() = super.onLoginTimeout()
            override fun handlePackageGate(): Boolean = super.handlePackageGate()
        })
    }

    private fun showDomainPopup() {
        // If the dictionary has not loaded, a tip is shown and the fetch is retried. The user has
        // to tap the chip again afterwards.
        if (domainDict.isEmpty()) {
            showSimpleTip(getString(R.string.dataset_filter_load_failed))
            loadDomainDict()
            return
        }
        val options = DatasetDisplay.dictOptions(this, domainDict)
        // The picked domain is applied together with the unchanged category selection.
        DatasetDomainPopup.show(this, options, selectedDomainId) { id ->
            applyFilters(id, selectedCategories.toList())
        }
    }

    private fun showCategoryPopup() {
        if (categoryDict.isEmpty()) {
            showSimpleTip(getString(R.string.dataset_filter_load_failed))
            loadCategoryDict()
            return
        }
        val options = DatasetDisplay.dictOptions(this, categoryDict)
        DatasetCategoryPopup.show(this, options, selectedCategories.toList()) { ids ->
            applyFilters(selectedDomainId, ids)
        }
    }

    private fun applyFilters(domainId: String?, categoryIds: List<String>) {
        // The set comparison ignores order and duplicates, so choosing the same selection again
        // causes no reload.
        if (domainId == selectedDomainId && categoryIds.toSet() == selectedCategories.toSet()) return
        selectedDomainId = domainId
        selectedCategories.clear()
        selectedCategories.addAll(categoryIds)
        renderFilters()
        load(reset = true)
    }

    private fun renderFilters() {
        // When the selected id has no label, for example before domainDict loads, the generic
        // domain title is used instead.
        val domainLabel = DatasetDisplay.labelOf(
            this,
            domainDict,
            selectedDomainId,
        ) ?: getString(R.string.dataset_filter_domain)
        // The domain chip acts as its own label view and has no icon.
        renderChip(binding.chipDomain, binding.chipDomain, null, domainLabel, selectedDomainId != null)

        val count = selectedCategories.size
        // For example, three categories give the category title, a dot, and the formatted count of
        // 3.
        val categoryLabel = if (count > 0)
            "${getString(R.string.dataset_filter_category)} · ${getString(R.string.dataset_filter_count, count)}"
        else getString(R.string.dataset_filter_category)
        renderChip(binding.chipCategory, binding.tvCategoryLabel, binding.ivCategoryIcon, categoryLabel, count > 0)

        // The clear button is shown only while at least one filter is active.
        binding.btnClearFilter.visibility = if (selectedDomainId != null || selectedCategories.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** 设置 chip 激活/常态样式与文字（含可选前置图标）。 */
    private fun renderChip(root: View, label: TextView, icon: ImageView?, text: String, active: Boolean) {
        label.text = text
        // Background and text color switch together, so the active and normal styles stay
        // consistent.
        root.setBackgroundResource(if (active) R.drawable.bg_dataset_chip_on else R.drawable.bg_ctx_src_chip)
        val color = ContextCompat.getColor(this, if (active) R.color.home_accent_bright else R.color.home_text_2)
        label.setTextColor(color)
        // The optional icon is tinted with the same color as the text.
        icon?.setColorFilter(color)
    }

    private fun clearFilters() {
        // Clearing when nothing is selected does nothing and does not reload.
        if (selectedDomainId == null && selectedCategories.isEmpty()) return
        selectedDomainId = null
        selectedCategories.clear()
        renderFilters()
        load(reset = true)
    }

    companion object {
        /**
         * Used both as the request size and as the full-page test behind hasMore.
         */
        private const val PAGE_SIZE = 10
        /**
         * The number of items from the end at which the next page is requested.
         */
        private const val LOAD_MORE_THRESHOLD = 3

        fun start(context: Context) {
            context.startActivity(Intent(context, DatasetActivity::class.java))
        }
    }
}
