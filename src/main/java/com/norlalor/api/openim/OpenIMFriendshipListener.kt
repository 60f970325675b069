/*
 * Relays each SDK friendship event to every listener in OpenIMManager.friendshipListeners, in
 * iteration order. The events cover friend applications (added, accepted, rejected or deleted),
 * friends (added, deleted or changed) and blacklist additions and removals. No state is kept here,
 * and nullable info objects are passed through as received. Because forEach runs without a
 * try/catch, an exception from one listener stops the remaining listeners from receiving that
 * event.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo

/**
 * 关系监听器：接收好友申请、好友关系变更、黑名单变更等事件。
 *
 * 所有事件均分发给 [OpenIMManager.friendshipListeners] 中的监听器。
 */
internal class OpenIMFriendshipListener : OnFriendshipListener {

    override fun onBlacklistAdded(info: BlacklistInfo?) {
        // 黑名单新增
        OpenIMManager.friendshipListeners.forEach { it.onBlacklistAdded(info) }
    }

    override fun onBlacklistDeleted(info: BlacklistInfo?) {
        // 黑名单删除
        OpenIMManager.friendshipListeners.forEach { it.onBlacklistDeleted(info) }
    }

    override fun onFriendApplicationAccepted(info: FriendApplicationInfo?) {
        // 好友申请已通过
        OpenIMManager.friendshipListeners.forEach { it.onFriendApplicationAccepted(info) }
    }

    override fun onFriendApplicationAdded(info: FriendApplicationInfo?) {
        // 好友申请新增
        OpenIMManager.friendshipListeners.forEach { it.onFriendApplicationAdded(info) }
    }

    override fun onFriendApplicationDeleted(info: FriendApplicationInfo?) {
        // 好友申请删除
        OpenIMManager.friendshipListeners.forEach { it.onFriendApplicationDeleted(info) }
    }

    override fun onFriendApplicationRejected(info: FriendApplicationInfo?) {
        // 好友申请被拒绝
        OpenIMManager.friendshipListeners.forEach { it.onFriendApplicationRejected(info) }
    }

    /**
     * Edits to an existing friend's info arrive here, separately from onFriendAdded and
     * onFriendDeleted.
     */
    override fun onFriendInfoChanged(info: FriendInfo?) {
        // 好友信息变更
        OpenIMManager.friendshipListeners.forEach { it.onFriendInfoChanged(info) }
    }

    override fun onFriendAdded(info: FriendInfo?) {
        // 新增好友
        OpenIMManager.friendshipListeners.forEach { it.onFriendAdded(info) }
    }

    override fun onFriendDeleted(info: FriendInfo?) {
        // 删除好友
        OpenIMManager.friendshipListeners.forEach { it.onFriendDeleted(info) }
    }
}
