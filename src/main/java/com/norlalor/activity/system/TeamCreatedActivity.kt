/*
 * Shows the success page after a team is opened, with a chip naming the district selected in
 * TeamManager. The button and the back key both lead to goHome, which brings up the main screen
 * and closes this one.
 */
package com.norlalor.activity.system

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import com.norlalor.api.TeamManager
import com.norlalor.app.MainActivity
import com.norlalor.base.BaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTeamCreatedBinding

/**
 * 班子开通成功页。
 *
 * 点「开始使用」或返回键均回到首页。
 */
class TeamCreatedActivity : BaseActivity() {

    private lateinit var binding: ActivityTeamCreatedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeamCreatedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val district = TeamManager.getInstance(this).selectedDistrict
        // The chip is hidden when there is no district or its name is blank; the !! below runs
        // only after this check has passed.
        if (!district?.districtName.isNullOrBlank()) {
            binding.tvTeamChip.text = getString(R.string.team_created_chip, district!!.districtName)
        } else {
            binding.tvTeamChip.visibility = View.GONE
        }

        binding.btnGoHome.setOnClickListener { goHome() }

        // 拦截返回键，改为回到首页
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goHome()
        })

        val fadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_content_in)
        binding.heroPanel.startAnimation(fadeIn)
        // One Animation instance drives both views, so they fade in together.
        binding.btnGoHome.startAnimation(fadeIn)
    }

    /** 进入首页（CLEAR_TOP | SINGLE_TOP）并关闭当前页 */
    private fun goHome() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP removes activities above an existing MainActivity in the task; with SINGLE_TOP
        // that instance receives the intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }
}
