/*
 * Shows a chat user's profile screen. onCreate reads the user ID, name, optional team name and
 * conversation ID from the launching Intent into fields, and every later step reads those fields.
 * It then starts two asynchronous OpenIM SDK queries: a conversation lookup that updates the name
 * and avatar, and a friend check that shows or hides the add-friend row. Each query posts its
 * result back through runOnUiThread. Click handlers open message search, close the screen, send a
 * friend request through OpenIMManager, or open a report popup.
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
import com.norlalor.views.ReportPopup
import com.bumptech.glide.Glide
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityUserDetailBinding
import com.lxj.xpopup.XPopup

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendshipInfo

/**
 * 用户详情页
 */
class UserDetailActivity : AyyBaseActivity() {

    /**
     * Assigned in onCreate before any setup method runs; the SDK callbacks also use it later.
     */
    private lateinit var binding: ActivityUserDetailBinding
    /**
     * Fields start as empty strings, and a missing extra also becomes an empty string, so later
     * code tests isBlank instead of null.
     */
    private var userID = ""
    private var userName = ""
    private var teamName = ""
    private var conversationID = ""

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_USER_NAME = "extra_user_name"
        private const val EXTRA_TEAM_NAME = "extra_team_name"
        private const val EXTRA_CONVERSATION_ID = "extra_conversation_id"

        @JvmStatic
        fun intent(context: Context, userID: String, userName: String, teamName: String = "", conversationID: String = ""): Intent {
            return Intent(context, UserDetailActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userID)
                putExtra(EXTRA_USER_NAME, userName)
                putExtra(EXTRA_TEAM_NAME, teamName)
                putExtra(EXTRA_CONVERSATION_ID, conversationID)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These must be read before the setup calls below, because every one of them uses these
        // fields.
        userID = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        userName = intent.getStringExtra(EXTRA_USER_NAME) ?: ""
        teamName = intent.getStringExtra(EXTRA_TEAM_NAME) ?: ""
        conversationID = intent.getStringExtra(EXTRA_CONVERSATION_ID) ?: ""

        // setupUI shows the passed-in name first; loadConversationInfo may replace it once the SDK
        // answers.
        setupToolbar()
        setupUI()
        loadConversationInfo()
        checkFriendship()
        setupActions()
    }

    private fun setupToolbar() {
        binding.navigationBar.tvTitle.text = getString(R.string.user_info)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
    }

    private fun setupUI() {
        binding.tvName.text = userName

        // The team row and its dividers are only ever made visible here, so a blank team name
        // leaves the layout's own visibility as it is.
        if (teamName.isNotBlank()) {
            binding.tvTeam.text = teamName
            binding.rowTeam.visibility = View.VISIBLE
            binding.dividerAboveTeam.visibility = View.VISIBLE
            binding.dividerBelowTeam.visibility = View.VISIBLE
        }
    }

    private fun loadConversationInfo() {
        if (userID.isBlank()) return
        // The SDK callback may run off the main thread, so every view change is posted with
        // runOnUiThread.
        OpenIMClient.getInstance().conversationManager.getOneConversation(object : OnBase<ConversationInfo> {
            override fun onSuccess(conversationInfo: ConversationInfo?) {
                // A null result sets no avatar and keeps the name from setupUI.
                conversationInfo ?: return
                val avatarUrl = conversationInfo.faceURL
                // If showName is null, the name passed in the Intent is used instead.
                val nickname = conversationInfo.showName ?: userName
                runOnUiThread {
                    // The screen may be closed before the reply arrives; Glide refuses to load
                    // into a destroyed activity.
                    if (isDestroyed) return@runOnUiThread
                    binding.tvName.text = nickname
                    if (avatarUrl.isNullOrBlank()) {
                        AvatarUtils.setupTextAvatar(binding.ivAvatar, nickname)
                    } else {
                        Glide.with(this@UserDetailActivity)
                            .load(avatarUrl)
                            .circleCrop()
                            .placeholder(R.drawable.ic_msg_sys)
                            .into(binding.ivAvatar)
                    }
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    AvatarUtils.setupTextAvatar(binding.ivAvatar, userName)
                }
            }
        }, userID, 1)
    }

    private fun checkFriendship() {
        if (userID.isBlank()) return
        val userIDList = listOf(userID)
        OpenIMClient.getInstance().friendshipManager.checkFriend(object : OnBase<List<FriendshipInfo>> {
            override fun onSuccess(friendshipInfoList: List<FriendshipInfo>?) {
                // isFriend is true only when an entry matches this userID and its result is 1. For
                // example, [{userID=u1, result=0}] gives false, so the add-friend row is shown. A
                // null list or no matching entry also gives false.
                val isFriend = friendshipInfoList?.firstOrNull { it.userID == userID }?.let { it.result == 1 } ?: false
                runOnUiThread {
                    binding.rowAddFriend.visibility = if (isFriend) View.GONE else View.VISIBLE
                }
            }

            // Any error leaves the add-friend row visible, the same as not being friends.
            override fun onError(errCode: Int, errMsg: String) {
                // 出错时显示添加按钮
                runOnUiThread {
                    binding.rowAddFriend.visibility = View.VISIBLE
                }
            }
        }, userIDList)
    }

    private fun setupActions() {
        // 查找聊天记录
        binding.rowSearchChat.setOnClickListener {
            // Search needs a conversation, so a blank conversationID only shows a toast.
            if (conversationID.isBlank()) {
                Toast.makeText(this, R.string.search_message_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startActivity(MessageSearchActivity.intent(this, conversationID, userName))
        }

        // 发信息 - 返回聊天页
        binding.rowSendMessage.setOnClickListener {
            // Finishing this screen returns to whichever screen started it.
            finish()
        }

        // 添加好友
        binding.rowAddFriend.setOnClickListener {
            doAddFriend()
        }

        // 举报
        binding.rowReport.setOnClickListener {
            showReportPopup()
        }
    }

    private fun showReportPopup() {
        if (userID.isBlank()) return
        // The popup opens with a 200 ms animation.
        val popup = XPopup.Builder(this)
            .animationDuration(200)
            .asCustom(ReportPopup(this, userID, userName, conversationID))
        popup.show()
    }

    private fun doAddFriend() {
        if (userID.isBlank()) return
        // Both callbacks below call hideLoadingPop, so the loading indicator is cleared on success
        // and on failure.
        showLoading()
        // 验证信息传空字符串
        OpenIMManager.addFriend(userID, "", object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(result: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@UserDetailActivity, R.string.add_friend_success, Toast.LENGTH_SHORT).show()
                    // Hiding the row after success stops a second request being sent.
                    binding.rowAddFriend.visibility = View.GONE
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    // The SDK's error text is placed into the localized failure message.
                    Toast.makeText(this@UserDetailActivity, getString(R.string.add_friend_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
