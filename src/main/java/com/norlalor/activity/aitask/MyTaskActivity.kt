/*
 * Shows the My Task screen: it inflates its layout, sets the status bar to the home_bg_top color,
 * sets the navigation bar title and closes when the back icon is tapped.
 */
package com.norlalor.activity.aitask

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityMyTaskBinding

/**
 * 我的任务页面
 */
class MyTaskActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityMyTaskBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyTaskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        initView()
    }

    private fun initView() {
        binding.navigationBar.tvTitle.text = getString(R.string.str_my_task)
        // The back icon only finishes this activity and sets no result.
        binding.navigationBar.ivBack.setOnClickListener { finish() }
    }
}
