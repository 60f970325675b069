/*
 * Hosts three page fragments in a ViewPager2 and keeps three segment labels styled to match the
 * current page. A segment click calls select(), which jumps the pager without animation. The
 * page-change callback then calls renderSegment, so the styles follow the pager's position rather
 * than the click itself. binding is set only between onCreateView and onDestroyView, and every
 * later use reads it through a null check.
 */
package com.norlalor.activity.scale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.norlalor.base.BaseFragment
import com.norlalor.followAi.views.FollowAiSegmentStyle
import com.garrivel.aiyiyun.databinding.FragmentFollowUpHostBinding

/**
 * Follow-up workbench.
 *
 * Hosts three pages (scale records, patient follow-ups, outpatient follow-ups)
 * in a pager that is switched only through the segment buttons.
 */
class FollowUpHostFragment : BaseFragment() {

    private var binding: FragmentFollowUpHostBinding? = null

    /**
     * The array order defines the pager positions 0 to 2 used by select() and renderSegment.
     * createFragment returns these same instances instead of building new ones.
     */
    private val fragments = arrayOf<Fragment>(
        ScaleRecordListFragment(),
        PatientFollowFragment(),
        OutPatientFollowFragment()
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFollowUpHostBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return

        b.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        // With swiping turned off, the segment clicks are the only way to change pages.
        b.viewPager.isUserInputEnabled = false

        b.tvSegScale.setOnClickListener { select(0) }
        b.tvSegPatient.setOnClickListener { select(1) }
        b.tvSegToday.setOnClickListener { select(2) }
        b.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = renderSegment(position)
        })

        // This runs only on a fresh start, so a restored pager keeps the page it restored.
        if (savedInstanceState == null) b.viewPager.setCurrentItem(0, false)
        // Sync the segment styles with the pager's current page once it is laid out.
        b.viewPager.post { binding?.let { renderSegment(it.viewPager.currentItem) } }
    }

    override fun onDestroyView() {
        // Clearing the adapter before dropping the binding lets the pager release its page
        // fragments along with the view.
        binding?.viewPager?.adapter = null
        binding = null
        super.onDestroyView()
    }

    private fun select(index: Int) {
        binding?.viewPager?.setCurrentItem(index, false)
    }

    private fun renderSegment(selected: Int) {
        val b = binding ?: return
        // The list order must match the pager positions. For example, selected = 1 styles
        // tvSegPatient as active and the other two labels as inactive.
        listOf(b.tvSegScale, b.tvSegPatient, b.tvSegToday).forEachIndexed { index, view ->
            FollowAiSegmentStyle.apply(view, index == selected)
        }
    }
}
