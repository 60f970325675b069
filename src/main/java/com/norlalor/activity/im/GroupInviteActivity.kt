/*
 * Shows a group's name, member count and avatar from a group ID, and offers one button that either
 * opens the group chat or sends a join request. The ID comes from a deep-link URI when its scheme
 * and host match, and otherwise from an intent extra; a blank ID closes the page. Loading runs as
 * a chain: checkJoinStatus sets isJoined and the button label, and only its success starts
 * loadGroupInfo, which fills groupName and faceURL before loadAvatar reads them. onActionClick
 * branches on isJoined, and opening the chat or a successful join finishes the activity.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.norlalor.api.openim.OpenIMManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.AvatarUtils
import com.bumptech.glide.Glide
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityGroupInviteBinding

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo

/**
 * 群聊邀请/加入页面
 * 展示群聊的加入入口
 */
class GroupInviteActivity : AyyBaseActivity() {
    
    private lateinit var binding: ActivityGroupInviteBinding
    /**
     * Empty until onCreate parses it; onCreate finishes the activity while it is still blank, so
     * later methods only run with a non-blank ID.
     */
    private var groupID: String = ""
    /**
     * Filled by loadGroupInfo; enterGroupChat and the text avatar read it, so a click before the
     * load finishes passes an empty name.
     */
    private var groupName: String = ""
    private var faceURL: String? = null
    /**
     * Stays false until checkJoinStatus succeeds, so if that check fails a click goes to
     * applyJoinGroup.
     */
    private var isJoined: Boolean = false // 用户是否已经在群里
    
    companion object {
        private const val EXTRA_GROUP_ID = "group_id"
        
        /**
         * 创建跳转 Intent
         */
        @JvmStatic
        fun intent(context: Context, groupID: String): Intent {
            // For in-app callers; deep-link launches skip this and carry the ID in the URI
            // instead.
            return Intent(context, GroupInviteActivity::class.java).apply {
                putExtra(EXTRA_GROUP_ID, groupID)
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityGroupInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 解析群聊ID
        groupID = parseGroupId()
        // Blank covers a missing extra, a missing query parameter and a whitespace-only value.
        if (groupID.isBlank()) {
            Toast.makeText(this, R.string.load_group_info_failed_colon, Toast.LENGTH_SHORT).show()
            finish()
            // finish() does not stop onCreate, so without this return the listeners would be set
            // and checkJoinStatus would run with a blank ID.
            return
        }
        
        // 设置导航栏
        binding.navigationBar.tvTitle.text = getString(R.string.group_detail)
        binding.navigationBar.ivBack.setOnClickListener {
            finish()
        }
        binding.navigationBar.ivEdit.visibility = View.GONE
        
        // 设置按钮点击
        binding.btnAction.setOnClickListener {
            onActionClick()
        }
        
        // 先检查是否已经在群里
        checkJoinStatus()
    }
    
    /**
     * 解析群聊ID
     * 支持从 URL Scheme 和 Intent Extra 两种方式获取
     */
    private fun parseGroupId(): String {
        // 优先从 URL Scheme 解析
        intent.data?.let { uri ->
            if (uri.scheme == "ayy" && uri.host == "app.example") {
                // A matching URI takes priority even when it has no groupId; in that case the
                // result is an empty string and the extra is never checked.
                return uri.getQueryParameter("groupId") ?: ""
            }
        }
        
        // 从 Intent Extra 获取
        return intent.getStringExtra(EXTRA_GROUP_ID) ?: ""
    }
    
    /**
     * 检查用户是否已经在群里
     */
    private fun checkJoinStatus() {
        OpenIMManager.isJoinGroup(groupID, object : OpenIMManager.OpenIMCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                runOnUiThread {
                    // isJoined and the label are set before loadGroupInfo starts, so the button
                    // already matches the join status even if the group info fails to load.
                    isJoined = data
                    binding.btnAction.text = getString(if (isJoined) R.string.enter_group_chat else R.string.join_group)
                    
                    // 加载群聊信息
                    loadGroupInfo()
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    Toast.makeText(this@GroupInviteActivity, getString(R.string.load_group_info_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    
    /**
     * 加载群聊信息
     */
    private fun loadGroupInfo() {
        OpenIMManager.getGroupsInfo(listOf(groupID), object : OpenIMManager.OpenIMCallback<List<GroupInfo>> {
            override fun onSuccess(data: List<GroupInfo>) {
                // An empty result returns here on the callback's thread, before runOnUiThread,
                // which leaves the name, count and avatar unset without any message.
                val groupInfo = data.firstOrNull() ?: return
                
                runOnUiThread {
                    groupName = groupInfo.groupName ?: ""
                    faceURL = groupInfo.faceURL
                    
                    // 显示群聊信息
                    binding.tvGroupName.text = groupName
                    // A null memberCount is shown as 0.
                    binding.tvMemberCount.text = getString(R.string.group_member_count, groupInfo.memberCount ?: 0)
                    
                    // 加载群聊头像
                    loadAvatar()
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    Toast.makeText(this@GroupInviteActivity, getString(R.string.load_group_info_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    
    /**
     * 加载群聊头像
     */
    private fun loadAvatar() {
        // A null URL and a blank URL both lead to the text avatar; for example, faceURL = " "
        // becomes null here.
        val avatarUrl = faceURL?.takeIf { it.isNotBlank() }
        if (avatarUrl != null) {
            // Glide.with(this) ties the request to this activity's lifecycle, and the placeholder
            // shows until the image loads.
            Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.ic_msg_sys)
                .into(binding.ivAvatar)
        } else {
            // 使用文字头像
            AvatarUtils.setupTextAvatar(binding.ivAvatar, groupName)
        }
    }
    
    /**
     * 按钮点击事件
     */
    private fun onActionClick() {
        // Reflects the last successful check only; before the check returns, the button sends a
        // join request.
        if (isJoined) {
            // 已经在群里，进入群聊
            enterGroupChat()
        } else {
            // 未加入群，申请加入
            applyJoinGroup()
        }
    }
    
    /**
     * 进入群聊
     */
    private fun enterGroupChat() {
        // 获取群聊的会话ID并进入聊天界面
        val conversationID = OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType(groupID, 2)
        // The conversation ID is read synchronously from the SDK instance. Finishing afterwards
        // means Back from the chat skips this page.
        startActivity(ChatActivity.intent(this, conversationID, null, groupID, groupName))
        finish()
    }
    
    /**
     * 申请加入群聊
     */
    private fun applyJoinGroup() {
        // The popup is hidden in both callbacks.
        showLoading()
        // Success closes the page without changing isJoined. Failure keeps the page open, so the
        // user can tap again to retry.
        OpenIMManager.joinGroup(groupID, "", 4, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupInviteActivity, R.string.join_group_success, Toast.LENGTH_SHORT).show()
                    // 申请成功后关闭页面
                    finish()
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupInviteActivity, getString(R.string.join_group_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
