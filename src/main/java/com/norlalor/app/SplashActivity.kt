/*
 * Shows the splash icon animation and an optional remote launch image, then hands off to
 * MainActivity. A launch that carries a push payload is claimed by key through PendingPushJump,
 * queued with offer and forwarded at once, while a payload whose claim fails just closes the
 * splash. Plain launches wait 1000 ms on a main-looper handler and skip navigation if
 * PendingPushJump reports a recent dispatch. onDestroy clears that handler so the delayed jump
 * cannot fire afterwards.
 */
package com.norlalor.app

import com.norlalor.ApiConfig
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.norlalor.api.sms.PendingPushJump
import com.norlalor.api.sms.SystemMsgPayload
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garrivel.aiyiyun.R

/**
 * 启动页：
 * 若从推送通知启动：暂存跳转意图 → 进首页。
 * 若普通启动：1 秒后进首页。
 */
class SplashActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<android.view.View>(R.id.iv_splash_icon)
            .startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_icon_in))
        // A true result means the activity has already finished, so the image load and the timer
        // are skipped.
        if (handlePush(intent)) return

        loadRemoteLaunchImage()
        handler.postDelayed({
            // Checked again when the timer fires, so a dispatch that happened during the wait
            // closes the splash without starting MainActivity a second time.
            if (PendingPushJump.hasRecentDispatch()) {
                finish()
            } else {
                startActivity(MainActivity.clearTop(this))
                finish()
            }
        }, 1000)
    }

    override fun onDestroy() {
        // Drops the pending 1000 ms callback so it cannot start MainActivity after the splash is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // The result is ignored here; if it is false, the timer posted in onCreate still decides
        // what happens.
        handlePush(intent)
    }

    /**
     * Returns true whenever it finishes the activity. With no payload and a recent dispatch it
     * finishes; with no payload otherwise it returns false. With a payload whose key claim fails
     * it finishes without navigating; with a claimed payload it offers the payload, starts
     * MainActivity and finishes.
     */
    private fun handlePush(launchIntent: Intent): Boolean {
        val p = SystemMsgPayload.fromIntent(launchIntent)
        if (p == null) {
            if (PendingPushJump.hasRecentDispatch()) {
                finish()
                return true
            }
            return false
        }
        // Claiming by key means the same payload arriving twice opens MainActivity only once.
        if (!PendingPushJump.claim(p.key())) {
            finish()
            return true
        }
        // The payload is queued before MainActivity starts, so it is already stored when
        // MainActivity launches.
        PendingPushJump.offer(p)
        startActivity(MainActivity.clearTop(this))
        finish()
        return true
    }

    private fun loadRemoteLaunchImage() {
        // A layout without this view skips the remote image entirely.
        val imageView = findViewById<ImageView?>(R.id.iv_splash_launch) ?: return
        // The 800 ms timeout keeps the fetch inside the 1000 ms splash window.
        Glide.with(this)
            .load("${ApiConfig.serverOr("https://home.example")}/image/appDefaultLaunch.png")
            .apply(
                RequestOptions()
                    .centerCrop()
                    .timeout(800)
            )
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The view becomes visible only once an image is ready; returning false lets
                    // Glide still put the drawable into the view.
                    imageView.visibility = android.view.View.VISIBLE
                    return false
                }

                // Returning false leaves failure handling to Glide, and the view keeps its
                // laid-out visibility.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(imageView)
    }
}
