/*
 * Hosts a five-tab workbench in which a custom tab bar and a non-swipeable ViewPager2 are kept in
 * step. Tab taps move the pager, and page changes move the tab highlight. The first two fragments
 * report counts through callbacks that set badges on their tabs. The open tab survives recreation
 * through the saved-state bundle. On every resume after the first, the visible fragment is asked
 * to refresh.
 */
package com.norlalor.app.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.norlalor.activity.mdt.MDTFragment
import com.norlalor.activity.scale.OutPatientFollowFragment
import com.norlalor.api.user.PrefsManager
import com.norlalor.app.clinicalPlan.ClinicalPlanListFragment
import com.norlalor.base.AyyBaseActivity
import com.norlalor.base.BaseFragment
import com.norlalor.followAi.fragment.DoctorTaskFragment
import com.norlalor.followAi.fragment.FollowTaskInboxFragment
import com.norlalor.utils.PackageGate
import com.norlalor.views.WorkbenchTabBar
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityWorkbenchBinding

/**
 * 医生工作台：AI、任务、随访、MDT、方案五个标签页。
 */
class WorkbenchActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityWorkbenchBinding

    /**
     * These are held as fields so the badge callbacks set in onCreate attach to the same instances
     * the pager shows. After a recreation the pager shows the fragments the FragmentManager
     * restored (tagged "f" + position), so those are taken when present.
     */
    private val doctorTaskFragment by lazy {
        supportFragmentManager.findFragmentByTag("f$TAB_AI") as? DoctorTaskFragment ?: DoctorTaskFragment.newInstance()
    }
    private val taskInboxFragment by lazy {
        supportFragmentManager.findFragmentByTag("f$TAB_TASK") as? FollowTaskInboxFragment ?: FollowTaskInboxFragment.newInstance()
    }

    /**
     * Each position first looks for a restored "f<i>" fragment, so positions 0 and 1 resolve to
     * the same objects as the two fields above. This order must match the tab list in setupTabs
     * and the TAB_ constants.
     */
    private val fragments: List<BaseFragment> by lazy {
        listOf(
            doctorTaskFragment,
            taskInboxFragment,
            OutPatientFollowFragment.newInstance(true),
            MDTFragment.newInstance(true),
            ClinicalPlanListFragment.newInstance(true),
        ).mapIndexed { i, f -> supportFragmentManager.findFragmentByTag("f$i") as? BaseFragment ?: f }
    }

    /**
     * Lets onResume refresh only when the screen is returned to, not on the first resume that
     * follows onCreate.
     */
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the feature check fails, the activity finishes before any view is inflated or any
        // pager is set up.
        val pkg = PackageGate.requireFeature(this, "MENU_FOLLOW")
        if (!pkg) {
            finish()
            return
        }
        binding = ActivityWorkbenchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        binding.navigationBar.tvTitle.text = getString(R.string.home_entry_workspace)
        binding.navigationBar.tvSubTitle.text = teamLine()
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        setupTabs(savedInstanceState)
        setupPager(savedInstanceState)
        // The badge callbacks are set after setupPager, on the same instances the adapter hands
        // out.
        doctorTaskFragment.setOnPendingCountChanged { binding.workbenchTabBar.setBadge(TAB_AI, it) }
        taskInboxFragment.setOnCountChanged { binding.workbenchTabBar.setBadge(TAB_TASK, it) }
    }

    private fun teamLine(): String {
        val user = PrefsManager.getInstance(this).getUser()
        // Parts are trimmed, blanks are dropped and duplicates are removed, e.g. team "Ward A",
        // department "Ward A", name "Doctor" gives "Ward A · Doctor".
        return listOf(user?.teamName, user?.department, user?.name)
            .mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }
            .distinct()
            .joinToString(" · ")
    }

    private fun setupTabs(savedInstanceState: Bundle?) {
        val tabs = listOf(
            WorkbenchTabBar.TabItem(getString(R.string.workbench_tab_ai), R.drawable.ic_workbench_chat),
            WorkbenchTabBar.TabItem(getString(R.string.workbench_tab_task), R.drawable.ic_workbench_task),
            WorkbenchTabBar.TabItem(getString(R.string.workbench_tab_follow_short), R.drawable.ic_workbench_follow),
            WorkbenchTabBar.TabItem(getString(R.string.workbench_tab_mdt), R.drawable.ic_workbench_mdt),
            WorkbenchTabBar.TabItem(getString(R.string.workbench_tab_plan), R.drawable.ic_workbench_plan),
        )
        // The tab bar starts on the saved tab, or on TAB_AI when there is no saved state.
        binding.workbenchTabBar.setTabs(tabs, savedInstanceState?.getInt(KEY_TAB) ?: TAB_AI)
        binding.workbenchTabBar.setOnTabSelected { index ->
            binding.viewPager.setCurrentItem(index, false)
        }
    }

    private fun setupPager(savedInstanceState: Bundle?) {
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size

            // It returns the prebuilt instances instead of new ones, so the badge callbacks stay
            // attached to what is shown.
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        // Swiping is off, so pages change only through the tab bar. One neighbouring page on each
        // side is kept alive.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.workbenchTabBar.setSelected(position)
            }
        })
        // The pager already starts at 0, so only a non-zero tab is applied. The index is clamped
        // to 0..4, e.g. a saved 7 becomes 4.
        val initial = savedInstanceState?.getInt(KEY_TAB) ?: TAB_AI
        if (initial != TAB_AI) {
            binding.viewPager.setCurrentItem(initial.coerceIn(0, fragments.lastIndex), false)
        }
        binding.workbenchTabBar.setSelected(initial.coerceIn(0, fragments.lastIndex))
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            return
        }
        // getOrNull returns null instead of throwing if the current item has no matching fragment.
        fragments.getOrNull(binding.viewPager.currentItem)?.refreshData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The current page is written before super so that it is in the bundle passed back to
        // onCreate.
        outState.putInt(KEY_TAB, binding.viewPager.currentItem)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_TAB = "workbench_tab"
        /**
         * These indices are pager positions and must match both the fragment list and the tab
         * list.
         */
        private const val TAB_AI = 0
        private const val TAB_TASK = 1
        private const val TAB_FOLLOW = 2
        private const val TAB_MDT = 3
        private const val TAB_PLAN = 4

        /**
         * Starts the activity with no extras; the feature check runs inside onCreate.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, WorkbenchActivity::class.java))
        }
    }
}
