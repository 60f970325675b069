/*
 * Hosts the clinical plan list in a screen with a titled navigation bar and a back button that
 * finishes it. The list itself is a ClinicalPlanListFragment created with the argument false and
 * placed in the container view.
 */
package com.norlalor.app.clinicalPlan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityClinicalPlanListBinding

/** “干预计划”入口承载页，列表由 Fragment 展示。 */
class ClinicalPlanListActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityClinicalPlanListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClinicalPlanListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.plan_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        // After recreation the fragment manager restores the existing fragment, so adding a new
        // one only on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ClinicalPlanListFragment.newInstance(false))
                .commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ClinicalPlanListActivity::class.java))
        }
    }
}
