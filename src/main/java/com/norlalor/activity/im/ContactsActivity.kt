/*
 * Shows a contacts list made of three fixed section rows, the user's teams from
 * OrganizationService, and the user's OpenIM friends grouped by pinyin initial. loadAllSections
 * runs the two fetches one after the other, with teams first and friends second. It then hands off
 * to applyFilter, which rebuilds allItems from the cached team rows and the keyword-filtered
 * friends. applyFilter pushes a copy of allItems to the adapter and refreshes the
 * letter-to-position map behind the side index bar. Typing in the search box only re-runs
 * applyFilter on the cached friends, without fetching again. While the screen is resumed, a
 * friendship listener keeps the friend-application badge current.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.activity.system.TeamContactsActivity
import com.norlalor.activity.system.TeamOrgTreeActivity
import com.norlalor.adapter.im.ContactsAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.organization.OrganizationService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.AddTeamResponse
import com.norlalor.model.ContactItem
import com.norlalor.model.OrganizationNode
import com.norlalor.utils.PinyinUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityContactsBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 通讯录
 * 按部门分栏
 * - 好友申请、群聊、我的团队 → 分组标题
 * - 组织结构 → 团队（部门）列表
 * - 好友  → 按拼音首字母 A-Z 分组展示
 *
 * 功能：
 *   - 右侧字母索引导航（A-Z / #），点击跳转
 *   - 顶部搜索过滤好友
 *   - 点击好友通讯录项 → FriendDetailActivity
 *   - 点击部门 → 打开团队通讯录
 */
class ContactsActivity : AyyBaseActivity() {

    companion object {
        @JvmStatic
        fun intent(context: Context) = Intent(context, ContactsActivity::class.java)
    }

    /**
     * All three are assigned in onCreate, through setupRecyclerView. Touching them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityContactsBinding
    private lateinit var adapter: ContactsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /** 所有数据（含分组标题 + 部门 + 好友），不含搜索过滤 */
    private val allItems = mutableListOf<ContactItem>()
    /** 仅好友列表（用于搜索过滤） */
    private val allFriends = mutableListOf<ContactItem.Friend>()
    /** 部门列表（第一分组）— 用于重建 allItems */
    private val deptItems = mutableListOf<ContactItem>()
    /** 字母 → RecyclerView 中的位置索引映射，用于滚动跳转 */
    private val letterHeaderPositions = mutableMapOf<String, Int>()

    /** 好友申请变化时刷新角标 */
    private val friendshipListener = object : OnFriendshipListener {
        // Each application event re-queries the unhandled count instead of reading `info`, so the
        // badge stays an absolute number rather than a running tally.
        override fun onFriendApplicationAdded(info: FriendApplicationInfo?) {
            loadNewFriendBadge()
        }

        override fun onFriendApplicationAccepted(info: FriendApplicationInfo?) {
            loadNewFriendBadge()
        }

        override fun onFriendApplicationRejected(info: FriendApplicationInfo?) {
            loadNewFriendBadge()
        }

        override fun onFriendApplicationDeleted(info: FriendApplicationInfo?) {
            loadNewFriendBadge()
        }

        // Blacklist and friend-list changes are ignored here. The friend rows change only when
        // loadAllSections runs again, for example after FriendDetailActivity returns RESULT_OK.
        override fun onBlacklistAdded(info: BlacklistInfo?) {}

        override fun onBlacklistDeleted(info: BlacklistInfo?) {}

        override fun onFriendAdded(info: FriendInfo?) {}

        override fun onFriendDeleted(info: FriendInfo?) {}

        override fun onFriendInfoChanged(info: FriendInfo?) {}
    }

