/*
 * Screen shell that sets the scale title, closes on the back arrow and places FollowUpHostFragment
 * into the container.
 */
package com.norlalor.activity.scale

import android.os.Bundle
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityScaleRecordListBinding

class ScaleRecordListActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityScaleRecordListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScaleRecordListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.scale_title)
        binding.navigationBar.ivBack.setOnClickListener {
            finish()
        }

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, FollowUpHostFragment())
                .commit()
        }
    }
}
