/*
 * Shown after a trial is created. It displays the trial title from the intent and offers two
 * exits: skip just finishes, while recruit opens TrialDetailActivity for the same trial and
 * finishes, so pressing back does not return here. start is the entry point that packs the extras.
 */
package com.norlalor.activity.trial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garrivel.aiyiyun.databinding.ActivityTrialCreatedGuideBinding
import com.garrivel.aiyiyun.R
import com.norlalor.base.AyyBaseActivity

/**
 * 试验创建成功引导：显示试验名称，可进入试验详情开始招募，或跳过。
 */
class TrialCreatedGuideActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityTrialCreatedGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrialCreatedGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val trialId = intent.getStringExtra("trialId")
        binding.navigationBar.tvTitle.text = getString(R.string.trial_created_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.tvTrialTitle.text = intent.getStringExtra("title").orEmpty()
        binding.btnSkip.setOnClickListener { finish() }
        // Without a trial ID there is nothing to open, so the recruit button is disabled.
        binding.btnRecruit.isEnabled = !trialId.isNullOrBlank()
        binding.btnRecruit.setOnClickListener {
            startActivity(Intent(this, TrialDetailActivity::class.java).putExtra("trialId", trialId))
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, trialId: String?, moduleId: String?, title: String?) {
            // Every argument is put as a nullable extra; a null title is shown as empty text.
            context.startActivity(Intent(context, TrialCreatedGuideActivity::class.java)
                .putExtra("trialId", trialId)
                .putExtra("moduleId", moduleId)
                .putExtra("title", title))
        }
    }
}
