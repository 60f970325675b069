/*
 * Shows setup help entries for one module, grouped into sections, with rows that expand and
 * collapse and a strip of chips that scroll to each section. onCreate reads the extras, filters
 * the content by module type into items, then turns items into header and item rows with buildRows
 * and one chip per non-empty group with buildChips. items, expandedKeys and chipViews are shared
 * state, and all three builders must read the same items so that row positions and chip positions
 * line up. The callback given to filterPrivacyEntryForQueue repeats the count, rows and chips from
 * whatever items then holds.
 */
package com.norlalor.setupGuide.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.SetupHelpContent
import com.norlalor.setupGuide.adapter.SetupHelpAdapter
import com.norlalor.setupGuide.adapter.SetupHelpRow
import com.norlalor.setupGuide.model.SetupHelpItem
import com.norlalor.setupGuide.filterPrivacyEntryForQueue
import com.norlalor.setupGuide.openSetupEntry
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityModuleSetupHelpBinding

class ModuleSetupHelpActivity : AyyBaseActivity() {
    private lateinit var binding: ActivityModuleSetupHelpBinding
    private lateinit var adapter: SetupHelpAdapter
    private var moduleId: String = ""
    private var moduleType: Int = 1
    private var isQueue: Int = 0

    /**
     * This list sets the order of both sections and chips, and an item whose group is missing here
     * shows in neither.
     */
    private val groupOrder = listOf(
        "dict" to R.string.module_setup_section_dict,
        "follow" to R.string.module_setup_section_follow,
        "project" to R.string.module_setup_section_project,
        "agent" to R.string.module_setup_section_agent,
        "history" to R.string.module_setup_section_history
    )
    private val items = mutableListOf<SetupHelpItem>()
    /**
     * Starts holding "subtype", so an item with that key begins expanded; buildRows reads this
     * set, so expansion survives a rebuild.
     */
    private val expandedKeys = mutableSetOf("subtype")
    /**
     * Holds only the chips of non-empty groups, in groupOrder order; keyIndexInChips maps a group
     * to its slot here.
     */
    private val chipViews = mutableListOf<TextView>()

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        const val EXTRA_MODULE_TYPE = "moduleType"
        const val EXTRA_IS_QUEUE = "isQueue"

        fun start(context: Context, moduleId: String, moduleType: Int, isQueue: Int) {
            val intent = Intent(context, ModuleSetupHelpActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                putExtra(EXTRA_MODULE_TYPE, moduleType)
                putExtra(EXTRA_IS_QUEUE, isQueue)
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModuleSetupHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing id becomes an empty string, a missing type becomes 1 and a missing queue flag
        // becomes 0.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        moduleType = intent.getIntExtra(EXTRA_MODULE_TYPE, 1)
        isQueue = intent.getIntExtra(EXTRA_IS_QUEUE, 0)
        binding.navigationBar.tvTitle.text = getString(R.string.module_setup_help_title)

        // Items must be filled before the eyebrow count, rows and chips are built from them.
        buildItems()
        binding.tvEyebrow.text = getString(R.string.module_setup_help_eyebrow, items.size)

        // The first handler expands or collapses a row, and the second opens the entry for the
        // tapped item's key.
        adapter = SetupHelpAdapter(::toggle) { item ->
            openSetupEntry(this, item.key, moduleId, isQueue)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.setList(buildRows())
        buildChips()

        // The callback reads items again, so any change made to that list shows in the count, rows
        // and chips, while expandedKeys is kept.
        filterPrivacyEntryForQueue(this, isQueue, moduleId, items) {
            binding.tvEyebrow.text = getString(R.string.module_setup_help_eyebrow, items.size)
            adapter.setList(buildRows())
            buildChips()
        }
    }

    private fun buildItems() {
        items.clear()
        items.addAll(SetupHelpContent.build(this).filter {
            SetupHelpContent.isVisibleForType(it, moduleType)
        })
    }

    private fun buildRows(): List<SetupHelpRow> {
        val rows = mutableListOf<SetupHelpRow>()
        groupOrder.forEach { (group, titleRes) ->
            val groupItems = items.filter { it.group == group }
            // Empty groups get no header; if only dict and agent have items, rows are the dict
            // header, its items, the agent header, its items.
            if (groupItems.isEmpty()) return@forEach
            rows += SetupHelpRow.Header(group, getString(titleRes), groupItems.size)
            groupItems.forEach { item ->
                rows += SetupHelpRow.Item(item, expandedKeys.contains(item.key))
            }
        }
        return rows
    }

    private fun toggle(item: SetupHelpItem) {
        // add returns false when the key is already present, so a present key is removed and an
        // absent one is added.
        if (!expandedKeys.add(item.key)) expandedKeys.remove(item.key)
        // Only the matching row is replaced and redrawn; if no row matches, only the set changes.
        val index = adapter.data.indexOfFirst { it is SetupHelpRow.Item && it.data.key == item.key }
        if (index < 0) return
        adapter.data[index] = SetupHelpRow.Item(item, expandedKeys.contains(item.key))
        adapter.notifyItemChanged(index)
    }

    private fun buildChips() {
        binding.llChips.removeAllViews()
        chipViews.clear()
        groupOrder.forEach { (group, titleRes) ->
            if (items.any { it.group == group }) {
                val chip = TextView(this).apply {
                    text = getString(titleRes)
                    textSize = 11f
                    gravity = android.view.Gravity.CENTER
                    isSingleLine = true
                    setPadding(dp(10), 0, dp(10), 0)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        dp(27)
                    ).apply { marginEnd = dp(7) }
                    setOnClickListener { jumpToGroup(group) }
                }
                chipViews.add(chip)
                binding.llChips.addView(chip)
            }
        }
        // The first non-empty group in groupOrder starts selected; with no items, no chip is
        // selected.
        groupOrder.firstOrNull { (group, _) -> items.any { it.group == group } }?.first?.let {
            selectChip(it)
        }
    }

    private fun jumpToGroup(groupKey: String) {
        selectChip(groupKey)
        val index = adapter.data.indexOfFirst { it is SetupHelpRow.Header && it.group == groupKey }
        // A group with no header row gives -1, and no scroll happens.
        if (index >= 0) binding.recyclerView.smoothScrollToPosition(index)
    }

    private fun selectChip(groupKey: String) {
        // On is decided by position in groupOrder, while the chip itself is found by its position
        // among shown chips.
        val selectedIndex = groupOrder.indexOfFirst { it.first == groupKey }
        groupOrder.forEachIndexed { index, (group, _) ->
            if (items.none { it.group == group }) return@forEachIndexed
            // If follow is empty, project is index 2 in groupOrder but chip 1.
            val chip = chipViews.getOrNull(keyIndexInChips(group)) ?: return@forEachIndexed
            val on = index == selectedIndex
            chip.background = ContextCompat.getDrawable(
                this,
                if (on) R.drawable.bg_setup_help_chip_on else R.drawable.bg_setup_help_chip
            )
            chip.setTextColor(ContextCompat.getColor(this, if (on) R.color.home_accent_bright else R.color.home_text_3))
            chip.setTypeface(null, if (on) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        }
    }

    // Position of the group among the chips actually shown (groups with items)
    private fun keyIndexInChips(groupKey: String): Int = groupOrder
        .filter { (group, _) -> items.any { it.group == group } }
        .indexOfFirst { it.first == groupKey }

    /**
     * The product is truncated, so 10 at density 2.75 gives 27.5 and becomes 27.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
