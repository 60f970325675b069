/*
 * Shows a welcome screen with a muted, looping background video, a gradient second title line and
 * an entry animation on the content panel; its two buttons open TeamManageActivity with a "create"
 * or "join" action. The ExoPlayer is built in onCreate, played in onResume, paused in onPause,
 * then detached and released in onDestroy. onResume also finishes the screen once TeamManager
 * reports hasDistricts().
 */
package com.norlalor.activity.system

import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.norlalor.api.TeamManager
import com.norlalor.base.BaseActivity
import com.norlalor.utils.AlwaysDarkScreen
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityWelcomeTeamBinding

class WelcomeTeamActivity : BaseActivity(), AlwaysDarkScreen {

    private lateinit var binding: ActivityWelcomeTeamBinding
    /**
     * Nullable so onDestroy can drop it after release and the lifecycle methods can use safe
     * calls.
     */
    private var videoPlayer: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeTeamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnCreateTeam.setOnClickListener { openTeamManage("create") }
        binding.btnJoinTeam.setOnClickListener { openTeamManage("join") }

        videoPlayer = ExoPlayer.Builder(this).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.parse("android.resource://$packageName/${R.raw.welcome_bg_video}")))
            // Loops with sound muted; playWhenReady with prepare() starts playback once loading
            // completes.
            repeatMode = Player.REPEAT_MODE_ALL
            volume = 0f
            playWhenReady = true
            prepare()
        }
        binding.videoBackground.player = videoPlayer

        applyTitleGradient()

        // 入场动画
        val enterAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_content_in)
        binding.contentPanel.startAnimation(enterAnim)
    }

    private fun applyTitleGradient() {
        // Posted so the measurement runs after the view is attached; empty text measures 0 and
        // gets no shader.
        binding.tvTitleLine2.post {
            val tv = binding.tvTitleLine2
            val width = tv.paint.measureText(tv.text.toString())
            if (width > 0f) {
                // The three colors are evenly spaced from x=0 to the text width because positions
                // is null, so a width of 300 puts the middle color at 150. CLAMP extends the end
                // colors past that range.
                val shader = LinearGradient(
                    0f, 0f, width, 0f,
                    intArrayOf(0xFFA6F7E6.toInt(), 0xFF4FE0BE.toInt(), 0xFF28BEA0.toInt()),
                    null,
                    Shader.TileMode.CLAMP
                )
                tv.paint.shader = shader
                tv.invalidate()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (TeamManager.getInstance(this).hasDistricts()) {
            finish()
        }
        videoPlayer?.play()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detach the view from the player before releasing it, so the view holds no released
        // player.
        binding.videoBackground.player = null
        videoPlayer?.release()
        videoPlayer = null
    }

    private fun openTeamManage(action: String) {
        // Passes the chosen action and a flag marking the launch as coming from this welcome
        // screen.
        startActivity(
            Intent(this, TeamManageActivity::class.java)
                .putExtra("extra_auto_action", action)
                .putExtra("extra_welcome_mode", true)
        )
    }
}
