/*
 * Runs the home screen: a three-page ViewPager2 that cannot be swiped and is driven by a floating
 * tab bar, with a header showing the current name and the selected district. onCreate inflates the
 * layout and fills the header, then calls setupBar, which assigns viewPager. That has to happen
 * before requestAutoAddPatient, because that method posts onto viewPager. An auto-add-patient
 * request can come from the launch intent or from onNewIntent, and it is passed to whichever
 * patient list fragment fills the first page. An EventBus "UN_AUTH" message calls
 * showPasskeyDialogIfNeeded.
 */
package com.norlalor.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.norlalor.AppContext
import com.norlalor.activity.aitask.MyTaskFragment
import com.norlalor.app.clinicalDb.dashboard.fragment.ModuleDashboardFragment
import com.norlalor.app.clinicalDb.patient.fragment.PatientListFragment
import com.norlalor.app.cohort.fragment.CohortPatientListFragment
import com.norlalor.base.AyyBaseActivity
import com.norlalor.base.BaseFragment
import com.norlalor.model.MessageEvent
import com.norlalor.setupGuide.startModuleSetupGuide
import com.norlalor.views.HomeFloatingTabBar
import com.garrivel.aiyiyun.databinding.ActivityHomeBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : AyyBaseActivity() {

    companion object {
        /**
         * Int extra that picks the starting page; setupBar clamps it to the valid range.
         */
        const val EXTRA_TAB_INDEX = "extra_tab_index"
        /**
         * Boolean extra; when true, the first-page patient list is asked to start adding a
         * patient, both on a fresh launch and on a reused instance.
         */
        const val EXTRA_AUTO_ADD_PATIENT = "extra_auto_add_patient"
    }

    private lateinit var binding: ActivityHomeBinding
    private lateinit var viewPager: ViewPager2
    private lateinit var floatingTabBar: HomeFloatingTabBar

    /**
     * 首页各 tab 的 fragment, 第一个按当前业务类型选患者列表或队列患者列表.
     */
    val fragments: List<BaseFragment> = listOf(
        if (AppContext.currentBusinessIsModuleType) PatientListFragment() else CohortPatientListFragment(),
        ModuleDashboardFragment(),
        MyTaskFragment.newInstance(true)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.text = AppContext.getCurrentName()
        // The subtitle shows only a non-blank district name; a null district or a blank name sets
        // it to GONE, so it takes no space.
        val district = com.norlalor.api.TeamManager.getInstance(this).selectedDistrict
        val districtText = district?.districtName
        if (!districtText.isNullOrBlank()) {
            binding.tvSubTitle.visibility = View.VISIBLE
            binding.tvSubTitle.text = districtText
        } else {
            binding.tvSubTitle.visibility = View.GONE
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.ivDatasetApprove.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    com.norlalor.app.clinicalDb.dataAuth.approve.DatasetApproveActivity::class.java
                )
            )
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }

        // This must come before requestAutoAddPatient, because viewPager is a lateinit that is
        // only assigned inside setupBar.
        setupBar()
        // The safe call plus == true treats a missing intent or a missing extra as no request.
        if (intent?.getBooleanExtra(EXTRA_AUTO_ADD_PATIENT, false) == true) {
            requestAutoAddPatient()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later reads of intent see its extras instead of the
        // original launch extras.
        setIntent(intent)
        // fragments 已经存在，不会再走 onCreate，需要这里主动触发自动添加.
        if (intent.getBooleanExtra(EXTRA_AUTO_ADD_PATIENT, false)) {
            requestAutoAddPatient()
        }
    }

    private fun requestAutoAddPatient() {
        // Posting defers the lookup to a later main-thread message, after the adapter set up in
        // setupBar has had a chance to attach its fragments.
        viewPager.post {
            // After recreation, FragmentStateAdapter uses the fragments that FragmentManager
            // restored, not the fresh instances in fragments. So a restored patient list found
            // here wins, and the list's first entry is only a fallback.
            val restored = supportFragmentManager.fragments.firstOrNull {
                it is PatientListFragment || it is CohortPatientListFragment
            }
            // Any other type, or an empty result, does nothing.
            when (val first = restored ?: fragments.firstOrNull()) {
                is PatientListFragment -> first.requestAutoAddPatient()
                is CohortPatientListFragment -> first.requestAutoAddPatient()
            }
        }
    }

    private fun setupBar() {
        viewPager = binding.viewPager
        floatingTabBar = binding.floatingTabBar
        // Swiping is turned off, so pages change only through the tab bar.
        viewPager.isUserInputEnabled = false

        // createFragment hands out the prebuilt instances from fragments rather than building new
        // ones.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }

        // Example with three fragments: an extra of 7 becomes 2, -1 becomes 0, and a missing extra
        // or a null intent gives 0.
        val initialIndex = intent?.getIntExtra(EXTRA_TAB_INDEX, 0)?.coerceIn(0, fragments.size - 1)
            ?: 0
        viewPager.setCurrentItem(initialIndex)
        // The bar is selected by hand here; nothing in this class updates it from the pager's
        // position.
        floatingTabBar.selectTab(initialIndex)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })

        // Ordinary tabs move the pager; the action tab opens module setup instead.
        floatingTabBar.setOnTabSelectedListener { index ->
            viewPager.setCurrentItem(index)
        }
        // 操作 tab 点击后进入模块设置向导
        floatingTabBar.setOnActionTabListener {
            openModuleSetup()
        }
    }

    /**
     * 跳转到模块设置向导页:
     *  - moduleId: 必填, 为空直接 return
     *  - moduleType: 当前 module 的 type
     *  - queueMode: 当前 module 的 isQueue
     */
    private fun openModuleSetup() {
        val moduleId = AppContext.getCurrentModuleId()
        // A null or blank module id returns without any feedback.
        if (moduleId.isNullOrBlank()) return
        // queueMode falls back to 0 when the module info or its isQueue is null; moduleType can
        // stay null.
        startModuleSetupGuide(
            context = this,
            moduleId = moduleId,
            moduleType = AppContext.getCurrentModuleInfo()?.moduleType,
            queueMode = AppContext.getCurrentModuleInfo()?.isQueue ?: 0
        )
    }

    /**
     * Runs on the main thread because it may show a dialog; every message other than "UN_AUTH" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.message) {
            "UN_AUTH" -> showPasskeyDialogIfNeeded()
        }
    }

}
