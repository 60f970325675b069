/*
 * Forwards SDK conversation events to every listener in OpenIMManager.conversationListeners. The
 * server-sync events also drive the shared synced flag, the sync state and the sync progress. Sync
 * start clears synced and sets SYNCING, finish sets synced and SUCCESS, failure sets FAILED, and
 * progress values go to updateSyncProgress. In each sync handler the registered listeners are
 * called before the shared state is updated, so during their callbacks they still see the previous
 * state.
 */
package com.norlalor.api.openim

import android.util.Log

import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo

internal class OpenIMConversationListener : OnConversationListener {

    override fun onConversationChanged(list: MutableList<ConversationInfo>?) {
        // 会话信息变更
        OpenIMManager.conversationListeners.forEach { it.onConversationChanged(list) }
    }

    override fun onNewConversation(list: MutableList<ConversationInfo>?) {
        // 新增会话
        OpenIMManager.conversationListeners.forEach { it.onNewConversation(list) }
    }

    override fun onSyncServerFailed(reSync: Boolean) {
        // 同步服务器数据失败，将同步状态更新为 FAILED
        Log.e("OpenIMManager", "onSyncServerFailed reSync=$reSync — syncing failed, syncState=${OpenIMManager.syncState.name}")
        OpenIMManager.conversationListeners.forEach { it.onSyncServerFailed(reSync) }
        // Unlike onSyncServerStart, this leaves synced as it is and sends no login-state
        // notification.
        OpenIMManager.updateSyncState(OpenIMManager.SyncState.FAILED)
    }

    override fun onSyncServerStart(reSync: Boolean) {
        // 开始同步服务器数据，将同步状态更新为 SYNCING
        Log.d("OpenIMManager", "onSyncServerStart reSync=$reSync — sync starting")
        OpenIMManager.conversationListeners.forEach { it.onSyncServerStart(reSync) }
        OpenIMManager.synced = false
        OpenIMManager.updateSyncState(OpenIMManager.SyncState.SYNCING)
    }

    override fun onSyncServerFinish(reSync: Boolean) {
        // 同步服务器数据完成
        Log.d("OpenIMManager", "onSyncServerFinish reSync=$reSync — sync completed, wasSynced=${OpenIMManager.synced}")
        OpenIMManager.conversationListeners.forEach { it.onSyncServerFinish(reSync) }
        // 标记同步完成，更新同步状态为 SUCCESS
        val wasSynced = OpenIMManager.synced
        OpenIMManager.synced = true
        OpenIMManager.updateSyncState(OpenIMManager.SyncState.SUCCESS)
        // 首次同步完成时，通知登录状态变更
        if (!wasSynced) {
            Log.d("OpenIMManager", "onSyncServerFinish: first sync completed, notifying login state changed, isReady=${OpenIMManager.isReady()}")
            OpenIMManager.notifyLoginStateChanged()
        }
        Log.d("OpenIMManager", "state after onSyncServerFinish: loggedIn=${OpenIMManager.loggedIn}, connected=${OpenIMManager.connected}, synced=${OpenIMManager.synced}, isReady=${OpenIMManager.isReady()}")
    }

    override fun onSyncServerProgress(progress: Long) {
        // 通知监听器同步进度并更新同步服务器数据进度
        OpenIMManager.conversationListeners.forEach { it.onSyncServerProgress(progress) }
        OpenIMManager.updateSyncProgress(progress)
    }

    override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {
        // 总的未读消息数发生变化
        OpenIMManager.conversationListeners.forEach { it.onTotalUnreadMessageCountChanged(totalUnreadCount) }
    }

    override fun onConversationUserInputStatusChanged(s: String?) {
        // 会话用户输入状态变化
        OpenIMManager.conversationListeners.forEach { it.onConversationUserInputStatusChanged(s) }
    }
}
