/*
 * Lets the user search contacts by keyword. Each edit of the keyword field restarts a 300 ms
 * delay, after which doSearch queries local IM friends and, if the signed-in user has a dept ID,
 * that dept's team members. Both searches report to a shared merge closure, which shows local
 * friends first and dept members after them, but only once both searches have finished. A sequence
 * counter, bumped on every edit, lets the UI thread drop results from searches that a later edit
 * has replaced.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.adapter.im.SearchResultAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.organization.OrganizationService
import com.norlalor.api.user.PrefsManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.PubDeptMember
import com.norlalor.model.RecordResponse
import com.norlalor.model.SearchResultItem
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySearchFriendsBinding

import io.openim.android.sdk.models.FriendInfo

import kotlin.jvm.JvmStatic

/**
 * 搜索联系人页面
 *
 * 搜索本地 IM 好友 + 岗位人员（后端接口）
 */
class SearchFriendsActivity : AyyBaseActivity() {

    private lateinit var binding: ActivitySearchFriendsBinding
    private val handler = Handler(Looper.getMainLooper())
    private var searchRunnable: Runnable? = null
    /**
     * Bumped on every text change, blank ones included. For example, a search for "ab" captures 2;
     * typing "c" makes it 3, so the late "ab" results are ignored.
     */
    private var searchSeq = 0
    private lateinit var adapter: SearchResultAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchFriendsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.tvTitle.text = getString(R.string.search_friends)

        // 初始化 Adapter
        adapter = SearchResultAdapter()
        binding.rvResults.layoutManager = LinearLayoutManager(this)
        binding.rvResults.adapter = adapter

        // 点击回调
        adapter.setOnFriendClick { friend ->
            startActivity(
                FriendDetailActivity.intent(
                    this,
                    friend.userID,
                    friend.nickname,
                    friend.faceURL,
                    friend.remark
                )
            )
        }

        adapter.setOnAddClick { member ->
            startActivity(AddFriendActivity.intent(this, member.userID))
        }

        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Cancelling the pending run before bumping the counter means only the last
                // keyword typed within 300 ms is searched, and any search already running becomes
                // stale.
                searchRunnable?.let { handler.removeCallbacks(it) }
                searchSeq++
                val keyword = s?.toString()?.trim() ?: ""
                // A blank keyword clears the list with no query. Since the counter was already
                // bumped, an in-flight result cannot refill the list.
                if (keyword.isBlank()) {
                    adapter.setList(emptyList())
                    return
                }
                searchRunnable = Runnable { doSearch(keyword) }
                handler.postDelayed(searchRunnable!!, 300)
            }
        })
    }

    /** 并行搜索本地好友 + 岗位人员后端接口，两者都完成后合并展示 */
    private fun doSearch(keyword: String) {
        // The runnable is posted after the increment, so this equals the value set by the edit
        // that scheduled it, unless a newer edit has happened since.
        val seq = searchSeq
        val localResults = mutableListOf<SearchResultItem.LocalFriend>()
        val deptResults = mutableListOf<SearchResultItem.DeptMember>()
        var localDone = false
        var deptDone = false

        // Whichever search finishes second sees both flags true and publishes the list. A single
        // call with only one flag set does nothing.
        val tryMerge: () -> Unit = {
            if (localDone && deptDone) {
                val merged = mutableListOf<SearchResultItem>()
                if (localResults.isNotEmpty()) merged.addAll(localResults)
                if (deptResults.isNotEmpty()) merged.addAll(deptResults)
                // The list is replaced on the UI thread, and only if no newer edit has happened.
                runOnUiThread { if (seq == searchSeq) adapter.setList(merged) }
            }
        }

        // 1. 搜索本地 IM 好友
        OpenIMManager.searchFriends(keyword, object : OpenIMManager.OpenIMCallback<List<FriendInfo>> {
            // A blank or null nickname falls back to the userID, and a blank remark becomes null.
            override fun onSuccess(data: List<FriendInfo>) {
                data.forEach { f ->
                    localResults.add(SearchResultItem.LocalFriend(
                        f.userID ?: "",
                        f.nickname?.takeIf { it.isNotBlank() } ?: f.userID ?: "",
                        f.faceURL,
                        f.remark?.takeIf { it.isNotBlank() }
                    ))
                }
                localDone = true
                tryMerge()
            }
            // An error counts as zero local results, so the dept results can still be shown.
            override fun onError(code: Int, error: String) {
                localDone = true
                tryMerge()
            }
        })

        // 2. 搜索岗位人员（限当前用户所在机构）
        val deptId = PrefsManager.getInstance(this).getUser()?.deptId ?: ""
        // With no dept ID, the dept side counts as done with no results. Returning here skips the
        // backend call.
        if (deptId.isBlank()) {
            // 无机构 ID，跳过岗位搜索
            deptDone = true
            tryMerge()
            return
        }

        OrganizationService.fetchTeamMemberList(deptId, keyword,
            callback = object : ApiCallback<RecordResponse<PubDeptMember>> {
                override fun onSuccess(response: RecordResponse<PubDeptMember>?) {
                    // A null response or null records adds nothing but still completes the dept
                    // side.
                    response?.records?.forEach { m ->
                        deptResults.add(SearchResultItem.DeptMember(
                            m.userID,
                            m.userName,
                            m.roleName,
                            deptId
                        ))
                    }
                    deptDone = true
                    tryMerge()
                }
                // On failure a toast is shown, and the merge goes ahead with local results only.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(
                            this@SearchFriendsActivity,
                            getString(R.string.search_dept_members_failed_colon, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    deptDone = true
                    tryMerge()
                }
            })
    }

    companion object {
        /**
         * Builds the launch intent. It takes no extras.
         */
        @JvmStatic
        fun intent(context: Context): Intent =
            Intent(context, SearchFriendsActivity::class.java)
    }
}
