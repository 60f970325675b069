/*
 * Hosts a three-page pager (home assistant, disease database, messages) that cannot be swiped,
 * inside a drawer layout. Its public methods move between home and the two tabbed pages and drive
 * the drawer. The floating tab bar appears after showMessageTabs and is hidden again by showHome.
 * The login check runs before any view is built, and a LOGIN_TIMEOUT event clears the session and
 * returns to login.
 */
package com.norlalor.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garrivel.aiyiyun.databinding.ActivityMainBinding
import com.norlalor.ApplicationContext
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.sms.PendingPushJump
import com.norlalor.api.sms.SystemMessageRouter
import com.norlalor.app.home.HomeAssistantFragment
import com.norlalor.app.login.activity.AyyLoginActivity
import com.norlalor.base.BaseActivity
import com.norlalor.fragment.DatabaseFragment
import com.norlalor.fragment.MessageFragment
import com.norlalor.model.MessageEvent
import com.norlalor.views.CustomFloatingTabBar

/**
 * 首页外壳：首页为 AI 助手（HomeAssistantFragment），左侧抽屉为会话历史与菜单（HomeDrawerPanel）；
 * “消息”模式下底部浮动标签在专病库（DatabaseFragment）与消息（MessageFragment）之间切换。
 * 没有登录用户或登录过期时回到登录页；启动时消费推送暂存的跳转。
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    // After a recreation the pager shows the home fragment the FragmentManager restored (tagged "f0"), so that one is taken when present.
    private val homeFragment by lazy { supportFragmentManager.findFragmentByTag("f0") as? HomeAssistantFragment ?: HomeAssistantFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before inflating; returning here leaves binding uninitialized, and onNewIntent
        // guards against that.
        if (ApplicationContext.prefsManager.user == null) {
            toLogin()
            return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Page order is fixed as 0 home, 1 database, 2 messages, and createFragment hands back
        // these same instances.
        val pages = listOf<Fragment>(homeFragment, DatabaseFragment(), MessageFragment())
        // Swiping is off, so pages change only through setCurrentItem calls in this class.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]
        }
        // 标签 0 = 专病库（第 1 页），标签 1 = 消息（第 2 页）
        binding.floatingTabBar.setOnTabSelectedListener(CustomFloatingTabBar.OnTabSelectedListener { position ->
            binding.viewPager.setCurrentItem(position + 1, false)
        })
        // Back closes the drawer first, then the contacts overlay, then returns from a tabbed page
        // to home, and finishes only from home.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    binding.homeDrawer.isDrawerOpen(GravityCompat.START) -> binding.homeDrawer.closeDrawer(GravityCompat.START)
                    binding.contactsContainer.visibility == View.VISIBLE -> hideContacts()
                    binding.viewPager.currentItem != 0 -> showHome()
                    else -> finish()
                }
            }
        })
        openPendingPush()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it instead of the launch intent.
        setIntent(intent)
        if (::binding.isInitialized) openPendingPush()
    }

    /** 推送点击时 SplashActivity 暂存的跳转，在首页就绪后交给系统消息路由打开。 */
    private fun openPendingPush() {
        PendingPushJump.consume()?.let { SystemMessageRouter.open(this, it) }
    }

    override fun onMessage(event: MessageEvent) {
        super.onMessage(event)
        // isFinishing stops a second timeout event from repeating the logout once the activity is
        // already closing.
        if (event.message == "LOGIN_TIMEOUT" && !isFinishing) {
            OpenIMManager.logout(null)
            ApplicationContext.prefsManager.logout()
            toLogin()
        }
    }

    private fun toLogin() {
        startActivity(AyyLoginActivity.clearTask(this))
        finish()
    }

    private fun showHome() {
        // Hiding the tab bar here is what ends the tabbed mode.
        binding.floatingTabBar.visibility = View.GONE
        binding.viewPager.setCurrentItem(0, false)
    }

    /** 显示底部“专病库 / 消息”标签，并进入消息页。 */
    fun showMessageTabs() {
        binding.floatingTabBar.visibility = View.VISIBLE
        binding.floatingTabBar.selectTab(1)
        // Tab 1 maps to page 2, the same offset of one that the tab listener uses.
        binding.viewPager.setCurrentItem(2, false)
    }

    /** 专病库页可见（或从消息页返回）时，标签与页面停在专病库。 */
    fun switchToDatabaseMode() {
        // Each step is checked first, so a repeated call while already in place changes nothing.
        if (binding.floatingTabBar.selectedPosition != 0) binding.floatingTabBar.selectTab(0)
        if (binding.viewPager.currentItem != 1) binding.viewPager.setCurrentItem(1, false)
    }

    /** 消息页可见时，标签停在消息。 */
    fun switchToMessageMode() {
        if (binding.floatingTabBar.selectedPosition != 1) binding.floatingTabBar.selectTab(1)
    }

    fun hideContacts() {
        binding.contactsContainer.visibility = View.GONE
    }

    fun openHomeDrawer() = binding.homeDrawer.openDrawer(GravityCompat.START)

    fun refreshHomeDrawer() = binding.homeDrawerPanel.refresh()

    fun openHomeSession(key: String) {
        binding.homeDrawer.closeDrawer(GravityCompat.START)
        showHome()
        homeFragment.openSessionFromDrawer(key)
    }

    fun startNewHomeChat() {
        binding.homeDrawer.closeDrawer(GravityCompat.START)
        showHome()
        homeFragment.startNewChatFromDrawer()
    }

    /**
     * Reading homeFragment runs its lazy lookup, which creates a fragment if none is tagged "f0"
     * yet.
     */
    fun homeSessionKey(): String = homeFragment.getCurrentHomeSessionKey()

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses a running instance and delivers the intent to
     * onNewIntent, where a pending push jump is opened.
     */
    companion object {
        /** 回到已有的首页（清掉其上的页面），没有则新建。 */
        @JvmStatic
        fun clearTop(context: Context): Intent =
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
}
