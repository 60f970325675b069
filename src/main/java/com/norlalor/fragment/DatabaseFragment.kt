/*
 * Builds one scrolling list of the user's modules, queues and, when the trial entitlement allows,
 * trials, with a summary row, a tab row and a section per tab, and opens the matching screen when
 * a row is tapped. Data comes from network callbacks. requestModule chains into requestQueue,
 * which starts per-item statistic requests, while requestTrial runs separately. Each callback sets
 * a didLoad flag and calls loadData, which rebuilds the whole adapter list from the fields. The
 * three flags together decide when counts and empty placeholders appear and when the one-time
 * new-user guide may open. EventBus delivers WeChat bind results and entitlement changes only
 * between onStart and onStop.
 */
package com.norlalor.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.AppContext
import com.norlalor.ApplicationContext
import com.norlalor.activity.QrSelectorActivity
import com.norlalor.activity.aitask.MyTaskActivity
import com.norlalor.activity.approval.ApprovalListActivity
import com.norlalor.activity.scale.ScaleRecordListActivity
import com.norlalor.activity.system.CreateDatabaseGuideActivity
import com.norlalor.activity.system.TeamManageActivity
import com.norlalor.activity.system.TeamOrgTreeActivity
import com.norlalor.activity.trial.NewTrialActivity
import com.norlalor.activity.trial.TrialDetailActivity
import com.norlalor.activity.trial.TrialProtocolParseActivity
import com.norlalor.adapter.DatabaseAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.cda.CdaService
import com.norlalor.api.healthDb.HealthDbService
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.pay.PayService
import com.norlalor.api.pm.PmService
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.api.study.StudyService
import com.norlalor.api.trial.TrialService
import com.norlalor.api.user.UserService
import com.norlalor.app.HomeActivity
import com.norlalor.app.MainActivity
import com.norlalor.app.clinicalDb.create.NewDatabaseActivity
import com.norlalor.app.clinicalDb.create.NewQueueActivity
import com.norlalor.app.login.activity.AyyLoginActivity
import com.norlalor.authentication.PasskeyHelper
import com.norlalor.base.BaseFragment
import com.norlalor.model.DiseaseDbEmptyModel
import com.norlalor.model.DiseaseDbHeroModel
import com.norlalor.model.DiseaseDbSectionModel
import com.norlalor.model.DiseaseDbStat
import com.norlalor.model.DiseaseDbTab
import com.norlalor.model.DiseaseDbTabItem
import com.norlalor.model.DiseaseDbTabsModel
import com.norlalor.model.GeneralDatabaseModel
import com.norlalor.model.HomeItem
import com.norlalor.model.IndicatorResult
import com.norlalor.model.MessageEvent
import com.norlalor.model.PubOperationModule
import com.norlalor.model.PubUserClinicSchedule
import com.norlalor.model.StatisticsInfo
import com.norlalor.model.TrialModule
import com.norlalor.model.trial.TrialInfo
import com.norlalor.utils.AppStrings
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.PackageGate
import com.norlalor.utils.SessionCacheCleaner
import com.norlalor.utils.TrialConstants
import com.norlalor.utils.withPositionFlags
import com.norlalor.views.ClinicSchedulePopup
import com.norlalor.views.DatabaseMoreMenuPopup
import com.norlalor.views.FeatureIntroPopup
import com.norlalor.views.TrialCreateMethodPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentDatabaseBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mm.opensdk.modelmsg.SendAuth

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class DatabaseFragment : BaseFragment(), DatabaseAdapter.OnFunctionClickListener {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * and binding throws through !! if it is read outside that window.
     */
    private var _binding: FragmentDatabaseBinding? = null
    private val binding get() = _binding!!
    private lateinit var adapter: DatabaseAdapter
    /**
     * These flags become true once the matching request has finished. loadData shows -1 counts
     * until then, and addSection holds back the empty placeholder.
     */
    private var didLoadModule = false
    private var didLoadQueue = false
    private var didLoadTrial = false
    /**
     * Read again on every access, so an entitlement change shows up on the next loadData without
     * any cached value.
     */
    private val trialEnabled: Boolean
        get() = EntitlementCache.canUse("MENU_TRIAL")

    /**
     * Callbacks replace these lists wholesale, and loadData reassigns them with position-flagged
     * copies.
     */
    private var moduleList = arrayListOf<PubOperationModule>()
    private var queueList = arrayListOf<PubOperationModule>()
    private var trialList = arrayListOf<TrialModule>()

    /**
     * requestCount sets this to the plan total as text, for example "3", or to an empty string
     * when the total is missing or not positive.
     */
    private var planFollow = ""
    /**
     * requestTodoCount overwrites this only when a non-null count arrives.
     */
    private var waitingApprove: Int? = 0 // 待办审批数量
    /**
     * requestTaskCount replaces this on every success, even with null.
     */
    private var taskCount: Long? = 0L  // 任务数量
    /**
     * requestBalance refreshes this on each resume and sets it to null when the request fails.
     */
    private var balanceData: Double? = null
    /**
     * Decides which sections loadData adds. loadData forces it back to ALL when TRIAL is selected
     * but the entitlement is gone.
     */
    private var selectedTab = DiseaseDbTab.ALL
    /**
     * Statistics keyed by module or queue id. loadData hands the map to the adapter on every
     * rebuild.
     */
    private var dbStats = mutableMapOf<String, DiseaseDbStat>()

    /**
     * Set only by startWechatBind. onWeChatEvent ignores WeChat results unless this is set and
     * clears it on the first result it handles, so one authorization is used for at most one bind.
     */
    private var isBindingWechat = false
    /**
     * Lets the first onResume skip refetching, because onViewCreated has just started the same
     * requests.
     */
    private var firstResumeDone = false
    /**
     * Makes the new-user guide open at most once per fragment instance.
     */
    private var newUserGuideShown = false

    override fun onUserClick(anchorView: android.view.View) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        _binding = FragmentDatabaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.switchToDatabaseMode()
        
        // 每次可见时请求接口
        requestBalance()

        // Later resumes, such as returning from a creation screen, refetch modules and trials so
        // new items appear.
        if (firstResumeDone) {
            requestModule()
            requestTrial()
        } else {
            firstResumeDone = true
        }
    }

    override fun onStart() {
        super.onStart()
        // onWeChatEvent receives events only while the fragment is started, because registration
        // is paired with the unregister in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before loadData, which uses the lateinit adapter. This first
        // render shows -1 counts and no empty placeholders until the requests below finish.
        setupRecyclerView()
        loadData()
        requestModule()
        requestTrial()
        binding.btnAdd.visibility = View.GONE
        binding.btnAdd.setOnClickListener {
            showMoreMenu()
        }
    }

    private fun setupRecyclerView() {
        adapter = DatabaseAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.setOnFunctionClickListener(this)
        // Choosing the tab that is already selected does nothing. Switching tabs rebuilds the list
        // from the data held in the fields and makes no new request.
        adapter.setOnDiseaseDbTabSelected { tab ->
            if (tab != selectedTab) {
                selectedTab = tab
                loadData()
            }
        }

        // The lambda parameter named adapter shadows the field. The branch taken depends on the
        // runtime type of the row item.
        adapter.setOnItemClickListener { adapter, view, position ->
            when (val item = adapter.getItem(position)) {
                is GeneralDatabaseModel -> {
                    // General rows are matched by their localized display name, so a name must
                    // equal one of these strings exactly. A name that matches none does nothing.
                    when (item.name) {
                        getString(R.string.create_join_team) -> startActivity(Intent(requireContext(), TeamManageActivity::class.java))
                        getString(R.string.my_approvals) -> startActivity(Intent(requireContext(), ApprovalListActivity::class.java))
                        getString(R.string.manage_my_teams) -> {
                            // 仅中心管理员可进入组织树
                            if (ApplicationContext.getPrefsManager().isCenterAdmin()) {
                                startActivity(Intent(requireContext(), TeamOrgTreeActivity::class.java))
                            } else {
                                Toast.makeText(requireContext(), AppStrings.get(R.string.team_admin_only_manage), Toast.LENGTH_SHORT).show()
                            }
                        }
                        getString(R.string.str_my_task) -> startActivity(Intent(requireContext(), MyTaskActivity::class.java))
                        getString(R.string.str_scale_view) -> startActivity(Intent(requireContext(), ScaleRecordListActivity::class.java))
                    }
                }
                is PubOperationModule -> {
                    // The chosen module is stored in AppContext before HomeActivity starts.
                    AppContext.setCurrentModuleInfo(item)
                    startActivity(Intent(requireContext(), HomeActivity::class.java))
                }
                is TrialModule -> {
                    val intent = Intent(requireContext(), TrialDetailActivity::class.java)
                    intent.putExtra("trialId", item.id)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Rebuilds the whole list in a fixed order: summary row, tabs, sections, footer. Every
     * callback calls this, so the final display does not depend on which response arrives first.
     */
    private fun loadData() {
        val list = mutableListOf<Any>()
        // Keeps the tab row and the sections consistent after the trial entitlement is lost,
        // because the TRIAL tab is no longer offered below.
        if (!trialEnabled && selectedTab == DiseaseDbTab.TRIAL) {
            selectedTab = DiseaseDbTab.ALL
        }
        // -1 means not loaded yet. For example, two loaded modules with queues still pending give
        // moduleCount 2 and queueCount -1. trialCount is also -1 while trials are disabled.
        list.add(
            DiseaseDbHeroModel(
                moduleCount = if (didLoadModule) moduleList.size else -1,
                queueCount = if (didLoadQueue) queueList.size else -1,
                trialCount = if (didLoadTrial && trialEnabled) trialList.size else -1,
                trialEnabled = trialEnabled
            )
        )
        list.add(
            DiseaseDbTabsModel(
                tabs = buildList {
                    add(DiseaseDbTabItem(DiseaseDbTab.ALL, getString(R.string.disease_db_tab_all)))
                    add(DiseaseDbTabItem(DiseaseDbTab.MODULE, getString(R.string.disease_db_tab_module)))
                    add(DiseaseDbTabItem(DiseaseDbTab.QUEUE, getString(R.string.cohort)))
                    if (trialEnabled) {
                        add(DiseaseDbTabItem(DiseaseDbTab.TRIAL, getString(R.string.disease_db_tab_trial)))
                    }
                },
                selectedTab = selectedTab
            )
        )

        // 按列表位置标记每一项的首尾等状态
        moduleList = moduleList.withPositionFlags { module, isFirst, isLast, isMiddle, isSingle ->
            module.copy(isFirst = isFirst, isLast = isLast, isSingle = isSingle, isMiddle = isMiddle)
        }
        queueList = queueList.withPositionFlags { module, isFirst, isLast, isMiddle, isSingle ->
            module.copy(isFirst = isFirst, isLast = isLast, isSingle = isSingle, isMiddle = isMiddle)
        }
        // Position flags are recomputed from the current order on every rebuild, so a list that a
        // callback has just replaced is marked before it is shown.
        trialList = trialList.withPositionFlags { trial, isFirst, isLast, isMiddle, isSingle ->
            trial.copy(isFirst = isFirst, isLast = isLast, isSingle = isSingle, isMiddle = isMiddle)
        }

        // ALL shows every section, and a specific tab shows only its own section.
        if (selectedTab == DiseaseDbTab.ALL || selectedTab == DiseaseDbTab.MODULE) {
            list.addSection(DiseaseDbTab.MODULE, getString(R.string.database), moduleList, getString(R.string.disease_db_empty_database))
        }
        if (selectedTab == DiseaseDbTab.ALL || selectedTab == DiseaseDbTab.QUEUE) {
            list.addSection(DiseaseDbTab.QUEUE, getString(R.string.cohort), queueList, getString(R.string.disease_db_empty_queue))
        }
        // The trial section needs the entitlement as well as a matching tab.
        if (trialEnabled && (selectedTab == DiseaseDbTab.ALL || selectedTab == DiseaseDbTab.TRIAL)) {
            list.addSection(DiseaseDbTab.TRIAL, getString(R.string.clinical_trial), trialList, getString(R.string.disease_db_empty_trial))
        }

        list.add(HomeItem.FootItem)

        // Stats are set before the list is replaced, so rows bound from the new list read the
        // current map.
        adapter.setDiseaseDbStats(dbStats)
        adapter.setList(list)
    }

    /**
     * Always adds a header whose count is the item count. An empty list adds the placeholder only
     * after its source has loaded, so a pending request shows a bare header rather than "empty"
     * text.
     */
    private fun MutableList<Any>.addSection(
        tab: DiseaseDbTab,
        title: String,
        items: List<Any>,
        emptyText: String
    ) {
        add(DiseaseDbSectionModel(tab = tab, title = title, count = items.size))
        if (items.isEmpty()) {
            val hasLoadedSource = when (tab) {
                DiseaseDbTab.MODULE -> didLoadModule
                DiseaseDbTab.QUEUE -> didLoadQueue
                DiseaseDbTab.TRIAL -> didLoadTrial
                // ALL never reaches here from loadData. It is listed so the when covers every tab
                // and counts as loaded.
                DiseaseDbTab.ALL -> true
            }
            if (hasLoadedSource) {
                add(DiseaseDbEmptyModel(text = emptyText))
            }
        } else {
            addAll(items)
        }
    }

    /**
     * Called only from requestModule's callbacks, so queues load after modules and
     * refreshDiseaseDbStats sees both lists.
     */
    private fun requestQueue() {
        ResearchQueueService.fetchMyQueueList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) {
                // Null data gives an empty list.
                queueList = data as? ArrayList ?: arrayListOf()
                requireActivity().runOnUiThread { 
                    // State changes and the rebuild run on the UI thread, where the adapter is
                    // updated.
                    didLoadQueue = true
                    refreshDiseaseDbStats()
                    loadData()
                    showNewUserGuideIfNeeded()
                }
            }

            // On failure queueList keeps its previous contents, but it still counts as loaded, and
            // the new-user guide is not checked.
            override fun onFailure(error: String) {
                Timber.d("")
                requireActivity().runOnUiThread { 
                    didLoadQueue = true
                    refreshDiseaseDbStats()
                    loadData()
                }
            }

            override fun onLoginTimeout() = logout()
        })
    }

    /**
     * Marks modules loaded whether the request succeeds or fails, then always chains into the
     * queue request, so queues are never left waiting.
     */
    fun requestModule() {
        StudyService.fetchMyModuleList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) {
                moduleList = data as? ArrayList ?: arrayListOf()
                didLoadModule = true
                requestQueue()
            }
            override fun onFailure(error: String) {
                Timber.d("requestModule failed")
                didLoadModule = true
                requestQueue()
            }
            override fun onLoginTimeout() = logout()
        })
    }

    /**
     * When trials are disabled, trials are marked loaded with an empty list and no request is
     * made, so the guide check can still complete.
     */
    private fun requestTrial() {
        if (!trialEnabled) {
            trialList = arrayListOf()
            didLoadTrial = true
            showNewUserGuideIfNeeded()
            return
        }
        TrialService.fetchTrialList(object : ApiCallback<List<TrialInfo>> {
            override fun onSuccess(data: List<TrialInfo>?) {
                // Maps each TrialInfo to a row model. A missing title falls back to the
                // unnamed-trial string, and null data gives an empty list.
                trialList = ArrayList((data ?: emptyList()).map { trial ->
                    TrialModule(
                        trialId = trial.id,
                        title = trial.trialTitle ?: AppStrings.get(R.string.trial_created_unnamed),
                        status = trial.recruitmentStatus,
                        statusLabel = TrialConstants.recruitmentStatusLabel(trial.recruitmentStatus),
                        owner = trial.isBelong,
                        isEnd = trial.ended,
                        moduleId = trial.moduleId
                    )
                })
                requireActivity().runOnUiThread {
                    didLoadTrial = true
                    loadData()
                    showNewUserGuideIfNeeded()
                }
            }

            override fun onFailure(error: String) {
                // A failure leaves didLoadTrial unchanged, so the trial section shows no
                // placeholder and the guide waits for a later successful load.
                Timber.d("requestTrial failed: $error")
            }

            override fun onLoginTimeout() = logout()
        })
    }


    /**
     * Reads the first entry of the chart data list. For example, a map with "total" 5 gives "5". A
     * total of 0 or a non-number becomes 0 and then the empty string, as does a missing entry.
     */
    private fun requestCount(){
        HealthDbService.fetchDeptStatisticCount(AppContext.currentId, "module.follow.plan.count", object : ApiCallback<StatisticsInfo> {
            override fun onSuccess(data: StatisticsInfo?) {
                planFollow =  (data?.get("module.follow.plan.count")?.chartData?.dataList?.firstOrNull() as? Map<*, *>)?.get("total")
                    ?.let { (it as? Number)?.toInt() ?: 0 }
                    ?.takeIf { it > 0 }
                    ?.toString() ?: ""

                requireActivity().runOnUiThread {
                    loadData()
                }
            }

            override fun onFailure(error: String) {
            }
        })
    }

    /**
     * Clears the old stats, then marks each distinct id as loading and requests it. Modules [a, b]
     * with queues [b, c] start three requests, for a, b and c. Each response rebuilds the list
     * through postDiseaseDbStat.
     */
    private fun refreshDiseaseDbStats() {
        val ids = (moduleList + queueList)
            .map { it.id }
            .distinct()

        dbStats.clear()
        if (ids.isEmpty()) return

        ids.forEach { id ->
            dbStats[id] = DiseaseDbStat(loading = true)
            requestDiseaseDbStat(id)
        }
    }

    private fun requestDiseaseDbStat(id: String) {
        // One call asks for both the patient count and the project count of an id.
        HealthDbService.fetchStatisticChatCountJson(
            id = id,
            caculateKeys = "module.patient.count,module.dept.count",
            null,
            callback = object : ApiCallback<com.google.gson.JsonElement?> {
                override fun onSuccess(data: com.google.gson.JsonElement?) {
                    val statisticsInfo = StatisticsInfo.fromJson(data?.takeIf { it.isJsonObject }?.asJsonObject)
                    postDiseaseDbStat(
                        id,
                        DiseaseDbStat(
                            patientCount = statisticsInfo["module.patient.count"]?.statValue(),
                            projectCount = statisticsInfo["module.dept.count"]?.statValue(),
                            loaded = true
                        )
                    )
                }

                override fun onFailure(error: String) {
                    // A failure still marks the entry as loaded with null counts, so the row
                    // leaves its loading state.
                    postDiseaseDbStat(id, DiseaseDbStat(loaded = true))
                }
            }
        )
    }

    /**
     * Prefers the numeric value, truncated. Otherwise it parses the trimmed text, so " 12.7 "
     * gives 12 and text that is not a number gives null.
     */
    private fun IndicatorResult.statValue(): Int? =
        indicatorNumberValue?.toInt() ?: indicatorValue?.trim()?.toDoubleOrNull()?.toInt()

    private fun postDiseaseDbStat(id: String, stat: DiseaseDbStat) {
        // Uses the nullable activity and the isAdded check, so a response that arrives after the
        // fragment has left its activity is dropped instead of throwing.
        activity?.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            dbStats[id] = stat
            loadData()
        }
    }


    private fun requestTodoCount() {
        PmService.fetchPmCount(object : ApiCallback<Int> {
            override fun onSuccess(data: Int?) {
                data?.let { waitingApprove = it }
                
                requireActivity().runOnUiThread {
                    loadData()
                }
            }

            override fun onFailure(error: String) {
            }
        })
    }

    private fun requestTaskCount(){
        CdaService.countAITasks(AppContext.getCurrentModuleId(), callback = object : ApiCallback<Long> {
            override fun onSuccess(data: Long?) {
                taskCount = data
                requireActivity().runOnUiThread {
                    loadData()
                }
            }

            override fun onFailure(error: String) { 
                Timber.d("requestTaskCount failed: $error")
            }

            override fun onLoginTimeout() = logout()
        })
    }

    /**
     * Only stores the balance and does not rebuild the list.
     */
    private fun requestBalance() {
        PayService.fetchBalance(object : ApiCallback<Double> {
            override fun onSuccess(data: Double?) {
                balanceData = data
            }

            override fun onFailure(error: String) {
                balanceData = null
            }
        })
    }

    /**
     * title is the section header text that loadData passes to addSection, so these resource
     * strings must stay the same as the ones used there.
     */
    override fun onAddClick(view: android.view.View, title: String) {
        when (title) {
            getString(R.string.database) -> {
                startActivity(Intent(requireContext(), NewDatabaseActivity::class.java))
            }
            getString(R.string.cohort) -> {
                startActivity(Intent(requireContext(), NewQueueActivity::class.java))
            }
            getString(R.string.clinical_trial) -> {
                // Trial creation continues only when PackageGate allows the MENU_TRIAL feature.
                if (PackageGate.requireFeature(requireContext(), "MENU_TRIAL")) {
                    showTrialCreateMethod()
                }
            }
        }
    }

    private fun showMoreMenu() {
        // The trial entry is shown only when the entitlement allows it. The popup opens anchored
        // to btnAdd.
        val popup = DatabaseMoreMenuPopup(requireContext())
            .setTrialVisible(trialEnabled)
            .setOnNewDatabaseClickListener { showNewDatabasePopup() }
            .setOnNewQueueClickListener { showNewQueuePopup() }
            .setOnNewTrialClickListener { showNewTrialPopup() }

        XPopup.Builder(requireContext())
            .animationDuration(200)
            .atView(binding.btnAdd) // 从 btnAdd 按钮位置展开
            .asCustom(popup)
            .show()
    }

    /** 菜单里"新增试验"：直接弹创建方式选择。 */
    private fun showNewTrialPopup() {
        showTrialCreateMethod()
    }

    /**
     * Offers two ways to create a trial: parsing a protocol or entering it by hand.
     */
    private fun showTrialCreateMethod() {
        val popup = TrialCreateMethodPopup(requireContext())
            .setOnAiParseClickListener { TrialProtocolParseActivity.start(requireContext()) }
            .setOnManualClickListener { NewTrialActivity.start(requireContext()) }
        XPopup.Builder(requireContext())
            .animationDuration(200)
            .asCustom(popup)
            .show()
    }

    private fun showNewDatabasePopup() {
        startActivity(Intent(requireContext(), NewDatabaseActivity::class.java))
    }

    private fun showNewQueuePopup() {
        startActivity(Intent(requireContext(), NewQueueActivity::class.java))
    }

    private fun showNewUserGuideIfNeeded() {
        // The guide opens only after all three sources have loaded and every list is empty, and
        // only once.
        if (!didLoadModule || !didLoadQueue || !didLoadTrial) return
        if (moduleList.isNotEmpty() || queueList.isNotEmpty() || trialList.isNotEmpty() || newUserGuideShown) return
        newUserGuideShown = true
        showNewUserGuidePage()
    }

    private fun showNewUserGuidePage() {
        // The guard stops startActivity from running on a fragment that is no longer attached.
        if (!isAdded) return
        startActivity(Intent(requireContext(), CreateDatabaseGuideActivity::class.java))
    }

    /**
     * 解绑微信确认；未绑定手机号时提示无法解绑
     */
    private fun showUnbindWechatConfirm() {
        if (!isAdded) return
        val user = ApplicationContext.getPrefsManager().user
        val mobile = user?.phone
        // Without a phone number only a notice is shown, and both of its actions do nothing.
        if (mobile.isNullOrBlank()) {
            XPopup.Builder(requireActivity())
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asConfirm(
                    "",
                    getString(R.string.unbind_wechat_no_phone),
                    getString(R.string.cancel),
                    getString(R.string.got_it),
                    {},
                    {},
                    true
                )
                .show()
        } else {
            // When confirmed, the unbind result is handled by UnbindWechatCallback, which is given
            // this fragment.
            XPopup.Builder(requireActivity())
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asConfirm(
                    getString(R.string.unbind_wechat),
                    getString(R.string.unbind_wechat_confirm),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    { UserService.unbindWechat(UnbindWechatCallback(this@DatabaseFragment)) },
                    {},
                    false
                )
                .show()
        }
    }

    /**
     * 启动微信绑定流程（发起微信授权，自动绑定到当前登录账户）
     */
    private fun startWechatBind() {
        val api = ApplicationContext.wxApi
        if (api == null) {
            Toast.makeText(requireContext(), AppStrings.get(R.string.wechat_not_initialized), Toast.LENGTH_SHORT).show()
            return
        }
        // The flag is set before the request is sent, so the shared WeChat result event is treated
        // as a bind and not as a login.
        isBindingWechat = true
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_bind"
        api.sendReq(req)
    }

    /**
     * EventBus 微信回调处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatEvent(event: MessageEvent) {
        // The same event types serve other flows, so the WeChat cases act only while a bind
        // started here is pending.
        when (event.message) {
            "WECHAT_LOGIN_SUCCESS" -> {
                if (isBindingWechat) {
                    isBindingWechat = false
                    // This assumes a success event always carries the authorization code.
                    UserService.bindWechat(event.code!!, ApplicationContext.wechatAppId, object : ApiCallback<Any> {
                        override fun onSuccess(data: Any?) {
                            // 更新本地用户信息中的微信绑定标记
                            val pm = ApplicationContext.getPrefsManager()
                            // The stored user is saved with wechatBind "1" only when its nickname
                            // is blank. Otherwise it is left unchanged.
                            pm.user?.let { if (it.nickname.isNullOrBlank()) { pm.saveUser(it.copy(wechatBind = "1")) } }
                            requireActivity().runOnUiThread {
                                if (!isAdded) return@runOnUiThread
                                Toast.makeText(requireContext(), getString(R.string.bind_wechat_success), Toast.LENGTH_SHORT).show()
                            }
                        }
                        override fun onFailure(error: String) {
                            requireActivity().runOnUiThread {
                                if (!isAdded) return@runOnUiThread
                                Toast.makeText(requireContext(), getString(R.string.bind_wechat_failed, error), Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }
            }
            "WECHAT_LOGIN_CANCEL" -> {
                if (isBindingWechat) {
                    isBindingWechat = false
                    Toast.makeText(requireContext(), getString(R.string.wechat_bind_canceled), Toast.LENGTH_SHORT).show()
                }
            }
            "WECHAT_LOGIN_ERROR" -> {
                if (isBindingWechat) {
                    isBindingWechat = false
                    Toast.makeText(requireContext(), getString(R.string.wechat_bind_error, event.errCode), Toast.LENGTH_SHORT).show()
                }
            }
            "ENTITLEMENT_CHANGED" -> {
                // Rebuilds at once so tab and section visibility follow the new entitlement, then
                // refetches trials or clears them.
                loadData()
                requestTrial()
            }
        }
    }

    /**
     * 申请 Passkey
     */
    private fun applyPasskey() {
        val activity = requireActivity()
        PasskeyHelper.startPasskeyRegistration(activity)
    }

    private fun showWechatBindIntroPopup() {
        if (!isAdded) return
        XPopup.Builder(requireContext())
            .asCustom(
                FeatureIntroPopup(requireContext()).setParams(
                    iconRes = R.drawable.ic_wechat_brand,
                    title = getString(R.string.bind_wechat),
                    desc = getString(R.string.bind_wechat_intro_desc),
                    actionText = getString(R.string.start_bind_wechat)
                ) { startWechatBind() }
            )
            .show()
    }

    private fun showPasskeyIntroPopup() {
        if (!isAdded) return
        XPopup.Builder(requireContext())
            .asCustom(
                FeatureIntroPopup(requireContext()).setParams(
                    iconRes = R.drawable.passkey,
                    title = getString(R.string.passkey_intro_title),
                    desc = getString(R.string.passkey_intro_desc),
                    actionText = getString(R.string.apply_trusted_device_auth)
                ) { applyPasskey() }
            )
            .show()
    }

    /**
     * A clinic time must be set before QR sharing. If fetching the schedule fails, this is treated
     * the same as having no clinic time.
     */
    private fun showAllQrCodeSelector() {
        if (!isAdded) return
        UserService.fetchClinicSchedule(object : ApiCallback<PubUserClinicSchedule> {
            override fun onSuccess(data: PubUserClinicSchedule?) {
                val hasClinicTime = !data?.clinicTime.isNullOrBlank()
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    if (hasClinicTime) {
                        openQrSelectorActivity()
                    } else {
                        showClinicSchedulePopup { openQrSelectorActivity() }
                    }
                }
            }

            override fun onFailure(error: String) {
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    showClinicSchedulePopup { openQrSelectorActivity() }
                }
            }
        })
    }

    private fun openQrSelectorActivity() {
        // Only modules and queues are passed on. When both are empty a toast is shown instead.
        if (moduleList.isEmpty() && queueList.isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show()
        } else {
            val intent = Intent(requireContext(), QrSelectorActivity::class.java)
            intent.putExtra("modules", moduleList)
            intent.putExtra("queues", queueList)
            startActivity(intent)
        }
    }

    /**
     * 展示“出诊时间”设置弹窗（用于二维码分享前置设置，也可单独打开）
     *
     * @param onSaveSuccess 保存成功后的回调（可传入继续后续流程）
     */
    private fun showClinicSchedulePopup(onSaveSuccess: () -> Unit) {
        if (!isAdded) return

        XPopup.Builder(requireContext())
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(
                ClinicSchedulePopup(requireContext())
                    .setOnSaveSuccessListener { onSaveSuccess() }
            )
            .show()
    }

    /**
     * Clears the IM session, the stored login and the session caches. It opens login and finishes
     * the activity only if no stored user remains after the clear.
     */
    private fun logout() {
        OpenIMManager.logout()
        ApplicationContext.getPrefsManager().logout()
        SessionCacheCleaner.clearAll(requireContext())
        if (ApplicationContext.getPrefsManager().user == null) {
            startActivity(Intent(AyyLoginActivity.clearTask(requireContext())))
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    companion object {
        private const val USER_HEADER_VISIBLE = false
        private const val USER_DROPDOWN_ENABLED = false
        private const val TOP_SECTIONS_VISIBLE = false
    }
}
