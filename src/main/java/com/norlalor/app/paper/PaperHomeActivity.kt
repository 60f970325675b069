/*
 * Drives the literature-search home screen: the search button and the keyboard's search action
 * both run doSearch, which opens PaperSearchActivity with the trimmed keyword or shows a tip when
 * it is empty. The advanced entry opens PaperAdvancedActivity. Both subscription entries are shown
 * or hidden together by the CAP_LITERATURE_SUBSCRIBE check in EntitlementCache.
 */
package com.norlalor.app.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.norlalor.app.paper.subscription.SubscriptionDigestListActivity
import com.norlalor.app.paper.subscription.SubscriptionListActivity
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.EntitlementCache
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPaperHomeBinding

/**
 * 文献助手首页：输入关键词 → 简单检索；高级搜索入口。
 */
class PaperHomeActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityPaperHomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaperHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 沉浸式状态栏融入顶部渐变。
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        binding.btnSearch.setOnClickListener { doSearch() }
        binding.llAdvanced.setOnClickListener {
            PaperAdvancedActivity.start(this)
        }

        // 订阅入口/列表入口按 CAP_LITERATURE_SUBSCRIBE 能力显隐。
        val canSub = EntitlementCache.canUse("CAP_LITERATURE_SUBSCRIBE")
        // Visibility is set once in onCreate, so a change in entitlement only shows after the
        // activity is recreated.
        binding.btnSubscription.visibility = if (canSub) View.VISIBLE else View.GONE
        binding.llMySubscription.visibility = if (canSub) View.VISIBLE else View.GONE
        binding.btnSubscription.setOnClickListener {
            SubscriptionDigestListActivity.start(this)
        }
        binding.llMySubscription.setOnClickListener {
            SubscriptionListActivity.start(this)
        }

        // Returning true consumes only the search action; any other action returns false and keeps
        // its default handling.
        binding.etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
                true
            } else {
                false
            }
        }
        binding.etKeyword.setOnFocusChangeListener { _, hasFocus ->
            binding.llSearchBox.setBackgroundResource(
                if (hasFocus) R.drawable.bg_paper_search_box_on else R.drawable.bg_paper_search_box
            )
        }
    }

    private fun doSearch() {
        // A null text becomes "", and input such as "  " trims to "", so blank input counts as
        // empty.
        val keyword = binding.etKeyword.text?.toString()?.trim().orEmpty()
        if (keyword.isEmpty()) {
            showSimpleTip(getString(R.string.paper_keyword_empty))
            return
        }
        // The trimmed keyword is passed with null as the third argument.
        PaperSearchActivity.start(this, keyword, null)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PaperHomeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
