/*
 * Hosts MDTFragment full-screen under a navigation bar titled with the MDT string, whose back icon
 * finishes the activity. The patient name extra is passed on as the fragment's patient name
 * argument. No embedded flag is set, so the fragment keeps its title row hidden.
 */
package com.norlalor.activity.mdt

import android.os.Bundle
import androidx.core.os.bundleOf
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityMdtListBinding

class MDTListActivity : AyyBaseActivity() {
    private lateinit var binding: ActivityMdtListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMdtListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.mdt)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing here would discard it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    MDTFragment().apply {
                        arguments = bundleOf(MDTFragment.ARG_PATIENT_NAME to intent.getStringExtra(EXTRA_PATIENT_NAME))
                    }
                )
                .commit()
        }
    }

    companion object {
        /**
         * Same key string as MDTFragment.ARG_PATIENT_NAME, but declared as a separate constant.
         */
        const val EXTRA_PATIENT_NAME = "patientName"
    }
}
