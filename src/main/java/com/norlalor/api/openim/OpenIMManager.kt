/*
 * Wraps the OpenIM Android SDK in one process-wide object that initializes the SDK once, logs a
 * user in and out, and tracks login, connection and sync progress in volatile flags. The SDK
 * callbacks registered in init update these flags and pass each message, conversation and
 * friendship event on to listener lists kept here. Login-state listeners receive the combined
 * isReady value, and sync-state listeners receive the state plus a progress value from 0 to 100.
 * init should run first: it stores the Application that the preferences-backed timestamps, the
 * relogin path and forceReconnectAndSync need, and without it those paths return defaults or
 * errors. The remaining methods call the SDK's friend and group managers and turn nullable results
 * into empty lists, false or "unknown" for the caller's OpenIMCallback.
 */
package com.norlalor.api.openim

import android.app.Application
import android.content.SharedPreferences
import com.norlalor.ApiConfig
import com.norlalor.api.ApiCallback
import com.norlalor.api.user.PrefsManager
import com.norlalor.api.user.UserService
import com.norlalor.model.MessageEvent
import com.norlalor.model.User
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.InitConfig
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.SetGroupMemberInfo
import io.openim.android.sdk.models.UpdateFriendsReq
import io.openim.android.sdk.models.UserInfo
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.File

/**
 * Because this is a Kotlin object, there is one instance per process, and every flag, listener
 * list and stored Application below is shared by all callers.
 */
object OpenIMManager {
    private const val TAG = "OpenIMManager"
    /**
     * Name of the private SharedPreferences file that holds the last-sync and last-kicked
     * timestamps. It is opened only through getSyncPrefs.
     */
    private const val PREFS_NAME = "im_sync_state"
    private const val KEY_LAST_SYNC_TIME = "last_sync_time"
    /**
     * Written by recordKickedOfflineTime when the server kicks this session, and read by
     * wasRecentlyKickedOffline to check the 60-second window.
     */
    private const val KEY_LAST_KICKED_TIME = "last_kicked_time"

    /**
     * Set to true in one place, the end of init, after initSDK returned true and all three SDK
     * listeners were registered. If initSDK throws or returns false, this stays false, so a later
     * init call tries again.
     */
    @Volatile
    private var initialized = false
    @Volatile
    internal var loggedIn = false
    /**
     * Follows the OnConnListener callbacks. onConnectSuccess is the only place that sets it to
     * true; connecting, failure, kick and both token callbacks set it to false.
     */
    @Volatile
    internal var connected = false
    /**
     * Set to true only by onSyncServerFinish. Sync start, connect failure, kick, token events,
     * logout and clearImLocalData set it back to false.
     */
    @Volatile
    internal var synced = false
    /**
     * Null until init runs. getSyncPrefs, forceReconnectAndSync and clearImLocalData all check it,
     * and return a default, report an error or do nothing while it is null.
     */
    private var application: Application? = null

    // 同步进度状态
    enum class SyncState { IDLE, SYNCING, FAILED, SUCCESS }
    /**
     * Apart from the direct reset in init, this is written only by updateSyncState, so every
     * change after init reaches the sync-state listeners.
     */
    @Volatile
    internal var syncState = SyncState.IDLE
    /**
     * Kept within 0..100: updateSyncProgress clamps incoming values, and updateSyncState sets it
     * to 100 or 0.
     */
    @Volatile
    private var syncProgress = 0L  // 0-100

    /**
     * These three public lists are filled by the add/remove methods below. The single SDK listener
     * of each kind, registered in init, walks its list in insertion order for every event.
     */
    val messageListeners = mutableListOf<OnAdvanceMsgListener>()
    val conversationListeners = mutableListOf<OnConversationListener>()
    val friendshipListeners = mutableListOf<OnFriendshipListener>()
    /**
     * Listeners here receive isReady (logged in, connected and synced together), not loggedIn
     * alone.
     */
    private val loginStateListeners = mutableListOf<(Boolean) -> Unit>()
    /**
     * Each entry is called with the current state and progress on every state or progress update.
     */
    private val syncStateListeners = mutableListOf<(SyncState, Long) -> Unit>()  // 同步状态监听器

    // ===== 初始化 / 登录 =====

