/*
 * A bottom sheet with three tabs for building a ContextSelection: picking modules and queues,
 * picking datasets, and editing a condition tree for one chosen source module. Every edit replaces
 * `selection` and is sent through `onChanged` at once, so the Done button only validates or
 * dismisses. After each change, `render()` redraws the active tab from the current state. The
 * condition tree `filterRoot` is edited in place, and `applyFilter` copies it back into the
 * selection. Field lists for the source module are fetched on demand. Module, queue and dataset
 * lists come from ContextSourceCache, and their load callbacks redraw only while the sheet is
 * still alive.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.search.SearchService
import com.norlalor.app.home.ContextFilter
import com.norlalor.app.home.ContextSelection
import com.norlalor.app.home.ContextSourceCache
import com.norlalor.app.home.FilterField
import com.norlalor.app.home.FilterFieldTree
import com.norlalor.app.home.FilterGroup
import com.norlalor.app.home.FilterItem
import com.norlalor.model.FieldTreeNode
import com.norlalor.model.PubOperationModule
import com.norlalor.model.SelectableDataset
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupContextPickerBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.BottomPopupView

/**
 * `initial` seeds both the working selection and the editable copy of the filter tree. `onChanged`
 * fires on every row toggle and every filter edit, not just on Done. `onGotoModulePage` runs after
 * dismissal, and only when the module tab finds no modules and no queues at all.
 */
