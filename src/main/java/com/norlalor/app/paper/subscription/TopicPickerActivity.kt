/*
 * Shows a topic tree from SubscriptionService and lets the user pick topic ids from it, returning
 * the result to the caller. After the async load, buildIndex fills the id-to-node and id-to-parent
 * maps, and normalizeChecked drops preselected ids that already sit under a checked ancestor.
 * Every state change ends in buildRows, which recomputes the covered set and refills the adapter,
 * either for the current drill-down level or for a search over the whole tree. Checking a node
 * replaces its checked descendants. Unchecking a node covered by an ancestor splits that ancestor
 * into its off-path children. The MAX_TOPICS cap applies to both before anything changes.
 */
package com.norlalor.app.paper.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.SubscriptionService
import com.norlalor.app.paper.subscription.adapter.TopicPickerAdapter
import com.norlalor.app.paper.subscription.adapter.TopicRow
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.PubMedTopicNode
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTopicPickerBinding

class TopicPickerActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_SELECTED_IDS = "TOPIC_SELECTED_IDS"
        const val EXTRA_RESULT_IDS = "TOPIC_RESULT_IDS"

        /**
         * Upper bound on checked.size, tested by selectNode and uncheckCovered before they mutate
         * checked.
         */
        private const val MAX_TOPICS = 50

        /**
         * The ids are copied into an ArrayList because putStringArrayListExtra only accepts
         * ArrayList.
         */
        fun intent(context: Context, selectedIds: Collection<String>): Intent {
            return Intent(context, TopicPickerActivity::class.java)
                .putStringArrayListExtra(EXTRA_SELECTED_IDS, ArrayList(selectedIds))
        }
    }

    private lateinit var binding: ActivityTopicPickerBinding
    private val adapter = TopicPickerAdapter(
        onToggle = { toggleCheck(it) },
        onDrill = { openNode(it) }
    )

    private var tree: List<PubMedTopicNode> = emptyList()
    /**
     * Explicitly selected ids in insertion order, which is also the order returned by confirm. A
     * selected node's descendants are shown as covered rather than stored here.
     */
    private val checked = linkedSetOf<String>()
    /**
     * Drill-down stack: the children of the last node are listed; when it is empty the root list
     * of tree is shown.
     */
    private val levelPath = mutableListOf<PubMedTopicNode>()
    /**
     * Both maps are keyed by topicId, so nodes without an id are not indexed; root nodes have no
     * entry in parentMap.
     */
    private val nodeMap = hashMapOf<String, PubMedTopicNode>()
    private val parentMap = hashMapOf<String, PubMedTopicNode>()
    /**
     * Ids that are checked or lie below a checked ancestor; recomputed on every buildRows call.
     */
    private var covered: Set<String> = emptySet()
    private var query: String = ""
    /**
     * Stays false until the first successful load, so buildRows shows an empty list before then.
     */
    private var loaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTopicPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.paper_topic_title)
        @Suppress("DEPRECATION")
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        // Preselected ids may include ids missing from the tree; they stay in checked and are only
        // pruned after loading.
        intent.getStringArrayListExtra(EXTRA_SELECTED_IDS)?.let { checked.addAll(it) }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString().orEmpty()
                binding.ivClear.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
                buildRows()
            }
        })
        // Clearing the text triggers afterTextChanged, which rebuilds the rows.
        binding.ivClear.setOnClickListener { binding.etSearch.setText("") }
        binding.llLevelBar.setOnClickListener { goBackOneLevel() }
        binding.btnConfirm.setOnClickListener { confirm() }

        // The first load passes force = false; only the retry from the failure message passes
        // true.
        loadTopics(force = false)
    }

    private fun loadTopics(force: Boolean) {
        showState(getString(R.string.paper_sub_topic_loading), clickable = false)
        SubscriptionService.loadTopics(force, object : ApiCallback<List<PubMedTopicNode>?> {
            override fun onSuccess(data: List<PubMedTopicNode>?) {
                runOnUiThread {
                    // Skips UI work if the callback arrives after the activity has started
                    // finishing.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    tree = data.orEmpty()
                    buildIndex(tree)
                    // Needs parentMap, so it must run after buildIndex.
                    normalizeChecked()
                    loaded = true
                    hideState()
                    buildRows()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    showState(getString(R.string.paper_sub_topic_load_failed), clickable = true)
                }
            }
        })
    }

    /**
     * Recursive pre-order walk; with duplicate ids, the later node overwrites the earlier entry.
     */
    private fun buildIndex(nodes: List<PubMedTopicNode>, parent: PubMedTopicNode? = null) {
        for (n in nodes) {
            n.topicId?.let {
                nodeMap[it] = n
                if (parent != null) parentMap[it] = parent
            }
            buildIndex(n.childList, n)
        }
    }

    private fun normalizeChecked() {
        // Iterates over a copy because removing from checked while iterating it would throw
        // ConcurrentModificationException.
        for (id in ArrayList(checked)) {
            // Walks up the ancestors, for example checked {A, B} with B under A becomes {A}; an
            // ancestor without an id ends the walk.
            var ancestor = parentMap[id]
            while (ancestor != null) {
                val aid = ancestor.topicId
                if (aid != null && aid in checked) {
                    checked.remove(id)
                    break
                }
                ancestor = if (aid != null) parentMap[aid] else null
            }
        }
    }

    private fun showState(text: String, clickable: Boolean) {
        binding.tvState.visibility = View.VISIBLE
        binding.tvState.text = text
        if (clickable) {
            // Only the failure state is clickable, and tapping it reloads with force = true.
            binding.tvState.setOnClickListener { loadTopics(force = true) }
        } else {
            binding.tvState.setOnClickListener(null)
        }
    }

    private fun hideState() {
        binding.tvState.visibility = View.GONE
        binding.tvState.setOnClickListener(null)
    }

    private fun currentNodes(): List<PubMedTopicNode> {
        return levelPath.lastOrNull()?.childList ?: tree
    }

    /**
     * Depth-first walk passing down a covered flag, for example checked {B} with children C and D
     * yields {B, C, D}.
     */
    private fun computeCovered(): Set<String> {
        val out = mutableSetOf<String>()
        fun walk(list: List<PubMedTopicNode>, coveredFlag: Boolean) {
            for (n in list) {
                val c = coveredFlag || (n.topicId != null && n.topicId in checked)
                if (c) n.topicId?.let { out.add(it) }
                walk(n.childList, c)
            }
        }
        walk(tree, false)
        return out
    }

    private fun buildRows() {
        if (!loaded) {
            adapter.setNewInstance(ArrayList())
            return
        }
        covered = computeCovered()
        val rows = mutableListOf<TopicRow>()
        val q = query.trim()
        // Search ignores levelPath and scans the entire tree.
        if (q.isNotEmpty()) {
            collectMatches(tree, emptyList(), q, rows)
            binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        } else {
            for (node in currentNodes()) {
                rows += toRow(node, path = null)
            }
            binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        }
        adapter.setNewInstance(rows)
        // Counts explicit selections, not the covered descendants.
        binding.tvCount.text = getString(R.string.paper_topic_selected_fmt, checked.size)
        updateLevelBar()
    }

    private fun toRow(node: PubMedTopicNode, path: String?): TopicRow {
        val id = node.topicId
        // Only nodes with children get a selected-of-total hint, computed by SubscriptionFormat.
        val hint = if (node.childList.isNotEmpty()) {
            getString(
                R.string.paper_topic_selected_in_fmt,
                SubscriptionFormat.coveredCount(node, checked),
                SubscriptionFormat.subtreeSize(node)
            )
        } else {
            null
        }
        return TopicRow(
            node = node,
            selected = id != null && id in covered,
            path = path,
            countText = hint
        )
    }

    /**
     * Matches topicName or topicEn case-insensitively. It keeps descending after a match, so a
     * parent and its child can both appear. Path holds the names of the ancestors, and a root
     * match gets a null path.
     */
    private fun collectMatches(
        nodes: List<PubMedTopicNode>,
        path: List<String>,
        keyword: String,
        out: MutableList<TopicRow>
    ) {
        for (node in nodes) {
            val name = node.topicName.orEmpty()
            val matched = name.contains(keyword, ignoreCase = true) ||
                (node.topicEn.orEmpty()).contains(keyword, ignoreCase = true)
            if (matched) {
                val pathText = path.joinToString(getString(R.string.paper_topic_path_join))
                out += toRow(node, path = pathText.ifBlank { null })
            }
            collectMatches(node.childList, path + name, keyword, out)
        }
    }

    private fun updateLevelBar() {
        val q = query.trim()
        // The back affordance is active while searching or drilled in, matching what
        // goBackOneLevel can undo.
        val showBack = q.isNotEmpty() || levelPath.isNotEmpty()
        binding.ivLevelBack.visibility = if (showBack) View.VISIBLE else View.INVISIBLE
        binding.llLevelBar.isClickable = showBack
        binding.llLevelBar.isFocusable = showBack
        binding.tvLevelPath.text = when {
            q.isNotEmpty() -> getString(R.string.paper_topic_search_result)
            levelPath.isEmpty() -> getString(R.string.paper_topic_level_all)
            else -> levelPath.joinToString(getString(R.string.paper_topic_path_join)) { it.topicName.orEmpty() }
        }
    }

    fun openNode(node: PubMedTopicNode) {
        // Leaves cannot be drilled into, so a drill on a leaf toggles it instead.
        if (node.childList.isEmpty()) {
            toggleCheck(node)
            return
        }
        if (query.trim().isNotEmpty()) {
            // levelPath is rebuilt before clearing the text because setText triggers buildRows
            // through the watcher, which must already see the new level.
            levelPath.clear()
            levelPath.addAll(ancestorsOf(node))
            levelPath.add(node)
            binding.etSearch.setText("")
            binding.ivClear.visibility = View.GONE
        } else {
            levelPath.add(node)
        }
        buildRows()
        binding.recyclerView.scrollToPosition(0)
    }

    /**
     * Builds the ancestor list root first by inserting at index 0; the chain stops at a node
     * without an id or without a parent.
     */
    private fun ancestorsOf(node: PubMedTopicNode): List<PubMedTopicNode> {
        val out = mutableListOf<PubMedTopicNode>()
        var p = node.topicId?.let { parentMap[it] }
        while (p != null) {
            out.add(0, p)
            p = p.topicId?.let { parentMap[it] }
        }
        return out
    }

    /** @return 是否已处理（含清搜索框），返回 false 让调用方走系统默认返回。 */
    private fun goBackOneLevel(): Boolean {
        // Leaving search takes priority over popping a drill-down level.
        if (query.trim().isNotEmpty()) {
            binding.etSearch.setText("")
            binding.ivClear.visibility = View.GONE
            return true
        }
        if (levelPath.isNotEmpty()) {
            levelPath.removeAt(levelPath.size - 1)
            buildRows()
            binding.recyclerView.scrollToPosition(0)
            return true
        }
        return false
    }

    /**
     * Handles three cases: an explicitly checked node is removed, a covered node splits its
     * checked ancestor, and any other node is selected.
     */
    fun toggleCheck(node: PubMedTopicNode) {
        val id = node.topicId ?: return
        if (id in checked) {
            checked.remove(id)
            buildRows()
            return
        }
        if (id in covered) {
            uncheckCovered(id)
            buildRows()
            return
        }
        selectNode(node)
    }

    private fun selectNode(node: PubMedTopicNode) {
        val id = node.topicId ?: return
        // Checked ids returned by descendantIds are replaced by this node. For example, 50 checked
        // with 3 of them under the node gives newCount 48, which is allowed.
        val descendantsChecked = node.descendantIds(includeSelf = false).filter { it in checked }
        val newCount = checked.size - descendantsChecked.size + 1
        if (newCount > MAX_TOPICS) {
            showSimpleTip(getString(R.string.paper_sub_topic_max))
            return
        }
        descendantsChecked.forEach { checked.remove(it) }
        checked.add(id)
        buildRows()
    }

    /**
     * Finds the nearest checked ancestor and replaces it with every child off the path down to the
     * target, skipping ids already checked. For example, with A checked, A→{B,C} and B→{D,E},
     * unchecking D gives path [A,B,D] and checked {C,E}. The caller rebuilds the rows.
     */
    private fun uncheckCovered(targetId: String) {
        var anc = parentMap[targetId]
        while (anc != null && anc.topicId !in checked) {
            anc = anc.topicId?.let { parentMap[it] }
        }
        if (anc == null) return
        val selectedId = anc.topicId ?: return

        val path = mutableListOf<PubMedTopicNode>()
        var cur = nodeMap[targetId]
        while (cur != null) {
            path.add(0, cur)
            if (cur.topicId == selectedId) break
            cur = cur.topicId?.let { parentMap[it] }
        }
        val first = path.firstOrNull() ?: return
        // Gives up if a missing id broke the chain before it reached the checked ancestor.
        if (first.topicId != selectedId) return

        val toAdd = mutableListOf<String>()
        for (i in 0 until path.size - 1) {
            val here = path[i]
            val next = path[i + 1]
            here.childList.forEach { sib ->
                val sid = sib.topicId ?: return@forEach
                if (sid != next.topicId && sid !in checked) toAdd += sid
            }
        }

        // The -1 accounts for removing the ancestor.
        val newCount = checked.size - 1 + toAdd.size
        if (newCount > MAX_TOPICS) {
            showSimpleTip(getString(R.string.paper_sub_topic_max))
            return
        }
        checked.remove(selectedId)
        toAdd.forEach { checked.add(it) }
    }

    private fun confirm() {
        // An empty selection cannot be confirmed.
        if (checked.isEmpty()) {
            showSimpleTip(getString(R.string.paper_sub_topic_empty))
            return
        }
        setResult(RESULT_OK, Intent().putStringArrayListExtra(EXTRA_RESULT_IDS, ArrayList(checked)))
        finish()
    }

    /**
     * The toolbar back button and the system back press share goBackOneLevel, so each closes the
     * screen only at the root level with no search.
     */
    override fun onBackButtonClick(view: View?) {
        if (!goBackOneLevel()) super.onBackButtonClick(view)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (!goBackOneLevel()) super.onBackPressed()
    }
}