    fun init(application: Application) {
        // Once a first init has succeeded, later calls return here, so an Application passed in a
        // later call is ignored.
        if (initialized) {
            Timber.d("init: already initialized, skip")
            return
        }
        this.application = application

        // 重置同步状态
        syncState = SyncState.IDLE
        // Progress is reset together with the state above, without calling updateSyncState, so no
        // sync-state listener is notified during init.
        syncProgress = 0L

        // The SDK's local data directory inside the app's internal files dir. It is created if
        // missing before its path goes into InitConfig. clearImLocalData builds and deletes this
        // same path, so the two must change together.
        val imDir = File(application.filesDir, "im")
        if (!imDir.exists()) {
            imDir.mkdirs()
        }

        // InitConfig takes positional arguments: the REST API address, the websocket address and
        // the local data path.
        val initConfig = InitConfig(
            ApiConfig.OPENIM_API_URL,
            ApiConfig.OPENIM_WS_URL,
            imDir.absolutePath,
        )
        // ok holds the Boolean from initSDK. The catch covers Throwable, so Errors as well as
        // exceptions end init early with initialized still false.
        val ok = try {
            // The OnConnListener passed here drives connected and, on failures, also loggedIn,
            // synced, the sync state and the login-state listeners.
            OpenIMClient.getInstance().initSDK(application, initConfig, object : OnConnListener {
                override fun onConnectSuccess() {
                    Timber.d("onConnectSuccess — connected=$connected transitioning to true")
                    // This callback does not call notifyLoginStateChanged. Listeners learn of
                    // readiness from login success or from the first onSyncServerFinish after
                    // synced was false.
                    connected = true
                    Timber.d("state after onConnectSuccess: loggedIn=$loggedIn, connected=$connected, synced=$synced, syncState=${syncState.name}")
                }

                override fun onConnecting() {
                    Timber.d("onConnecting")
                    // Only the flag is cleared here; listeners are not notified while the SDK is
                    // reconnecting.
                    connected = false
                }

                // An in-progress sync becomes FAILED with progress 0. A SUCCESS or IDLE state is
                // left as it is even though synced becomes false. For example, SUCCESS stays
                // SUCCESS here while isReady drops to false and login listeners receive false.
                override fun onConnectFailed(code: Int, error: String?) {
                    Timber.e("onConnectFailed code=$code error=$error")
                    connected = false
                    synced = false
                    // 连接失败时进入失败状态
                    if (syncState == SyncState.SYNCING) {
                        updateSyncState(SyncState.FAILED)
                    }
                    notifyLoginStateChanged()
                }

                // The kick resets all three flags and sets the sync state to IDLE whatever it was
                // before. The timestamp is recorded before the EventBus post, so a subscriber that
                // calls wasRecentlyKickedOffline sees the new time.
                override fun onKickedOffline() {
                    Timber.w("onKickedOffline")
                    connected = false
                    loggedIn = false
                    synced = false
                    // 被踢下线时重置同步状态
                    updateSyncState(SyncState.IDLE)
                    // 记录被踢的时间，用于防抖
                    recordKickedOfflineTime()
                    // 通知 UI 层被踢下线
                    EventBus.getDefault().post(MessageEvent("IM_KICKED_OFFLINE"))
                    notifyLoginStateChanged()
                }

                // loggedIn is cleared before imRelogin runs. Otherwise login's early return for an
                // existing session would report success without contacting the SDK. imRelogin uses
                // the Application given to init and does nothing if no user is stored.
                override fun onUserTokenExpired() {
                    Timber.w("onUserTokenExpired — triggering relogin")
                    connected = false
                    loggedIn = false
                    synced = false
                    // Token 过期时进入失败状态
                    if (syncState == SyncState.SYNCING) {
                        updateSyncState(SyncState.FAILED)
                    }
                    notifyLoginStateChanged()
                    // 自动重新登录
                    imRelogin(application)
                }

                // This clears the same flags as token expiry but does not start a relogin, so the
                // session stays logged out until a caller logs in again.
                override fun onUserTokenInvalid(errMsg: String?) {
                    Timber.e("onUserTokenInvalid error=$errMsg")
                    connected = false
                    loggedIn = false
                    synced = false
                    // Token 无效时进入失败状态
                    if (syncState == SyncState.SYNCING) {
                        updateSyncState(SyncState.FAILED)
                    }
                    notifyLoginStateChanged()
                }
            })
        } catch (e: Throwable) {
            // SDK 初始化抛出异常时直接返回，避免崩溃
            Timber.e(e, "initSDK failed: ${e.message}")
            Timber.e(e, "initSDK threw exception: ${e.message}")
            return
        }

        // A false result also returns before any SDK listener is registered, leaving initialized
        // false.
        if (!ok) {
            Timber.e("initSDK returned false — Go engine init failed")
            Timber.e("initSDK returned false — Go engine init failed, SDK not usable")
            return
        }
        Timber.d("initSDK succeeded — Go engine initialized, apiAddr=${ApiConfig.OPENIM_API_URL}, wsAddr=${ApiConfig.OPENIM_WS_URL}")

        // Only onRecvNewMessage is overridden, so other OnAdvanceMsgListener callbacks are not
        // passed on to messageListeners.
        OpenIMClient.getInstance().messageManager.setAdvancedMsgListener(object : OnAdvanceMsgListener {
            override fun onRecvNewMessage(msg: Message?) {
                messageListeners.forEach { it.onRecvNewMessage(msg) }
            }
        })
        // Besides passing every conversation callback on, this listener is the only source of
        // SYNCING, SUCCESS and progress updates. FAILED also comes from here, and from the
        // connection and token callbacks.
        OpenIMClient.getInstance().conversationManager.setOnConversationListener(object : OnConversationListener {
            override fun onConversationChanged(s: MutableList<ConversationInfo>?) {
                conversationListeners.forEach { it.onConversationChanged(s) }
            }

            override fun onNewConversation(s: MutableList<ConversationInfo>?) {
                conversationListeners.forEach { it.onNewConversation(s) }
            }

            // Outer conversation listeners run before updateSyncState, so during their callback
            // getSyncState still returns the previous state. synced is not cleared here.
            override fun onSyncServerFailed(reSync: Boolean) {
                Timber.e("onSyncServerFailed reSync=$reSync — syncing failed, syncState=${syncState.name}")
                conversationListeners.forEach { it.onSyncServerFailed(reSync) }
                // 直接使用 updateSyncState，它内部会处理 IDLE/FAILED 的进度重置
                updateSyncState(SyncState.FAILED)
            }

            // synced is cleared before the state becomes SYNCING, and login listeners are not
            // notified here. Progress keeps its current value. For example, after an earlier
            // SUCCESS it reads 100 until the first onSyncServerProgress arrives.
            override fun onSyncServerStart(reSync: Boolean) {
                Timber.d("onSyncServerStart reSync=$reSync — sync starting")
                conversationListeners.forEach { it.onSyncServerStart(reSync) }
                // 标记同步开始，重置为同步中状态
                synced = false
                // 触发同步状态更新
                updateSyncState(SyncState.SYNCING)
            }

            // wasSynced is captured before synced is set, so only a false-to-true change notifies
            // login listeners. Because onSyncServerStart clears synced, a finish that follows a
            // start always notifies, while a second finish with synced already true only updates
            // the sync state.
            override fun onSyncServerFinish(reSync: Boolean) {
                Timber.d("onSyncServerFinish reSync=$reSync — sync completed, wasSynced=$synced")
                conversationListeners.forEach { it.onSyncServerFinish(reSync) }
                // 标记同步完成
                val wasSynced = synced
                synced = true
                // 触发同步成功状态更新
                updateSyncState(SyncState.SUCCESS)
                // 如果之前没有同步过（首次同步），则通知登录状态变化
                if (!wasSynced) {
                    Timber.d("onSyncServerFinish: first sync completed, notifying login state changed, isReady=${isReady}")
                    notifyLoginStateChanged()
                }
                Timber.d("state after onSyncServerFinish: loggedIn=$loggedIn, connected=$connected, synced=$synced, isReady=${isReady}")
            }

            // The raw value goes to outer listeners unclamped; the stored progress is clamped to
            // 0..100.
            override fun onSyncServerProgress(progress: Long) {
                conversationListeners.forEach { it.onSyncServerProgress(progress) }
                // 更新同步进度
                updateSyncProgress(progress)
            }

            // Passed on as is; the unread total is not stored here.
            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {
                conversationListeners.forEach { it.onTotalUnreadMessageCountChanged(totalUnreadCount) }
            }

            override fun onConversationUserInputStatusChanged(s: String?) {
                conversationListeners.forEach { it.onConversationUserInputStatusChanged(s) }
            }
        })
        // 注册好友关系监听，转发给已添加的监听器
        OpenIMClient.getInstance().friendshipManager.setOnFriendshipListener(object : OnFriendshipListener {
            // Each friendship callback is passed on unchanged, with its nullable argument, to
            // every registered friendship listener.
            override fun onFriendApplicationAdded(u: FriendApplicationInfo?) {
                friendshipListeners.forEach { it.onFriendApplicationAdded(u) }
            }

            override fun onFriendApplicationDeleted(u: FriendApplicationInfo?) {
                friendshipListeners.forEach { it.onFriendApplicationDeleted(u) }
            }

            override fun onFriendApplicationAccepted(u: FriendApplicationInfo?) {
                friendshipListeners.forEach { it.onFriendApplicationAccepted(u) }
            }

            override fun onFriendApplicationRejected(u: FriendApplicationInfo?) {
                friendshipListeners.forEach { it.onFriendApplicationRejected(u) }
            }

            override fun onFriendAdded(u: FriendInfo?) {
                friendshipListeners.forEach { it.onFriendAdded(u) }
            }

            override fun onFriendDeleted(u: FriendInfo?) {
                friendshipListeners.forEach { it.onFriendDeleted(u) }
            }

            override fun onFriendInfoChanged(u: FriendInfo?) {
                friendshipListeners.forEach { it.onFriendInfoChanged(u) }
            }
        })
        // Set last, so a failure anywhere above leaves the object marked as not initialized.
        initialized = true
    }

