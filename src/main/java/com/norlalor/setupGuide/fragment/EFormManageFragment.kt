/*
 * Shows one section of a module's electronic-form setup and lets the user reorder, grant, unmount
 * and mount forms in it; the scope argument chooses whether sections come from the stage tree or
 * from follow-up windows. Loading runs in two steps: fetch the group list, then fetch each group's
 * forms in parallel, gathering the results in a local copy until every callback has answered. Only
 * then are the shared groups list and the reloading flag updated, and render flattens groups into
 * adapter rows. Row actions call a service and reload on success, except moves, which swap
 * locally, write every position back and re-render at once. Mounting needs groups to be loaded
 * first.
 */
package com.norlalor.setupGuide.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.follow.FollowService
import com.norlalor.setupGuide.activity.EFormLibraryActivity
import com.norlalor.setupGuide.activity.FormDesignerActivity
import com.norlalor.setupGuide.adapter.EformRow
import com.norlalor.setupGuide.adapter.EformSectionAdapter
import com.norlalor.setupGuide.model.EformStageTree
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.setupGuide.model.FormInfo
import com.norlalor.setupGuide.model.MountedFormRow
import com.norlalor.setupGuide.popup.DeptGrantPopup
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentEformManageBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 电子表单管理的单个分组视图。随 [scope] 不同加载并展示不同数据源：
 *  0 患者 / 1 手术 / 2 方案 — fetchStageTree + fetchStageForms
 *  3 随访                  — fetchFollowWindows(VISIT) + fetchWindowForms
 *  4 疗效评价              — fetchFollowWindows(EFFICACY) + fetchWindowForms
 *
 * 行操作（编辑/授权/卸载/上下移）由 EformSectionAdapter 统一承载与渲染。
 */
class EFormManageFragment : Fragment() {

