/*
 * Maps SDK connection lifecycle events onto OpenIMManager's shared loggedIn, connected and synced
 * flags and its sync state. While connecting or after connecting, only connected changes. A failed
 * connection also clears synced and turns a running sync into FAILED. Being kicked offline, an
 * expired token and an invalid token all clear the three flags. A kick-off also resets the sync
 * state to IDLE, records the time and posts an IM_KICKED_OFFLINE EventBus event. An expired token
 * additionally triggers imRelogin with the held Application.
 */
package com.norlalor.api.openim

import android.app.Application
import android.util.Log

import com.norlalor.model.MessageEvent

import io.openim.android.sdk.listener.OnConnListener

import org.greenrobot.eventbus.EventBus

/**
 * OpenIM 连接生命周期监听器
 *
 * 处理：连接成功/失败、连接中、Token 过期/无效、被踢下线等事件，
 * 维护 OpenIMManager 的 loggedIn / connected / synced 状态，
 * 被踢下线时向 EventBus 广播事件。
 *
 * Token 过期策略：自动调用 imRelogin 重新登录 IM。
 */
internal class OpenIMConnectListener(private val application: Application) : OnConnListener {

    override fun onConnectSuccess() {
        Log.d("OpenIMManager", "onConnectSuccess — connected=${OpenIMManager.connected} transitioning to true")
        // Only connected changes here; loggedIn and synced come from the login callback and the
        // conversation sync events, and no login-state notification is sent.
        OpenIMManager.connected = true
        Log.d("OpenIMManager", "state after onConnectSuccess: loggedIn=${OpenIMManager.loggedIn}, connected=${OpenIMManager.connected}, synced=${OpenIMManager.synced}, syncState=${OpenIMManager.syncState.name}")
    }

    override fun onConnecting() {
        Log.d("OpenIMManager", "onConnecting")
        // A reconnect in progress marks the client as disconnected without notifying listeners or
        // touching sync state.
        OpenIMManager.connected = false
    }

    override fun onConnectFailed(code: Int, error: String?) {
        Log.e("OpenIMManager", "onConnectFailed code=$code error=$error")
        OpenIMManager.connected = false
        // 重置同步标记，若当前正在同步则标记 FAILED
        OpenIMManager.synced = false
        // Only a sync that is currently running becomes FAILED; an IDLE or SUCCESS state is left
        // alone even though synced is now false.
        if (OpenIMManager.syncState == OpenIMManager.SyncState.SYNCING) {
            OpenIMManager.updateSyncState(OpenIMManager.SyncState.FAILED)
        }
        // 通知 IM 登录状态变更
        OpenIMManager.notifyLoginStateChanged()
    }

    override fun onKickedOffline() {
        // 被踢下线，清除本地状态
        // EventBus 会广播事件通知上层处理
        Log.w("OpenIMManager", "onKickedOffline")
        OpenIMManager.connected = false
        OpenIMManager.loggedIn = false
        OpenIMManager.synced = false
        // Unlike the token cases, a kick-off forces IDLE whatever the previous sync state was.
        OpenIMManager.updateSyncState(OpenIMManager.SyncState.IDLE)
        // 记录被踢下线时间
        OpenIMManager.recordKickedOfflineTime()
        EventBus.getDefault().post(MessageEvent("IM_KICKED_OFFLINE"))
        OpenIMManager.notifyLoginStateChanged()
    }

    override fun onUserTokenExpired() {
        // Token 过期：自动调用 imRelogin 重新登录 IM
        Log.w("OpenIMManager", "onUserTokenExpired — triggering relogin")
        OpenIMManager.connected = false
        OpenIMManager.loggedIn = false
        OpenIMManager.synced = false
        if (OpenIMManager.syncState == OpenIMManager.SyncState.SYNCING) {
            OpenIMManager.updateSyncState(OpenIMManager.SyncState.FAILED)
        }
        // State is cleared and listeners are notified before relogin starts, so observers see the
        // logged-out state first.
        OpenIMManager.notifyLoginStateChanged()
        OpenIMManager.imRelogin(application)
    }

    override fun onUserTokenInvalid(error: String?) {
        // Token 无效：重置本地状态
        Log.e("OpenIMManager", "onUserTokenInvalid error=$error")
        OpenIMManager.connected = false
        OpenIMManager.loggedIn = false
        OpenIMManager.synced = false
        if (OpenIMManager.syncState == OpenIMManager.SyncState.SYNCING) {
            OpenIMManager.updateSyncState(OpenIMManager.SyncState.FAILED)
        }
        OpenIMManager.notifyLoginStateChanged()
    }
}