    // ====================================================================
    //  生命周期
    // ====================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupRecyclerView and setupSideLetterBar, because both
        // reach views through it. Loading comes last so its callbacks find the adapter and layout
        // manager already set.
        binding = ActivityContactsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.contacts)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        setupRecyclerView()
        setupSideLetterBar()
        loadAllSections()
    }

    override fun onResume() {
        super.onResume()
        // The listener is live only between onResume and onPause, so application changes made
        // while another screen is in front go unheard. The badge query on the next line catches up
        // on them.
        OpenIMManager.addFriendshipListener(friendshipListener)
        loadNewFriendBadge()
    }

    override fun onPause() {
        super.onPause()
        OpenIMManager.removeFriendshipListener(friendshipListener)
    }

    // ====================================================================
    //  RecyclerView
    // ====================================================================

    private val friendDetailLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) loadAllSections()
        }

    /**
     * Wires the adapter, the search box and the three click handlers. No data is loaded here; the
     * list stays empty until loadAllSections calls applyFilter.
     */
    private fun setupRecyclerView() {
        adapter = ContactsAdapter()
        layoutManager = LinearLayoutManager(this)
        binding.rvContacts.layoutManager = layoutManager
        binding.rvContacts.adapter = adapter

        // 搜索过滤
        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Trimming means whitespace-only input counts as blank and shows every friend.
            override fun afterTextChanged(s: Editable?) { applyFilter(s?.toString()?.trim() ?: "") }
        })

        // 点击分组标题（好友申请 / 群聊）
        adapter.setOnSectionClick { section ->
            when (section.title) {
                // Sections are matched by their localized title, the same string applyFilter uses
                // to build them. Any other title, such as the "my team" header, falls through with
                // no action.
                getString(R.string.friend_applications) -> {
                    startActivity(FriendApplicationsActivity.intent(this))
                }
                getString(R.string.group_chat) -> {
                    startActivity(Intent(this, GroupListActivity::class.java))
                }
            }
        }

        // 点击部门（组织结构）— 打开团队通讯录
        adapter.setOnDeptClick { dept, _ ->
            openTeamContacts(dept.id, dept.name)
        }

        // 点击好友 → FriendDetailActivity，返回 RESULT_OK 时刷新
        adapter.setOnFriendClick { friend ->
            friendDetailLauncher.launch(
                FriendDetailActivity.intent(
                    this, friend.userID, friend.userName, friend.faceUrl, friend.remark
                )
            )
        }
    }

    /**
     * 设置右侧字母索引栏点击回调
     * 点击字母时滚动 RecyclerView 到对应好友首次出现的位置
     */
    private fun setupSideLetterBar() {
        // Letters missing from letterHeaderPositions are ignored. For example, with no friends the
        // bar shows the full A–Z and #, but every tap does nothing.
        binding.sideLetterBar.setOnLetterChangedListener { letter ->
            val pos = letterHeaderPositions[letter]
            if (pos != null) {
                layoutManager.scrollToPositionWithOffset(pos, 0)
            }
        }
    }

    // ====================================================================
    //  数据加载（顺序：组织结构 → 好友）
    // ====================================================================

    private fun loadAllSections() {
        // allItems is cleared here but the adapter keeps showing the old rows until applyFilter
        // runs. Clearing also drops the badge count that applyFilter would carry over.
        allItems.clear()
        allFriends.clear()
        deptItems.clear()
        letterHeaderPositions.clear()

        // 1. 加载第一分组（组织结构）— 部门
        loadOrgTree { depts ->
            deptItems.addAll(depts)
            // The divider is appended even when the team list is empty, so a separator always sits
            // between the team rows and the friend rows.
            deptItems.add(ContactItem.Divider)

            // 2. 加载第二分组（好友）
            loadFriends { friends ->
                allFriends.addAll(friends)
                // 正式构建列表（用 applyFilter 处理搜索态）
                applyFilter(binding.etKeyword.text?.toString()?.trim() ?: "")
                // Re-queried because the clear at the start of loadAllSections made applyFilter
                // rebuild the application section with a badge of 0.
                loadNewFriendBadge()
            }
        }
    }

    /**
     * 应用搜索过滤 → 重建 allItems
     */
    private fun applyFilter(keyword: String) {
        // Only friend rows are filtered; section and team rows always stay. The match uses the
        // non-blank remark, else userName, as a case-insensitive substring, so "li" matches
        // "Alice".
        val filtered = if (keyword.isBlank()) {
            allFriends
        } else {
            allFriends.filter { friend ->
                val displayName = friend.remark?.takeIf { it.isNotBlank() } ?: friend.userName
                displayName.contains(keyword, ignoreCase = true)
            }
        }

        // 保留已有的 badge 计数
        val newFriendCount = allItems.find {
            it is ContactItem.Section && it.title == getString(R.string.friend_applications)
        }?.let { (it as ContactItem.Section).badgeCount } ?: 0

        // 构建分组
        allItems.clear()

        // 第一分组标题
        allItems.add(ContactItem.Section(
            getString(R.string.friend_applications), R.drawable.ic_contacts, true, 0xFFFFA500.toInt(), newFriendCount
        ))
        // Resulting order: friend applications, divider, group chat, divider, my team, team rows,
        // divider, friends. The application section is therefore always at index 0.
        allItems.add(ContactItem.Divider)
        allItems.add(ContactItem.Section(
            getString(R.string.group_chat), R.drawable.ic_chat, true, 0xFF2CAFFF.toInt()
        ))
        allItems.add(ContactItem.Divider)
        allItems.add(ContactItem.Section(
            getString(R.string.my_team), R.drawable.ic_contacts, false, 0xFF4CAF50.toInt()
        ))
        // deptItems already ends with the divider added in loadAllSections.
        allItems.addAll(deptItems)

        // 拉平的好友列表（搜索过滤后）
        allItems.addAll(filtered)

        // 确保在 UI 线程刷新 adapter 和字母索引
        runOnUiThread {
            // applyFilter can be reached from the friend-list callback, so view work is posted to
            // the UI thread. The index is built from allItems, whose positions match the list copy
            // the adapter receives next.
            rebuildLetterIndex()
            // The adapter gets a copy, so later edits to allItems do not reach it. This is why
            // updateNewFriendBadge must replace the row in both places.
            adapter.setList(allItems.toMutableList())
            updateSideLetters()
        }
    }

    // ====================================================================
    //  组织结构加载（OrganizationService.fetchTeams）
    // ====================================================================

    /**
     * 打开团队通讯录页面
     */
    private fun openTeamContacts(deptId: String, deptName: String) {
        // Fetches the org tree under the clicked team. An empty or null result opens
        // TeamContactsActivity with no nodes; otherwise TeamOrgTreeActivity receives the whole
        // tree as an extra.
        OrganizationService.fetchOrgTree(deptId, object : ApiCallback<List<OrganizationNode>> {
            override fun onSuccess(data: List<OrganizationNode>?) {
                val orgList = data ?: emptyList()
                if (orgList.isEmpty()) {
                    startActivity(TeamContactsActivity.intent(this@ContactsActivity, deptId, deptName, emptyList()))
                    return
                }
                val intent = Intent(this@ContactsActivity, TeamOrgTreeActivity::class.java).apply {
                    putExtra("PARENT_ID", deptId)
                    // The list is copied into an ArrayList so it matches putExtra's Serializable
                    // overload.
                    putExtra("FULL_ORG_TREE", ArrayList(orgList))
                    putExtra("TEAM_NAME", deptName)
                }
                startActivity(intent)
            }
            // On failure only a toast is shown and no screen opens.
            override fun onFailure(error: String) {
                runOnUiThread {
                    android.widget.Toast.makeText(
                        this@ContactsActivity, getString(R.string.toast_tree_load_failed_colon, error), android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /** 加载组织结构，在回调线程返回 */
    private fun loadOrgTree(callback: (List<ContactItem>) -> Unit) {
        // Each team becomes a Dept row keyed by its id, and a missing teamName becomes an empty
        // label.
        OrganizationService.fetchTeams(object : ApiCallback<List<AddTeamResponse>> {
            override fun onSuccess(data: List<AddTeamResponse>?) {
                // A null result gives an empty team list rather than a failure.
                val items = data?.map { team ->
                    ContactItem.Dept(team.id, team.teamName ?: "", 0, false, true)
                } ?: emptyList()
                callback(items)
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    android.widget.Toast.makeText(
                        this@ContactsActivity, getString(R.string.toast_tree_load_failed_colon, error), android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
                // The callback still runs with an empty list, so a team fetch failure does not
                // stop the friends from loading.
                callback(emptyList())
            }
        })
    }

    // ====================================================================
    //  好友列表加载（OpenIM）— 按拼音首字母排序
    // ====================================================================

    /** 加载好友列表，按字母分组排序后返回 */
    private fun loadFriends(callback: (List<ContactItem.Friend>) -> Unit) {
        // Page 1 with Int.MAX_VALUE as the page size asks for the whole friend list in one call.
        OpenIMManager.getFriendListPage(
            1,
            Int.MAX_VALUE,
            object : OpenIMManager.OpenIMCallback<List<UserInfo>> {
                override fun onSuccess(data: List<UserInfo>) {
                    // The display name falls back from a non-blank nickname to userID and then to
                    // the unknown-user string. A blank remark is stored as null, so later
                    // remark-or-name checks only see real remarks.
                    val userItems = data.map { friend ->
                        ContactItem.Friend(
                            friend.userID ?: "",
                            friend.nickname?.takeIf { it.isNotBlank() }
                                ?: friend.userID
                                ?: getString(R.string.unknown_user),
                            friend.faceURL,
                            null,
                            friend.remark?.takeIf { it.isNotBlank() }
                        )
                    }
                    // 按字母分组排序
                    val grouped = PinyinUtils.groupByLetter(userItems) { friend ->
                        friend.remark?.takeIf { it.isNotBlank() } ?: friend.userName
                    }
                    // Groups are flattened in the order groupByLetter returns them. Within each
                    // group, friends are sorted by remark-or-name using plain String ordering.
                    val sorted = grouped.flatMap { (_, friendList) ->
                        friendList.sortedBy { item ->
                            item.remark?.takeIf { it.isNotBlank() } ?: item.userName
                        }
                    }
                    callback(sorted)
                }
                override fun onError(code: Int, error: String) {
                    // Errors become an empty friend list with no message. The sections and teams
                    // are still built.
                    callback(emptyList())
                }
            }
        )
    }

    // ====================================================================
    //  好友申请角标
    // ====================================================================

    private fun loadNewFriendBadge() {
        // On error the badge keeps whatever value it last showed.
        OpenIMManager.getUnhandledFriendApplicationCount(
            object : OpenIMManager.OpenIMCallback<Int> {
                override fun onSuccess(data: Int) {
                    updateNewFriendBadge(data)
                }
                override fun onError(code: Int, error: String) {}
            }
        )
    }

    private fun updateNewFriendBadge(count: Int) {
        val idx = allItems.indexOfFirst {
            it is ContactItem.Section && it.title == getString(R.string.friend_applications)
        }
        if (idx >= 0) {
            val old = allItems[idx] as ContactItem.Section
            if (old.badgeCount != count) {
                val updated = old.copy(badgeCount = count)
                allItems[idx] = updated
                // The adapter holds its own copy of the list, so the row is replaced there too.
                runOnUiThread { adapter.setData(idx, updated) }
            }
        }
    }

    // ====================================================================
    //  字母索引管理
    // ====================================================================

    /**
     * 从 allItems 中提取所有 Friend 项的字母，构建 letter → position 映射。
     * 用于点击字母索引栏时 RecyclerView 滚动跳转到对应好友分组。
     * 必须在数据变更时（loadAllSections / applyFilter 后）调用。
     */
    private fun rebuildLetterIndex() {
        // Only the first position of each letter is kept. This works because loadFriends already
        // places friends with the same initial next to each other.
        letterHeaderPositions.clear()
        allItems.forEachIndexed { index, item ->
            if (item is ContactItem.Friend) {
                val name = item.remark?.takeIf { it.isNotBlank() } ?: item.userName
                // The key comes from getFirstLetter on the same remark-or-name used for sorting,
                // and must match the letters the side bar reports back on tap.
                val first = PinyinUtils.getFirstLetter(name)
                // 只保留首次出现的位置
                if (!letterHeaderPositions.containsKey(first)) {
                    letterHeaderPositions[first] = index
                }
            }
        }
    }

    /**
     * 将 letterHeaderPositions 中的字母更新到 SideLetterBar。
     * 无好友数据时仍显示完整 A-Z + # 索引。
     */
    private fun updateSideLetters() {
        // "#" is sorted as "ZZZ" so it lands after "Z". For example, the keys {#, B, A} become A,
        // B, #. If the filter leaves no friends, the full A–Z plus # list is shown instead.
        val letters = if (letterHeaderPositions.isNotEmpty()) {
            // 按字母顺序排列，确保 # 排在 Z 之后
            letterHeaderPositions.keys.sortedBy { letter -> if (letter == "#") "ZZZ" else letter }
        } else {
            ('A'..'Z').map { it.toString() } + "#"
        }
        binding.sideLetterBar.setLetters(letters)
    }

    // ====================================================================
    //  打开聊天
    // ====================================================================

    private fun startChat(userID: String, userName: String) {
        // 会话类型 1：单聊
        val conversationID = OpenIMClient.getInstance().conversationManager
            .getConversationIDBySessionType(userID, 1)
        startActivity(ChatActivity.intent(this, conversationID!!, userID, null, userName))
    }
}