    fun login(
        userID: String,
        token: String,
        callback: OpenIMCallback<Unit>? = null
    ) {
        // Blank tokens and the literal strings "noUser" and "null" are rejected with code 1503
        // before the SDK is called, and no flag changes.
        if (token.isBlank() || token == "noUser" || token == "null") {
            Timber.e("login failed: invalid imToken (blank/noUser/null)")
            callback?.onError(1503, "invalid im token")
            return
        }
        // While a session is active, any call reports success at once. The userID and token are
        // not compared with the current session.
        if (loggedIn) {
            Timber.d("login: already logged in, skip")
            callback?.onSuccess(Unit)
            return
        }
        Timber.d("login: userID=$userID, token.length=${token.length}, current state: initialized=$initialized, loggedIn=$loggedIn, connected=$connected, synced=$synced")
        // The SDK login takes the callback first, then the user ID and token.
        OpenIMClient.getInstance().login(object : OnBase<String> {
            override fun onSuccess(userID: String?) {
                Timber.d("login onSuccess — loggedIn transitioning to true")
                // After this, isReady is usually still false because synced waits for
                // onSyncServerFinish. Listeners are therefore often told false here and true
                // later.
                loggedIn = true
                Timber.d("state after login onSuccess: loggedIn=$loggedIn, connected=$connected, synced=$synced, isReady=${isReady}")
                // 注意：登录成功只是初始化完成，不代表同步完成
                // 同步完成会由 onSyncServerFinish 回调设置 synced=true
                notifyLoginStateChanged()
                callback?.onSuccess(Unit)
            }

            // No flag changes on failure, and a null error text becomes "unknown".
            override fun onError(code: Int, error: String?) {
                Timber.e("login onError code=$code error=$error")
                callback?.onError(code, error ?: "unknown")
            }
        }, userID, token)
    }

