/*
 * Shows one friend's profile and lets the user set a remark, delete the friend, toggle the
 * blacklist or open a one-to-one chat. Callers build the launch Intent with the companion's
 * intent(). onCreate copies the extras into fields and fills the views. Each user action calls
 * OpenIMManager and changes state and views only inside runOnUiThread on success. The friendship
 * listener also writes the remark and blacklist flag, but only between onResume and onPause.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.AvatarUtils
import com.bumptech.glide.Glide
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFriendDetailBinding
import com.lxj.xpopup.XPopup
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 好友详情页。
 * 展示好友头像、昵称、备注，支持设置备注、删除好友、发送消息。
 */
class FriendDetailActivity : AyyBaseActivity() {

    /**
     * Inflated in onCreate. The listener that touches it is registered only from onResume, which
     * runs after onCreate, so refreshRemark and updateBlacklistUI always find it set.
     */
    private lateinit var binding: ActivityFriendDetailBinding

    /** 好友用户 ID */
    private var userID: String = ""

    /** 好友昵称 */
    private var nickname: String = ""

    /** 好友头像 URL */
    private var faceURL: String? = null

    /** 当前备注 */
    private var remark: String? = null

    /** 是否在黑名单中 */
    private var isInBlacklist: Boolean = false

    /**
     * Filters every event by this page's userID. Only three events are acted on: friend info
     * changes, blacklist additions and blacklist removals. Each is posted to the main thread
     * before it touches fields or views.
     */
    private val friendshipListener = object : OnFriendshipListener {
        override fun onFriendInfoChanged(info: FriendInfo?) {
            // A null info yields a null userID, which never equals the non-null userID field, so
            // null events are ignored even when userID is "".
            if (info?.userID == userID) {
                // Read before posting so the runnable carries the remark from this event.
                val newRemark = info?.remark
                runOnUiThread { refreshRemark(newRemark) }
            }
        }

        // These events are deliberately empty. For example, if this friend is deleted elsewhere,
        // the page stays open and unchanged.
        override fun onFriendApplicationAdded(info: FriendApplicationInfo?) {}
        override fun onFriendApplicationAccepted(info: FriendApplicationInfo?) {}
        override fun onFriendApplicationRejected(info: FriendApplicationInfo?) {}
        override fun onFriendApplicationDeleted(info: FriendApplicationInfo?) {}
        override fun onFriendAdded(info: FriendInfo?) {}
        override fun onFriendDeleted(info: FriendInfo?) {}

        // Keeps the flag and button label in sync when the blacklist changes elsewhere, such as
        // from another screen or device.
        override fun onBlacklistAdded(info: BlacklistInfo?) {
            if (info?.userID == userID) {
                runOnUiThread {
                    isInBlacklist = true
                    updateBlacklistUI()
                }
            }
        }

        // The mirror of onBlacklistAdded. Setting a flag that is already false is harmless.
        override fun onBlacklistDeleted(info: BlacklistInfo?) {
            if (info?.userID == userID) {
                runOnUiThread {
                    isInBlacklist = false
                    updateBlacklistUI()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFriendDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become "" for the ID and nickname. Every action method checks
        // userID.isBlank() and does nothing in that case.
        userID = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        nickname = intent.getStringExtra(EXTRA_NICKNAME) ?: ""
        faceURL = intent.getStringExtra(EXTRA_FACE_URL)
        remark = intent.getStringExtra(EXTRA_REMARK)

        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.tvTitle.text = getString(R.string.friend_detail)

        // 显示用户信息
        binding.tvName.text = remark?.takeIf { it.isNotBlank() } ?: nickname
        // The ID line shows the raw value, so a missing extra appears as "ID: ".
        binding.tvUserId.text = "ID: $userID"
        // A remark that is null or only whitespace, such as "  ", shows the not_set text. In the
        // same case, tvName falls back to the nickname.
        binding.tvRemark.text = remark?.takeIf { it.isNotBlank() } ?: getString(R.string.not_set)

        // 头像
        val avatar = binding.ivAvatar
        // A null or blank URL draws a text avatar from the nickname instead of loading an image.
        if (!faceURL.isNullOrBlank()) {
            Glide.with(this).load(faceURL).placeholder(R.drawable.ic_msg_sys).into(avatar)
        } else {
            AvatarUtils.setupTextAvatar(avatar, nickname)
        }

        // 设置备注
        binding.rowRemark.setOnClickListener { showRemarkInput() }

        // 发送消息
        binding.btnSendMessage.setOnClickListener { startChat() }

        // 删除好友
        binding.btnDeleteFriend.setOnClickListener { confirmDeleteFriend() }

        // 黑名单
        binding.btnBlacklist.setOnClickListener { toggleBlacklist() }
        // The blacklist state is fetched once per creation. Until the reply arrives, the button
        // keeps its layout text and isInBlacklist stays false, so a tap in that window takes the
        // add-to-blacklist branch.
        checkBlacklistStatus()
    }

    private fun confirmDeleteFriend() {
        // The confirm dialog is only shown for a known user. The delete itself runs only from the
        // dialog's positive action.
        if (userID.isBlank()) return
        showConfirmDialog(
            getString(R.string.delete_friend_confirm_content),
            getString(R.string.delete_friend),
            getString(R.string.cancel),
            getString(R.string.ok),
            { doDeleteFriend() }
        )
    }

    private fun doDeleteFriend() {
        // The loading popup is shown before the async call, and both callbacks hide it.
        showLoading()
        OpenIMManager.deleteFriend(userID, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    // RESULT_OK lets the opening screen see that the friend was removed. It is set
                    // before finish() so the result is delivered.
                    setResult(RESULT_OK)
                    Toast.makeText(
                        this@FriendDetailActivity,
                        R.string.delete_friend_success,
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }

            // The page stays open on failure, and the SDK's error text is appended to the message.
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(
                        this@FriendDetailActivity,
                        getString(R.string.delete_friend_failed_colon, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    private fun checkBlacklistStatus() {
        if (userID.isBlank()) return
        // Fetches the whole blacklist and scans it, because there is no per-user lookup here.
        OpenIMManager.getBlacklist(object : OpenIMManager.OpenIMCallback<List<UserInfo>> {
            override fun onSuccess(data: List<UserInfo>) {
                runOnUiThread {
                    // For example, if the list holds users "a" and "b" and userID is "b", the flag
                    // becomes true. An empty list gives false.
                    isInBlacklist = data.any { it.userID == userID }
                    updateBlacklistUI()
                }
            }
            // On error, the flag stays false and the button label is never set by this method.
            override fun onError(code: Int, error: String) {
                // 忽略错误
            }
        })
    }

    private fun updateBlacklistUI() {
        // The label describes the action a tap will perform, which is the opposite of the current
        // state.
        binding.btnBlacklist.text = if (isInBlacklist) {
            getString(R.string.remove_from_blacklist)
        } else {
            getString(R.string.add_to_blacklist)
        }
    }

    private fun toggleBlacklist() {
        if (userID.isBlank()) return
        // Branches on the cached flag. The flag and label change only on success, so a failed call
        // leaves both as they were.
        if (isInBlacklist) {
            showLoading()
            OpenIMManager.removeBlacklist(userID, object : OpenIMManager.OpenIMCallback<Unit> {
                override fun onSuccess(data: Unit) {
                    runOnUiThread {
                        hideLoadingPop()
                        isInBlacklist = false
                        updateBlacklistUI()
                        Toast.makeText(
                            this@FriendDetailActivity,
                            R.string.remove_blacklist_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                override fun onError(code: Int, error: String) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(
                            this@FriendDetailActivity,
                            getString(R.string.remove_blacklist_failed_colon, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        } else {
            showLoading()
            // The second argument is passed as an empty string.
            OpenIMManager.addBlacklist(userID, "", object : OpenIMManager.OpenIMCallback<Unit> {
                override fun onSuccess(data: Unit) {
                    runOnUiThread {
                        hideLoadingPop()
                        isInBlacklist = true
                        updateBlacklistUI()
                        Toast.makeText(
                            this@FriendDetailActivity,
                            R.string.add_blacklist_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // The mirror of the remove branch's error handling: the loading popup is hidden, a
                // toast is shown, and the state is left as it was.
                override fun onError(code: Int, error: String) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(
                            this@FriendDetailActivity,
                            getString(R.string.add_blacklist_failed_colon, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause. Friendship changes made while the page is in the
        // background are not reflected when it returns.
        OpenIMManager.addFriendshipListener(friendshipListener)
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener here keeps it from outliving the visible page.
        OpenIMManager.removeFriendshipListener(friendshipListener)
    }

    private fun showRemarkInput() {
        // The input dialog is prefilled with the current remark, or empty when there is none.
        XPopup.Builder(this)
            .asInputConfirm(
                getString(R.string.set_remark),
                "",
                remark ?: "",
                getString(R.string.remark_input_hint)
            ) { input ->
                updateRemark(input)
            }
            .show()
    }

    /**
     * Any input, including an empty string, is sent to OpenIMManager.updateFriendRemark. After
     * success, an empty remark displays as not_set.
     */
    private fun updateRemark(newRemark: String) {
        if (userID.isBlank()) return
        showLoading()
        OpenIMManager.updateFriendRemark(userID, newRemark, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    remark = newRemark
                    // The view is refreshed from the value just sent rather than from the server.
                    // The listener may later apply the same remark again.
                    refreshRemark(newRemark)
                    Toast.makeText(
                        this@FriendDetailActivity,
                        R.string.set_remark_success,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(
                        this@FriendDetailActivity,
                        getString(R.string.set_remark_failed_colon, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Shared by the local update and the listener. It stores the value and reapplies the same
     * fallbacks used in onCreate, so the title shows the remark when one is set and the nickname
     * otherwise.
     */
    private fun refreshRemark(newRemark: String?) {
        remark = newRemark
        binding.tvName.text = newRemark?.takeIf { it.isNotBlank() } ?: nickname
        binding.tvRemark.text = newRemark?.takeIf { it.isNotBlank() } ?: getString(R.string.not_set)
    }

    private fun startChat() {
        if (userID.isBlank()) return
        // 会话类型 1：单聊
        val conversationID = OpenIMClient.getInstance().conversationManager
            .getConversationIDBySessionType(userID, 1)
        // The chat title follows the same rule as tvName: the remark when it is not blank, else
        // the nickname.
        val displayName = remark?.takeIf { it.isNotBlank() } ?: nickname
        // The conversation ID is asserted non-null. An image URL is not forwarded; null is passed
        // in its place.
        startActivity(ChatActivity.intent(this, conversationID!!, userID, null, displayName))
    }

    /**
     * The keys are private to this class. intent() writes exactly the four extras that onCreate
     * reads back.
     */
    companion object {
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_NICKNAME = "nickname"
        private const val EXTRA_FACE_URL = "face_url"
        private const val EXTRA_REMARK = "remark"

        /**
         * 构建启动 Intent。
         */
        @JvmStatic
        fun intent(
            context: Context,
            userID: String,
            nickname: String,
            faceURL: String?,
            remark: String?
        ): Intent {
            val intent = Intent(context, FriendDetailActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userID)
            intent.putExtra(EXTRA_NICKNAME, nickname)
            // faceURL and remark may be null. getStringExtra then returns null, and onCreate
            // treats that like a missing value.
            intent.putExtra(EXTRA_FACE_URL, faceURL)
            intent.putExtra(EXTRA_REMARK, remark)
            return intent
        }
    }
}
