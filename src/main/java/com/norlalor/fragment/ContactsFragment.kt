/*
 * Builds the contacts screen as one flat list of ContactItem rows. The list starts with fixed
 * sections for friend applications, group chat and my team, followed by team departments and then
 * the friends that match the search box. loadAllSections fetches teams first and only then
 * friends, and caches them in deptItems and allFriends. applyFilter rebuilds allItems from those
 * caches after each load and on every keystroke, then refreshes the adapter and the letter index
 * that the side bar uses. The new-friend badge is fetched on resume and on friend-application
 * events, and is patched into the existing applications row.
 */
package com.norlalor.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.activity.im.FriendApplicationsActivity
import com.norlalor.activity.im.FriendDetailActivity
import com.norlalor.activity.im.GroupListActivity
import com.norlalor.activity.system.TeamContactsActivity
import com.norlalor.activity.system.TeamOrgTreeActivity
import com.norlalor.adapter.im.ContactsAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.organization.OrganizationService
import com.norlalor.base.BaseFragment
import com.norlalor.model.AddTeamResponse
import com.norlalor.model.ContactItem
import com.norlalor.model.OrganizationNode
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityContactsBinding
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 通讯录 Fragment
 * 三段布局：固定分区 → 组织机构树 → 好友列表
 */
class ContactsFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window
     * throws, so the asynchronous paths test _binding first.
     */
    private var _binding: ActivityContactsBinding? = null
    private val binding get() = _binding!!
    private lateinit var adapter: ContactsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * The exact list last built for the adapter. letterHeaderPositions indexes into it, and
     * updateNewFriendBadge edits its first section in place.
     */
    private val allItems = mutableListOf<ContactItem>()
    /**
     * Unfiltered friends, so applyFilter can narrow the list on each keystroke without reloading.
     */
    private val allFriends = mutableListOf<ContactItem.Friend>()
    /**
     * Team rows followed by one Divider, placed right after the "my team" section.
     */
    private val deptItems = mutableListOf<ContactItem>()
    /**
     * Maps each letter to the index in allItems of the first friend row whose display name gives
     * that letter.
     */
    private val letterHeaderPositions = mutableMapOf<String, Int>()
    /**
     * Last badge count received. applyFilter uses it when allItems has no applications row to copy
     * from, for example right after loadAllSections clears allItems.
     */
    private var newFriendBadgeCount = 0

    /**
     * Only RESULT_OK from the detail screen triggers a full reload of teams and friends. Any other
     * result leaves the list as it is.
     */
    private val friendDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            loadAllSections()
        }
    }

    /**
     * Only the four application events refresh the badge. Friend and blacklist changes are ignored
     * here and only show up on the next reload.
     */
    private val friendshipListener = object : OnFriendshipListener {
        override fun onFriendApplicationAdded(info: FriendApplicationInfo) { loadNewFriendBadge() }
        override fun onFriendApplicationAccepted(info: FriendApplicationInfo) { loadNewFriendBadge() }
        override fun onFriendApplicationRejected(info: FriendApplicationInfo) { loadNewFriendBadge() }
        override fun onFriendApplicationDeleted(info: FriendApplicationInfo) { loadNewFriendBadge() }
        override fun onFriendAdded(info: FriendInfo) {}
        override fun onFriendDeleted(info: FriendInfo) {}
        override fun onFriendInfoChanged(info: FriendInfo) {}
        override fun onBlacklistAdded(info: BlacklistInfo) {}
        override fun onBlacklistDeleted(info: BlacklistInfo) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityContactsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 导航栏：标题与返回按钮
        binding.navigationBar.tvTitle.text = getString(R.string.contacts)
        // If the host activity is not MainActivity, the safe cast yields null and the back button
        // does nothing.
        binding.navigationBar.ivBack.setOnClickListener {
            (activity as? com.norlalor.app.MainActivity)?.hideContacts()
        }

        adapter = ContactsAdapter()
        layoutManager = LinearLayoutManager(requireContext())
        binding.rvContacts.layoutManager = layoutManager
        binding.rvContacts.adapter = adapter

        // 搜索过滤
        binding.etKeyword.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Null text becomes an empty keyword, which shows all friends.
                val keyword = s?.toString()?.trim() ?: ""
                applyFilter(keyword)
            }
        })

        // 固定分区点击
        adapter.setOnSectionClick { section ->
            when (section.title) {
                // Sections are matched by their displayed title, so these strings must match the
                // ones applyFilter builds. "My team" has no branch, so clicking it does nothing.
                getString(R.string.friend_applications) ->
                    startActivity(FriendApplicationsActivity.intent(requireContext()))
                getString(R.string.group_chat) ->
                    startActivity(Intent(requireContext(), GroupListActivity::class.java))
            }
        }

        // 我的团队下级部门点击
        adapter.setOnDeptClick { dept, _ ->
            openTeamContacts(dept.id, dept.name)
        }

        // 好友列表点击 → 好友详情，返回成功时刷新
        adapter.setOnFriendClick { friend ->
            friendDetailLauncher.launch(
                FriendDetailActivity.intent(
                    requireContext(), friend.userID, friend.userName, friend.faceUrl, friend.remark
                )
            )
        }

        loadAllSections()
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered only between onResume and onPause, so events that arrive
        // while paused are missed. The loadNewFriendBadge call right after catches the count up.
        OpenIMManager.addFriendshipListener(friendshipListener)
        loadNewFriendBadge()
    }

    override fun onPause() {
        super.onPause()
        OpenIMManager.removeFriendshipListener(friendshipListener)
    }

    /**
     * The caches are cleared at once. Until both callbacks return, any applyFilter call, for
     * example from typing, builds only the fixed sections. If the fragment detaches first,
     * activity is null, the callbacks are dropped and the caches stay empty.
     */
    private fun loadAllSections() {
        allItems.clear()
        allFriends.clear()
        deptItems.clear()
        letterHeaderPositions.clear()

        // 加载组织机构树
        loadOrgTree { depts ->
            deptItems.addAll(depts)
            deptItems.add(ContactItem.Divider)

            // 加载好友列表
            loadFriends { friends ->
                allFriends.addAll(friends)
                // Friends are loaded inside the team callback, so deptItems is already filled
                // here. The current search text is reapplied so a reload keeps the user's filter.
                applyFilter(_binding?.etKeyword?.text?.toString()?.trim() ?: "")
            }
        }
    }

    private fun applyFilter(keyword: String) {
        // 防护：ViewBinding 可能已被 onDestroyView 释放
        if (_binding == null) return

        // Matches the remark when it is not blank, otherwise the nickname, ignoring case. Example:
        // a remark of "" and a userName of "Alice" match the keyword "ali".
        val filteredFriends = if (keyword.isBlank()) allFriends
        else allFriends.filter {
            val name = it.remark?.takeIf { r -> r.isNotBlank() } ?: it.userName
            name.contains(keyword, ignoreCase = true)
        }

        // 保留"新的朋友"分区已有的角标数
        val appSection = allItems.firstOrNull {
            it is ContactItem.Section && it.title == getString(R.string.friend_applications)
        } as? ContactItem.Section
        val badgeCount = appSection?.badgeCount ?: newFriendBadgeCount

        allItems.clear()
        // Row order is: applications, divider, group chat, divider, my team, then the departments
        // with their trailing divider, then the filtered friends.
        allItems.add(ContactItem.Section(getString(R.string.friend_applications), R.drawable.ic_contacts, true, 0xFFFFA500.toInt(), badgeCount))
        allItems.add(ContactItem.Divider)
        allItems.add(ContactItem.Section(getString(R.string.group_chat), R.drawable.ic_chat, true, 0xFF2CAFFF.toInt()))
        allItems.add(ContactItem.Divider)
        allItems.add(ContactItem.Section(getString(R.string.my_team), R.drawable.ic_contacts, false, 0xFF4CAF50.toInt()))
        allItems.addAll(deptItems)
        allItems.addAll(filteredFriends)

        // 确保 UI 操作在主线程执行
        requireActivity().runOnUiThread {
            rebuildLetterIndex()
            // The adapter gets a copy, so later in-place edits to allItems reach it only through
            // another setList call.
            adapter.setList(allItems.toMutableList())
            updateSideLetters()
        }
    }

    // 点下级部门：有子节点进组织树页，否则进团队成员页
    private fun openTeamContacts(deptId: String, deptName: String) {
        // Fetches the subtree of the clicked department. An empty or null result opens
        // TeamContactsActivity with no members. Otherwise the nodes are copied into an ArrayList
        // extra for TeamOrgTreeActivity.
        OrganizationService.fetchOrgTree(deptId, object : ApiCallback<List<OrganizationNode>> {
            override fun onSuccess(data: List<OrganizationNode>?) {
                val nodes = data ?: emptyList()
                if (nodes.isEmpty()) {
                    startActivity(TeamContactsActivity.intent(requireContext(), deptId, deptName, emptyList()))
                    return
                }
                val intent = Intent(requireContext(), TeamOrgTreeActivity::class.java)
                intent.putExtra("PARENT_ID", deptId)
                intent.putExtra("FULL_ORG_TREE", ArrayList(nodes))
                intent.putExtra("TEAM_NAME", deptName)
                startActivity(intent)
            }
            override fun onFailure(error: String) {
                // A failure shows the error text in a toast on the UI thread.
                requireActivity().runOnUiThread {
                    android.widget.Toast.makeText(requireContext(), getString(R.string.toast_tree_load_failed_colon, error),
                        android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun loadOrgTree(callback: (List<ContactItem>) -> Unit) {
        OrganizationService.fetchTeams(OrgTreeCallback(callback, this))
    }

    /**
     * Maps each team to a Dept row carrying its id and its teamName, or "" when teamName is null.
     * The remaining three arguments are fixed.
     */
    private class OrgTreeCallback(val callback: (List<ContactItem>) -> Unit, val fragment: ContactsFragment) : ApiCallback<List<AddTeamResponse>> {
        override fun onSuccess(data: List<AddTeamResponse>?) {
            val items = data ?: emptyList()
            // activity is null if the fragment is already detached when the response
            // arrives, and the result is then dropped.
            fragment.activity?.runOnUiThread {
                callback(items.map { team ->
                    ContactItem.Dept(team.id, team.teamName ?: "", 0, false, true)
                })
            }
        }

        /**
         * A failure still calls back with an empty list, so the friend load in loadAllSections
         * runs anyway.
         */
        override fun onFailure(error: String) {
            // 静默失败，返回空列表
            fragment.activity?.runOnUiThread {
                callback(emptyList())
            }
        }
    }

    private fun loadFriends(callback: (List<ContactItem.Friend>) -> Unit) {
        // The connection and sync flags are only written to the debug log and do not gate the
        // request.
        val diag = buildString {
            append("isInitialized=").append(OpenIMManager.isInitialized)
            append(", isLoggedIn=").append(OpenIMManager.isLoggedIn)
            append(", isConnected=").append(OpenIMManager.isConnected)
            append(", isSynced=").append(OpenIMManager.isSynced)
            append(", isReady=").append(OpenIMManager.isReady)
            append(", syncState=").append(OpenIMManager.getSyncState().name)
        }
        timber.log.Timber.d("ContactsFragment.loadFriends called — $diag")

        // Page 0 with a count of Int.MAX_VALUE requests every friend in one call.
        OpenIMManager.getFriendListPage(0, Int.MAX_VALUE, FriendListCallback(callback, this))
    }

    private class FriendListCallback(val callback: (List<ContactItem.Friend>) -> Unit, val fragment: ContactsFragment) : OpenIMManager.OpenIMCallback<List<UserInfo>> {
        override fun onSuccess(data: List<UserInfo>) {
            // A null userID or nickname becomes "" and a null remark becomes "". The blank check
            // then makes the display name fall back to the nickname.
            val friends = data.map { f ->
                ContactItem.Friend(
                    userID = f.userID ?: "",
                    userName = f.nickname ?: "",
                    faceUrl = f.faceURL,
                    remark = f.remark ?: ""
                )
            }
            fragment.activity?.runOnUiThread {
                callback(friends)
            }
        }

        /**
         * An error completes the chain with no friends, so only the sections and departments are
         * shown.
         */
        override fun onError(code: Int, error: String) {
            fragment.activity?.runOnUiThread {
                callback(emptyList())
            }
        }
    }

    /**
     * Errors are ignored, so the badge keeps its previous value.
     */
    private fun loadNewFriendBadge() {
        OpenIMManager.getUnhandledFriendApplicationCount(object : OpenIMManager.OpenIMCallback<Int> {
            override fun onSuccess(data: Int) {
                updateNewFriendBadge(data)
            }
            override fun onError(code: Int, error: String) {}
        })
    }

    /**
     * Stores the count even when no applications row exists yet, so the next applyFilter picks it
     * up. Only that row is replaced, using a data-class copy, and an unchanged count skips the
     * adapter refresh. Example: the badge shows 2 and an event reports 3, so the row is copied
     * with 3 and the adapter receives a new list.
     */
    private fun updateNewFriendBadge(count: Int) {
        if (_binding == null) return
        newFriendBadgeCount = count
        val idx = allItems.indexOfFirst { it is ContactItem.Section && it.title == getString(R.string.friend_applications) }
        if (idx < 0) return
        val old = allItems[idx] as ContactItem.Section
        if (old.badgeCount == count) return
        allItems[idx] = old.copy(badgeCount = count)
        val items = allItems.toMutableList()
        requireActivity().runOnUiThread { adapter.setList(items) }
    }

    /** 重建字母→位置索引映射 */
    private fun rebuildLetterIndex() {
        letterHeaderPositions.clear()
        allItems.forEachIndexed { index, item ->
            if (item is ContactItem.Friend) {
                val name = item.remark?.takeIf { it.isNotBlank() } ?: item.userName
                val letter = com.norlalor.utils.PinyinUtils.getFirstLetter(name)
                if (!letterHeaderPositions.containsKey(letter)) {
                    letterHeaderPositions[letter] = index
                }
            }
        }
        updateSideLetters()
    }

    private fun updateSideLetters() {
        // The bar always lists A to Z plus "#". A tapped letter that no friend produced has no map
        // entry and does not scroll.
        binding.sideLetterBar.letters = listOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"
        )
        binding.sideLetterBar.setOnLetterChangedListener { letter ->
            letterHeaderPositions[letter]?.let { position ->
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view. Callbacks that arrive later see a null _binding and return early.
        _binding = null
    }
}
