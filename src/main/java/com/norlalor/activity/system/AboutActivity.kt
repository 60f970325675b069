/*
 * Shows the about screen by inflating its view binding, setting the title and a version line
 * filled with the app's version name, and giving the customer service and email rows rounded
 * backgrounds.
 */
package com.norlalor.activity.system

import android.os.Bundle
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.ViewUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityAboutBinding

class AboutActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.about_title)
        binding.tvVersion.text = getString(R.string.settings_version_format, CommonUtils.getAppVersionName(this))

        // Each row sets a different one of the four flags to true, so the two rows are rounded
        // differently; which flag maps to which corner is decided inside
        // ViewUtils.setRoundedBackground.
        ViewUtils.setRoundedBackground(binding.rowCustomerService, true, false, false, false, this)
        ViewUtils.setRoundedBackground(binding.rowEmail, false, true, false, false, this)
    }
}
