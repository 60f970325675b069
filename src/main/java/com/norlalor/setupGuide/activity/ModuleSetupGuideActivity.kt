/*
 * Shows a per-module setup checklist: items from SetupHelpContent are filtered by module type,
 * then by permission and feature flags, grouped under headers in groupOrder order, and listed in a
 * RecyclerView with a row of chips that jump to each group. onCreate reads the module id, type,
 * queue flag and creation flag from the intent, renders once, and then starts three permission
 * requests. Until all three return, configAccess lets every entry through. refreshStatus sends one
 * request per shown entry, and every reply goes through markStatus, which stores the configured
 * flag and summary text and re-renders on the UI thread. onResume calls refreshStatus again, so
 * statuses are fetched each time the screen resumes.
 */
package com.norlalor.setupGuide.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ai.AIService
import com.norlalor.api.eform.EFormService
import com.norlalor.api.follow.FollowService
import com.norlalor.api.follow.SopService
import com.norlalor.api.kb.DomainKbService
import com.norlalor.api.kb.KnowledgeService
import com.norlalor.api.migration.MigrationService
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.api.pm.PmService
import com.norlalor.api.solution.SolutionService
import com.norlalor.api.user.PermissionService
import com.norlalor.app.HomeActivity
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ModulePermission
import com.norlalor.model.ModuleRoles
import com.norlalor.model.RecordResponse
import com.norlalor.setupGuide.SetupHelpContent
import com.norlalor.setupGuide.adapter.SetupHelpAdapter
import com.norlalor.setupGuide.adapter.SetupHelpRow
import com.norlalor.setupGuide.filterPrivacyEntryForQueue
import com.norlalor.setupGuide.model.AgentItem
import com.norlalor.setupGuide.model.DomainKbStatus
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.setupGuide.model.FormInfo
import com.norlalor.setupGuide.model.GuideKnowledge
import com.norlalor.setupGuide.model.HeartbeatConfig
import com.norlalor.setupGuide.model.MigrationJobPage
import com.norlalor.setupGuide.model.PlanTargetInfo
import com.norlalor.setupGuide.model.SetupHelpItem
import com.norlalor.setupGuide.model.SolutionTypeItem
import com.norlalor.setupGuide.model.SopPage
import com.norlalor.setupGuide.model.SubtypeNode
import com.norlalor.setupGuide.openSetupEntry
import com.norlalor.utils.EntitlementCache
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityModuleSetupHelpBinding

/** 按模块配置引导中心 */
class ModuleSetupGuideActivity : AyyBaseActivity() {

