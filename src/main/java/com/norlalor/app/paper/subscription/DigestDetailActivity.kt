/*
 * Shows one digest batch: the batch id from the intent is fetched through SubscriptionService, and
 * the result fills the header and a paper list. Tapping a paper looks it up by PMID through
 * PaperService and opens PaperDetailActivity with the first hit. Both requests show a loading
 * indicator first. Their callbacks switch to the UI thread, hide the indicator and then render or
 * show the error, and drop the result if the activity is finishing or destroyed. Without a batch
 * id, no request is made and only the empty view is shown.
 */
package com.norlalor.app.paper.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.PaperService
import com.norlalor.api.kb.SubscriptionService
import com.norlalor.app.paper.PaperDetailActivity
import com.norlalor.app.paper.subscription.adapter.DigestPaperAdapter
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.PaperSearchResult
import com.norlalor.model.PubMedSubscriptionDigest
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDigestDetailBinding

/** 某一份推送详情：直接展示若干篇文献，点一篇进内页"看文献详情"。 */
class DigestDetailActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityDigestDetailBinding

    /**
     * Reads from the adapter's own data; getOrNull returns null for a position outside the list,
     * and rows whose pmid is null or blank ignore the tap.
     */
    private val adapter = DigestPaperAdapter().apply {
        setOnItemClickListener { _, _, position ->
            val pmid = data.getOrNull(position)?.pmid
            if (!pmid.isNullOrBlank()) openPaper(pmid)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDigestDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.paper_digest_title)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // 先用入参回填头部，推送数据到了再覆盖
        binding.tvSubName.text = intent.getStringExtra(EXTRA_SUB_NAME).orEmpty()
        val batchId = intent.getStringExtra(EXTRA_BATCH_ID)
        // A missing or blank batch id leaves nothing to load, so the header is hidden and only the
        // empty message is shown.
        if (batchId.isNullOrBlank()) {
            binding.llHead.visibility = View.GONE
            binding.tvEmpty.visibility = View.VISIBLE
            return
        }
        load(batchId)
    }

    private fun load(batchId: String) {
        showLoading()
        SubscriptionService.fetchDigest(batchId, object : ApiCallback<PubMedSubscriptionDigest> {
            override fun onSuccess(data: PubMedSubscriptionDigest?) {
                runOnUiThread {
                    // The response can arrive after the screen is closing, so views and the
                    // loading dialog are left alone then.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    render(data)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    showSimpleTip(error)
                }
            }
        })
    }

    private fun render(data: PubMedSubscriptionDigest?) {
        // A null digest or a null paperList renders as an empty list, which makes tvEmpty visible
        // below.
        val papers = data?.paperList.orEmpty()
        val date = SubscriptionFormat.shortDate(intent.getStringExtra(EXTRA_DATE))
        // The server count wins over the list size: if count is null and 5 papers came back, 5 is
        // shown.
        val count = data?.count ?: papers.size

        // The server name replaces the intent name only when it is non-blank; otherwise the name
        // set in onCreate is kept.
        binding.tvSubName.text = data?.subName?.takeIf { it.isNotBlank() }
            ?: intent.getStringExtra(EXTRA_SUB_NAME).orEmpty()
        // The date comes from the intent through SubscriptionFormat.shortDate; a blank result
        // picks the count-only format string.
        binding.tvMeta.text = if (date.isBlank()) {
            getString(R.string.paper_digest_count_fmt, count)
        } else {
            getString(R.string.paper_digest_date_count_fmt, date, count)
        }

        binding.llHead.visibility = View.VISIBLE
        binding.tvEmpty.visibility = if (papers.isEmpty()) View.VISIBLE else View.GONE
        // toMutableList hands the adapter a new list, separate from the digest's list.
        adapter.setNewInstance(papers.toMutableList())
    }

    /** 按 PMID 查出文献再进详情页 */
    private fun openPaper(pmid: String) {
        showLoading()
        PaperService.fetchByPmid(pmid, object : ApiCallback<PaperSearchResult> {
            override fun onSuccess(data: PaperSearchResult?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    // Only the first hit is used; null data or empty hits show the "paper missing"
                    // tip instead of navigating.
                    val paper = data?.hits?.firstOrNull()
                    if (paper == null) {
                        showSimpleTip(getString(R.string.paper_digest_paper_missing))
                        return@runOnUiThread
                    }
                    PaperDetailActivity.start(this@DigestDetailActivity, paper)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    showSimpleTip(error)
                }
            }
        })
    }

    companion object {
        /**
         * Only the batch id key is public; the name and date keys are used only inside this class.
         */
        const val EXTRA_BATCH_ID = "DIGEST_BATCH_ID"
        private const val EXTRA_SUB_NAME = "DIGEST_SUB_NAME"
        private const val EXTRA_DATE = "DIGEST_DATE"

        fun start(context: Context, batchId: String, subName: String? = null, date: String? = null) {
            context.startActivity(intent(context, batchId, subName, date))
        }

        /**
         * subName and date may be null; getStringExtra then returns null, which render handles
         * with orEmpty and shortDate.
         */
        fun intent(context: Context, batchId: String, subName: String? = null, date: String? = null): Intent {
            return Intent(context, DigestDetailActivity::class.java)
                .putExtra(EXTRA_BATCH_ID, batchId)
                .putExtra(EXTRA_SUB_NAME, subName)
                .putExtra(EXTRA_DATE, date)
        }
    }
}
