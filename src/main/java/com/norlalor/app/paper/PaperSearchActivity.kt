/*
 * Shows paged paper search results for a keyword, either through a field-scoped advanced search or
 * a plain full-text search, chosen by whether a field key was passed in. Both the launch intent
 * and the search bar lead into search(), which resets paging, bumps requestSeq and calls
 * requestPage. requestPage picks the PaperService call and handles the callback on the UI thread.
 * There it drops results from stale requests or a closing activity, then hands pages to
 * onPageLoaded or rolls back paging on failure. currentPage, isRefreshing, isLoadingMore and
 * requestSeq are shared by the refresh, load-more and search paths.
 */
package com.norlalor.app.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.PaperService
import com.norlalor.app.paper.adapter.PaperListAdapter
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.Paper
import com.norlalor.model.PaperSearchResult
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPaperSearchBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import java.util.Locale

/**
 * 论文搜索结果页（搜索框固定在页内顶部，结果可下拉刷新/上拉加载，点击跳详情）。
 *
 * 结构（ActivityPaperSearchBinding）：navigation_bar + 搜索条 + 结果头 + SmartRefreshLayout/RecyclerView。
 *
 * 入参（companion.start）：
 * - [EXTRA_KEYWORD] 必填，搜索关键词（非空时回填到搜索框并自动执行一次搜索）；
 * - [EXTRA_FIELD]   可选，领域 fieldKey。**非空 → 走高级检索**；**为空 → 走普通论文搜索**。
 *
 * 分页：pageSize=10，从第1页起。
 */
class PaperSearchActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityPaperSearchBinding

    companion object {
        private const val EXTRA_KEYWORD = "PAPER_KEYWORD"
        private const val EXTRA_FIELD = "PAPER_FIELD"
        private const val PAGE_SIZE = 10

        /**
         * A null fieldKey is stored as a null extra, so getStringExtra later returns null and the
         * plain search path is used.
         */
        fun start(context: Context, keyword: String, fieldKey: String?) {
            context.startActivity(Intent(context, PaperSearchActivity::class.java)
                .putExtra(EXTRA_KEYWORD, keyword)
                .putExtra(EXTRA_FIELD, fieldKey))
        }
    }

    private val adapter = PaperListAdapter()

    /**
     * One-based page number. It is bumped before a load-more request and decremented again if that
     * request fails.
     */
    private var currentPage = 1
    private var activeKeyword = ""
    private var activeFieldKey: String? = null   // 非空 = 走高级检索；空 = 走普通论文搜索
    /**
     * Set by both search() and pull-to-refresh, and cleared only when a response or failure is
     * handled for the current sequence.
     */
    private var isRefreshing = false
    private var isLoadingMore = false
    /**
     * Stays false until the first non-empty keyword is searched, so the empty-result view never
     * shows on a fresh screen.
     */
    private var searched = false
    /**
     * Only search() increments this. Each request captures the value at send time, and responses
     * whose captured value no longer matches are discarded.
     */
    private var requestSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaperSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.home_entry_paper)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        setupRecyclerView()
        setupRefreshLayout()
        setupSearchBar()

        // 入参：领域 key（空 → 普通论文搜索）
        activeFieldKey = intent.getStringExtra(EXTRA_FIELD)
        // 入参：关键词（回填 + 自动搜）
        val keyword = intent.getStringExtra(EXTRA_KEYWORD)?.trim().orEmpty()
        // The keyword is trimmed first, so a blank extra leaves the screen idle with no request
        // and no result header.
        if (keyword.isNotEmpty()) {
            binding.etKeyword.setText(keyword)
            binding.etKeyword.setSelection(keyword.length)
            search()
        }
    }

    // ==================== 列表 / 刷新 ====================

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // getOrNull ignores a click position that no longer maps to adapter data.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let { PaperDetailActivity.start(this, it) }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this).apply {
            setPrimaryColorId(R.color.black); setAccentColorId(R.color.blue_400) })
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).apply {
            setPrimaryColorId(R.color.black); setAccentColorId(R.color.blue_400) })

        binding.refreshLayout.setOnRefreshListener {
            // Ignores the pull while a search or refresh is already in flight, so page 1 is not
            // requested twice.
            if (isRefreshing) return@setOnRefreshListener
            isRefreshing = true
            currentPage = 1
            requestPage(isRefresh = true)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Blocks load-more during a refresh so the page counter is not advanced on top of a
            // page-1 reload.
            if (isLoadingMore || isRefreshing) return@setOnLoadMoreListener
            isLoadingMore = true
            // Example: pages 1–2 are shown and the user pulls up, so currentPage becomes 3. If
            // that request fails, onFailure sets it back to 2 and the next pull asks for 3 again.
            currentPage++
            requestPage(isRefresh = false)
        }
    }

    // ==================== 搜索栏 ====================

    private fun setupSearchBar() {
        binding.btnSearch.setOnClickListener { search() }
        binding.etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { search(); true } else false
        }
        // ✕ 清输入：随内容显隐
        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        binding.ivClear.setOnClickListener {
            binding.etKeyword.setText("")
            binding.etKeyword.requestFocus()
        }
        // 聚焦态描边
        binding.etKeyword.setOnFocusChangeListener { _, hasFocus ->
            binding.llSearchBox.setBackgroundResource(
                if (hasFocus) R.drawable.bg_paper_search_box_on else R.drawable.bg_paper_search_box)
        }
    }

    private fun search() {
        val keyword = binding.etKeyword.text?.toString()?.trim().orEmpty()
        // An empty keyword shows a tip and returns early, leaving the previous activeKeyword and
        // results in place.
        if (keyword.isEmpty()) { showSimpleTip(getString(R.string.paper_keyword_empty)); return }
        activeKeyword = keyword
        searched = true
        hideKeyboard()
        currentPage = 1
        isRefreshing = true
        // Invalidates every request already sent, including any pending load-more, so only this
        // search's response is applied.
        requestSeq++
        if (isLoadingMore) binding.refreshLayout.finishLoadMore()
        showLoading()
        requestPage(isRefresh = true)
    }

    // ==================== 请求 ====================

    /** 按 activeFieldKey 选择高级检索或普通论文搜索，请求 currentPage；结果切回主线程处理。 */
    private fun requestPage(isRefresh: Boolean) {
        // Captured at send time and compared against requestSeq in both callbacks.
        val seq = requestSeq
        val cb = object : ApiCallback<PaperSearchResult> {
            override fun onSuccess(data: PaperSearchResult?) {
                // A null body is treated as an empty page with total 0.
                val hits = data?.hits ?: emptyList()
                val total = data?.total ?: 0
                runOnUiThread {
                    // Nothing is touched once the activity is finishing or destroyed.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    if (seq != requestSeq) return@runOnUiThread
                    onPageLoaded(hits, total, isRefresh)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    if (seq != requestSeq) return@runOnUiThread
                    // A failed refresh keeps whatever rows were already in the adapter.
                    if (isRefresh) {
                        binding.refreshLayout.finishRefresh(false)
                        hideLoadingPop()
                    } else {
                        binding.refreshLayout.finishLoadMore(false)
                        currentPage--   // 翻页失败不白增页码，重试不跳页
                    }
                    isRefreshing = false
                    isLoadingMore = false
                    showSimpleTip(error)
                }
            }
        }

        val fieldKey = activeFieldKey
        // A blank field key is treated like a missing one and falls through to full-text search.
        if (!fieldKey.isNullOrBlank()) {
            // ★高级检索
            PaperService.advancedSearch(fieldKey, activeKeyword, currentPage, PAGE_SIZE, cb)
        } else {
            // ★普通论文搜索
            PaperService.fulltextSearch(activeKeyword, currentPage, PAGE_SIZE, cb)
        }
    }

    private fun onPageLoaded(papers: List<Paper>, total: Int, isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh replaces the whole list, while load-more appends with addData.
            adapter.setNewInstance(papers.toMutableList())
            binding.refreshLayout.finishRefresh()
            // A short first page ends paging. For example, 7 hits means no more data, while
            // exactly 10 keeps load-more enabled, and the next page may then come back empty.
            binding.refreshLayout.setNoMoreData(papers.size < PAGE_SIZE)
            hideLoadingPop()
            showResultHead(total)
        } else {
            if (papers.isEmpty()) {
                // An empty page adds no rows and just marks the footer as having no more data.
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                adapter.addData(papers)
                if (papers.size < PAGE_SIZE) binding.refreshLayout.finishLoadMoreWithNoMoreData()
                else binding.refreshLayout.finishLoadMore()
            }
        }
        isRefreshing = false
        isLoadingMore = false
        // After any successful page, an empty adapter shows the empty view and hides the result
        // header that showResultHead may have just shown.
        val empty = searched && adapter.data.isEmpty()
        binding.llEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) binding.llResultHead.visibility = View.GONE
    }

    /** 结果头：显示后端 total（千分位）。 */
    private fun showResultHead(total: Int) {
        // Locale.US keeps comma grouping independent of device locale, for example 12345 becomes
        // "12,345".
        binding.tvResultTotal.text = String.format(Locale.US, "%,d", total)
        binding.llResultHead.visibility = View.VISIBLE
    }

    private fun hideKeyboard() {
        // The safe cast means a missing input service just skips hiding the keyboard.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.etKeyword.windowToken, 0)
        // Dropping focus also fires the focus listener, switching the search box back to its
        // unfocused background.
        binding.etKeyword.clearFocus()
    }

}
