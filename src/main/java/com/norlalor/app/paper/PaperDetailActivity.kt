/*
 * Shows one paper's details, preferring a Gson-serialized Paper passed in the intent and falling
 * back to fetching by PMID when that JSON is missing or cannot be parsed. render fills each text
 * view and hides any view whose text is blank, then sets up the abstract toggle, references and
 * full-text buttons. The paper field is shared state: the abstract toggle reads it, so toggle taps
 * before a paper is available do nothing. Fetch results are handled on the UI thread and ignored
 * once the activity is finishing or destroyed.
 */
package com.norlalor.app.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.PaperService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.Paper
import com.norlalor.model.PaperSearchResult
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPaperDetailBinding

/**
 * 论文详情：标题、文章类型、作者、PMID/PMCID/DOI、摘要（中/英切换）、参考文献、
 * 全文 PDF / HTML 预览入口。
 *
 * 入站数据：
 * - [EXTRA_PAPER_JSON]：整个 [Paper] 对象的 JSON，能解析就直接展示；
 * - [EXTRA_PMID]：JSON 不可用时按 PMID 拉取。
 */
class PaperDetailActivity : AyyBaseActivity() {
    private lateinit var binding: ActivityPaperDetailBinding
    /**
     * Null until the JSON parses or render runs; setAbstractLang returns early while it is null.
     */
    private var paper: Paper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaperDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.home_entry_paper)

        binding.btnAbstractCn.setOnClickListener { setAbstractLang(true) }
        binding.btnAbstractEn.setOnClickListener { setAbstractLang(false) }

        // 首选：整 paper JSON
        val json = intent.getStringExtra(EXTRA_PAPER_JSON)
        // runCatching turns malformed JSON into null, so the PMID path runs instead of crashing.
        paper = json?.let { runCatching { Gson().fromJson(it, Paper::class.java) }.getOrNull() }
        // The return ends onCreate so no network fetch happens when the JSON was usable.
        paper?.let { render(it); return }

        // 其次：按 PMID 拉取
        val pmid = intent.getStringExtra(EXTRA_PMID)
        // With no JSON and no PMID there is nothing to load, so a not-found tip is shown and
        // confirming it closes the screen.
        if (pmid.isNullOrBlank()) {
            notFound()
            return
        }
        loadByPmid(pmid)
    }

    private fun loadByPmid(pmid: String) {
        showLoading()
        PaperService.fetchByPmid(pmid, object : ApiCallback<PaperSearchResult> {
            override fun onSuccess(data: PaperSearchResult?) {
                // Only the first hit is used; null data or an empty hit list counts as not found.
                val p = data?.hits?.firstOrNull()
                runOnUiThread {
                    // The callback can arrive after the user has left, so views and dialogs are
                    // not touched on a closing activity.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    if (p == null) notFound() else render(p)
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    // The error text is shown as-is, and confirming it finishes the activity.
                    showSimpleTip(error, onConfirm = { finish() })
                }
            }
        })
    }

    private fun notFound() {
        showSimpleTip(getString(R.string.paper_not_found), onConfirm = { finish() })
    }

    private fun render(p: Paper) {
        // Must be assigned before setAbstractLang, which reads the field; on the PMID path it is
        // still null until this line.
        paper = p
        binding.tvTitle.text = p.title ?: ""

        val typeLabel = PaperDisplay.articleTypeLabel(p.articleType)
        binding.tvArticleType.text = typeLabel
        binding.tvArticleType.visibility = if (typeLabel.isBlank()) View.GONE else View.VISIBLE

        val authorsText = PaperDisplay.authorsText(p.authors)
        binding.tvAuthors.text = authorsText
        binding.tvAuthors.visibility = if (authorsText.isBlank()) View.GONE else View.VISIBLE

        val idsText = PaperDisplay.idsText(p)
        binding.tvIds.text = idsText
        binding.tvIds.visibility = if (idsText.isBlank()) View.GONE else View.VISIBLE

        // 摘要：有中文摘要时默认显示中文，否则显示英文
        val hasCn = !p.abstractTextCn.isNullOrBlank()
        // If abstractTextCn is null or blank, English is selected; otherwise Chinese.
        setAbstractLang(preferCn = hasCn)

        renderReferences(p)
        setupActions(p)
    }

    private fun renderReferences(p: Paper) {
        // A null list becomes empty and blank entries are dropped, so a list of only blank strings
        // hides both the heading and the body; entries are separated by an empty line.
        val refs = p.references.orEmpty().filter { it.isNotBlank() }
        val visible = if (refs.isEmpty()) View.GONE else View.VISIBLE
        binding.tvReferencesTitle.visibility = visible
        binding.tvReferences.text = refs.joinToString("\n\n")
        binding.tvReferences.visibility = visible
    }

    /**
     * 切换摘要语言。preferCn=true 时中文、false 时英文；尚未有 paper 时不处理。
     */
    private fun setAbstractLang(preferCn: Boolean) {
        val p = paper ?: return
        // 按钮选中态：用现成的 bg_amount_selected 和平时的 black_rounded_bg
        binding.btnAbstractCn.setBackgroundResource(
            if (preferCn) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg
        )
        binding.btnAbstractEn.setBackgroundResource(
            if (preferCn) R.drawable.black_rounded_bg else R.drawable.bg_amount_selected
        )
        binding.btnAbstractCn.setTextColor(
            androidx.core.content.ContextCompat.getColor(
                this, if (preferCn) R.color.ayy_bg_main_green else R.color.ayy_main_dark_text_color
            ))
        binding.btnAbstractEn.setTextColor(
            androidx.core.content.ContextCompat.getColor(
                this, if (preferCn) R.color.ayy_main_dark_text_color else R.color.ayy_bg_main_green
            ))

        // There is no fallback: if the chosen language's abstract is blank, the text is hidden
        // while the toggle still marks that language as selected.
        val text = if (preferCn) p.abstractTextCn else p.abstractText
        binding.tvAbstract.text = text ?: ""
        binding.tvAbstract.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun setupActions(p: Paper) {
        val pdf = p.pdfPath.orEmpty()
        val html = p.htmlPreviewPath.orEmpty()
        binding.btnPdfFulltext.visibility = if (pdf.isBlank()) View.GONE else View.VISIBLE
        binding.btnHtmlPreview.visibility = if (html.isBlank()) View.GONE else View.VISIBLE
        // The action row is hidden only when both paths are blank.
        binding.llActions.visibility =
            if (pdf.isBlank() && html.isBlank()) View.GONE else View.VISIBLE

        // Listeners are set even on hidden buttons; each captures the path from this render call.
        binding.btnPdfFulltext.setOnClickListener {
            PaperPreviewActivity.start(
                this, pdf, "pdf", getString(R.string.paper_btn_pdf_fulltext)
            )
        }
        binding.btnHtmlPreview.setOnClickListener {
            PaperPreviewActivity.start(
                this, html, "html", getString(R.string.paper_btn_html_preview)
            )
        }
    }

    companion object {
        private const val EXTRA_PAPER_JSON = "extra_paper_json"
        private const val EXTRA_PMID = "extra_pmid"

        fun start(context: Context, paper: Paper) {
            val intent = Intent(context, PaperDetailActivity::class.java)
            // Both extras are sent, so if the JSON cannot be parsed on arrival the PMID fetch is
            // tried; a null pmid there leads to the not-found tip.
            intent.putExtra(EXTRA_PAPER_JSON, Gson().toJson(paper))
            intent.putExtra(EXTRA_PMID, paper.pmid)
            context.startActivity(intent)
        }
    }
}
