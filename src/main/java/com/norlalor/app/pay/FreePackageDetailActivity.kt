/*
 * Shows the free package's full-screen detail, filling the title, the suitability text and one
 * inflated row per feature from the "FREE" PackageCopy entry. Pressing the trial button sets
 * RESULT_TRIAL as the result and closes the screen.
 */
package com.norlalor.app.pay

import android.os.Bundle
import android.view.LayoutInflater
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFreePackageDetailBinding
import com.garrivel.aiyiyun.databinding.ItemPkgFeatureBinding

/**
 * 免费版全屏详情 Activity：
 *   • 适用场景
 *   • 功能特点列表
 *   • "立即免费试用"按钮
 */
class FreePackageDetailActivity : AyyBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFreePackageDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.pkg_free_detail_title)

        val copy = PackageCopy.of("FREE")
        // If no copy exists for "FREE", the description is empty and no feature rows are added.
        binding.tvFreeDesc.text     = copy?.suitable.orEmpty()

        binding.llFreeFeatures.removeAllViews()
        val inflater = LayoutInflater.from(this)
        copy?.features.orEmpty().forEach { text ->
            val row = ItemPkgFeatureBinding.inflate(inflater, binding.llFreeFeatures, false)
            row.tvFeatureText.text = text
            binding.llFreeFeatures.addView(row.root)
        }

        binding.btnFreeTrial.setOnClickListener {
            // 以 RESULT_TRIAL 返回，通知调用方走试用流程
            setResult(RESULT_TRIAL)
            finish()
        }
    }

    companion object {
        const val RESULT_TRIAL = 2001
    }
}
