/*
 * Lets the user send a friend request by user ID. onCreate inflates the view binding, wires the
 * back button and title, and fills the ID field from the launching intent. Tapping submit runs
 * doAddFriend, which checks the ID, shows a loading indicator and hands the ID and optional
 * message to OpenIMManager.addFriend. Its callback switches to the UI thread to hide the indicator
 * and then either closes the page or shows the error.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityAddFriendBinding

/**
 * 通过 ID 添加好友页
 * - EditText：用户 ID（可从上个页面带入）
 * - EditText：验证信息（可选）
 * - 提交按钮：调用 OpenIMManager.addFriend
 */
class AddFriendActivity : AyyBaseActivity() {

    /**
     * Assigned in onCreate before any click listener exists, so doAddFriend can always read it.
     */
    private lateinit var binding: ActivityAddFriendBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddFriendBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.tvTitle.text = getString(R.string.add_friend)

        // A missing extra becomes an empty string, so the field simply starts blank.
        val prefill = intent.getStringExtra(EXTRA_USER_ID).orEmpty()
        binding.etUserId.setText(prefill)

        binding.btnSubmit.setOnClickListener { doAddFriend() }
    }

    private fun doAddFriend() {
        val userId = binding.etUserId.text.toString().trim()
        // Because the text is trimmed first, input of only spaces counts as blank and stops here
        // before the loading indicator appears.
        if (userId.isBlank()) {
            Toast.makeText(this, R.string.add_friend_empty_user_id, Toast.LENGTH_SHORT).show()
            return
        }
        val reqMsg = binding.etReqMsg.text.toString().trim()

        // Both callback branches hide this indicator again.
        showLoading()
        OpenIMManager.addFriend(userId, reqMsg, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                // Toasts and finish() are posted to the main thread, since the callback may not
                // arrive on it.
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@AddFriendActivity, R.string.add_friend_success, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    // On failure the page stays open with the typed ID kept, so the user can
                    // retry; the numeric code is not shown.
                    Toast.makeText(this@AddFriendActivity, getString(R.string.add_friend_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"

        @JvmStatic
        fun intent(context: Context, userID: String = ""): Intent =
            Intent(context, AddFriendActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userID)
            }
    }
}
