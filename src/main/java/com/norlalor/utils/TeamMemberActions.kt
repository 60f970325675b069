/*
 * Lets a user open a one-to-one OpenIM chat with a department member or send them a friend
 * request. startChat checks the member ID and IM login, resolves the conversation ID through the
 * SDK, and launches ChatActivity. showAddFriendConfirm shows a confirm dialog whose confirm action
 * calls addFriend, which reports failures by toast and only logs success.
 */
package com.norlalor.utils

import android.app.Activity
import android.widget.Toast

import com.norlalor.activity.im.ChatActivity
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.model.PubDeptMember
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup

import io.openim.android.sdk.OpenIMClient

import timber.log.Timber

object TeamMemberActions {
    private const val TAG = "OpenIM_Chat"

    /**
     * 跳转单聊页，用户 ID 直接用于 OpenIM 会话
     */
    fun startChat(activity: Activity, member: PubDeptMember) {
        val userID = member.userID
        // A blank ID returns silently, with no toast.
        if (userID.isBlank()) return
        Timber.d("=== startChatWith ===")
        Timber.d("userID: $userID")
        // Login is checked before any conversation manager call, so a disconnected client shows a
        // toast instead of reaching the SDK.
        if (!OpenIMManager.isLoggedIn()) {
            Timber.w("startChat blocked: IM not logged in")
            Toast.makeText(activity, R.string.im_not_connected, Toast.LENGTH_SHORT).show()
            return
        }
        // Catching Throwable rather than Exception also turns SDK errors into a toast instead of a
        // crash.
        val conversationID = try {
            // 会话类型 1：单聊
            OpenIMClient.getInstance().conversationManager
                .getConversationIDBySessionType(userID, 1)
        } catch (e: Throwable) {
            Timber.e(e, "getConversationIDBySessionType crashed: ${e.message}")
            Toast.makeText(activity, R.string.im_connection_error, Toast.LENGTH_SHORT).show()
            return
        }
        Timber.d("conversationID: $conversationID")
        // Passes the conversation and user IDs along with the member's name and role.
        val intent = ChatActivity.intent(
            activity,
            conversationID,
            userID,
            null,
            member.userName,
            member.roleName,
        )
        activity.startActivity(intent)
    }

    fun showAddFriendConfirm(activity: Activity, member: PubDeptMember) {
        // Confirming calls addFriend with the member's userID; cancelling does nothing.
        XPopup.Builder(activity)
            .asConfirm(
                activity.getString(R.string.add_friend),
                activity.getString(R.string.confirm_add_friend, member.userName),
                activity.getString(R.string.cancel),
                activity.getString(R.string.confirm),
                { addFriend(activity, member.userID) },
                null,
                false,
            )
            .show()
    }

    private fun addFriend(activity: Activity, userID: String) {
        // A blank ID returns silently without calling OpenIMManager.
        if (userID.isBlank()) return
        OpenIMManager.addFriend(
            userID,
            "",
            object : OpenIMManager.OpenIMCallback<Unit> {
                override fun onSuccess(data: Unit) {
                    // Success is only logged; the user sees no confirmation.
                    Timber.d("addFriend success: $userID")
                }

                override fun onError(code: Int, error: String) {
                    Timber.w("addFriend failed: $code $error")
                    // The toast is shown on the UI thread whichever thread delivers the callback.
                    activity.runOnUiThread {
                        // The SDK error text is shown to the user as is.
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            },
        )
    }
}
