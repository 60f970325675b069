/*
 * Shows a paged list of SOP records for one module, opens a record's detail on tap, and reloads
 * from page one when the create screen returns OK. The module id comes from the launching intent,
 * falling back to the current module info; without one the screen shows a tip and closes. Two
 * requests start together: one fills the adapter's window-id-to-title map, the other loads page
 * one. Either may finish first, because the adapter redraws when the titles arrive. The paging
 * fields are changed only on the UI thread, and `loading` keeps requests from overlapping.
 */
package com.norlalor.setupGuide.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.api.follow.SopService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.SopAdapter
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.setupGuide.model.SopItem
import com.norlalor.setupGuide.model.SopPage
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySopManageBinding

/**
 * SOP 列表页。
 *
 * 列表需要每条记录的窗口名称，先拉取全部跟进窗口，把窗口名称缓存到 adapter.windowTitles。
 */
class SopManageActivity : AyyBaseActivity() {

    private lateinit var binding: ActivitySopManageBinding
    private lateinit var adapter: SopAdapter

    private var moduleId: String = ""
    /**
     * The next 1-based page to request; it advances only after a successful response.
     */
    private var page = 1
    /**
     * Set before each request and cleared in both callbacks; any `loadList` call while it is true
     * is dropped, including a reset.
     */
    private var loading = false
    private var noMore = false

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the Activity Result API requires.
     */
    private val createLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // 创建成功 → 重置列表
                loadList(reset = true)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySopManageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        if (moduleId.isBlank()) {
            moduleId = AppContext.currentModuleInfo?.id.orEmpty()
        }
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            return
        }

        binding.navigationBar.tvTitle.text = getString(R.string.module_setup_sop)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        adapter = SopAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // Records without a usable uuid do nothing on tap; the title is empty if the windows
            // have not loaded or failed to load.
            val uuid = item.uuid?.takeIf { it.isNotBlank() } ?: return@setOnItemClickListener
            val windowTitle = adapter.windowTitles[item.windowId] ?: ""
            SopDetailActivity.start(this@SopManageActivity, moduleId, uuid, windowTitle)
        }

        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // 关闭下拉刷新，仅保留加载更多
        binding.refreshLayout.setEnableRefresh(false)
        // Requests another page only when more data remains; otherwise it just ends the footer
        // animation.
        binding.refreshLayout.setOnLoadMoreListener {
            if (!noMore) loadList(reset = false)
            else binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }

        binding.tvAdd.setText(R.string.sop_add)
        binding.tvAdd.setOnClickListener {
            createLauncher.launch(SopCreateActivity.intent(this, moduleId))
        }

        loadWindows()
        loadList(reset = true)
    }

    private fun loadWindows() {
        FollowService.fetchAllFollowWindows(moduleId, object : ApiCallback<List<FollowWindow>?> {
            override fun onSuccess(data: List<FollowWindow>?) {
                // Windows with a blank uuid are skipped, and a null title becomes empty; for a
                // duplicate uuid, `associate` keeps the last title.
                val titles = (data ?: emptyList())
                    .filter { !it.uuid.isNullOrBlank() }
                    .associate { (it.uuid ?: "") to (it.windowTitle ?: "") }
                runOnUiThread {
                    adapter.windowTitles = titles
                    adapter.notifyDataSetChanged()
                }
            }
            // On failure the title map stays as it was.
            override fun onFailure(error: String) {
                // 窗口列表加载失败不阻塞 SOP 列表，返回的 record 仍可显示但 windowTitle 为空
            }
        })
    }

    private fun loadList(reset: Boolean) {
        if (loading) return
        loading = true
        if (reset) {
            page = 1
            noMore = false
            binding.refreshLayout.setNoMoreData(false)
        }
        // The page this request asked for; its callback uses it to choose between replacing the
        // list (page 1) and appending to it.
        val targetPage = page
        SopService.fetchList(moduleId, targetPage, PAGE_SIZE, object : ApiCallback<SopPage?> {
            override fun onSuccess(data: SopPage?) {
                val records = data?.records ?: emptyList()
                val total = data?.total ?: 0
                runOnUiThread {
                    loading = false
                    if (targetPage == 1) adapter.setList(records) else adapter.addData(records)
                    page = targetPage + 1
                    // With total 32 and page size 15, pages 1 and 2 hold 30 items, so more remain;
                    // page 3 adds 2, reaching 32. An empty page also stops paging, and a missing
                    // total (read as 0) stops it after page one.
                    noMore = records.isEmpty() || adapter.data.size >= total
                    if (noMore) binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    else binding.refreshLayout.finishLoadMore()
                    renderEmpty()
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread {
                    loading = false
                    // Only a load-more failure ends the footer with an error. A failed first page
                    // keeps any items already shown, and the toast appears only when the list is
                    // empty.
                    if (targetPage > 1) binding.refreshLayout.finishLoadMore(false)
                    renderEmpty()
                    if (adapter.data.isEmpty()) toast(error)
                }
            }
        })
    }

    private fun renderEmpty() {
        binding.tvEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val PAGE_SIZE = 15

        fun start(context: Context, moduleId: String) {
            val intent = Intent(context, SopManageActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
            }
            context.startActivity(intent)
        }
    }
}