    /** 退出登录 */
    fun logout(callback: OpenIMCallback<Unit>? = null) {
        // When no session is active, success is reported without calling the SDK, and the sync
        // state is left unchanged.
        if (!loggedIn) {
            callback?.onSuccess(Unit)
            return
        }
        OpenIMClient.getInstance().logout(object : OnBase<String> {
            override fun onSuccess(userID: String?) {
                Timber.d("logout onSuccess — loggedIn transitioned to false")
                // connected is left unchanged, but isReady is false anyway because loggedIn is
                // false. The sync state becomes IDLE with progress 0 before listeners and the
                // callback run.
                loggedIn = false
                synced = false
                // 登出后重置同步状态
                updateSyncState(SyncState.IDLE)
                notifyLoginStateChanged()
                callback?.onSuccess(Unit)
            }
            // On failure loggedIn stays true, which forceReconnectAndSync works around by clearing
            // it itself.
            override fun onError(code: Int, error: String?) {
                Timber.e("logout onError code=$code error=$error")
                callback?.onError(code, error ?: "unknown")
            }
        })
    }

    // ===== 状态检查 =====

    val isInitialized: Boolean get() = initialized
    /**
     * Each property reads the volatile field directly, so a value can change between two reads.
     */
    val isLoggedIn: Boolean get() = loggedIn

    /** IM 是否已连接 WS */
    val isConnected: Boolean get() = connected

    /** IM 是否已完成同步 */
    val isSynced: Boolean get() = synced

    /** 完整就绪：已登录 + 已连接 + 已同步 */
    val isReady: Boolean get() = loggedIn && connected && synced

    // Function forms of the checks above, as most callers use them.
    @JvmName("isInitializedNow") fun isInitialized(): Boolean = initialized
    @JvmName("isLoggedInNow") fun isLoggedIn(): Boolean = loggedIn
    @JvmName("isConnectedNow") fun isConnected(): Boolean = connected
    @JvmName("isSyncedNow") fun isSynced(): Boolean = synced
    /**
     * Returns the isReady property, so both forms give the same logged-in, connected and synced
     * combination.
     */
    @JvmName("isReadyNow") fun isReady(): Boolean = isReady

    // ===== 监听器 =====

    fun addMessageListener(listener: OnAdvanceMsgListener) {
        // Each add method skips a listener that is already in the list (by equals), and each
        // remove method does nothing for one that is absent.
        if (!messageListeners.contains(listener)) messageListeners.add(listener)
    }

    fun removeMessageListener(listener: OnAdvanceMsgListener) {
        messageListeners.remove(listener)
    }

    fun addConversationListener(listener: OnConversationListener) {
        if (!conversationListeners.contains(listener)) conversationListeners.add(listener)
    }

    fun removeConversationListener(listener: OnConversationListener) {
        conversationListeners.remove(listener)
    }

    fun addFriendshipListener(listener: OnFriendshipListener) {
        if (!friendshipListeners.contains(listener)) friendshipListeners.add(listener)
    }

    fun removeFriendshipListener(listener: OnFriendshipListener) {
        friendshipListeners.remove(listener)
    }

    /**
     * The new listener is called at once with the current isReady. Adding the same listener again
     * does not store it twice but still calls it once more.
     */
    fun addLoginStateListener(listener: (Boolean) -> Unit) {
        if (!loginStateListeners.contains(listener)) loginStateListeners.add(listener)
        listener.invoke(isReady)
    }