    /**
     * Argument keys and scope codes; the scope values 0 to 4 are the cases that loadScopeData
     * branches on.
     */
    companion object {
        private const val ARG_MODULE_ID = "moduleId"
        private const val ARG_SCOPE = "scope"
        const val SCOPE_PATIENT = 0
        const val SCOPE_OPERATION = 1
        const val SCOPE_SOLUTION = 2
        const val SCOPE_FOLLOW = 3
        const val SCOPE_EFFICACY = 4

        /**
         * Values travel in the arguments bundle rather than fields, so they survive recreation and
         * are read back in onViewCreated.
         */
        fun newInstance(moduleId: String, scope: Int): EFormManageFragment =
            EFormManageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MODULE_ID, moduleId)
                    putInt(ARG_SCOPE, scope)
                }
            }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; async callbacks reach the views only
     * through binding?. so a late response after the view is gone touches nothing.
     */
    private var binding: FragmentEformManageBinding? = null
    /**
     * Assigned in onViewCreated before the first load, which render depends on.
     */
    private lateinit var adapter: EformSectionAdapter

    /**
     * Stays empty when the argument is missing, and loadScopeData then issues no request.
     */
    private var moduleId = ""
    private var scope = 0

    /** 该分组当前持有的表单；随加载/增删/上下移动态重建。 */
    private val groups = mutableListOf<FormGroup>()

    /** 加载中标记，避免 onResume 重复触发加载。 */
    private var reloading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentEformManageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing scope argument falls back to the patient scope.
        moduleId = arguments?.getString(ARG_MODULE_ID).orEmpty()
        scope = arguments?.getInt(ARG_SCOPE, SCOPE_PATIENT) ?: SCOPE_PATIENT

        val b = binding ?: return

        // Each adapter callback hands the tapped row to the handler of the same name below; onMove
        // passes delta as the step within the group.
        adapter = EformSectionAdapter(
            onEdit = { editForm(it) },
            onGrant = { grantForm(it) },
            onUnmount = { unmountForm(it) },
            onMove = { row, delta -> moveForm(row, delta) },
        )
        b.rvList.layoutManager = LinearLayoutManager(requireContext())
        b.rvList.adapter = adapter

        b.btnMount.setOnClickListener {
            mountFormView()
        }

        // loadScopeData sets reloading to true before its request, so the onResume that follows
        // sees the flag and does not start a second load.
        loadScopeData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads when returning from the designer or library screens, unless a load is still
        // running or the view is gone.
        if (binding != null && !reloading) {
            loadScopeData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** 随访/疗效评价的分类。 */
    private fun getFollowCategory(): String =
        if (scope == SCOPE_EFFICACY) "EFFICACY"
        else "VISIT"

    private fun loadScopeData() {
        // With a blank moduleId nothing is requested and reloading stays false.
        if (moduleId.isBlank()) return
        reloading = true
        when (scope) {
            SCOPE_PATIENT, SCOPE_OPERATION, SCOPE_SOLUTION -> loadStageGroups()
            SCOPE_FOLLOW -> loadFollowGroups("VISIT")
            SCOPE_EFFICACY -> loadFollowGroups("EFFICACY")
        }
    }

    /** 0/1/2：分组为阶段树中的 opStage 段，组内表单由 fetchStageForms 拉取。 */
    private fun loadStageGroups() {
        EFormService.fetchStageTree(moduleId, object : ApiCallback<EformStageTree?> {
            override fun onSuccess(data: EformStageTree?) {
                // When the fragment is detached, the flag is cleared so a later resume can load
                // again.
                if (!isAdded) {
                    reloading = false
                    return
                }
                // A null tree or a missing list for the chosen scope becomes an empty stage list.
                val stages = when (scope) {
                    SCOPE_OPERATION -> data?.operation
                    SCOPE_SOLUTION -> data?.solution
                    else -> data?.patient
                }.orEmpty()
                val pending: MutableList<FormGroup> = ArrayList()
                // With no stages a single placeholder group is made, labelled by scope and with an
                // empty opStage, so the scope still has one group to fetch forms for and to mount
                // into.
                if (stages.isEmpty()) {
                    pending.add(FormGroup(scopeLabel(), "", null, mutableListOf()))
                } else {
                    // The label comes from the alias through stageLabel and falls back to the raw
                    // code when that is blank.
                    stages.forEach { (code, alias) ->
                        val label = EformStageTree.stageLabel(requireContext(), alias)
                            .ifBlank { code }
                        pending.add(FormGroup(label, code, null, mutableListOf()))
                    }
                }
                bindStageGroups(pending)
            }

            override fun onFailure(error: String) {
                reloading = false
                toast(error)
            }
        })
    }

    /**
     * Sends one fetchStageForms per group and counts down remaining; the shared groups list is
     * replaced only when the last callback answers, so a half-finished load never shows. Example:
     * three groups answering in the order 2, 0, 1 each fill their own slot, and the third answer
     * publishes all three in their original order.
     */
    private fun bindStageGroups(pending: List<FormGroup>) {
        var remaining = pending.size
        // Empty input clears groups and renders the empty view.
        if (remaining == 0) {
            groups.clear()
            render()
            reloading = false
            return
        }
        // results keeps the original group order; each answer swaps its group for a copy that
        // holds the fetched forms.
        val results = pending.toMutableList()
        for (g in pending) {
            EFormService.fetchStageForms(moduleId, g.opStage.orEmpty(), object : ApiCallback<List<MountedFormRow>> {
                override fun onSuccess(data: List<MountedFormRow>?) {
                    if (!isAdded) return
                    // Matched by identity, not data-class equality, because two groups with the
                    // same label, key and empty forms would be equal and could take each other's
                    // slot.
                    val idx = results.indexOfFirst { it === g }
                    // A null response leaves the group with an empty, mutable form list.
                    if (idx >= 0) results[idx] = g.copy(forms = data?.toMutableList() ?: mutableListOf())
                    remaining--
                    if (remaining == 0) {
                        groups.clear()
                        groups.addAll(results)
                        render()
                        reloading = false
                    }
                }

                // A failed group keeps its empty form list but still counts toward completion, so
                // the others are still published; each failure shows its own toast.
                override fun onFailure(error: String) {
                    if (!isAdded) return
                    remaining--
                    if (remaining == 0) {
                        groups.clear()
                        groups.addAll(results)
                        render()
                        reloading = false
                    }
                    toast(error)
                }
            })
        }
    }

    /** 3/4：分组为随访窗口，组内表单由 fetchWindowForms 拉取。 */
    private fun loadFollowGroups(category: String) {
        // The category picks visit windows or efficacy windows for the module.
        FollowService.fetchFollowWindows(moduleId, category, object : ApiCallback<List<FollowWindow>> {
            override fun onSuccess(data: List<FollowWindow>?) {
                // Each window becomes a group keyed by its uuid with no opStage; a null response
                // gives no groups.
                val pending: List<FormGroup> = (data ?: mutableListOf())
                    .map { fw ->
                        FormGroup(
                            label = fw.windowTitle.orEmpty(),
                            opStage = null,
                            windowId = fw.uuid.orEmpty(),
                            forms = mutableListOf(),
                        )
                    }
                bindWindowGroups(pending)
            }

            override fun onFailure(error: String) {
                reloading = false
                toast(error)
            }
        })
    }

    /**
     * Works like bindStageGroups, but forms are fetched by window id.
     */
    private fun bindWindowGroups(pending: List<FormGroup>) {
        var remaining = pending.size
        // With no windows, groups ends up empty, so the mount button refuses with the no-group
        // message.
        if (remaining == 0) {
            groups.clear()
            render()
            reloading = false
            return
        }
        val results = pending.toMutableList()
        for (g in pending) {
            FollowService.fetchWindowForms(moduleId, g.windowId.orEmpty(), object : ApiCallback<List<MountedFormRow>> {
                override fun onSuccess(data: List<MountedFormRow>?) {
                    if (!isAdded) return
                    // Identity match for the same reason as in the stage version.
                    val idx = results.indexOfFirst { it === g }
                    if (idx >= 0) results[idx] = g.copy(forms = data?.toMutableList() ?: mutableListOf())
                    remaining--
                    if (remaining == 0) {
                        groups.clear()
                        groups.addAll(results)
                        render()
                        reloading = false
                    }
                }

                // Failure still counts down so the other windows are published.
                override fun onFailure(error: String) {
                    if (!isAdded) return
                    remaining--
                    if (remaining == 0) {
                        groups.clear()
                        groups.addAll(results)
                        render()
                        reloading = false
                    }
                    toast(error)
                }
            })
        }
    }

    /** 把 groups 映射为带段标题 + 表单 + 位置标记的行列表并交给 adapter。 */
    private fun render() {
        // Posted to the UI thread because it is called from service callbacks; when there is no
        // activity nothing is rendered.
        runOnMain {
            val rows = mutableListOf<EformRow>()
            // Groups without forms get no header at all, so the placeholder or an empty window
            // stays hidden; the header count is the number of forms.
            groups.filter { it.forms.isNotEmpty() }.forEach { g ->
                rows.add(EformRow.Section(label = g.label, count = g.forms.size))
                // Position flags are computed on each group's own list, so first and last refer to
                // places inside one section, which is what bounds the move buttons.
                g.forms.map { row ->
                    EformRow.Form(
                        form = row,
                        opStage = g.opStage,
                        windowId = g.windowId,
                    )
                }.withPositionFlags { f, isFirst, isLast, isMiddle, isSingle ->
                    f.copy(isFirst = isFirst, isLast = isLast,
                        isMiddle = isMiddle, isSingle = isSingle)
                }.let { rows.addAll(it) }
            }
            adapter.setList(rows)
            binding?.apply {
                // The list and the empty view switch together, so exactly one of them is visible.
                rvList.visibility = if (rows.isEmpty()) View.GONE else View.VISIBLE
                llEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun editForm(row: EformRow.Form) {
        // Rows without a formId cannot be opened in the designer and are ignored.
        val formId = row.form.formId ?: return
        FormDesignerActivity.start(requireContext(), moduleId, formId)
    }

    private fun grantForm(row: EformRow.Form) {
        // Window rows are addressed by a non-blank uuid and fall back to id; stage rows always use
        // id. Example: a window row with uuid "" and id "7" uses "7".
        val id = if (row.windowId != null) row.form.uuid?.takeIf { it.isNotBlank() } ?: row.form.id else row.form.id
        if (id.isNullOrBlank()) return
        // The popup starts from the row's current department list and, on confirm, sends the
        // chosen ids through the window or stage grant call; both callbacks reload on success.
        XPopup.Builder(requireContext())
            .asCustom(DeptGrantPopup(requireContext(), row.form.deptIdList) { ids ->
                if (row.windowId != null) {
                    FollowService.windowFormGrant(moduleId, row.windowId, id, ids, GrantWindowCallback())
                } else {
                    EFormService.stageFormGrant(moduleId, id, ids, GrantStageCallback())
                }
            })
            .show()
    }

    /** 确认后删除已挂载的表单。 */
    private fun unmountForm(row: EformRow.Form) {
        // The dialog has an empty title; confirming runs doUnmount and cancelling does nothing.
        XPopup.Builder(requireContext())
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                "",
                getString(R.string.eform_unmount_confirm),
                getString(R.string.cancel),
                getString(R.string.ok),
                { doUnmount(row) },
                {},
                false,
            )
            .show()
    }

    private fun doUnmount(row: EformRow.Form) {
        // Same id rule as grantForm.
        val id = if (row.windowId != null) row.form.uuid?.takeIf { it.isNotBlank() } ?: row.form.id else row.form.id
        if (id.isNullOrBlank()) return
        if (row.windowId != null) {
            // The window delete call needs only the row id, while the stage delete call also takes
            // the row's opStage.
            FollowService.windowFormDelete(moduleId, id, object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    if (!isAdded) return
                    toast(getString(R.string.save_success))
                    // Reloading pulls the server's list, so the removed row and the gap in order
                    // numbers come from the backend.
                    loadScopeData()
                }

                override fun onFailure(error: String) {
                    toast(error)
                }
            })
        } else {
            EFormService.stageFormDelete(moduleId, row.opStage.orEmpty(), id, object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    if (!isAdded) return
                    toast(getString(R.string.save_success))
                    loadScopeData()
                }

                override fun onFailure(error: String) {
                    toast(error)
                }
            })
        }
    }

    /**
     * 同组上下移顺序（交换 list 内位置），随后回写组内顺序并刷新列表。
     */
    private fun moveForm(row: EformRow.Form, delta: Int) {
        // Window rows are matched to their group by windowId and stage rows by opStage;
        // placeholder rows carry an empty opStage, matching the placeholder group.
        val group = groups.find {
            if (it.windowId != null) it.windowId == row.windowId else it.opStage == row.opStage
        } ?: return
        val from = group.forms.indexOfFirst { it.id == row.form.id }
        val to = from + delta
        // Moves that leave the group are ignored. Example: the top row with delta -1 gives to =
        // -1, and the last of three rows with delta +1 gives to = 3, which is not less than 3.
        if (from < 0 || to < 0 || to >= group.forms.size) return
        // The swap changes the group's own list inside groups, so render picks it up without a
        // reload.
        val tmp = group.forms[from]
        group.forms[from] = group.forms[to]
        group.forms[to] = tmp
        // The screen updates at once; write-back results are not awaited, and a failure only shows
        // a toast.
        persistOrder(group)
        render()
    }

    /**
     * 重排后将组内次序按 1..n 回写到后端：随访/疗效分组写 dataOrder，阶段分组写 showOrder。
     * 失败时 toast，不回滚本地顺序。
     */
    private fun persistOrder(group: FormGroup) {
        // Every form in the group is rewritten, not only the two that swapped. Example: moving C
        // up in [A, B, C] gives [A, C, B] and sends A=1, C=2, B=3.
        group.forms.forEachIndexed { i, f ->
            val orderVal = i + 1
            if (group.windowId != null) {
                // The window add call is reused, with the row's existing uuid (or id when the uuid
                // is blank) and the new dataOrder.
                FollowService.windowFormAdd(
                    moduleId,
                    group.windowId,
                    mapOf(
                        "uuid" to (f.uuid?.takeIf { it.isNotBlank() } ?: f.id ?: ""),
                        "formId" to (f.formId ?: ""),
                        "showName" to f.displayName,
                        "dataOrder" to orderVal,
                    ),
                    object : ApiCallback<Any?> {
                        // Success is ignored and no reload follows.
                        override fun onSuccess(data: Any?) {}

                        override fun onFailure(error: String) {
                            toast(error)
                        }
                    },
                )
            } else {
                // The stage add call is reused, with the row's existing id and opStage and the new
                // showOrder.
                EFormService.stageFormAdd(
                    moduleId,
                    mapOf(
                        "id" to (f.id ?: ""),
                        "moduleId" to moduleId,
                        "formId" to (f.formId ?: ""),
                        "alias" to (f.alias ?: ""),
                        "opStage" to (group.opStage ?: ""),
                        "showOrder" to orderVal,
                    ),
                    object : ApiCallback<Any?> {
                        override fun onSuccess(data: Any?) {}

                        override fun onFailure(error: String) {
                            toast(error)
                        }
                    },
                )
            }
        }
    }

    /**
     * Used only for the placeholder group of a stage scope, so the follow scopes never reach this.
     */
    private fun scopeLabel(): String = when (scope) {
        SCOPE_OPERATION -> getString(R.string.eform_scope_operation)
        SCOPE_SOLUTION -> getString(R.string.eform_scope_solution)
        else -> getString(R.string.eform_scope_patient)
    }

    /**
     * 「表单挂载」：打开表单库（EFormLibraryActivity）选表，
     * 选中结果由 [pickFormLauncher] 交给 [mountFormToCurrentScope]。
     */
    private fun mountFormView() {
        // Empty means nothing has loaded yet or the scope has no groups, so there is nothing to
        // mount into.
        if (groups.isEmpty()) {
            toast(getString(R.string.eform_mount_no_group))
            return
        }
        val intent = Intent(requireContext(), EFormLibraryActivity::class.java)
        // The library screen opens in pick mode for this module and returns the chosen form
        // through result extras.
        intent.putExtra("moduleId", moduleId)
        intent.putExtra("pickMode", true)
        pickFormLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer, during construction, because AndroidX requires
     * registerForActivityResult to be called before the fragment is created.
     */
    private val pickFormLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // A cancelled pick or a result without data is dropped.
        if (result.resultCode != android.app.Activity.RESULT_OK || data == null) return@registerForActivityResult
        val formId = data.getStringExtra("resultFormId").orEmpty()
        if (formId.isBlank()) return@registerForActivityResult
        // Rebuilds a FormInfo from the result extras so the mount step reads alias and name the
        // same way for both group kinds.
        val picked = FormInfo(
            formId = formId,
            name = data.getStringExtra("resultFormName"),
            alias = data.getStringExtra("resultFormAlias"),
            code = data.getStringExtra("resultFormCode"),
            examineTypeCode = data.getStringExtra("resultExamineType"),
        )
        mountFormToCurrentScope(picked)
    }

    /** 将选中的表单挂载到当前作用域：优先首个已有表单的分组，否则首组。 */
    private fun mountFormToCurrentScope(form: FormInfo) {
        // The target is the first group that already shows forms, otherwise the first group.
        // Example: stages [S1 with 0 forms, S2 with 2 forms] choose S2 and give order 3.
        val target = groups.firstOrNull { it.forms.isNotEmpty() } ?: groups.firstOrNull()
        if (target == null) {
            toast(getString(R.string.eform_mount_no_group))
            return
        }
        val effectiveFormId = form.effectiveId
        // A blank effective id is dropped with no message.
        if (effectiveFormId.isBlank()) return
        if (target.windowId != null) {
            // A new window row has an empty uuid and order size + 1, so it goes last; its display
            // name is the alias, or the form name when the alias is blank.
            FollowService.windowFormAdd(
                moduleId,
                target.windowId,
                mapOf(
                    "uuid" to "",
                    "formId" to effectiveFormId,
                    "showName" to (form.alias?.takeIf { it.isNotBlank() } ?: form.formName),
                    "dataOrder" to target.forms.size + 1,
                ),
                object : ApiCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        if (!isAdded) return
                        toast(getString(R.string.save_success))
                        // Reloading brings in the new row with its server-assigned id.
                        loadScopeData()
                    }

                    override fun onFailure(error: String) {
                        toast(error)
                    }
                },
            )
        } else {
            // A new stage row has an empty id and is appended after the target group's current
            // forms.
            EFormService.stageFormAdd(
                moduleId,
                mapOf(
                    "id" to "",
                    "moduleId" to moduleId,
                    "formId" to effectiveFormId,
                    "alias" to (form.alias ?: ""),
                    "opStage" to (target.opStage ?: ""),
                    "showOrder" to target.forms.size + 1,
                ),
                object : ApiCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        if (!isAdded) return
                        toast(getString(R.string.save_success))
                        loadScopeData()
                    }

                    override fun onFailure(error: String) {
                        toast(error)
                    }
                },
            )
        }
    }

    private fun runOnMain(block: () -> Unit) {
        // Does nothing while the fragment is not attached to an activity.
        activity?.runOnUiThread { block() }
    }

    private fun toast(msg: String) {
        // requireContext runs inside the posted block, which only runs when an activity was
        // present at posting time.
        runOnMain { Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show() }
    }

    /**
     * 内部数据组：阶段分组以 opStage 区分；随访/疗效分组以 windowId 区分。
     * forms 为有序挂载行，render() 据此重建带段标题的平铺列表。
     */
    private data class FormGroup(
        val label: String,
        val opStage: String?,
        val windowId: String?,
        val forms: MutableList<MountedFormRow>,
    )

    /** 随访窗口表单授权回调。 */
    private inner class GrantWindowCallback : ApiCallback<Any?> {
        /**
         * After a window grant succeeds, reloading refreshes each row's department list for the
         * next popup.
         */
        override fun onSuccess(data: Any?) {
            if (!isAdded) return
            toast(getString(R.string.save_success))
            loadScopeData()
        }

        /**
         * Errors are shown only while attached, since toast needs a context.
         */
        override fun onFailure(error: String) {
            if (isAdded) toast(error)
        }
    }

    /** 阶段表单授权回调。 */
    private inner class GrantStageCallback : ApiCallback<Any?> {
        /**
         * Same as the window callback, for stage grants.
         */
        override fun onSuccess(data: Any?) {
            if (!isAdded) return
            toast(getString(R.string.save_success))
            loadScopeData()
        }

        override fun onFailure(error: String) {
            if (isAdded) toast(error)
        }
    }
}
