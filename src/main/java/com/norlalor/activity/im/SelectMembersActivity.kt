/*
 * Lets the user tick friends from the full friend list and then either create a new group with
 * them or invite them into an existing group, depending on the mode extra. onCreate reads the mode
 * and group ID, adapts the title, the name field and the button text, then loads the friends into
 * MemberAdapter. Each row click toggles the adapter's selected-ID set and refreshes the counter.
 * submit reads that set and hands it to createGroup or invite. Both show a loading popup, hide it
 * on either outcome, and on success set RESULT_OK and finish. Every SDK callback switches to the
 * UI thread before touching views.
 */
package com.norlalor.activity.im

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.user.PrefsManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.AvatarUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySelectMembersBinding
import com.garrivel.aiyiyun.databinding.ItemSelectMemberBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 选择好友：新建群聊（MODE_CREATE）或邀请进群（MODE_INVITE），成功后以 RESULT_OK 返回。
 */
class SelectMembersActivity : AyyBaseActivity() {

    private lateinit var binding: ActivitySelectMembersBinding
    private val adapter = MemberAdapter()
    /**
     * Defaults to MODE_CREATE and is overwritten in onCreate from the intent; any value other than
     * MODE_INVITE behaves as create.
     */
    private var mode = MODE_CREATE
    /**
     * Used only in invite mode; it stays empty when the screen is launched through
     * intent(context), which passes an empty string.
     */
    private var groupID = ""

    companion object {
        const val MODE_CREATE = 0
        const val MODE_INVITE = 1
        private const val EXTRA_MODE = "mode"
        private const val EXTRA_GROUP_ID = "group_id"

        @JvmStatic
        fun intent(context: Context) = intent(context, MODE_CREATE, "")

        @JvmStatic
        fun intent(context: Context, mode: Int, groupID: String): Intent =
            Intent(context, SelectMembersActivity::class.java)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_GROUP_ID, groupID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectMembersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mode = intent.getIntExtra(EXTRA_MODE, MODE_CREATE)
        groupID = intent.getStringExtra(EXTRA_GROUP_ID).orEmpty()

        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.tvTitle.text = getString(if (mode == MODE_INVITE) R.string.invite_members_title else R.string.select_members_title)
        binding.navigationBar.ivEdit.visibility = View.GONE
        // 邀请模式无需群名
        binding.etGroupName.visibility = if (mode == MODE_INVITE) View.GONE else View.VISIBLE
        binding.btnCreate.text = getString(if (mode == MODE_INVITE) R.string.invite_member_short else R.string.create_group_chat)

        binding.rvMembers.layoutManager = LinearLayoutManager(this)
        binding.rvMembers.adapter = adapter
        // Toggling by adapter position and then recounting keeps the counter text in step with
        // selectedIds after every tap.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.toggle(position)
            updateSelectedCount()
        }
        binding.btnCreate.setOnClickListener { submit() }

        // Called before the friend list arrives, so the counter shows zero selected from the
        // start.
        updateSelectedCount()
        loadFriends()
    }

    private fun loadFriends() {
        // Requests page 0 with Int.MAX_VALUE as the page size, which asks for the whole friend
        // list in one call; the callback may run off the main thread, hence runOnUiThread.
        OpenIMManager.getFriendListPage(0, Int.MAX_VALUE, object : OpenIMManager.OpenIMCallback<List<UserInfo>> {
            override fun onSuccess(data: List<UserInfo>) {
                // setList replaces the adapter data, so rows from any earlier list disappear;
                // selectedIds is not cleared here.
                runOnUiThread { adapter.setList(data) }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    Toast.makeText(this@SelectMembersActivity, getString(R.string.toast_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun updateSelectedCount() {
        binding.tvSelectedCount.text = getString(R.string.selected_member_count, adapter.selectedIds.size)
    }

    private fun submit() {
        // Copied in insertion order because selectedIds is a LinkedHashSet; an empty selection
        // stops here with a toast and makes no request.
        val userIDs = adapter.selectedIds.toList()
        if (userIDs.isEmpty()) {
            Toast.makeText(this, R.string.select_members_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (mode == MODE_INVITE) invite(userIDs) else createGroup(userIDs)
    }

    private fun createGroup(userIDs: List<String>) {
        // A null or whitespace-only name becomes empty and is rejected; the group name hint string
        // doubles as the error toast.
        val name = binding.etGroupName.text?.toString()?.trim().orEmpty()
        if (name.isBlank()) {
            Toast.makeText(this, R.string.group_name_hint, Toast.LENGTH_SHORT).show()
            return
        }
        // The owner is the logged-in user's userCode, or an empty string when no user is stored.
        val owner = PrefsManager.getInstance(this).getUser()?.userCode.orEmpty()
        val info = GroupInfo().apply { groupName = name }
        showLoading()
        // The arguments after the callback are the selected IDs, an empty second ID list, the info
        // holding only the group name, and the owner.
        OpenIMClient.getInstance().groupManager.createGroup(object : OnBase<GroupInfo> {
            override fun onSuccess(data: GroupInfo?) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@SelectMembersActivity, R.string.create_group_success, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun onError(code: Int, error: String?) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@SelectMembersActivity, getString(R.string.create_group_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        }, userIDs, emptyList(), info, owner)
    }

    private fun invite(userIDs: List<String>) {
        showLoading()
        // Sends the stored groupID with the selected IDs and an empty string as the third
        // argument.
        OpenIMManager.inviteUserToGroup(groupID, userIDs, "", object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@SelectMembersActivity, R.string.invite_member_success, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@SelectMembersActivity, getString(R.string.invite_member_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /** 好友列表，点击行切换勾选 */
    private class MemberAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_select_member) {
        /**
         * A LinkedHashSet of userIDs: it holds no duplicates and keeps tap order, which becomes
         * the order of IDs sent on submit. It lives in the adapter so convert can check each row
         * against it.
         */
        val selectedIds = linkedSetOf<String>()

        fun toggle(position: Int) {
            // Rows with a null userID cannot be selected. remove returns false when the ID was
            // absent, so one call both deselects and decides whether to add; tapping the same row
            // twice leaves the set as it started.
            val id = getItem(position).userID ?: return
            if (!selectedIds.remove(id)) selectedIds.add(id)
            // Rebinds only this row, so convert redraws its checkbox from selectedIds.
            notifyItemChanged(position)
        }

        override fun convert(holder: BaseViewHolder, item: UserInfo) {
            val row = ItemSelectMemberBinding.bind(holder.itemView)
            // The display name falls back from a non-blank remark, to a non-blank nickname, to the
            // userID, and finally to an empty string.
            val name = item.remark?.takeIf { it.isNotBlank() } ?: item.nickname?.takeIf { it.isNotBlank() } ?: item.userID.orEmpty()
            row.tvName.text = name
            row.cbSelected.isChecked = item.userID in selectedIds
            if (item.faceURL.isNullOrBlank()) {
                // Clearing any Glide request on the recycled view first stops an earlier image
                // load from overwriting the text avatar.
                Glide.with(context).clear(row.ivAvatar)
                AvatarUtils.setupTextAvatar(row.ivAvatar, name)
            } else {
                Glide.with(context).load(item.faceURL).placeholder(R.drawable.ic_msg_sys).into(row.ivAvatar)
            }
        }
    }
}