    /**
     * Intent extra keys read in onCreate; EXTRA_IS_QUEUE is compared with 1 to pick the queue
     * title, and the same value is passed on to openSetupEntry and filterPrivacyEntryForQueue.
     */
    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        const val EXTRA_MODULE_TYPE = "moduleType"
        const val EXTRA_IS_QUEUE = "isQueue"
        const val EXTRA_FROM_CREATION = "fromCreation"
    }

    /**
     * Both are assigned at the start of onCreate, before anything reads them.
     */
    private lateinit var binding: ActivityModuleSetupHelpBinding
    private lateinit var adapter: SetupHelpAdapter

    /**
     * The defaults match the fallbacks used when the intent lacks an extra.
     */
    private var moduleId = ""
    private var moduleType = 1
    private var isQueue = 0
    private var fromCreation = false

    private val items = mutableListOf<SetupHelpItem>()
    /**
     * A key that is absent counts as not configured, because renderList tests statusMap[key] == 1
     * and null fails that test.
     */
    private val statusMap = mutableMapOf<String, Int>()  // 1 已配置 / 0 未配置
    /**
     * Summary text per key; a missing key renders as an empty string.
     */
    private val countTextMap = mutableMapOf<String, String>()
    /**
     * Starts with "subtype", so that row is expanded on the first render; toggle adds and removes
     * keys.
     */
    private val expandedKeys = mutableSetOf("subtype")
    /**
     * Index i holds the chip for the i-th group in groupOrder that has a visible item, the same
     * order keyIndexInChips computes.
     */
    private val chipViews = mutableListOf<TextView>()

    /**
     * The four fields below are filled by loadPermissions; permissionsLoaded turns true only after
     * all three requests have answered, whether they succeeded or failed.
     */
    private var moduleRoles: ModuleRoles? = null
    private var isCenterAdmin = false
    private var isSysAdmin = false
    private var permissionsLoaded = false

    // 按用途排的分组
    private val groupOrder = listOf(
        "dict" to R.string.module_setup_section_dict,
        "follow" to R.string.module_setup_section_follow,
        "project" to R.string.module_setup_section_project,
        "agent" to R.string.module_setup_section_agent,
        "history" to R.string.module_setup_section_history
    )

    /** 权限未加载完前默认放行 */
    private val configAccess: Boolean
        get() = !permissionsLoaded || ModulePermission.canAccessModuleConfig(moduleRoles) || isSysAdmin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModuleSetupHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // orEmpty turns a missing extra into "", so the blank check below also covers an absent
        // id.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        moduleType = intent.getIntExtra(EXTRA_MODULE_TYPE, 1)
        isQueue = intent.getIntExtra(EXTRA_IS_QUEUE, 0)
        fromCreation = intent.getBooleanExtra(EXTRA_FROM_CREATION, false)

        // A blank id shows a tip, and the tip's callback closes the screen.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text =
            if (isQueue == 1) getString(R.string.module_setup_title_queue)
            else getString(R.string.module_setup_title_database)

        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // 头部：隐藏大标题，显示副说明；创建流程额外显示跳过
        binding.tvHero.visibility = View.GONE
        binding.tvSub.setText(R.string.module_setup_config_sub)
        // Only the creation flow shows Skip and adds a 96dp bottom padding; at density 2.0 that is
        // 192 px.
        if (fromCreation) {
            binding.tvSkip.visibility = View.VISIBLE
            binding.tvSkip.setOnClickListener { skipToHome() }
            // 底部加大留白
            binding.recyclerView.setPadding(
                binding.recyclerView.paddingLeft,
                binding.recyclerView.paddingTop,
                binding.recyclerView.paddingRight,
                dp(96)
            )
        }

        // onToggle expands or collapses a row in place; onGo hands the row's key, moduleId and
        // isQueue to openSetupEntry.
        adapter = SetupHelpAdapter(
            onToggle = { toggle(it) },
            onGo = { openSetupEntry(this, it.key, moduleId, isQueue) }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // items must be filled before buildChips and renderList, because both read visibleItems().
        buildItems()
        buildChips()
        renderList()

        // Receives the mutable items list, plus a callback that rebuilds the chips and the list.
        filterPrivacyEntryForQueue(this, isQueue, moduleId, items) { buildChips(); renderList() }
        // When loading finishes, it rebuilds the chips and list and calls refreshStatus again with
        // real permissions.
        loadPermissions()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, while permissionsLoaded is still false, so this
        // first pass requests status for every entry allowed by module type.
        refreshStatus()
    }

    // ───── 内容构建 ─────

    private fun buildItems() {
        items.clear()
        // Only items visible for moduleType are kept; permission and feature filtering happen
        // later in visibleItems.
        items.addAll(SetupHelpContent.build(this).filter { SetupHelpContent.isVisibleForType(it, moduleType) })
    }

    /** 当前可见项（已过滤配置权限 / 订阅） */
    private fun visibleItems(): List<SetupHelpItem> = items.filter { isEntryVisible(it.key) }

    /**
     * Builds a header row followed by that group's item rows for each group in groupOrder that has
     * visible items. The progress line counts every visible item, including any whose group is not
     * in groupOrder and so gets no row. For example, 8 visible items with 3 marked configured pass
     * (8, 3) to the progress string.
     */
    private fun renderList() {
        // 注入状态 + 已配置行的摘要（countText）
        val withStatus = visibleItems().map {
            // Status is merged into copies, so items itself never carries configured or countText.
            it.copy(configured = statusMap[it.key] == 1, countText = countTextMap[it.key].orEmpty())
        }
        val rows = mutableListOf<SetupHelpRow>()
        for ((groupKey, labelRes) in groupOrder) {
            val inGroup = withStatus.filter { it.group == groupKey }
            if (inGroup.isEmpty()) continue
            rows.add(SetupHelpRow.Header(groupKey, getString(labelRes), inGroup.size))
            inGroup.forEach { rows.add(SetupHelpRow.Item(it, expandedKeys.contains(it.key))) }
        }
        // The whole row list is replaced on every call, including each markStatus.
        adapter.setList(rows)
        // 顶部进度
        val doneCount = withStatus.count { it.configured }
        binding.tvEyebrow.text = getString(R.string.module_setup_config_progress, withStatus.size, doneCount)
    }

    // ───── 分组跳转 ─────

    private fun buildChips() {
        // Views and the index list are cleared together so chip indices restart at 0.
        binding.llChips.removeAllViews()
        chipViews.clear()
        val visible = visibleItems()
        groupOrder.forEach { (groupKey, labelRes) ->
            if (visible.none { it.group == groupKey }) return@forEach
            val chip = TextView(this).apply {
                text = getString(labelRes)
                textSize = 11f
                gravity = Gravity.CENTER
                setSingleLine(true)
                setPadding(dp(10), 0, dp(10), 0)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, dp(27)
                ).apply { marginEnd = dp(7) }
                setOnClickListener { jumpToGroup(groupKey) }
            }
            chipViews.add(chip)
            binding.llChips.addView(chip)
        }
        // Highlights the first group that has a chip; nothing is selected when no item is visible.
        groupOrder.firstOrNull { g -> visible.any { it.group == g.first } }?.let { selectChip(it.first) }
    }

    /** 切换 chip 高亮 + 平滑滚到该分组的首个标题 */
    private fun jumpToGroup(groupKey: String) {
        selectChip(groupKey)
        // Looks for the group's header in the current rows; -1, when the group has no rows, skips
        // the scroll.
        val pos = adapter.data.indexOfFirst { it is SetupHelpRow.Header && it.group == groupKey }
        if (pos >= 0) binding.recyclerView.smoothScrollToPosition(pos)
    }

    /** chip 选中态（品牌高亮） */
    private fun selectChip(groupKey: String) {
        // Restyles every chip, so the previously selected one is turned off at the same time.
        groupOrder.forEach { (key, _) ->
            if (visibleItems().none { it.group == key }) return@forEach
            val idx = keyIndexInChips(key)
            // getOrNull skips a key whose index is -1 or out of range.
            val v = chipViews.getOrNull(idx) ?: return@forEach
            val on = key == groupKey
            v.background = ContextCompat.getDrawable(this, if (on) R.drawable.bg_setup_help_chip_on else R.drawable.bg_setup_help_chip)
            v.setTextColor(ContextCompat.getColor(this, if (on) R.color.home_accent_bright else R.color.home_text_3))
            v.setTypeface(null, if (on) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /** 某分组在当前可见 chip 列表中的下标 */
    private fun keyIndexInChips(groupKey: String) =
        groupOrder.map { it.first }.filter { g -> visibleItems().any { it.group == g } }.indexOf(groupKey)

    // ───── 交互 ─────

    private fun toggle(item: SetupHelpItem) {
        // add returns false when the key is already present, so a second tap removes it.
        if (!expandedKeys.add(item.key)) expandedKeys.remove(item.key)
        // Only the matching row is replaced and redrawn; if the item is not in the current rows,
        // only the expanded state changes.
        val pos = adapter.data.indexOfFirst { it is SetupHelpRow.Item && it.data.key == item.key }
        if (pos < 0) return
        adapter.data[pos] = SetupHelpRow.Item(item, expandedKeys.contains(item.key))
        adapter.notifyItemChanged(pos)
    }

    // ───── 可见性 ─────

    /** 配置权限 + 分项特性开关 */
    private fun isEntryVisible(key: String): Boolean {
        // Before permissions load, configAccess is true, so the checks below depend only on the
        // role code, the center-admin flag and the entitlement cache.
        if (!configAccess) return false
        return when (key) {
            // 座席管理：需管理权限 且 MENU_FOLLOW
            "seat" -> ModulePermission.canManageSeat(isCenterAdmin, roleCode()) &&
                EntitlementCache.hasFeature("MENU_FOLLOW")
            // 批量分配目标：需 CAP_QUEUE_MULTI_PROJECT
            "targetAssign" -> EntitlementCache.hasFeature("CAP_QUEUE_MULTI_PROJECT")
            // 管理领域问答：知识库管理权限 且 CAP_QUEUE_KG
            "domainKb" -> (ModulePermission.canManageKnowledgeBase(moduleRoles) || isSysAdmin) &&
                EntitlementCache.hasFeature("CAP_QUEUE_KG")
            // 加载更新指导知识库：CAP_QUEUE_KG
            "guide" -> EntitlementCache.hasFeature("CAP_QUEUE_KG")
            else -> true
        }
    }

    /** 当前可见项里是否存在某 key（用于状态拉取裁剪，避免无权限入口发无用请求） */
    private fun isShown(key: String) = visibleItems().any { it.key == key }

    /**
     * Null when no user or role is stored; canManageSeat receives it as is.
     */
    private fun roleCode(): String? =
        ApplicationContext.getPrefsManager().user?.role?.roleCode

    // ───── 权限加载 ─────

    private fun loadPermissions() {
        // Countdown shared by the three callbacks; each one decrements it on the UI thread, so the
        // third reply, success or failure, runs the rebuild exactly once.
        var pending = 3
        fun done() {
            pending--
            if (pending > 0) return
            permissionsLoaded = true
            buildChips()
            renderList()
            refreshStatus()
        }

        PermissionService.fetchModuleRoles(moduleId, object : ApiCallback<ModuleRoles> {
            // On failure moduleRoles stays null, and that value goes to ModulePermission.
            override fun onSuccess(data: ModuleRoles?) = runOnUiThread { moduleRoles = data; done() }
            override fun onFailure(error: String) = runOnUiThread { done() }
        })
        PermissionService.fetchCenterAdmin(object : ApiCallback<Boolean> {
            // data == true maps a null reply to false.
            override fun onSuccess(data: Boolean?) = runOnUiThread { isCenterAdmin = data == true; done() }
            override fun onFailure(error: String) = runOnUiThread { done() }
        })
        PermissionService.fetchSysAdmin(object : ApiCallback<Boolean> {
            override fun onSuccess(data: Boolean?) = runOnUiThread { isSysAdmin = data == true; done() }
            override fun onFailure(error: String) = runOnUiThread { done() }
        })
    }

    // ───── 状态拉取 ─────
    // 每个模块独立回调，回一个刷一个；通过 markStatus 统一更新并重绘。

    /**
     * 标记某项配置状态 + 摘要。
     * @param countText 摘要文案；无数据时为空串
     */
    fun markStatus(key: String, configured: Boolean, countText: String = "") {
        // Callbacks may arrive on any thread, so the update and re-render are posted to the UI
        // thread.
        runOnUiThread {
            statusMap[key] = if (configured) 1 else 0
            countTextMap[key] = countText
            renderList()
        }
    }

    private fun refreshStatus() {
        // 科室方向
        if (isShown("subtype")) PatientCenterService.fetchDiseaseSubtypeTree(moduleId,
            object : ApiCallback<List<SubtypeNode>> {
                override fun onSuccess(data: List<SubtypeNode>?) {
                    // Sums countAllNodes over every root; a null list gives 0 and marks the entry
                    // as not configured.
                    val n = data?.sumOf { it.countAllNodes() } ?: 0
                    markStatus("subtype", n > 0, if (n > 0) getString(R.string.module_setup_count_subtype, n) else "")
                }
                // Like most status fetches here, a failure leaves the previous status and summary
                // in place.
                override fun onFailure(error: String) {}
            })
        // 方案类型
        if (isShown("solution") && items.any { it.key == "solution" && SetupHelpContent.isVisibleForType(it, moduleType) }) {
            // Besides being shown, the solution item must also be in items and visible for
            // moduleType.
            SolutionService.fetchModuleSolutionTypes(moduleId, object : ApiCallback<List<SolutionTypeItem>> {
                override fun onSuccess(data: List<SolutionTypeItem>?) {
                    // Only types with a non-blank name count toward the summary.
                    val n = data?.count { !it.typeName.isNullOrBlank() } ?: 0
                    markStatus("solution", n > 0, if (n > 0) getString(R.string.module_setup_count_solution, n) else "")
                }
                override fun onFailure(error: String) {}
            })
        }
        // 回访 / 疗效 计划 —— 各按计划类型拉取
        markPlanStatus("followPlan", "VISIT")
        markPlanStatus("efficacyPlan", "EFFICACY")
        // 批量指定目标 —— 目标个案数 > 0 即已配置
        if (isShown("targetAssign")) {
            PmService.fetchTarget(moduleId, object : ApiCallback<PlanTargetInfo> {
                override fun onSuccess(data: PlanTargetInfo?) {
                    val n = data?.cases ?: 0
                    markStatus("targetAssign", n > 0, if (n > 0) getString(R.string.target_assign_count, n) else "")
                }
                override fun onFailure(error: String) {}
            })
        }
        // SOP 方案 —— SOP 列表 total > 0 即已配置
        if (isShown("sop")) {
            // Only total is read from the reply.
            SopService.fetchList(moduleId, 1, 1, object : ApiCallback<SopPage> {
                override fun onSuccess(data: SopPage?) {
                    val n = data?.total ?: 0
                    markStatus("sop", n > 0, if (n > 0) getString(R.string.sop_count, n) else "")
                }
                override fun onFailure(error: String) {}
            })
        }
        // 历史数据导入 —— 迁移作业列表 total > 0 即已配置
        if (isShown("historyImport")) {
            MigrationService.fetchJobs(moduleId, 1, 1, object : ApiCallback<MigrationJobPage> {
                override fun onSuccess(data: MigrationJobPage?) {
                    val n = data?.total ?: 0
                    markStatus("historyImport", n > 0, if (n > 0) getString(R.string.migration_count, n) else "")
                }
                override fun onFailure(error: String) {}
            })
        }
        // 管理领域知识库 —— 存在构建任务即已配置；摘要取 result/lastBuild 的条目数
        if (isShown("domainKb")) {
            DomainKbService.fetchStatus(moduleId, object : ApiCallback<DomainKbStatus> {
                override fun onSuccess(data: DomainKbStatus?) {
                    // Configured depends only on hasTask, and the count comes from result or else
                    // lastBuild. So hasTask true with 0 entries shows the plain marked text, while
                    // 5 entries with hasTask false show the count but stay unconfigured.
                    val total = data?.result?.knowledgeTotal ?: data?.lastBuild?.knowledgeTotal ?: 0
                    val configured = data?.hasTask == true
                    val text = when {
                        total > 0 -> getString(R.string.domain_kb_marked_count, total)
                        configured -> getString(R.string.domain_kb_marked)
                        else -> ""
                    }
                    markStatus("domainKb", configured, text)
                }
                override fun onFailure(error: String) {}
            })
        }
        // 更新指导知识库 —— pdfs 合计 > 0 即已配置
        if (isShown("guide")) {
            // The request also carries AppContext.currentName.
            KnowledgeService.fetchGuideList(moduleId, AppContext.currentName, object : ApiCallback<List<GuideKnowledge>> {
                override fun onSuccess(data: List<GuideKnowledge>?) {
                    // A null pdfs value counts as 0.
                    val n = data?.sumOf { it.pdfs ?: 0 } ?: 0
                    markStatus("guide", n > 0, if (n > 0) getString(R.string.module_setup_count_guide, n) else "")
                }
                override fun onFailure(error: String) {}
            })
        }
        // 表单 —— 表单库 total > 0 即已配置
        if (isShown("form")) {
            EFormService.fetchEformLibrary(moduleId, 1, 1, object : ApiCallback<RecordResponse<FormInfo>> {
                override fun onSuccess(data: RecordResponse<FormInfo>?) {
                    val n = data?.total ?: 0
                    markStatus("form", n > 0, if (n > 0) getString(R.string.module_setup_count_form, n) else "")
                }
                override fun onFailure(error: String) {}
            })
        }
        // Agent —— 有心跳配置的 Agent 数 > 0 即已配置
        if (isShown("agent")) {
            AIService.fetchAgentList(moduleId, object : ApiCallback<List<AgentItem>> {
                override fun onSuccess(data: List<AgentItem>?) {
                    // A null list is treated like an empty one and marks the entry as not
                    // configured.
                    val agents = data ?: return markStatus("agent", false)
                    if (agents.isEmpty()) { markStatus("agent", false); return }
                    // These counters are shared by all heartbeat callbacks; the status is written
                    // only once done reaches agents.size. For example, with 3 agents, 2 heartbeats
                    // and 1 failure, the entry is marked configured with a count of 2.
                    var configured = 0; var done = 0
                    agents.forEach { ag ->
                        AIService.fetchHeartbeatDetail(moduleId, ag.agentKey, object : ApiCallback<HeartbeatConfig> {
                            override fun onSuccess(hb: HeartbeatConfig?) {
                                // Only a non-null heartbeat counts as configured.
                                if (hb != null) configured++
                                if (++done == agents.size) {
                                    markStatus("agent", configured > 0,
                                        if (configured > 0) getString(R.string.module_setup_count_agent, configured) else "")
                                }
                            }
                            // A failure still advances done, so the final markStatus happens even
                            // when some detail requests fail.
                            override fun onFailure(error: String) {
                                if (++done == agents.size) markStatus("agent", configured > 0,
                                    if (configured > 0) getString(R.string.module_setup_count_agent, configured) else "")
                            }
                        })
                    }
                }
                // Unlike the other fetches, a failed agent list marks the entry as not configured.
                override fun onFailure(error: String) { markStatus("agent", false) }
            })
        }
    }

    /** 跳过引导 → 进首页 */
    private fun skipToHome() {
        // Opens the home screen and closes this one, leaving the remaining setup.
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /** 拉指定计划类型并标记该入口是否已配置 */
    private fun markPlanStatus(key: String, category: String) {
        // Hidden plan entries send no request.
        if (!isShown(key)) return
        FollowService.fetchFollowWindows(moduleId, category,
            object : ApiCallback<List<FollowWindow>> {
                override fun onSuccess(data: List<FollowWindow>?) {
                    // The number of returned windows is both the configured test and the count in
                    // the summary.
                    val n = data?.size ?: 0
                    markStatus(key, n > 0, if (n > 0) getString(R.string.module_setup_count_plan, n) else "")
                }
                override fun onFailure(error: String) {}
            })
    }

    /**
     * Truncates toward zero; for example, 10dp at density 2.75 gives 27.5, which becomes 27 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