    fun removeLoginStateListener(listener: (Boolean) -> Unit) {
        loginStateListeners.remove(listener)
    }

    // ===== 同步自愈 =====

    /**
     * 获取 IM 同步本地状态
     */
    private fun getSyncPrefs(): SharedPreferences? {
        // Returns null before init. The callers then read 0 and drop writes.
        return application?.getSharedPreferences(PREFS_NAME, Application.MODE_PRIVATE)
    }

    /**
     * 记录最后同步时间
     */
    internal var lastSyncTime: Long
        get() = getSyncPrefs()?.getLong(KEY_LAST_SYNC_TIME, 0L) ?: 0L
        set(value) = getSyncPrefs()?.edit()?.putLong(KEY_LAST_SYNC_TIME, value)?.apply() ?: Unit

    /**
     * 获取当前同步状态
     */
    fun getSyncState(): SyncState = syncState

    /**
     * 获取当前同步进度 (0-100)
     */
    fun getSyncProgress(): Long = syncProgress

    /**
     * Reads the preference on every call. It returns 0 if no sync has succeeded yet or if init has
     * not run.
     */
    fun getLastSyncTime(): Long = lastSyncTime

    /**
     * 添加同步状态监听器
     * @param listener (state: SyncState, progress: Long) -> Unit
     */
    fun addSyncStateListener(listener: (SyncState, Long) -> Unit) {
        // Like addLoginStateListener, this stores the listener at most once but calls it with the
        // current state and progress on every add.
        if (!syncStateListeners.contains(listener)) syncStateListeners.add(listener)
        // 立即通知当前状态
        listener.invoke(syncState, syncProgress)
    }

    /**
     * 移除同步状态监听器
     */
    fun removeSyncStateListener(listener: (SyncState, Long) -> Unit) {
        syncStateListeners.remove(listener)
    }

    /**
     * 更新同步状态和进度
     */
    internal fun updateSyncState(state: SyncState) {
        // Every call notifies listeners, even when the state is unchanged, for example FAILED
        // followed by FAILED.
        syncState = state
        when (state) {
            SyncState.SUCCESS -> {
                // SUCCESS forces progress to 100 whatever the last progress value was, and stores
                // the current wall-clock milliseconds as the last sync time.
                syncProgress = 100
                lastSyncTime = System.currentTimeMillis()
            }
            SyncState.IDLE, SyncState.FAILED -> {
                syncProgress = 0
            }
            SyncState.SYNCING -> {
                // 不重置进度，保持当前值
            }
        }
        notifySyncStateChanged()
    }

    /**
     * 更新同步进度
     */
    internal fun updateSyncProgress(progress: Long) {
        // Clamping maps, for example, 150 to 100 and -5 to 0. The sync state is not changed, so
        // progress can arrive while the state is still IDLE or FAILED.
        syncProgress = progress.coerceIn(0, 100)
        notifySyncStateChanged()
    }

    /**
     * 通知同步状态变化
     */
    private fun notifySyncStateChanged() {
        // Each listener gets the state and progress as read at that moment, after the caller's
        // update.
        syncStateListeners.forEach { it.invoke(syncState, syncProgress) }
    }

    /**
     * 强制重新登录 IM 以触发重新同步
     */
    fun forceReconnectAndSync(callback: OpenIMCallback<Unit>? = null) {
        // The Application is copied to a local so the null check and every later use see the same
        // value.
        val app = application
        if (app == null) {
            callback?.onError(-1, "OpenIM not initialized")
            return
        }
        // Logging out first clears loggedIn. Without that, the following login would return at its
        // already-logged-in check without reaching the SDK.
        if (loggedIn) {
            logout(object : OpenIMCallback<Unit> {
                override fun onSuccess(data: Unit) {
                    val user = PrefsManager.getInstance(app).getUser()
                    if (user != null) imLogin(app, user, callback)
                    else callback?.onError(-1, "user not logged in")
                }
                // When logout fails, loggedIn is forced to false so the relogin reaches the SDK.
                // synced and the sync state are left as they were.
                override fun onError(code: Int, error: String) {
                    // 登出失败也尝试重新登录
                    loggedIn = false
                    val user = PrefsManager.getInstance(app).getUser()
                    if (user != null) imLogin(app, user, callback)
                    else callback?.onError(code, error)
                }
            })
        } else {
            // The stored user comes from PrefsManager. Without one, the caller gets -1 and no
            // token is requested.
            val user = PrefsManager.getInstance(app).getUser()
            if (user != null) imLogin(app, user, callback)
            else callback?.onError(-1, "user not logged in")
        }
    }

    /**
     * 删除本地 IM 数据目录并重置同步状态
     */
    fun clearImLocalData() {
        // Does nothing before init. Otherwise it removes the directory set up by init and sets the
        // state to IDLE with progress 0.
        val app = application ?: return
        val imDir = File(app.filesDir, "im")
        if (imDir.exists()) {
            imDir.deleteRecursively()
        }
        // 重置同步状态
        synced = false
        // Listeners are notified through updateSyncState. Login listeners are not notified even
        // though isReady may have just turned false.
        updateSyncState(SyncState.IDLE)
    }

