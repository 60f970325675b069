/*
 * Runs the advanced paper search screen: it builds one chip per fieldDefs entry inside a flexbox
 * and lets at most one of them be selected at a time. The selection is stored through PaperPrefs
 * and restored when the screen is created. The keyword text and the selected field together drive
 * a summary line. Searching hides the keyboard and opens PaperSearchActivity with the keyword and
 * the selected field key, or null when no chip is chosen. chipViews and selectedIndex are shared
 * state; chipViews holds chips in fieldDefs order, so a single index addresses both.
 */
package com.norlalor.app.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.base.AyyBaseActivity
import com.google.android.flexbox.FlexboxLayout
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPaperAdvancedBinding

/**
 * 高级搜索页。
 *
 * 字段 Chip 互斥，再次点击可取消选择；选中的字段保存在 [PaperPrefs] 中。
 */
class PaperAdvancedActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityPaperAdvancedBinding

    /**
     * Each pair holds the key that is saved and passed to the search, plus the chip label
     * resource; list order sets each chip's index.
     */
    private val fieldDefs = listOf(
        "title" to R.string.paper_field_title,
        "pmid" to R.string.paper_field_pmid,
        "abstractText" to R.string.paper_field_abstract,
        "journal" to R.string.paper_field_journal,
        "author" to R.string.paper_field_author,
        "institute" to R.string.paper_field_institute,
        "meshTerms" to R.string.paper_field_mesh,
    )

    /** 与 fieldDefs 按索引一一对应的 chip View */
    private val chipViews = mutableListOf<LinearLayout>()

    /** 当前选中的 chip 索引（-1 表示未选），互斥 */
    private var selectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaperAdvancedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.paper_advanced_title)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        // Runs before the refreshCond call at the end, so the summary line reflects the restored
        // selection.
        setupChips()
        binding.btnSearch.setOnClickListener { search() }
        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { refreshCond() }
        })
        // Handles only the IME search action and consumes it; any other action returns false so
        // default handling continues.
        binding.etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { search(); true } else false
        }
        binding.etKeyword.setOnFocusChangeListener { _, hasFocus ->
            binding.llSearchBox.setBackgroundResource(
                if (hasFocus) R.drawable.bg_paper_search_box_on else R.drawable.bg_paper_search_box
            )
        }
        refreshCond()
    }

    /**
     * Multiplies by screen density and truncates; at density 2.75, dp(9) gives 24.75, which
     * becomes 24.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    /** 按 fieldDefs 生成字段 chip，并恢复上次保存的选中字段 */
    private fun setupChips() {
        val savedField = PaperPrefs.getField(this)
        // Gives -1, meaning no chip is selected, when no key in fieldDefs matches the saved value.
        selectedIndex = fieldDefs.indexOfFirst { it.first == savedField }

        fieldDefs.forEachIndexed { idx, (_, labelRes) ->
            val chip = LayoutInflater.from(this)
                .inflate(R.layout.item_paper_field_tag, binding.flFields, false) as LinearLayout
            chip.findViewById<TextView>(R.id.tvChipLabel).text = getString(labelRes)
            (chip.layoutParams as? FlexboxLayout.LayoutParams)?.setMargins(
                0, 0, dp(9), dp(9)
            )
            chip.setOnClickListener { selectField(idx) }
            binding.flFields.addView(chip)
            chipViews += chip
        }
        // Runs after every chip is in chipViews, because applyChipState looks chips up there by
        // index.
        if (selectedIndex >= 0) applyChipState(selectedIndex, true)
    }

    private fun selectField(idx: Int) {
        // Tapping the selected chip clears both the selection and the saved field. Otherwise the
        // old chip is turned off first; for example, with index 2 selected, tapping index 4
        // unchecks "abstractText" and saves "author".
        if (idx == selectedIndex) {
            applyChipState(idx, false)
            selectedIndex = -1
            PaperPrefs.clearField(this)
        } else {
            if (selectedIndex >= 0) applyChipState(selectedIndex, false)
            applyChipState(idx, true)
            selectedIndex = idx
            PaperPrefs.setField(this, fieldDefs[idx].first)
        }
        refreshCond()
    }

    private fun applyChipState(idx: Int, on: Boolean) {
        // Returns quietly for -1 or any index that has no chip.
        val chip = chipViews.getOrNull(idx) ?: return
        chip.isSelected = on
        chip.findViewById<ImageView>(R.id.ivChipCheck).visibility =
            if (on) View.VISIBLE else View.GONE
    }

    /** 设置搜索条件提示语：作者：张三；未选字段或未填关键词 → paper_advanced_cond_none */
    private fun refreshCond() {
        val kw = binding.etKeyword.text?.toString()?.trim().orEmpty()
        val labelRes = fieldDefs.getOrNull(selectedIndex)?.second
        // The placeholder is shown whenever either the field or the keyword is missing.
        if (labelRes == null || kw.isEmpty()) {
            binding.tvCond.text = getString(R.string.paper_advanced_cond_none)
            return
        }
        val full = getString(R.string.paper_advanced_cond_fmt, getString(labelRes), kw)
        val spannable = SpannableStringBuilder(full).apply {
            // Colours and bolds the text after the first full-width colon. If the formatted text
            // has no colon, indexOf gives -1 and valueStart becomes 0, which fails the range
            // check. A colon at the very end fails it too. With "作者：cancer", the colon is at index
            // 2, so the span covers indices 3 to 9.
            val valueStart = full.indexOf('：') + 1
            if (valueStart in 1 until full.length) {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@PaperAdvancedActivity, R.color.home_accent)),
                    valueStart, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                setSpan(
                    StyleSpan(android.graphics.Typeface.BOLD),
                    valueStart, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
        binding.tvCond.text = spannable
    }

    private fun search() {
        val kw = binding.etKeyword.text?.toString()?.trim().orEmpty()
        // An empty keyword only shows a tip; nothing is navigated to.
        if (kw.isEmpty()) { showSimpleTip(getString(R.string.paper_keyword_empty)); return }
        (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding.etKeyword.windowToken, 0)
        binding.etKeyword.clearFocus()
        // Null when no chip is selected, so the search then runs without a field.
        val field = fieldDefs.getOrNull(selectedIndex)?.first
        PaperSearchActivity.start(this, kw, field)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PaperAdvancedActivity::class.java))
        }
    }
}
