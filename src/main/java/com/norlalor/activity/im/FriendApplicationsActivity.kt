/*
 * Shows the friend applications the current user has received and lets them accept or refuse each
 * one through OpenIMManager. After every change, the whole list is fetched again rather than
 * edited in place: at start-up, after each successful accept or refuse, and whenever the
 * friendship listener reports an application being added, accepted or rejected. Results and errors
 * come back through callbacks and are posted to the main thread before any view is touched. The
 * listener is attached only between onResume and onPause.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.im.FriendApplicationAdapter
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFriendApplicationsBinding
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo

/**
 * 好友申请列表 Activity
 * Friend Applications Activity
 * 
 * 功能：
 * - 显示接收到的好友申请列表
 * - 支持同意/拒绝好友申请操作
 * - 实时监听好友申请变化
 */
class FriendApplicationsActivity : AyyBaseActivity() {
    
    /**
     * Both fields are assigned in onCreate before the first loadApplications call, which needs the
     * adapter to exist.
     */
    private lateinit var binding: ActivityFriendApplicationsBinding
    private lateinit var adapter: FriendApplicationAdapter
    
    /**
     * 好友关系监听器
     * Friendship listener for real-time updates
     */
    private val friendshipListener = object : OnFriendshipListener {
        // Each handled event re-fetches the whole list instead of patching one row. runOnUiThread
        // puts the reload on the main thread, whichever thread delivers the event.
        override fun onFriendApplicationAdded(info: FriendApplicationInfo) {
            // 收到新的好友申请，刷新列表
            // Received new friend application, refresh list
            runOnUiThread {
                loadApplications()
            }
        }
        
        override fun onFriendApplicationAccepted(info: FriendApplicationInfo) {
            // 好友申请被接受，刷新列表
            // Friend application accepted, refresh list
            runOnUiThread {
                loadApplications()
            }
        }
        
        override fun onFriendApplicationRejected(info: FriendApplicationInfo) {
            // 好友申请被拒绝，刷新列表
            // Friend application rejected, refresh list
            runOnUiThread {
                loadApplications()
            }
        }
        
        // These events are ignored, so a deleted application or a friend or blacklist change does
        // not refresh this list.
        override fun onFriendApplicationDeleted(info: FriendApplicationInfo) {}
        override fun onFriendAdded(info: FriendInfo) {}
        override fun onFriendDeleted(info: FriendInfo) {}
        override fun onBlacklistAdded(info: BlacklistInfo) {}
        override fun onBlacklistDeleted(info: BlacklistInfo) {}
        override fun onFriendInfoChanged(info: FriendInfo) {}
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFriendApplicationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 设置导航栏
        // Setup navigation bar
        binding.navigationBar.ivBack.setOnClickListener {
            finish()
        }
        
        binding.navigationBar.tvTitle.text = getString(R.string.friend_applications)
        
        // 初始化适配器
        // Initialize adapter
        adapter = FriendApplicationAdapter()
        // Without a layout manager the RecyclerView lays out no rows.
        binding.rvApplications.layoutManager = LinearLayoutManager(this)
        binding.rvApplications.adapter = adapter
        
        // 设置同意按钮点击事件
        // Setup accept button click event
        adapter.setOnAcceptClick { application ->
            handleAccept(application)
        }
        
        // 设置拒绝按钮点击事件
        // Setup refuse button click event
        adapter.setOnRefuseClick { application ->
            handleRefuse(application)
        }
        
        // This first load covers the state at creation, because the listener is only attached
        // later, in onResume.
        loadApplications()
    }
    
    /**
     * Attaching here and detaching in onPause keeps exactly one registration while the screen is
     * in the foreground. Events that arrive while paused are not seen here.
     */
    override fun onResume() {
        super.onResume()
        // 添加好友关系监听器
        // Add friendship listener
        OpenIMManager.addFriendshipListener(friendshipListener)
    }
    
    override fun onPause() {
        super.onPause()
        // 移除好友关系监听器
        // Remove friendship listener
        OpenIMManager.removeFriendshipListener(friendshipListener)
    }
    
    /**
     * 加载好友申请列表
     * Load friend applications list
     */
    private fun loadApplications() {
        // Every reload opens the loading popup, and both callbacks close it. If reloads overlap,
        // the last response to arrive decides what the list shows.
        showLoading(getString(R.string.loading_2))
        
        OpenIMManager.getRecvFriendApplicationList(object : OpenIMManager.OpenIMCallback<List<FriendApplicationInfo>> {
            override fun onSuccess(data: List<FriendApplicationInfo>) {
                runOnUiThread {
                    hideLoadingPop()
                    // The received list is handed to the adapter whole, replacing what was shown.
                    adapter.setList(data)
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(
                        this@FriendApplicationsActivity,
                        getString(R.string.load_friend_applications_failed_colon, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }
    
    /**
     * 处理同意好友申请
     * Handle accept friend application
     */
    private fun handleAccept(application: FriendApplicationInfo) {
        // An application with no sender ID is dropped here, before showLoading, so no popup is
        // left open.
        val userID = application.fromUserID ?: return
        
        showLoading()
        
        OpenIMManager.acceptFriendApplication(userID, "", object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@FriendApplicationsActivity, R.string.accept_friend_success, Toast.LENGTH_SHORT).show()
                    // 刷新列表
                    // Refresh list
                    loadApplications()
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(
                        this@FriendApplicationsActivity,
                        getString(R.string.accept_friend_failed_colon, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }
    
    /**
     * 处理拒绝好友申请
     * Handle refuse friend application
     */
    private fun handleRefuse(application: FriendApplicationInfo) {
        // A null sender ID returns before any loading popup is shown, just as in handleAccept.
        val userID = application.fromUserID ?: return
        
        showLoading()
        
        OpenIMManager.refuseFriendApplication(userID, "", object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    // Only a successful refuse triggers a reload. On error the list stays as it
                    // was, and only the toast reports the failure.
                    Toast.makeText(this@FriendApplicationsActivity, R.string.refuse_friend_success, Toast.LENGTH_SHORT).show()
                    // 刷新列表
                    // Refresh list
                    loadApplications()
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(
                        this@FriendApplicationsActivity,
                        getString(R.string.refuse_friend_failed_colon, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }
    
    /**
     * The companion exposes a static helper, callable from Java as well, that builds an explicit
     * Intent for this screen. It carries no extras, because the screen loads everything itself.
     */
    companion object {
        @JvmStatic
        fun intent(context: Context): Intent {
            return Intent(context, FriendApplicationsActivity::class.java)
        }
    }
}