class ContextPickerPopup(
    context: Context,
    private val initial: ContextSelection,
    private val onChanged: (ContextSelection) -> Unit,
    private val onGotoModulePage: (() -> Unit)? = null
) : BottomPopupView(context) {

    /**
     * Holds a single listener, so a second call replaces the first one. It runs from onDismiss
     * after isAlive has been cleared.
     */
    private var onDismissed: (() -> Unit)? = null
    fun setOnDismissed(listener: () -> Unit) { onDismissed = listener }

    /**
     * Set true in onCreate and false in onDismiss. It keeps the cache load callbacks from
     * rendering into a sheet that has already been dismissed.
     */
    private var isAlive = false

    private enum class Tab { MODULE, DATASET, PATIENT }

    private lateinit var binding: PopupContextPickerBinding
    private lateinit var listAdapter: ContextPickerAdapter

    private var tab: Tab = Tab.MODULE
    /**
     * The working selection. Edits reassign it rather than changing it in place, and each new
     * value is what onChanged receives.
     */
    private var selection: ContextSelection = initial
    private var query: String = ""
    /**
     * Makes loadDatasets request the dataset list at most once per popup, however often the
     * dataset tab is reopened.
     */
    private var datasetsRequested = false

    /**
     * A deep copy, so in-place edits such as items.add or groups.removeAll never touch
     * initial.filterGroups. Only the first group is kept as the root, and a fresh root is used
     * when there are none.
     */
    private var filterRoot: FilterGroup =
        ContextFilter.deepCopy(initial.filterGroups).firstOrNull() ?: ContextFilter.createRoot()

    // Keep the saved source module only while it is still among the selected modules.
    private var filterSourceId: String? = initial.filterSourceModuleId
        ?.takeIf { id -> initial.modules.any { it.id == id } }
        ?: initial.modules.firstOrNull()?.id
    /**
     * Cache of the flattened field list, valid for the module id in fieldsForModuleId. A non-null
     * fieldsError marks a failed fetch, and ensureFieldTree then fetches again even for the same
     * module.
     */
    private var fields: List<FilterField> = emptyList()
    private var fieldsForModuleId: String? = null
    private var fieldsLoading: Boolean = false
    private var fieldsError: String? = null
    /**
     * The group that receives new items while the field picker is open. Null means the picker is
     * closed, and renderFieldPicker then does nothing.
     */
    private var pendingGroup: FilterGroup? = null
    private lateinit var fieldView: FilterFieldView
    private lateinit var filterView: ContextFilterView
    /**
     * Set only when Done finds an incomplete condition. renderWarn clears it as soon as no problem
     * remains, so the warning appears only after a failed Done.
     */
    private var warnShown: Boolean = false

    // Debounced re-render after the search text changes.
    private val searchRunnable = Runnable { render() }

    override fun getImplLayoutId(): Int = R.layout.popup_context_picker
    private val isPatientTab: Boolean get() = tab == Tab.PATIENT
    /**
     * The module tab shows no rows until the cache reports that the module lists have settled.
     */
    private val listsLoaded: Boolean get() = ContextSourceCache.moduleListsSettled

    /**
     * Order matters here. Binding must exist before any setup. setupFilter creates fieldView
     * before setupFieldPicker's search watcher writes to it. The first render shows the loading
     * state before loadLists starts requests whose callbacks render again.
     */
    override fun onCreate() {
        super.onCreate()
        isAlive = true
        binding = PopupContextPickerBinding.bind(popupImplView)
        // Dragging is switched off while the field picker is open and back on when it closes.
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.enableDrag = true
        clampHeight()
        setupList()
        setupFilter()
        setupFieldPicker()
        setupTabs()
        setupSearch()
        setupButtons()
        render()
        loadLists()
    }

    /**
     * Caps a fixed sheet height at 76% of the screen. On a 2000 px screen the cap is 1520, so a
     * 1800 px height becomes 1520. The negative MATCH_PARENT and WRAP_CONTENT values are never
     * above the cap and are left as they are.
     */
    private fun clampHeight() {
        val maxH = (resources.displayMetrics.heightPixels * 0.76f).toInt()
        val lp = binding.sheetRoot.layoutParams
        if (lp.height > maxH) {
            lp.height = maxH
            binding.sheetRoot.layoutParams = lp
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        isAlive = false
        onDismissed?.invoke()
    }

    private fun setupList() {
        listAdapter = ContextPickerAdapter { row -> onRowClick(row) }
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = listAdapter
    }

    private fun setupTabs() {
        binding.tabModule.setOnClickListener { switchTab(Tab.MODULE) }
        binding.tabDataset.setOnClickListener { switchTab(Tab.DATASET) }
        binding.tabPatient.setOnClickListener { switchTab(Tab.PATIENT) }
    }

    /**
     * Each change updates `query` at once, then cancels any pending render and schedules a new
     * one. The list therefore redraws once, 300 ms after the last keystroke.
     */
    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString()?.trim().orEmpty()
                binding.etSearch.removeCallbacks(searchRunnable)
                binding.etSearch.postDelayed(searchRunnable, SEARCH_DEBOUNCE_MS)
            }
        })
    }

    private fun setupButtons() {
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnDone.setOnClickListener { onDoneClicked() }
        binding.tvCapAction.setOnClickListener { clearFilter() }
        binding.btnFilterAdd.setOnClickListener { openFieldPicker(filterRoot) }
    }

    /**
     * Re-selecting the current tab returns early, so the search text is not wiped. Clearing the
     * text also goes through the debounce watcher, which schedules one more render. The patient
     * tab fetches fields and renders early when no module is selected. The dataset tab loads its
     * list lazily on first visit.
     */
    private fun switchTab(next: Tab) {
        if (tab == next) return
        tab = next
        binding.etSearch.setText("")
        query = ""
        closeFieldPicker()
        when (next) {
            Tab.PATIENT -> {
                ensureFieldTree()
                if (selection.modules.isEmpty()) { render(); return }
            }
            Tab.DATASET -> loadDatasets()
            Tab.MODULE -> {}
        }
        render()
    }

    /**
     * Checks run in the same order as renderDoneButton's labels. The patient tab without modules
     * jumps to the module tab. The module tab with nothing loadable dismisses and then opens the
     * module page. The patient tab with an incomplete condition shows the warning and stays open.
     * In every other case the sheet just closes, since onChanged already delivered the selection.
     */
    private fun onDoneClicked() {
        if (isPatientTab && selection.modules.isEmpty()) { switchTab(Tab.MODULE); return }
        if (tab == Tab.MODULE && noModuleAtAll) { dismiss(); onGotoModulePage?.invoke(); return }
        if (isPatientTab) {
            ensureFieldTree()
            if (ContextFilter.firstProblem(listOf(filterRoot)) != null) {
                warnShown = true; render(); return
            }
        }
        dismiss()
    }

    /**
     * With a blank source id the cache is cleared and nothing is fetched. Unless `force` is set, a
     * cached, error-free list for the same module is reused. Both callbacks are posted to the
     * view's thread and dropped when `filterSourceId` has changed since the request. That way, a
     * slow reply for an earlier module never overwrites the current list.
     */
    private fun ensureFieldTree(force: Boolean = false) {
        val mid = filterSourceId
        if (mid.isNullOrBlank()) {
            fields = emptyList(); fieldsForModuleId = null; fieldsError = null; return
        }
        if (!force && fieldsForModuleId == mid && fieldsError == null) return
        fieldsLoading = true; fieldsError = null
        SearchService.fetchFieldTree(mid, object : ApiCallback<FieldTreeNode> {
            override fun onSuccess(data: FieldTreeNode?) {
                // The tree is flattened inside the callback, before the result is posted.
                val flat = FilterFieldTree.flatten(data)
                post { if (mid != filterSourceId) return@post
                    fieldsLoading = false; fieldsForModuleId = mid; fields = flat
                    renderFieldPicker() }
            }
            override fun onFailure(error: String) { post { if (mid != filterSourceId) return@post
                fieldsLoading = false
                fieldsForModuleId = mid; fields = emptyList(); fieldsError = error
                renderFieldPicker() } }
        })
    }

    /**
     * Each listener callback changes the `filterRoot` tree in place and then calls
     * onFilterChanged, which copies the tree into the selection and redraws. fieldView's second
     * lambda reports whether a field is already used anywhere in the tree.
     */
    private fun setupFilter() {
        filterView = ContextFilterView(binding.llFilter, object : ContextFilterView.Listener {
            override fun onAddItem(group: FilterGroup) { openFieldPicker(group) }
            override fun onAddGroup(group: FilterGroup) {
                group.groups.add(FilterGroup()); onFilterChanged()
            }
            // parentOf returns null for the root itself, so the root group can never be deleted.
            override fun onDelGroup(group: FilterGroup, anchor: View) {
                val parent = parentOf(filterRoot, group) ?: return
                removeGroupFrom(parent, group)
                onFilterChanged()
            }
            override fun onDelItem(group: FilterGroup, item: FilterItem, anchor: View) {
                group.items.remove(item); onFilterChanged()
            }
            override fun onConnectChanged(group: FilterGroup, connect: String) {
                group.connect = connect; onFilterChanged()
            }
            override fun onPickOperator(item: FilterItem, anchor: View) {
                showOperatorPicker(item, anchor)
            }
            override fun onPickValue(item: FilterItem, anchor: View) {
                showValuePicker(item, anchor)
            }
        })
        fieldView = FilterFieldView(
            binding.llFieldList, binding.tvFieldEmpty,
            { field -> toggleField(field) },
            { field -> ContextFilter.usesField(listOf(filterRoot), field.id) },
        )
    }

    /**
     * Depth-first search that compares by identity (===), so two groups with equal contents are
     * never confused. It returns the direct parent, or null when the target is the root or is
     * absent.
     */
    private fun parentOf(root: FilterGroup, target: FilterGroup): FilterGroup? {
        if (root.groups.any { it === target }) return root
        for (g in root.groups) {
            val p = parentOf(g, target)
            if (p != null) return p
        }
        return null
    }

    private fun removeGroupFrom(parent: FilterGroup, child: FilterGroup) {
        parent.groups.removeAll { it === child }
    }

    /**
     * A picker tap acts as a toggle. If the field is used anywhere in the tree, every item with
     * that field id is removed from every group. Otherwise one new item is added to the group that
     * opened the picker, falling back to the root.
     */
    private fun toggleField(field: FilterField) {
        val used = ContextFilter.usesField(listOf(filterRoot), field.id)
        if (used) removeFieldEverywhere(filterRoot, field.id)
        else (pendingGroup ?: filterRoot).items.add(ContextFilter.newItem(field))
        onFilterChanged()
        renderFieldPicker()
    }

    private fun removeFieldEverywhere(group: FilterGroup, fieldId: String) {
        group.items.removeAll { it.fieldId == fieldId }
        group.groups.forEach { removeFieldEverywhere(it, fieldId) }
    }

    /**
     * The operator choices depend on the item's datatype and on the securityLevel of the source
     * module. That level is null when the source module is not found among the selected modules.
     */
    private fun showOperatorPicker(item: FilterItem, anchor: View) {
        val sourceModule = selection.modules.find { it.id == filterSourceId }
        val secureLvl = sourceModule?.securityLevel
        val ops = ContextFilter.operatorsFor(item.datatype, secureLvl)
        val picker = ContextOperatorPopup(context, ops, item.operator)
            .setOnPickListener { op -> item.operator = op.value; onFilterChanged() }
        XPopup.Builder(context).animationDuration(160).autoFocusEditText(false)
            .atView(anchor).asCustom(picker).show()
    }

    /**
     * The picker is chosen by kind of value. Enum items get a list of their selectItems, datatype
     * "date" gets the date picker, and anything else gets a free-input popup. Each one writes
     * item.value and then calls onFilterChanged.
     */
    private fun showValuePicker(item: FilterItem, anchor: View) {
        when {
            item.isEnum -> showAtAnchor(
                ContextValuePopup(context, item.selectItems, item.value).setOnPickListener { v ->
                    item.value = v; onFilterChanged()
                }, anchor
            )
            item.datatype == "date" -> {
                ContextFilterPickers.showDatePicker(context, item.value) { date ->
                    item.value = date; onFilterChanged()
                }
            }
            else -> showAtAnchor(
                ContextValueInputPopup(context, item.datatype, item.value).setOnPickListener { v ->
                    item.value = v; onFilterChanged()
                }, anchor
            )
        }
    }

    private fun showAtAnchor(popup: AttachPopupView, anchor: View) {
        XPopup.Builder(context).animationDuration(160).atView(anchor).asCustom(popup).show()
    }

    private fun setupFieldPicker() {
        binding.btnFieldBack.setOnClickListener { closeFieldPicker() }
        // The same button acts as retry. While fieldsError is set it forces a refetch and keeps
        // the picker open, and renderFieldPicker switches its label to match.
        binding.btnFieldDone.setOnClickListener {
            if (fieldsError != null) { ensureFieldTree(force = true); return@setOnClickListener }
            closeFieldPicker()
        }
        binding.etFieldSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The keyword goes straight to fieldView on each change, without the debounce used
                // for the main search.
                fieldView.keyword = s?.toString()?.trim().orEmpty()
            }
        })
    }

    /**
     * pendingGroup is set first because renderFieldPicker does nothing without it. Turning drag
     * off keeps scrolling the field list from dragging the sheet down.
     */
    private fun openFieldPicker(group: FilterGroup) {
        pendingGroup = group
        binding.etFieldSearch.setText("")
        fieldView.keyword = ""
        ensureFieldTree()
        binding.llFieldPicker.visibility = View.VISIBLE
        renderFieldPicker()
        popupInfo.enableDrag = false
    }

    private fun closeFieldPicker() {
        pendingGroup = null
        binding.llFieldPicker.visibility = View.GONE
        popupInfo.enableDrag = true
        // Posted so the scroll happens after layout, which brings newly added conditions at the
        // bottom into view.
        binding.filterScroll.post { binding.filterScroll.fullScroll(View.FOCUS_DOWN) }
    }

    /**
     * An error takes priority over loading. The loading text shows only when no fields are cached,
     * so a cached list stays visible during a forced reload.
     */
    private fun renderFieldPicker() {
        if (pendingGroup == null) return
        when {
            fieldsError != null -> {
                fieldView.submit(emptyList(), context.getString(R.string.home_ctx_field_load_failed, fieldsError))
                binding.btnFieldDone.setText(R.string.home_ctx_field_retry)
            }
            fieldsLoading && fields.isEmpty() -> {
                fieldView.submit(emptyList(), context.getString(R.string.home_ctx_field_loading))
                binding.btnFieldDone.setText(R.string.home_ctx_filter_back)
            }
            else -> {
                fieldView.submit(fields)
                binding.btnFieldDone.setText(R.string.home_ctx_filter_back)
            }
        }
    }

    private fun render() {
        renderTabs()
        renderCap()
        if (isPatientTab) {
            renderFilterPage()
        } else {
            renderListPage()
        }
    }

    private fun renderTabs() {
        binding.tabModule.setBackgroundResource(if (tab == Tab.MODULE) R.drawable.bg_home_tab_thumb else 0)
        binding.tabDataset.setBackgroundResource(if (tab == Tab.DATASET) R.drawable.bg_home_tab_thumb else 0)
        binding.tabPatient.setBackgroundResource(if (tab == Tab.PATIENT) R.drawable.bg_home_tab_thumb else 0)
        styleTabText(binding.tvTabModule, tab == Tab.MODULE)
        styleTabText(binding.tvTabDataset, tab == Tab.DATASET)
        styleTabText(binding.tvTabPatient, tab == Tab.PATIENT)
        setBadge(binding.tvBadgeModule, selection.modules.size)
        setBadge(binding.tvBadgeDataset, selection.datasets.size)
        // The patient badge counts conditions in the tree, not selected items.
        setBadge(binding.tvBadgePatient, ContextFilter.countConditions(listOf(filterRoot)))

        binding.etSearch.hint = context.getString(
            when (tab) { Tab.PATIENT -> R.string.home_ctx_search_module
                Tab.DATASET -> R.string.home_ctx_search_dataset; else -> R.string.home_ctx_search_module
            })
    }

    private fun styleTabText(tv: TextView, active: Boolean) {
        tv.setTextColor(ContextCompat.getColor(context, if (active) R.color.home_text_1 else R.color.home_text_2))
        tv.setTypeface(null, if (active) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
    }

    /**
     * The count text is set even when the badge is hidden, so it is already correct when the badge
     * reappears.
     */
    private fun setBadge(tv: TextView, n: Int) { tv.visibility = if (n > 0) View.VISIBLE else View.GONE; tv.text = n.toString() }

    private fun renderCap() {
        when {
            isPatientTab -> { binding.tvCap.setText(R.string.home_ctx_filter_cap); binding.tvCapHint.visibility = View.GONE }
            tab == Tab.DATASET -> { binding.tvCap.setText(R.string.home_ctx_cap_dataset); binding.tvCapHint.setText(R.string.home_ctx_multi_hint) }
            else -> { binding.tvCap.setText(R.string.home_ctx_cap_module); binding.tvCapHint.setText(R.string.home_ctx_multi_hint) }
        }
    }

    /**
     * Hides every filter-page view that renderFilterPage may have shown, then chooses between the
     * row list and the empty state.
     */
    private fun renderListPage() {
        binding.searchBar.visibility = View.VISIBLE
        binding.srcScroll.visibility = View.GONE
        binding.filterScroll.visibility = View.GONE
        binding.llFilterEmpty.visibility = View.GONE
        binding.llWarn.visibility = View.GONE
        binding.tvCapHint.visibility = View.VISIBLE
        binding.tvCapAction.visibility = View.GONE
        binding.tvCap.visibility = View.VISIBLE
        val rows = buildRows()
        listAdapter.submit(rows, selectedKeys())
        val empty = rows.isEmpty()
        binding.rvList.visibility = if (empty) View.GONE else View.VISIBLE
        binding.llEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) renderEmpty()
        renderDoneButton()
    }

    /**
     * Module rows list modules first and then queues, each tagged with an isQueue flag. A
     * non-blank query keeps titles that contain it, ignoring case, so "lab" matches "Lab Results".
     * A blank English title becomes null. Only the module tab waits for the lists to settle; the
     * dataset tab shows whatever the cache already holds.
     */
    private fun buildRows(): List<PickRow> {
        if (tab == Tab.MODULE && !listsLoaded) return emptyList()
        return when (tab) {
            Tab.MODULE -> {
                val modules = (ContextSourceCache.modules.orEmpty().map { it to false }) +
                    (ContextSourceCache.queues.orEmpty().map { it to true })
                modules.filter { query.isBlank() || it.first.moduleTitle.contains(query, ignoreCase = true) }
                    .map { (m, isQueue) ->
                        PickRow(m.id, m.moduleTitle, m.moduleEnglish?.takeIf { it.isNotBlank() }, isQueue, m)
                    }
            }
            Tab.DATASET -> {
                ContextSourceCache.datasets.orEmpty()
                    .filter { query.isBlank() || it.displayName.contains(query, ignoreCase = true) }
                    .map { PickRow(it.id, it.displayName, null, payload = it) }
            }
            Tab.PATIENT -> emptyList()
        }
    }

    /**
     * Labels follow the same checks as onDoneClicked. If nothing else applies, a selection count
     * of 3 reads as the done-with-count text and 0 as plain done. The "off" look for 0 is only
     * styling, since the click still dismisses. On the patient tab the label shows the condition
     * count and is never off.
     */
    private fun renderDoneButton() {
        if (isPatientTab && selection.modules.isEmpty()) {
            binding.btnDone.setText(R.string.home_ctx_goto_module_pick)
            binding.btnDone.setBackgroundResource(R.drawable.bg_ctx_btn_done)
            binding.btnDone.setTextColor(ContextCompat.getColor(context, R.color.home_seg_active_fg))
            return
        }
        if (tab == Tab.MODULE && noModuleAtAll) {
            binding.btnDone.setText(R.string.home_ctx_goto_module)
            binding.btnDone.setBackgroundResource(R.drawable.bg_ctx_btn_done)
            binding.btnDone.setTextColor(ContextCompat.getColor(context, R.color.home_seg_active_fg))
            return
        }
        val n = selection.count
        binding.btnDone.setText(
            if (isPatientTab) context.getString(R.string.home_ctx_filter_done, pickableCount())
            else if (n == 0) context.getString(R.string.home_ctx_done)
            else context.getString(R.string.home_ctx_done_count, n)
        )
        val off = n == 0 && !isPatientTab
        binding.btnDone.setBackgroundResource(if (off) R.drawable.bg_ctx_btn_off else R.drawable.bg_ctx_btn_done)
        binding.btnDone.setTextColor(ContextCompat.getColor(context, if (off) R.color.home_text_4 else R.color.home_seg_active_fg))
    }

    private fun pickableCount(): Int = ContextFilter.countConditions(
            listOf(filterRoot))

    /**
     * Stays false until the lists have settled, so the go-to-module prompt cannot flash while
     * loading.
     */
    private val noModuleAtAll: Boolean get() =
        listsLoaded && ContextSourceCache.modules.orEmpty().isEmpty()
            && ContextSourceCache.queues.orEmpty().isEmpty()

    private val listLoading: Boolean
        get() = when (tab) {
            Tab.PATIENT -> false
            Tab.DATASET -> !ContextSourceCache.datasetsSettled
            Tab.MODULE -> !ContextSourceCache.moduleListsSettled
        }

    /**
     * While a list is loading, only the loading title is shown. Otherwise the first matching case
     * sets the text: no modules at all, then a search with no match, then an empty dataset list,
     * then an empty module list. A description id of 0 hides the description line.
     */
    private fun renderEmpty() {
        if (listLoading) {
            binding.llDepNote.visibility = View.GONE
            binding.ivEmptyIcon.visibility = View.GONE
            binding.tvEmptyTitle.setText(R.string.home_ctx_list_loading)
            binding.tvEmptyDesc.visibility = View.GONE
            return
        }
        binding.ivEmptyIcon.visibility = View.VISIBLE
        val noModule = tab == Tab.MODULE && noModuleAtAll
        binding.llDepNote.visibility = if (noModule) View.VISIBLE else View.GONE
        binding.ivEmptyIcon.setImageResource(
            if (tab == Tab.DATASET) R.drawable.ic_home_dataset else R.drawable.ic_home_database
        )
        val (title, desc) = when {
            noModule -> R.string.home_ctx_empty_module to R.string.home_ctx_empty_module_desc
            query.isNotBlank() -> R.string.home_ctx_empty_search to 0
            tab == Tab.DATASET -> R.string.home_ctx_empty_dataset to 0
            else -> R.string.home_ctx_empty_module to 0
        }
        binding.tvEmptyTitle.setText(title)
        if (desc != 0) { binding.tvEmptyDesc.visibility = View.VISIBLE; binding.tvEmptyDesc.setText(desc) }
        else binding.tvEmptyDesc.visibility = View.GONE
    }

    /**
     * Editing needs both a non-blank source id and at least one selected module. Without them the
     * page shows the pick-a-module state, with no add button, clear action or warning. With them,
     * a count above zero shows the tree and the clear action, and zero shows the empty state with
     * an add button.
     */
    private fun renderFilterPage() {
        binding.searchBar.visibility = View.GONE
        binding.rvList.visibility = View.GONE
        binding.llEmpty.visibility = View.GONE
        binding.tvCap.visibility = View.VISIBLE
        binding.tvCapHint.visibility = View.GONE
        val live = filterSourceId?.isNotBlank() == true
        renderSrcChips()
        binding.srcScroll.visibility = if (live && selection.modules.isNotEmpty()) View.VISIBLE else View.GONE
        if (live && selection.modules.isNotEmpty()) {
            val n = ContextFilter.countConditions(listOf(filterRoot))
            binding.tvCapAction.visibility = if (n > 0) View.VISIBLE else View.GONE
            if (n > 0) {
                binding.llFilterEmpty.visibility = View.GONE
                binding.filterScroll.visibility = View.VISIBLE
                filterView.render(filterRoot)
            } else {
                binding.filterScroll.visibility = View.GONE
                renderFilterEmpty(gotoPick = false)
            }
            renderWarn(n)
        } else {
            binding.filterScroll.visibility = View.GONE
            binding.llWarn.visibility = View.GONE
            binding.tvCapAction.visibility = View.GONE
            renderFilterEmpty(gotoPick = true)
        }
        renderDoneButton()
    }

    private fun renderFilterEmpty(gotoPick: Boolean) {
        binding.llFilterEmpty.visibility = View.VISIBLE
        binding.ivFilterEmptyIcon.setImageResource(if (gotoPick) R.drawable.ic_home_database else R.drawable.ic_ctx_filter)
        binding.tvFilterEmptyTitle.setText(
            if (gotoPick) R.string.home_ctx_filter_nomod_title else R.string.home_ctx_filter_empty_title)
        binding.tvFilterEmptyDesc.setText(
            if (gotoPick) R.string.home_ctx_filter_nomod_desc else R.string.home_ctx_filter_empty_desc)
        binding.btnFilterAdd.visibility = if (gotoPick) View.GONE else View.VISIBLE
    }

    /**
     * Problems are checked only after a failed Done and only when conditions exist. Otherwise
     * warnShown is reset, so the warning does not come back later without another failed Done. The
     * message names the first problem's number and title.
     */
    private fun renderWarn(totalConditions: Int) {
        val bad = if (warnShown && totalConditions > 0)
            ContextFilter.firstProblem(listOf(filterRoot)) else null
        if (bad == null) { warnShown = false; binding.llWarn.visibility = View.GONE; return }
        binding.llWarn.visibility = View.VISIBLE
        binding.tvWarn.text = when (bad.missing) {
            ContextFilter.Missing.OPERATOR ->
                context.getString(R.string.home_ctx_filter_warn_op, bad.number, bad.title)
            ContextFilter.Missing.VALUE ->
                context.getString(R.string.home_ctx_filter_warn_value, bad.number, bad.title)
        }
    }

    /**
     * The chips are rebuilt from scratch on every render. Off the patient tab the row is cleared
     * and left empty.
     */
    private fun renderSrcChips() {
        binding.llSrc.removeAllViews()
        if (!isPatientTab) return
        val inflater = LayoutInflater.from(context)
        for (m in selection.modules) {
            val active = m.id == filterSourceId
            val chip = inflater.inflate(R.layout.item_ctx_src_chip, binding.llSrc, false) as TextView
            chip.text = m.moduleTitle
            chip.setBackgroundResource(
                if (active) R.drawable.bg_ctx_src_chip_on else R.drawable.bg_ctx_src_chip)
            chip.setTextColor(ContextCompat.getColor(context, if (active) R.color.home_gold else R.color.home_text_2))
            chip.setOnClickListener { onSourceModulePicked(m) }
            binding.llSrc.addView(chip)
        }
    }

    /**
     * Switching the source discards the whole filter, because its items refer to the previous
     * module's fields. Clearing fieldsForModuleId makes ensureFieldTree fetch fresh fields, and
     * onFilterChanged pushes the cleared filter and the new source id.
     */
    private fun onSourceModulePicked(module: PubOperationModule) {
        if (module.id == filterSourceId) return
        filterSourceId = module.id
        filterRoot = ContextFilter.createRoot()
        fieldsForModuleId = null
        ensureFieldTree()
        onFilterChanged()
    }

    /**
     * Used for row toggles that leave the filter as it is. onFilterChanged below first copies the
     * filter into the selection.
     */
    private fun notifySelectionChanged() {
        onChanged(selection)
        render()
    }

    private fun onFilterChanged() {
        applyFilter()
        onChanged(selection)
        render()
    }

    private fun clearFilter() {
        filterRoot = ContextFilter.createRoot()
        warnShown = false
        onFilterChanged()
    }

    /**
     * Stores a deep copy, so later in-place edits of filterRoot cannot change a selection already
     * handed to onChanged. The query string is built from the same tree.
     */
    private fun applyFilter() {
        val groups = listOf(filterRoot)
        selection = selection.copy(
            filterGroups = ContextFilter.deepCopy(groups),
            googleQuery = ContextFilter.build(groups),
            filterSourceModuleId = filterSourceId
        )
    }

    private fun selectedKeys(): Set<String> = when (tab) {
        Tab.MODULE -> selection.moduleIds.toSet()
        Tab.DATASET -> selection.datasetIds.toSet()
        Tab.PATIENT -> emptySet()
    }

    /**
     * The payload type decides which list is toggled, keyed by row.key. Clicking a selected row
     * removes it and clicking an unselected row appends the payload. A payload of any other type
     * changes nothing but still notifies and redraws.
     */
    private fun onRowClick(row: PickRow) {
        when (val p = row.payload) {
            is SelectableDataset -> {
                selection = if (selection.datasetIds.contains(row.key)) {
                    selection.removeDataset(row.key)
                } else {
                    selection.copy(datasets = selection.datasets + p)
                }
            }
            is PubOperationModule -> {
                selection = if (selection.moduleIds.contains(row.key)) {
                    selection.removeModule(row.key)
                } else {
                    selection.copy(modules = selection.modules + p)
                }
                // While the source module is still selected, the filter and its fields stay as
                // they are. Otherwise the source moves to the first remaining module, or to null
                // when none is left, the filter is cleared, and its fields are fetched.
                if (selection.modules.any { it.id == filterSourceId }) {
                    notifySelectionChanged(); return
                }
                val first = selection.modules.firstOrNull()
                filterSourceId = first?.id
                // Cleared before ensureFieldTree so the new source is fetched, not treated as
                // cached. The root is reset before applyFilter so the cleared filter reaches the
                // notification.
                fieldsForModuleId = null
                ensureFieldTree()
                filterRoot = ContextFilter.createRoot()
                applyFilter()
            }
        }
        notifySelectionChanged()
    }

    /**
     * Both requests start together, and each completion redraws on its own while the sheet is
     * alive.
     */
    private fun loadLists() {
        ContextSourceCache.loadModules { if (isAlive) render() }
        ContextSourceCache.loadQueues { if (isAlive) render() }
    }

    private fun loadDatasets() {
        if (datasetsRequested) return
        datasetsRequested = true
        // Redraws only while the dataset tab is active; otherwise the next switch to that tab
        // renders the loaded list.
        ContextSourceCache.loadDatasets { if (isAlive && tab == Tab.DATASET) render() }
    }

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 300L

        /**
         * Builds the sheet with a 220 ms animation and no automatic keyboard focus. It returns the
         * popup, so setOnDismissed can still be attached after showing.
         */
        fun show(
            context: Context,
            initial: ContextSelection,
            onChanged: (ContextSelection) -> Unit,
            onGotoModulePage: (() -> Unit)? = null
        ): ContextPickerPopup {
            val popup = ContextPickerPopup(context, initial, onChanged, onGotoModulePage)
            XPopup.Builder(context)
                .animationDuration(220)
                .autoFocusEditText(false)
                .asCustom(popup)
                .show()
            return popup
        }
    }
}
