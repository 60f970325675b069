/*
 * Shows a chat group's detail screen and runs its member actions through OpenIMManager. It first
 * fills the header from the launching intent's extras, then refreshes from the server through
 * loadGroupInfo and loadMembers. Every OpenIMManager callback switches back to the UI thread with
 * runOnUiThread before it touches binding or fields. The member list decides memberCount and the
 * isOwner and isAdmin flags, which gate renaming, the notification, the long-press member menu,
 * quitting and the management row. Until that list arrives, both flags are false, so the user is
 * treated as an ordinary member. Changes that succeed set RESULT_OK for the caller.
 */
package com.norlalor.activity.im

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.norlalor.adapter.im.GroupMemberGridAdapter
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.user.PrefsManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.AvatarUtils
import com.norlalor.views.GroupInvitePopup
import com.bumptech.glide.Glide
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityGroupDetailBinding
import com.lxj.xpopup.XPopup
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.SetGroupMemberInfo
import org.json.JSONObject

class GroupDetailActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityGroupDetailBinding
    private lateinit var adapter: GroupMemberGridAdapter

    /**
     * Stays empty when the extra is missing; loadGroupInfo then returns early, but loadMembers
     * still sends the empty ID.
     */
    private var groupID: String = ""
    private var groupName: String = ""
    private var faceURL: String? = null
    private var memberCount = 0
    private var currentUserID: String = ""
    /**
     * isOwner, isAdmin and inviteConfirm come only from server responses and stay false until
     * those responses succeed.
     */
    private var isOwner = false
    private var isAdmin = false
    private var inviteConfirm = false

    /**
     * Reloads the grid only when the member picker returns RESULT_OK; a cancelled pick leaves the
     * list as it was.
     */
    private val inviteLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) loadMembers()
    }

    companion object {
        private const val EXTRA_GROUP_ID = "group_id"
        private const val EXTRA_GROUP_NAME = "group_name"
        private const val EXTRA_FACE_URL = "face_url"
        private const val EXTRA_MEMBER_COUNT = "member_count"
        /**
         * Used with startActivityForResult and matched in onActivityResult, separately from
         * inviteLauncher.
         */
        private const val REQUEST_GROUP_MANAGEMENT = 1001

        @JvmStatic
        fun intent(context: Context, groupID: String, groupName: String, faceURL: String?, memberCount: Int): Intent {
            return Intent(context, GroupDetailActivity::class.java).apply {
                putExtra(EXTRA_GROUP_ID, groupID)
                putExtra(EXTRA_GROUP_NAME, groupName)
                putExtra(EXTRA_FACE_URL, faceURL)
                putExtra(EXTRA_MEMBER_COUNT, memberCount)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        groupID = intent.getStringExtra(EXTRA_GROUP_ID).orEmpty()
        groupName = intent.getStringExtra(EXTRA_GROUP_NAME).orEmpty()
        faceURL = intent.getStringExtra(EXTRA_FACE_URL)
        memberCount = intent.getIntExtra(EXTRA_MEMBER_COUNT, 0)
        // Compared with each member's userID to detect roles; if no user is stored this is empty
        // and no role ever matches.
        currentUserID = PrefsManager.getInstance(this).getUser()?.userCode.orEmpty()

        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.tvTitle.text = getString(R.string.group_detail)
        binding.navigationBar.ivEdit.visibility = View.GONE

        adapter = GroupMemberGridAdapter()
        // Five columns, so for example 7 members plus the add item make 8 cells in two rows.
        binding.rvMembers.layoutManager = GridLayoutManager(this, 5)
        binding.rvMembers.adapter = adapter

        // Only the "__add__" item reacts to a tap; a tap on a real member does nothing.
        adapter.setOnMemberClick { member ->
            when (member.userID) {
                "__add__" -> inviteMember()
                else -> {}
            }
        }
        // Returning true consumes the long press; the menu opens only for the owner, never on the
        // owner's own cell or on the add item.
        adapter.setOnMemberLongClick { member ->
            if (isOwner && member.userID != currentUserID && member.userID != "__add__") {
                showMemberActionMenu(member)
                true
            } else false
        }

        binding.groupHeader.setOnClickListener { editGroupName() }
        binding.rowGroupName.setOnClickListener { editGroupName() }
        binding.rowNotification.setOnClickListener { editNotification() }
        binding.rowGroupInvite.setOnClickListener { showGroupInvitePopup() }
        binding.rowGroupManagement.setOnClickListener { openGroupManagement() }
        binding.btnViewAllMembers.setOnClickListener { viewAllMembers() }
        binding.btnQuitOrDismiss.setOnClickListener { quitGroup() }

        // refreshHeader shows the extras at once, and the two asynchronous loads overwrite them
        // when they return.
        refreshHeader()
        loadGroupInfo()
        loadMembers()
    }

    private fun refreshHeader() {
        binding.tvGroupName.text = groupName
        binding.tvMemberCount.text = getString(R.string.group_member_count, memberCount)
        binding.tvGroupNameValue.text = groupName
        // The notification row always starts as "not set"; it changes only after a notification
        // edit succeeds here.
        binding.tvNotificationValue.text = getString(R.string.not_set)

        if (!faceURL.isNullOrBlank()) {
            Glide.with(this).load(faceURL).placeholder(R.drawable.ic_msg_sys).into(binding.ivAvatar)
        } else {
            AvatarUtils.setupTextAvatar(binding.ivAvatar, groupName)
        }
    }

    /**
     * Uses only the first GroupInfo returned. A null name or face keeps the earlier value, and
     * errors are ignored, so the header keeps the intent extras.
     */
    private fun loadGroupInfo() {
        if (groupID.isBlank()) return
        OpenIMManager.getGroupsInfo(listOf(groupID), object : OpenIMManager.OpenIMCallback<List<GroupInfo>> {
            override fun onSuccess(data: List<GroupInfo>) {
                val info = data.firstOrNull() ?: return
                runOnUiThread {
                    groupName = info.groupName ?: groupName
                    faceURL = info.faceURL ?: faceURL
                    binding.tvGroupName.text = groupName
                    binding.tvGroupNameValue.text = groupName
                    loadAvatar(binding.ivAvatar)
                    inviteConfirm = parseInviteConfirm(info.ex)
                }
            }
            override fun onError(code: Int, error: String) {}
        })
    }

    /**
     * A blank ex, malformed JSON or a missing key gives false; for example {"inviteConfirm":true}
     * gives true.
     */
    private fun parseInviteConfirm(ex: String?): Boolean {
        if (ex.isNullOrBlank()) return false
        return try {
            JSONObject(ex).optBoolean("inviteConfirm", false)
        } catch (_: Exception) {
            false
        }
    }

    private fun loadAvatar(avatar: ImageView) {
        if (!faceURL.isNullOrBlank()) {
            Glide.with(this).load(faceURL).placeholder(R.drawable.ic_msg_sys).into(avatar)
        } else {
            AvatarUtils.setupTextAvatar(avatar, groupName)
        }
    }

    private fun loadMembers() {
        showLoading()
        OpenIMManager.getGroupMemberList(groupID, 0, 0, 1000, object : OpenIMManager.OpenIMCallback<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>) {
                runOnUiThread {
                    hideLoadingPop()
                    // The count is the size of the returned list, taken before the add item is
                    // appended, so the add item is never counted.
                    memberCount = data.size
                    binding.tvMemberCount.text = getString(R.string.group_member_count, memberCount)
                    // A roleLevel of 100 on the current user's entry sets isOwner, and 60 sets
                    // isAdmin; with any other value both stay false.
                    isOwner = data.any { it.userID == currentUserID && it.roleLevel == 100 }
                    isAdmin = data.any { it.userID == currentUserID && it.roleLevel == 60 }

                    val items = data.toMutableList()
                    // Appended last, so the invite cell always closes the grid, for every role.
                    items.add(createAddButtonItem())
                    adapter.setList(items)

                    updateOwnerUI()
                }
            }
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupDetailActivity, getString(R.string.load_group_members_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    // Placeholder grid item that acts as the invite button
    private fun createAddButtonItem(): GroupMembersInfo {
        return GroupMembersInfo().apply {
            // This ID must match the "__add__" strings that the tap and long-press handlers check.
            userID = "__add__"
            nickname = getString(R.string.invite_member_short)
        }
    }

    /**
     * Only the management row is hidden; the edit rows and the quit button stay visible and check
     * isOwner when they are tapped.
     */
    private fun updateOwnerUI() {
        binding.rowGroupManagement.visibility = if (isOwner) View.VISIBLE else View.GONE
    }

    private fun openGroupManagement() {
        startActivityForResult(GroupManagementActivity.intent(this, groupID), REQUEST_GROUP_MANAGEMENT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from management closes this screen as well and passes RESULT_OK on to the
        // caller.
        if (requestCode == REQUEST_GROUP_MANAGEMENT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun quitGroup() {
        // The owner cannot quit from here; the toast points to the management screen instead.
        if (isOwner) {
            Toast.makeText(this, R.string.owner_please_use_management_to_dismiss, Toast.LENGTH_SHORT).show()
            return
        }
        val msg = getString(R.string.quit_group_confirm)
        showConfirmDialog(msg, getString(R.string.quit_group), null, getString(R.string.ok), {
            doQuitGroup()
        })
    }

    private fun editGroupName() {
        if (!isOwner) {
            Toast.makeText(this, R.string.only_owner_can_edit, Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog is prefilled with the current name, and blank input is dropped, so the name
        // cannot be cleared.
        XPopup.Builder(this).asInputConfirm(
            getString(R.string.edit_group_name), "", groupName, getString(R.string.group_name_hint)
        ) { input ->
            if (!input.isNullOrBlank()) {
                updateGroupInfo(newName = input, newNotification = null)
            }
        }.show()
    }

    private fun editNotification() {
        if (!isOwner) {
            Toast.makeText(this, R.string.only_owner_can_edit, Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog starts empty every time, and any input, blank included, is sent as the new
        // notification.
        XPopup.Builder(this).asInputConfirm(
            getString(R.string.edit_group_notification), "", "", getString(R.string.group_notification_hint)
        ) { input ->
            updateGroupInfo(newName = null, newNotification = input)
        }.show()
    }

    private fun updateGroupInfo(newName: String?, newNotification: String?) {
        // Only non-null arguments are copied in, so a rename leaves notification unset in the
        // request and a notification edit leaves groupName unset.
        val groupInfo = GroupInfo().apply {
            groupID = this@GroupDetailActivity.groupID
            newName?.let { groupName = it }
            newNotification?.let { notification = it }
        }
        showLoading()
        OpenIMManager.setGroupInfo(groupInfo, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    // Marks the result OK as soon as one update succeeds, even if the user leaves
                    // later without further changes.
                    setResult(Activity.RESULT_OK)
                    newName?.let {
                        groupName = it
                        binding.tvGroupName.text = it
                        binding.tvGroupNameValue.text = it
                    }
                    newNotification?.let {
                        binding.tvNotificationValue.text = it
                    }
                    Toast.makeText(this@GroupDetailActivity, R.string.update_group_info_success, Toast.LENGTH_SHORT).show()
                }
            }
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupDetailActivity, getString(R.string.update_group_info_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun viewAllMembers() {
        Toast.makeText(this, R.string.all_members_page_todo, Toast.LENGTH_SHORT).show()
    }

    private fun inviteMember() {
        // Ordinary member in an inviteConfirm group -> show tip & fall back to invite link
        if (!isOwner && !isAdmin && inviteConfirm) {
            showSimpleTip(getString(R.string.group_invite_confirm_hint))
            showGroupInvitePopup()
            return
        }
        inviteLauncher.launch(SelectMembersActivity.intent(this, SelectMembersActivity.MODE_INVITE, groupID))
    }

    private fun showGroupInvitePopup() {
        // The link is built from groupID alone, with invite=1 added.
        val link = "ayy://app.example/group?groupId=$groupID&invite=1"
        XPopup.Builder(this).asCustom(GroupInvitePopup(this).apply {
            setGroupInfo(groupName, link)
        }).show()
    }

    private fun doQuitGroup() {
        showLoading()
        OpenIMManager.quitGroup(groupID, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupDetailActivity, R.string.quit_group_success, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupDetailActivity, getString(R.string.quit_group_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun showMemberActionMenu(member: GroupMembersInfo) {
        val options = arrayOf(
            getString(R.string.kick_member),
            getString(R.string.transfer_group_owner),
            getString(R.string.set_group_nickname)
        )
        // Positions follow the order of the options array, so the two must be reordered together.
        XPopup.Builder(this).asBottomList("", options) { position, _ ->
            when (position) {
                // A null userID becomes empty, and each action method then returns early on the
                // blank ID.
                0 -> kickMember(member.userID.orEmpty())
                1 -> transferGroupOwner(member.userID.orEmpty())
                2 -> setMemberNickname(member.userID.orEmpty())
            }
        }.show()
    }

    private fun kickMember(userID: String) {
        if (userID.isBlank()) return
        showLoading()
        // The reason is sent as an empty string; on success the grid is reloaded so the removed
        // member disappears.
        OpenIMManager.kickGroupMember(groupID, listOf(userID), "", object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread { hideLoadingPop(); Toast.makeText(this@GroupDetailActivity, R.string.kick_member_success, Toast.LENGTH_SHORT).show(); loadMembers() }
            }
            override fun onError(code: Int, error: String) {
                runOnUiThread { hideLoadingPop(); Toast.makeText(this@GroupDetailActivity, getString(R.string.kick_member_failed_colon, error), Toast.LENGTH_SHORT).show() }
            }
        })
    }

    private fun transferGroupOwner(userID: String) {
        if (userID.isBlank()) return
        showLoading()
        OpenIMManager.transferGroupOwner(groupID, userID, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                // The reload recomputes isOwner, so the former owner loses the management row and
                // the long-press menu.
                runOnUiThread { hideLoadingPop(); Toast.makeText(this@GroupDetailActivity, R.string.transfer_owner_success, Toast.LENGTH_SHORT).show(); loadMembers() }
            }
            override fun onError(code: Int, error: String) {
                runOnUiThread { hideLoadingPop(); Toast.makeText(this@GroupDetailActivity, getString(R.string.transfer_owner_failed_colon, error), Toast.LENGTH_SHORT).show() }
            }
        })
    }

    private fun setMemberNickname(userID: String) {
        if (userID.isBlank()) return
        XPopup.Builder(this).asInputConfirm(
            getString(R.string.set_group_nickname), "", "", getString(R.string.group_nickname_hint)
        ) { nickname ->
            val info = SetGroupMemberInfo().apply {
                groupID = this@GroupDetailActivity.groupID
                this.userID = userID
                this.nickname = nickname
            }
            showLoading()
            OpenIMManager.setGroupMemberInfo(info, object : OpenIMManager.OpenIMCallback<Unit> {
                override fun onSuccess(data: Unit) {
                    runOnUiThread { hideLoadingPop(); Toast.makeText(this@GroupDetailActivity, R.string.set_group_nickname_success, Toast.LENGTH_SHORT).show(); loadMembers() }
                }
                override fun onError(code: Int, error: String) {
                    runOnUiThread { hideLoadingPop(); Toast.makeText(this@GroupDetailActivity, getString(R.string.set_group_nickname_failed_colon, error), Toast.LENGTH_SHORT).show() }
                }
            })
        }.show()
    }
}
