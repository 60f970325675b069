/*
 * Shows the detail page for one dataset: it draws the card passed in the launch intent right away,
 * then fetches a fresh copy by id and draws that over it. All drawing goes through render, which
 * fills the header, the action button, the description and the info rows from one DatasetCatalog.
 * The intent card is used as a fallback: a "not found" or error tip appears only when no card came
 * with the intent. A completed purchase sets a result with the dataset id and a permission flag,
 * then reloads the detail so the page reflects the purchase.
 */
package com.norlalor.app.dataset

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.app.dataset.views.DatasetPurchasePopup
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DatasetCatalog
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.PackageGate
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDatasetDetailBinding

/**
 * Detail page for one dataset card.
 *
 * Data source: [DatasetService.fetchCatalogDetail].
 */
class DatasetDetailActivity : AyyBaseActivity() {
    /**
     * Callers read the two public result keys from the result this screen sets after a purchase,
     * while the card key stays private to the intent built here.
     */
    companion object {
        private const val EXTRA_CARD = "extra_card"
        const val EXTRA_RESULT_ID = "extra_result_id"
        const val EXTRA_RESULT_PERMISSION = "extra_result_permission"

        fun start(context: Context, item: DatasetCatalog) {
            context.startActivity(makeIntent(context, item))
        }

        /**
         * The card travels as a Serializable extra, so DatasetCatalog must stay Serializable for
         * the lazy read of card to find it.
         */
        fun makeIntent(context: Context, item: DatasetCatalog): Intent =
            Intent(context, DatasetDetailActivity::class.java)
                .putExtra(EXTRA_CARD, item)
    }

    private lateinit var binding: ActivityDatasetDetailBinding
    /**
     * Yields null when the extra is missing or is not a DatasetCatalog, and that null is what
     * onCreate and the callbacks test to decide whether to show tips.
     */
    private val card: DatasetCatalog? by lazy {
        @Suppress("DEPRECATION")
        intent.getSerializableExtra(EXTRA_CARD) as? DatasetCatalog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDatasetDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        binding.navigationBar.tvTitle.text = getString(R.string.dataset_detail_title)

        // The passed card is drawn before the network call so the page is not blank while loading.
        // The spinner is shown only when there is nothing to draw yet.
        val item = card
        val id = item?.id
        if (item != null) {
            render(item)
        }
        // Without an id no fetch is possible; a card without an id stays as drawn, with no tip.
        if (id.isNullOrBlank()) {
            if (card == null) showSimpleTip(getString(R.string.dataset_not_found))
            return
        }
        if (card == null) showLoading()
        loadDetail(id)
    }

