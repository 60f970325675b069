package com.norlalor.utils

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.norlalor.activity.system.MyAccountActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PayService
import com.norlalor.views.BalanceInsufficientPopup

/**
 * 余额守卫：AI 等计费操作前查账户余额，余额不足（≤ 0）或查询失败时不放行并引导充值。
 */
object BalanceGuard {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 余额足够才算通过；查询失败按不足处理 */
    fun isEnough(balance: Double?): Boolean = balance != null && balance > 0

    /** 查余额，主线程回调是否足够 */
    fun checkBalance(activity: Activity, onResult: (Boolean) -> Unit) {
        PayService.fetchBalance(object : ApiCallback<Double> {
            override fun onSuccess(data: Double?) {
                mainHandler.post { onResult(isEnough(data)) }
            }

            override fun onFailure(error: String) {
                mainHandler.post { onResult(false) }
            }
        })
    }

    /** 余额足够时执行 onPass；不足时弹余额不足弹窗（可领试用时引导领取） */
    fun checkAndRecharge(activity: Activity, onPass: Runnable) {
        checkBalance(activity) { enough ->
            if (activity.isFinishing || activity.isDestroyed) return@checkBalance
            if (enough) {
                onPass.run()
                return@checkBalance
            }
            TrialClaimCache.load(activity) {
                if (TrialClaimCache.canClaim) BalanceInsufficientPopup.showTrialClaim(activity)
                else showInsufficientPopup(activity)
            }
        }
    }

    fun showInsufficientPopup(activity: Activity) = BalanceInsufficientPopup.show(activity)

    /** 余额不足横条：点击去充值，默认隐藏，由 [refreshBalanceBanner] 按余额显示 */
    fun bindBalanceBanner(activity: Activity, banner: View) {
        banner.visibility = View.GONE
        banner.setOnClickListener { activity.startActivity(Intent(activity, MyAccountActivity::class.java)) }
    }

    fun refreshBalanceBanner(activity: Activity, banner: View) {
        checkBalance(activity) { enough ->
            if (!activity.isFinishing && !activity.isDestroyed) banner.visibility = if (enough) View.GONE else View.VISIBLE
        }
    }
}