    // ===== 防抖机制 =====

    /**
     * 记录最后被踢下线时间
     */
    internal fun recordKickedOfflineTime() {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Before init this does nothing.
        getSyncPrefs()?.edit()?.putLong(KEY_LAST_KICKED_TIME, System.currentTimeMillis())?.apply()
    }

    /**
     * 检查是否在冷却期内（60秒内被踢）
     */
    fun wasRecentlyKickedOffline(): Boolean {
        // The window is 60 000 ms. Kicked at T, a check at T+30 000 gives true and a check at T+61
        // 000 gives false. With no recorded kick, or before init, the default 0 makes the
        // difference the current epoch time, far above 60 000, so the result is false.
        val lastKicked = getSyncPrefs()?.getLong(KEY_LAST_KICKED_TIME, 0L) ?: 0L
        return System.currentTimeMillis() - lastKicked < 60_000L
    }

    // ===== 内部工具 =====

    /** 登录状态变化时调用 */
    internal fun notifyLoginStateChanged() {
        // isReady is read once, so every listener in this round gets the same value even if a flag
        // changes meanwhile.
        val ready = isReady
        loginStateListeners.forEach { it.invoke(ready) }
    }

    /** Token 过期后自动重新登录 */
    internal fun imRelogin(application: Application) {
        // If no user is stored, this returns without action. The callback is null, so the relogin
        // result is not reported anywhere.
        val user = PrefsManager.getInstance(application).getUser() ?: return
        imLogin(application, user, null)
    }

    /**
     * 通过业务接口获取 imToken，保存到用户信息后登录 IM
     */
    internal fun imLogin(application: Application, user: User, callback: OpenIMCallback<Unit>? = null) {
        UserService.imLogin(object : ApiCallback<Map<String, String>> {
            override fun onSuccess(data: Map<String, String>?) {
                // A null response, a missing key or a blank token all end here as error 1503,
                // without calling login.
                val imToken = data?.get("imToken") ?: ""
                if (imToken.isBlank()) {
                    callback?.onError(1503, "empty im token")
                    return
                }
                // The stored user is updated with the new token before login, so a later imRelogin
                // or forceReconnectAndSync starts from it. The user's userCode is used as the IM
                // user ID.
                val updatedUser = user.copy(imToken = imToken)
                PrefsManager.getInstance(application).saveUser(updatedUser)
                login(updatedUser.userCode, imToken, callback)
            }
            override fun onFailure(msg: String) {
                // Every business-API failure is reported as code 1503 with the message it carried.
                callback?.onError(1503, msg)
            }
        }, 2)
    }

    // ===== 好友管理 API =====

    interface OpenIMCallback<T> {
        /**
         * The wrappers below replace a null list with an empty list and null error text with
         * "unknown" before calling these methods.
         */
        fun onSuccess(data: T)
        fun onError(code: Int, error: String)
    }

