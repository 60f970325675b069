/*
 * Shows the groups the current user has joined and lets them search, open a group, or start
 * creating one. onCreate sets up the navigation bar, list and search box, then calls loadGroups.
 * loadGroups asks the OpenIM SDK for the joined groups, maps them into GroupItem rows and caches
 * them in allGroups. filterGroups narrows that cache by the search text and hands the result to
 * the adapter. Both launchers reload the list when the screen they opened returns RESULT_OK.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.im.GroupItem
import com.norlalor.adapter.im.GroupListAdapter
import com.norlalor.base.BaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityGroupListBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupInfo

/**
 * 群组列表（自己加入的群）：点击进入群资料，右上角“新建群聊”。
 * 数据来自 SDK 已加入群。
 */
class GroupListActivity : BaseActivity() {

    private lateinit var binding: ActivityGroupListBinding
    private lateinit var adapter: GroupListAdapter
    /**
     * Holds every joined group from the last successful load, unfiltered; searching only filters
     * this list and never calls the SDK.
     */
    private val allGroups = mutableListOf<GroupItem>()

    companion object {
        @JvmStatic
        fun intent(context: Context) = Intent(context, GroupListActivity::class.java)
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the result API requires; the adapter it reloads is assigned in onCreate before any launch
     * can occur.
     */
    private val createGroupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            loadGroups(adapter)
        }
    }

    private val groupDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            loadGroups(adapter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.tvTitle.text = getString(R.string.group_chat)
        binding.navigationBar.ivEdit.visibility = android.view.View.VISIBLE
        binding.navigationBar.ivEdit.setImageResource(R.drawable.ic_plus)
        binding.navigationBar.ivEdit.setOnClickListener {
            createGroupLauncher.launch(SelectMembersActivity.intent(this))
        }

        binding.rvGroupList.layoutManager = LinearLayoutManager(this)
        adapter = GroupListAdapter()
        binding.rvGroupList.adapter = adapter
        // The clicked row's ID, name, avatar URL and member count are passed so the detail screen
        // opens with them.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            val intent = GroupDetailActivity.intent(
                this,
                item.groupID,
                item.groupName,
                item.faceUrl,
                item.memberCount
            )
            groupDetailLauncher.launch(intent)
        }

        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString()?.trim() ?: ""
                filterGroups(keyword)
            }
        })

        loadGroups(adapter)
    }

    /**
     * Nulls from the SDK get defaults: a missing list becomes empty, groupID an empty string, the
     * name the untitled text and the member count 0.
     */
    private fun loadGroups(adapter: GroupListAdapter) {
        OpenIMClient.getInstance().groupManager.getJoinedGroupList(object : OnBase<List<GroupInfo>?> {
            override fun onSuccess(sdkGroups: List<GroupInfo>?) {
                val groups = sdkGroups?.map { g ->
                    GroupItem(
                        groupID = g.groupID ?: "",
                        groupName = g.groupName ?: getString(R.string.untitled),
                        faceUrl = g.faceURL,
                        memberCount = g.memberCount ?: 0
                    )
                } ?: emptyList()
                allGroups.clear()
                allGroups.addAll(groups)
                // The current search text is reapplied after a refresh, so a list the user has
                // filtered stays filtered instead of showing every group.
                runOnUiThread {
                    val keyword = binding.etKeyword.text?.toString()?.trim() ?: ""
                    filterGroups(keyword)
                }
            }

            // On failure both the cache and the visible list are emptied rather than left showing
            // the previous groups.
            override fun onError(code: Int, error: String?) {
                allGroups.clear()
                runOnUiThread {
                    adapter.setList(emptyList())
                }
            }
        })
    }

    /**
     * A blank keyword shows the whole cache; otherwise it does a case-insensitive substring match
     * on the name, e.g. "dev" keeps "DevTeam" but drops "Design".
     */
    private fun filterGroups(keyword: String) {
        val filtered = if (keyword.isBlank()) {
            allGroups
        } else {
            allGroups.filter { g ->
                g.groupName.contains(keyword, ignoreCase = true)
            }
        }
        adapter.setList(filtered)
    }
}