    /** Fetch the dataset by id and render it. */
    private fun loadDetail(id: String) {
        // The callback may arrive off the main thread, so each branch posts to the UI thread and
        // does nothing if the screen is finishing or destroyed.
        DatasetService.fetchCatalogDetail(id, object : ApiCallback<DatasetCatalog> {
            override fun onSuccess(data: DatasetCatalog?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    // An empty or failed reply keeps any card already drawn from the intent on
                    // screen, and only a screen with nothing drawn shows a tip.
                    if (data == null) {
                        if (card == null) showSimpleTip(getString(R.string.dataset_not_found))
                        return@runOnUiThread
                    }
                    render(data)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    if (card == null) showSimpleTip(error)
                }
            }
        })
    }

    private fun render(item: DatasetCatalog) = with(binding) {
        val context: Context = this@DatasetDetailActivity
        DatasetBinder.renderThumb(
            context,
            flThumb,
            ivThumb,
            tvThumbInitial,
            item,
        )
        tvTitle.text = DatasetDisplay.title(context, item)
        val enTitle = DatasetDisplay.subtitle(context, item)
        tvEnTitle.isVisible = enTitle != null
        enTitle?.let { tvEnTitle.text = it }

        DatasetBinder.renderTags(flTags, DatasetDisplay.detailTags(context, item))

        val dataTotal = DatasetDisplay.dataTotal(item.dataTotal)
            ?.let { getString(R.string.dataset_data_total, it) }
        tvDataTotal.isVisible = dataTotal != null
        dataTotal?.let { tvDataTotal.text = it }

        // renderAction must run first because it sets btnVisit's visibility, which the summary
        // footer test reads on the next line.
        val hasAction = renderAction(item)
        llSummaryFoot.isVisible = dataTotal != null || btnVisit.isVisible
        // The divider is shown when anything above it is visible: the footer, the tags or the
        // access hint, which is what hasAction reports.
        vSummaryDivider.isVisible =
            llSummaryFoot.isVisible || flTags.isVisible || hasAction

        renderDescription(item)
        renderInfoRows(item)
    }

    /**
     * Returns true only when the access hint is shown, and the caller uses this to decide on the
     * divider. The purchase branch takes priority over the URL: with a price and a URL both set,
     * the button reads as a buy button even if trading is not allowed and it is visible only
     * because of the URL.
     */
    private fun renderAction(item: DatasetCatalog): Boolean {
        val rawUrl = item.url?.trim().orEmpty()
        val needsPurchase = DatasetDisplay.needsPurchase(item)
        // The hint applies when nothing has to be bought, there is no URL and the item reports
        // permission as true.
        val canOpenUrl = !needsPurchase && rawUrl.isEmpty() && item.isPermission == true
        val canUseTrading = EntitlementCache.canUse("CAP_DATASET_TRADE")
        binding.btnVisit.isVisible = (needsPurchase && canUseTrading) || rawUrl.isNotEmpty()

        if (needsPurchase) {
            binding.btnVisit.text = getString(
                R.string.dataset_buy_cta,
                DatasetDisplay.credits(item.price),
            )
            binding.btnVisit.setBackgroundResource(R.drawable.bg_ctx_btn_done)
            binding.btnVisit.setTextColor(
                ContextCompat.getColor(this, R.color.home_seg_active_fg),
            )
            binding.btnVisit.setOnClickListener { showPurchasePopup(item) }
        } else if (rawUrl.isNotEmpty()) {
            binding.btnVisit.text = getString(R.string.dataset_visit)
            binding.btnVisit.setBackgroundResource(R.drawable.bg_dataset_visit_btn)
            binding.btnVisit.setTextColor(
                ContextCompat.getColor(this, R.color.home_accent_bright),
            )
            binding.btnVisit.setOnClickListener { openUrl(rawUrl) }
        }

        // When neither branch above runs, the button keeps its earlier text and listener, but it
        // is hidden because both visibility conditions are false.
        binding.tvAccessHint.isVisible = canOpenUrl
        if (canOpenUrl) binding.tvAccessHint.text = getString(R.string.dataset_owned_no_url)
        return canOpenUrl
    }

    private fun showPurchasePopup(item: DatasetCatalog) {
        // Stops here when the trade feature is not available and lets PackageGate handle it.
        if (!PackageGate.requireFeature(this, "CAP_DATASET_TRADE")) return
        val datasetId = item.id
        if (datasetId.isNullOrBlank()) {
            showSimpleTip(getString(R.string.dataset_not_found))
            return
        }
        // The block runs after the popup reports success. It marks the dataset as owned for the
        // caller, then refetches it so price and button state come from the server.
        DatasetPurchasePopup.show(this, item) {
            setResult(
                RESULT_OK,
                android.content.Intent()
                    .putExtra(EXTRA_RESULT_ID, datasetId)
                    .putExtra(EXTRA_RESULT_PERMISSION, true),
            )
            loadDetail(datasetId)
        }
    }

    /**
     * desc → tvDescription; localDesc → tvEnDescription.
     * Either may be blank, which is considered absent.
     */
    private fun renderDescription(item: DatasetCatalog) = with(binding) {
        // Blank text counts as missing. A missing description shows placeholder text in the dimmer
        // color, and a missing local description hides its view.
        val desc = item.description?.takeUnless { it.isBlank() }
        tvDescription.text = desc ?: getString(R.string.dataset_desc_empty)
        tvDescription.setTextColor(
            ContextCompat.getColor(
                this@DatasetDetailActivity,
                if (desc == null) R.color.home_text_3 else R.color.home_text_1,
            ),
        )
        val localDesc = item.enDescription?.takeUnless { it.isBlank() }
        tvEnDescription.isVisible = localDesc != null
        localDesc?.let { tvEnDescription.text = it }
    }

    /**
     * Rebuilds the rows from [DatasetDisplay.infoRows], with a divider between rows.
     * Rows with a tag style show their value as a pill instead of plain text.
     */
    private fun renderInfoRows(item: DatasetCatalog) = with(binding) {
        // Clearing first lets a reload after a purchase rebuild the rows without duplicating them.
        // Three rows give five children: row, divider, row, divider, row.
        llInfoRows.removeAllViews()
        val context: Context = this@DatasetDetailActivity
        val rows = DatasetDisplay.infoRows(context, item)
        val inflater = LayoutInflater.from(context)
        rows.forEachIndexed { index, row ->
            if (index > 0) llInfoRows.addView(buildDivider())
            val view = inflater.inflate(R.layout.item_dataset_info_row, llInfoRows, false)
            view.findViewById<TextView>(R.id.tvLabel).setText(row.labelRes)
            val valueView = view.findViewById<TextView>(R.id.tvValue)
            val tagView = view.findViewById<TextView>(R.id.tvValueTag)
            // Exactly one of the two value views is visible per row. GOLD uses the gold pill;
            // every other tag style uses the category pill.
            if (row.tagStyle == null) {
                valueView.text = row.value
                valueView.isVisible = true
                tagView.isVisible = false
            } else {
                tagView.text = row.value
                tagView.setBackgroundResource(
                    if (row.tagStyle == DatasetDisplay.TagStyle.GOLD) R.drawable.bg_dataset_gold_pill
                    else R.drawable.bg_dataset_tag_category,
                )
                tagView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (row.tagStyle == DatasetDisplay.TagStyle.GOLD) R.color.home_gold
                        else R.color.home_text_2,
                    ),
                )
                tagView.isVisible = true
                valueView.isVisible = false
            }
            llInfoRows.addView(view)
        }
    }

    private fun buildDivider(): View = View(this).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dp(1),
        )
        setBackgroundColor(ContextCompat.getColor(context, R.color.home_divider))
    }

    /**
     * Truncates toward zero, so at density 2.75 one dp becomes 2 pixels.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    /** url → external browser. Bare domains are assumed https, root paths use home host. */
    private fun openUrl(url: String) {
        // A scheme-prefixed value is kept as is, whatever its letter case. A value starting with a
        // slash is prefixed with a fixed https host, and anything else is prefixed with https
        // only.
        val target = when {
            url.startsWith("http://", ignoreCase = true) ||
                url.startsWith("https://", ignoreCase = true) -> url
            url.startsWith("/") -> "https://portal.example$url"
            else -> "https://$url"
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: ActivityNotFoundException) {
            showSimpleTip(getString(R.string.dataset_url_unavailable))
        }
    }
}