    fun addFriend(userID: String, reqMsg: String, callback: OpenIMCallback<Unit>) {
        application?.let { PrefsManager.getInstance(it).getUser() }
        Timber.d("addFriend called: targetUserID=$userID")
        // The SDK call takes the callback first, then the target user ID and the request message.
        OpenIMClient.getInstance().friendshipManager.addFriend(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                Timber.d("addFriend onSuccess: userID=$userID")
                callback.onSuccess(Unit)
            }

            override fun onError(code: Int, error: String?) {
                Timber.e("addFriend onError: userID=$userID, code=$code, error=$error")
                callback.onError(code, error ?: "unknown")
            }
        }, userID, reqMsg)
    }

    /**
     * isReady is only logged; the page is requested from the SDK whether or not the session is
     * ready.
     */
    fun getFriendListPage(pageNumber: Int, pageSize: Int, callback: OpenIMCallback<List<UserInfo>>) {
        val ready = isReady
        Timber.d("getFriendListPage called: pageNumber=$pageNumber, pageSize=$pageSize, isReady=$ready (initialized=$initialized, loggedIn=$loggedIn, connected=$connected, synced=$synced, syncState=${syncState.name})")
        OpenIMClient.getInstance().friendshipManager.getFriendListPage(object : OnBase<List<UserInfo>> {
            override fun onSuccess(data: List<UserInfo>?) {
                val count = data?.size ?: 0
                // Collects the returned user IDs into one comma-separated string for the log line.
                val userIDs = data?.map { it.userID }?.joinToString(",") ?: ""
                Timber.d("getFriendListPage onSuccess: count=$count, userIDs=[$userIDs]")
                callback.onSuccess(data ?: emptyList())
            }

            override fun onError(code: Int, error: String?) {
                Timber.e("getFriendListPage onError: code=$code, error=$error")
                callback.onError(code, error ?: "unknown")
            }
        }, pageNumber, pageSize)
    }

    /**
     * The single keyword is wrapped in a one-element list, and all three Boolean search flags are
     * passed as true.
     */
    fun searchFriends(keyword: String, callback: OpenIMCallback<List<FriendInfo>>) {
        OpenIMClient.getInstance().friendshipManager.searchFriends(object : OnBase<List<FriendInfo>> {
            override fun onSuccess(data: List<FriendInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, listOf(keyword), true, true, true)
    }

    fun getRecvFriendApplicationList(callback: OpenIMCallback<List<FriendApplicationInfo>>) {
        OpenIMClient.getInstance().friendshipManager.getRecvFriendApplicationList(object : OnBase<List<FriendApplicationInfo>> {
            override fun onSuccess(data: List<FriendApplicationInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        })
    }

    /**
     * Builds on getRecvFriendApplicationList and counts entries whose handleResult is 0. For
     * example, results [0, 1, 0] give 2. Errors are passed through unchanged.
     */
    fun getUnhandledFriendApplicationCount(callback: OpenIMCallback<Int>) {
        getRecvFriendApplicationList(object : OpenIMCallback<List<FriendApplicationInfo>> {
            override fun onSuccess(data: List<FriendApplicationInfo>) {
                // handleResult == 0 表示尚未处理
                val unhandled = data.count { it.handleResult == 0 }
                callback.onSuccess(unhandled)
            }
            override fun onError(code: Int, error: String) = callback.onError(code, error)
        })
    }

    /**
     * Accept and refuse both take the applicant's user ID and a handling message, and report Unit
     * on success.
     */
    fun acceptFriendApplication(userID: String, handleMsg: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().friendshipManager.acceptFriendApplication(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, userID, handleMsg)
    }

    fun refuseFriendApplication(userID: String, handleMsg: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().friendshipManager.refuseFriendApplication(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, userID, handleMsg)
    }

    /**
     * Delete and blacklist calls pass the user ID, and a reason when there is one, straight to the
     * SDK.
     */
    fun deleteFriend(userID: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().friendshipManager.deleteFriend(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, userID)
    }

    fun addBlacklist(userID: String, reason: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().friendshipManager.addBlacklist(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, userID, reason)
    }

    fun removeBlacklist(userID: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().friendshipManager.removeBlacklist(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, userID)
    }

    /**
     * A null blacklist from the SDK reaches the caller as an empty list.
     */
    fun getBlacklist(callback: OpenIMCallback<List<UserInfo>>) {
        OpenIMClient.getInstance().friendshipManager.getBlacklist(object : OnBase<List<UserInfo>> {
            override fun onSuccess(data: List<UserInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        })
    }

    /**
     * Builds an UpdateFriendsReq for a single user with only the remark set, and sends it through
     * updateFriendsReq.
     */
    fun updateFriendRemark(userID: String, remark: String, callback: OpenIMCallback<Unit>) {
        val req = UpdateFriendsReq()
        req.friendUserIDs = arrayOf(userID)
        req.remark = remark
        OpenIMClient.getInstance().friendshipManager.updateFriendsReq(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, req)
    }

    // ===== 群组管理 API =====

    fun setGroupInfo(groupInfo: GroupInfo, callback: OpenIMCallback<Unit>) {
        // Unlike most calls here, the SDK method takes the data object first and the callback
        // second.
        OpenIMClient.getInstance().groupManager.setGroupInfo(groupInfo, object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        })
    }

    /**
     * Builds a GroupInfo with only groupID, needVerification and, when ex is not null, ex. Other
     * fields keep GroupInfo's defaults. It then goes through setGroupInfo.
     */
    fun setGroupVerification(groupID: String, needVerification: Int, ex: String?, callback: OpenIMCallback<Unit>) {
        val groupInfo = GroupInfo().apply {
            this.groupID = groupID
            this.needVerification = needVerification
            ex?.let { this.ex = it }
        }
        setGroupInfo(groupInfo, callback)
    }

    /**
     * Takes a list of group IDs and returns the group info for them, or an empty list if the SDK
     * returns null.
     */
    fun getGroupsInfo(groupIDs: List<String>, callback: OpenIMCallback<List<GroupInfo>>) {
        OpenIMClient.getInstance().groupManager.getGroupsInfo(object : OnBase<List<GroupInfo>> {
            override fun onSuccess(data: List<GroupInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupIDs)
    }

    /**
     * reason and joinSource are passed to the SDK unchanged.
     */
    fun joinGroup(groupID: String, reason: String, joinSource: Int, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.joinGroup(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, reason, joinSource)
    }

    /**
     * filter, offset and count are passed unchanged, so paging is left to the caller.
     */
    fun getGroupMemberList(groupID: String, filter: Int, offset: Int, count: Int, callback: OpenIMCallback<List<GroupMembersInfo>>) {
        OpenIMClient.getInstance().groupManager.getGroupMemberList(object : OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, filter, offset, count)
    }

    /**
     * Invite and kick both take one group ID, a list of user IDs and a single reason applied to
     * all of them.
     */
    fun inviteUserToGroup(groupID: String, userIDs: List<String>, reason: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.inviteUserToGroup(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, userIDs, reason)
    }

    fun kickGroupMember(groupID: String, userIDs: List<String>, reason: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.kickGroupMember(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, userIDs, reason)
    }

    /**
     * Quit and dismiss take only the group ID and report Unit on success.
     */
    fun quitGroup(groupID: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.quitGroup(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID)
    }

    fun dismissGroup(groupID: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.dismissGroup(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID)
    }

    /**
     * Mutes or unmutes the whole group. The per-member call below takes a duration in seconds
     * instead.
     */
    fun changeGroupMute(groupID: String, isMute: Boolean, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.changeGroupMute(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, isMute)
    }

    fun changeGroupMemberMute(groupID: String, userID: String, mutedSeconds: Long, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.changeGroupMemberMute(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, userID, mutedSeconds)
    }

    /**
     * Ownership goes to the given user ID in the given group.
     */
    fun transferGroupOwner(groupID: String, userID: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.transferGroupOwner(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, userID)
    }

    /**
     * Received and sent group applications use separate SDK calls, but both map null to an empty
     * list.
     */
    fun getRecvGroupApplicationList(callback: OpenIMCallback<List<GroupApplicationInfo>>) {
        OpenIMClient.getInstance().groupManager.getRecvGroupApplicationList(object : OnBase<List<GroupApplicationInfo>> {
            override fun onSuccess(data: List<GroupApplicationInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        })
    }

    fun getSendGroupApplicationList(callback: OpenIMCallback<List<GroupApplicationInfo>>) {
        OpenIMClient.getInstance().groupManager.getSendGroupApplicationList(object : OnBase<List<GroupApplicationInfo>> {
            override fun onSuccess(data: List<GroupApplicationInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        })
    }

    /**
     * Accept and refuse take the group ID, the applicant's user ID and a handling message.
     */
    fun acceptGroupApplication(groupID: String, userID: String, handledMsg: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.acceptGroupApplication(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, userID, handledMsg)
    }

    fun refuseGroupApplication(groupID: String, userID: String, handledMsg: String, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.refuseGroupApplication(object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, userID, handledMsg)
    }

    /**
     * Like setGroupInfo, the info object comes before the callback.
     */
    fun setGroupMemberInfo(info: SetGroupMemberInfo, callback: OpenIMCallback<Unit>) {
        OpenIMClient.getInstance().groupManager.setGroupMemberInfo(info, object : OnBase<String> {
            override fun onSuccess(data: String?) = callback.onSuccess(Unit)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        })
    }

    /**
     * A null Boolean from the SDK counts as not joined (false).
     */
    fun isJoinGroup(groupID: String, callback: OpenIMCallback<Boolean>) {
        OpenIMClient.getInstance().groupManager.isJoinGroup(groupID, object : OnBase<Boolean> {
            override fun onSuccess(data: Boolean?) = callback.onSuccess(data == true)
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        })
    }

    /**
     * Passes the candidate user IDs as a list and returns the IDs the SDK reports, or an empty
     * list.
     */
    fun getUsersInGroup(groupID: String, userIDs: List<String>, callback: OpenIMCallback<List<String>>) {
        OpenIMClient.getInstance().groupManager.getUsersInGroup(object : OnBase<List<String>> {
            override fun onSuccess(data: List<String>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, userIDs)
    }

    /**
     * The single keyword is wrapped in a list, and both Boolean search flags are passed as true.
     */
    fun searchGroups(keyword: String, callback: OpenIMCallback<List<GroupInfo>>) {
        OpenIMClient.getInstance().groupManager.searchGroups(object : OnBase<List<GroupInfo>> {
            override fun onSuccess(data: List<GroupInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, listOf(keyword), true, true)
    }

    /**
     * Returns only the group's owner and admins, using the same empty-list mapping.
     */
    fun getGroupMemberOwnerAndAdmin(groupID: String, callback: OpenIMCallback<List<GroupMembersInfo>>) {
        OpenIMClient.getInstance().groupManager.getGroupMemberOwnerAndAdmin(object : OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID)
    }

    /**
     * The single keyword becomes a one-element list. The two search flags, offset and count come
     * from the caller.
     */
    fun searchGroupMembers(groupID: String, keyword: String, isSearchUserID: Boolean, isSearchMemberNickname: Boolean, offset: Int, count: Int, callback: OpenIMCallback<List<GroupMembersInfo>>) {
        OpenIMClient.getInstance().groupManager.searchGroupMembers(object : OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>?) = callback.onSuccess(data ?: emptyList())
            override fun onError(code: Int, error: String?) = callback.onError(code, error ?: "unknown")
        }, groupID, listOf(keyword), isSearchUserID, isSearchMemberNickname, offset, count)
    }
}
