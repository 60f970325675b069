/*
 * Implements the home screen's slide-out drawer panel, which shows the user header, balance,
 * package and gift cards, a list of districts and a set of menu rows, and swaps between the menu
 * page and a session history page. Attaching to a window registers the panel with EventBus,
 * applies system bar padding and calls refresh, which redraws the header from local prefs and then
 * starts async loads whose results are posted back to the view. Entitlement state from
 * EntitlementCache decides which rows show, and it is re-applied both after a cache refresh and on
 * an ENTITLEMENT_CHANGED event. WeChat binding is a two-step flow: startWechatBind sets
 * isBindingWechat and sends an auth request, and onWeChatEvent handles the resulting EventBus
 * message only while that flag is set. Most row actions first close the nearest enclosing
 * DrawerLayout and then open an activity or popup.
 */
package com.norlalor.app.home.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.ApplicationContext
import com.norlalor.activity.QrSelectorActivity
import com.norlalor.activity.system.MyActivity
import com.norlalor.activity.system.TeamManageActivity
import com.norlalor.activity.system.TeamOrgTreeActivity
import com.norlalor.adapter.PersonalAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.pay.PackageService
import com.norlalor.api.pay.PayService
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.api.study.StudyService
import com.norlalor.api.user.UserService
import com.norlalor.app.MainActivity
import com.norlalor.app.login.activity.AyyLoginActivity
import com.norlalor.app.pay.PackageBenefitActivity
import com.norlalor.authentication.PasskeyHelper
import com.norlalor.model.MessageEvent
import com.norlalor.model.MyDept
import com.norlalor.model.PackageBenefit
import com.norlalor.model.PubDept
import com.norlalor.model.PubOperationModule
import com.norlalor.model.PubUserClinicSchedule
import com.norlalor.model.TrialState
import com.norlalor.utils.AccountFundsCache
import com.norlalor.utils.AppStrings
import com.norlalor.utils.AvatarUtils
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.MoneyFormat
import com.norlalor.utils.SessionCacheCleaner
import com.norlalor.utils.TrialClaimCache
import com.norlalor.views.ClinicSchedulePopup
import com.norlalor.views.FeatureIntroPopup
import com.norlalor.views.RechargePopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemHomeDrawerRowBinding
import com.garrivel.aiyiyun.databinding.ViewHomeDrawerBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页侧滑面板：绑定 [ViewHomeDrawerBinding] 布局，接入业务数据与事件。
 *
 * 头部：头像 + 名称 + 区级/科室名，点击头部进入「我的」。
 */
class HomeDrawerPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToParent set to true adds the drawer layout as this FrameLayout's only
     * child, so binding.root is that child and is the view that gets the inset padding.
     */
    private val binding =
        ViewHomeDrawerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Derived in renderUserHeader from whether the stored user has a non-blank nickname, and
     * flipped directly after a bind or unbind succeeds; it decides whether a tap on the WeChat row
     * binds or unbinds.
     */
    private var wechatBound = false
    /**
     * True from the moment a WeChat auth request is sent until the first success, cancel or error
     * event, so WeChat events not started from this panel are ignored.
     */
    private var isBindingWechat = false
    /**
     * Guards against double registration, since EventBus throws if the same subscriber is
     * registered twice, and keeps unregister paired with a matching register.
     */
    private var eventBusRegistered = false

    /** 区级切换完成回调（供外部重载数据） */
    var onDistrictSwitched: (() -> Unit)? = null

    /**
     * The click wiring here runs once per instance; the content itself is filled later by refresh
     * on each attach.
     */
    init {
        binding.rvDepts.layoutManager = LinearLayoutManager(context)
        // 关闭科室列表条目动画
        binding.rvDepts.itemAnimator = null
        // Every row gets its icon, label and click action here, but whether it is shown is decided
        // later by applyPackageVisibility.
        setupRows()

        // The history page's back action returns to the menu; picking a session closes the drawer
        // and hands the key to MainActivity, and nothing opens if the host is some other activity.
        binding.historyPage.setOnBack { showMenuPage() }
        binding.historyPage.setOnSelectSession { sessionKey ->
            closeDrawer()
            (context as? MainActivity)?.openHomeSession(sessionKey)
        }
        // Recharge, logout and the header each have their own handler, and those handlers close
        // the drawer themselves where needed.
        binding.btnRecharge.setOnClickListener { openRecharge() }
        binding.btnLogout.setOnClickListener { confirmLogout() }
        binding.userHeader.setOnClickListener { openMyPage() }
        // 套餐入口：整张卡跳套餐与权益中心
        binding.cardPackage.setOnClickListener {
            closeDrawer()
            context.startActivity(Intent(context, PackageBenefitActivity::class.java))
        }
        // 赠送卡：跳套餐权益中心
        binding.cardGift.setOnClickListener {
            closeDrawer()
            context.startActivity(Intent(context, PackageBenefitActivity::class.java))
        }
    }

    /**
     * 注册 EventBus（以 eventBusRegistered 保证与 Detach 对称），并刷新内容。
     */
    override fun onAttachedToWindow() {
        // The superclass call comes first so the view is fully attached before insets are read and
        // async work posts to it.
        super.onAttachedToWindow()
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this)
            eventBusRegistered = true
        }
        // Insets are applied on attach and again in refresh, because the root window insets may
        // not exist yet on the first pass.
        applySystemBarInsets()
        refresh()
    }

    /**
     * [ViewCompat.getRootWindowInsets] 可能暂时为 null，此时最多重试 [MAX_INSETS_RETRY] 次，
     * 拿到系统栏 insets 后给 root 设置上下 padding。
     */
    private var insetsRetry = 0

    /**
     * Reads the system bar insets and pads the root top and bottom; when the insets are still null
     * it posts itself to run again, up to MAX_INSETS_RETRY times.
     */
    private fun applySystemBarInsets() {
        val insets = ViewCompat.getRootWindowInsets(this)
            ?.getInsets(WindowInsetsCompat.Type.systemBars())
        if (insets == null) {
            if (insetsRetry < MAX_INSETS_RETRY) {
                // Example: with insets null on attach, calls one through five each post a retry,
                // and the sixth null result stops; the counter is cleared only after a call that
                // gets insets.
                insetsRetry++
                post { if (isAttachedToWindow) applySystemBarInsets() }
            }
            return
        }
        insetsRetry = 0
        val top = insets.top
        val bottom = insets.bottom
        // setPadding triggers a new layout, so it is called only when the top or bottom value
        // really differs from what is already set.
        if (binding.root.paddingTop != top || binding.root.paddingBottom != bottom) {
            binding.root.setPadding(0, top, 0, bottom)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering before the superclass detach pairs with the register in
        // onAttachedToWindow, so a detached panel gets no more events.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this)
            eventBusRegistered = false
        }
        super.onDetachedFromWindow()
    }

    private fun setupRows() {
        // History and Mine pass method references; the other rows use lambdas that close the
        // drawer before acting, whereas showHistoryPage keeps the drawer open so it can swap pages
        // inside it.
        row(binding.rowHistory, R.drawable.ic_tab_chat, R.string.home_drawer_history, ::showHistoryPage)
        row(binding.rowNewChat, R.drawable.ic_chat, R.string.super_agent_new_chat) {
            closeDrawer()
            (context as? MainActivity)?.startNewHomeChat()
        }
        row(binding.rowCreateTeam, R.drawable.ic_join_group_small, R.string.item_selector_footer_create_join_team) {
            closeDrawer()
            context.startActivity(Intent(context, TeamManageActivity::class.java))
        }
        row(binding.rowManageTeam, R.drawable.ic_auth, R.string.manage_my_teams_label) {
            closeDrawer()
            // Admin status is read from prefs at tap time, so a non-admin gets a toast instead of
            // the org tree.
            if (ApplicationContext.getPrefsManager().isCenterAdmin) {
                context.startActivity(Intent(context, TeamOrgTreeActivity::class.java))
            } else {
                toast(AppStrings.get(R.string.team_admin_only_manage))
            }
        }
        row(binding.rowClinicSchedule, R.drawable.ic_clinic_schedule, R.string.clinic_schedule_modify) {
            closeDrawer()
            // The empty save callback means this entry only edits the schedule, whereas the QR
            // flow reuses the same popup with a follow-up action.
            showClinicSchedulePopup { }
        }
        row(binding.rowMine, R.drawable.ic_user, R.string.my_title, ::openMyPage)
        row(binding.rowQrCode, R.drawable.ic_qrcode_small, R.string.home_drawer_qrcode) {
            closeDrawer()
            showAllQrCodeSelector()
        }
        row(binding.rowWechat, R.drawable.ic_wechat, R.string.bind_wechat) {
            closeDrawer()
            onWechatClick()
        }
        row(binding.rowPasskey, R.drawable.ic_passkey, R.string.apply_trusted_authentication) {
            closeDrawer()
            showPasskeyIntroPopup()
        }
    }

    /**
     * Also serves as the header click handler, so the Mine row and the header open the same page.
     */
    private fun openMyPage() {
        closeDrawer()
        context.startActivity(Intent(context, MyActivity::class.java))
    }

    /**
     * Binds one row layout: icon, label text and a click listener on the row root that runs
     * onClick.
     */
    private fun row(row: ItemHomeDrawerRowBinding, iconRes: Int, labelRes: Int, onClick: () -> Unit) {
        row.ivRowIcon.setImageResource(iconRes)
        row.tvRowLabel.setText(labelRes)
        row.root.setOnClickListener { onClick() }
    }

    private fun showHistoryPage() {
        binding.menuPage.visibility = GONE
        binding.historyPage.visibility = VISIBLE
        // The history page is opened with the host's current session key, or an empty key when the
        // host is not MainActivity.
        val k = (context as? MainActivity)?.homeSessionKey().orEmpty()
        binding.historyPage.open(k)
    }

    private fun showMenuPage() {
        binding.historyPage.visibility = GONE
        binding.menuPage.visibility = VISIBLE
    }

    /** 侧滑打开时刷新头像、名称、区级/科室名、余额、套餐入口与科室列表 */
    fun refresh() {
        // If the panel was left on the history page, reopening the drawer stays there and reloads
        // it instead of jumping back to the menu.
        if (binding.historyPage.visibility == VISIBLE) {
            // 已在会话记录页再次展开时，刷新列表
            val k = (context as? MainActivity)?.homeSessionKey().orEmpty()
            binding.historyPage.open(k)
        } else {
            showMenuPage()
        }
        applySystemBarInsets()
        // The header comes from local prefs right away; refreshUserInfo then fetches fresh data
        // and draws it again when that data arrives.
        renderUserHeader()
        bindDistricts()
        loadBalance()
        loadPackageEntry()
        loadTrialDot()
        refreshUserInfo()
        // Applies visibility from the cached entitlement state at once, then again after
        // EntitlementCache.refresh completes; posting runs that update on the UI thread, and the
        // attach check drops it if the panel has left the window.
        applyPackageVisibility()
        EntitlementCache.refresh { _ ->
            post { if (isAttachedToWindow) applyPackageVisibility() }
        }
    }

    /**
     * 过期锁定：隐藏对话功能组，显示顶部续费横条；
     * 未锁定则团队管理、授权认证按功能代码显示。
     */
    private fun applyPackageVisibility() {
        // One locked flag drives the renew bar and the conversation group, and it overrides
        // feature codes for the gated rows.
        val locked = EntitlementCache.isLocked()
        binding.packageLockBar.root.visibility = if (locked) VISIBLE else GONE
        // The listener is reset on every call, which is harmless because it always opens the same
        // activity.
        binding.packageLockBar.tvRenew.setOnClickListener {
            closeDrawer()
            context.startActivity(Intent(context, PackageBenefitActivity::class.java))
        }

        // 对话功能组：过期锁定整段隐藏（含标题）
        val day = !locked
        // When locked, the history, new chat, QR code and clinic schedule rows are hidden together
        // with their section title.
        binding.rowHistory.root.visibility = if (day) VISIBLE else GONE
        binding.rowNewChat.root.visibility = if (day) VISIBLE else GONE
        binding.rowQrCode.root.visibility = if (day) VISIBLE else GONE
        binding.rowClinicSchedule.root.visibility = if (day) VISIBLE else GONE
        binding.tvConversationSection.visibility = if (day) VISIBLE else GONE

        // 团队管理
        binding.rowManageTeam.root.visibility = rowVisibility("ORG_ACCESS", locked)

        // 授权认证
        binding.rowPasskey.root.visibility = rowVisibility("CAP_TERMINAL_AUTH", locked)
    }

    /** 过期锁定或不具备该功能 → GONE；否则 VISIBLE。 */
    private fun rowVisibility(code: String, locked: Boolean): Int =
        if (!locked && EntitlementCache.hasFeature(code)) VISIBLE else GONE

    /** 头部显示名称与文字头像、微信绑定状态；科室行展示区级+科室名 */
    private fun renderUserHeader() {
        // With no stored user, the name falls back to the generic user string and WeChat shows as
        // not bound.
        val user = ApplicationContext.getPrefsManager().user
        val name = user?.name?.takeIf { it.isNotBlank() } ?: context.getString(R.string.user)
        binding.tvName.setText(name)
        // 延后到布局完成后再绘制头像
        binding.ivAvatar.post { AvatarUtils.setupTextAvatar(binding.ivAvatar, name) }

        wechatBound = !user?.nickname.isNullOrBlank()
        binding.rowWechat.tvRowLabel.setText(
            if (wechatBound) R.string.unbind_wechat else R.string.bind_wechat,
        )

        val district = TeamManager.getInstance(context).selectedDistrictName
        val dept = user?.department
        // Joins district and department with " · ", and the department is dropped when it is blank
        // or the same as the district. Example: district "North" and department "Cardio" gives
        // "North · Cardio"; both "North" gives "North"; both missing gives the no-department
        // string.
        val deptText = listOfNotNull(
            district?.takeIf { it.isNotBlank() },
            dept?.takeIf { it.isNotBlank() && it != district },
        ).joinToString(" · ")
        binding.tvDept.setText(deptText.ifBlank { context.getString(R.string.home_drawer_no_dept) })
    }

    /**
     * 侧滑刷新时拉取当前科室的最新信息并写回本地，成功后重绘头部。
     */
    private fun refreshUserInfo() {
        val teamManager = TeamManager.getInstance(context)
        // The selected district's id is preferred, with the user's stored deptId as fallback; if
        // neither is present, no request is made.
        val deptId = teamManager.selectedDistrict?.id
            ?: ApplicationContext.getPrefsManager().user?.deptId
        if (deptId.isNullOrBlank()) return

        // This calls the same endpoint as a district switch, but with the current id, so it
        // fetches fresh department info without changing the selection.
        UserService.switchDept(deptId, object : ApiCallback<MyDept> {
            override fun onSuccess(data: MyDept?) {
                // A null body leaves both the stored prefs and the header as they were.
                if (data == null) return
                ApplicationContext.getPrefsManager().applyMyDept(data)
                post { if (isAttachedToWindow) renderUserHeader() }
            }

            override fun onFailure(error: String) {
                // 侧滑刷新失败不打扰用户
            }
        })
    }

    private fun bindDistricts() {
        val teamManager = TeamManager.getInstance(context)
        // With no districts, the list and its section title are hidden, but an empty adapter is
        // still set.
        val districts = teamManager.districts.orEmpty()
        val selectedId = teamManager.selectedDistrict?.id
        
        binding.rvDepts.visibility = if (districts.isEmpty()) GONE else VISIBLE
        binding.tvDeptSection.visibility = if (districts.isEmpty()) GONE else VISIBLE

        // A new adapter is built on each refresh, so the highlighted item always follows the
        // selection saved in TeamManager.
        binding.rvDepts.adapter = PersonalAdapter(districts, selectedId, true).apply {
            setOnItemClickListener { district ->
                onDistrictSelected(district)
            }
        }
    }

    /**
     * 选中区级：保存选择、清本地缓存、收起侧滑，再通知后端切换科室，
     * 无论成功与否都回调 [onDistrictSwitched]。
     */
    private fun onDistrictSelected(district: PubDept) {
        // The new selection is saved locally before the network call, so the header and later
        // requests already use the new district even if the switch fails.
        TeamManager.getInstance(context).saveSelectedDistrict(district.id, district.displayName)
        ApplicationContext.getPrefsManager().updateUserDepartment(district.id, district.displayName)
        // 区级切换：立即清本地余额 / 领取状态 / 套餐生效缓存
        AccountFundsCache.invalidate()
        TrialClaimCache.invalidate()
        EntitlementCache.invalidate()
        closeDrawer()
        UserService.switchDept(district.id, object : ApiCallback<MyDept> {
            override fun onSuccess(data: MyDept?) {
                if (data != null) {
                    ApplicationContext.getPrefsManager().applyMyDept(data)
                }
                // 强制刷新套餐生效缓存后更新侧滑各行显示
                EntitlementCache.refresh(true) { _ -> post { if (isAttachedToWindow) applyPackageVisibility() } }
                // The external callback is posted without an attach check, so the host reloads its
                // data even after the panel has left the window.
                post { onDistrictSwitched?.invoke() }
            }
            override fun onFailure(error: String) {
                // 切换失败也通知外部重载
                post { onDistrictSwitched?.invoke() }
            }
        })
    }

    /**
     * Fetches the balance on each refresh; a null amount or a failure both show "--".
     */
    private fun loadBalance() {
        PayService.fetchBalance(object : ApiCallback<Double> {
            override fun onSuccess(data: Double?) {
                val text = data?.let(MoneyFormat::amount) ?: "--"
                post { if (isAttachedToWindow) binding.tvBalance.setText(text) }
            }
            override fun onFailure(error: String) {
                post { if (isAttachedToWindow) binding.tvBalance.setText("--") }
            }
        })
    }

    /** 套餐入口：拉本人套餐权益，已购→金色+剩余天数，未购→默认浅色样式 */
    private fun loadPackageEntry() {
        PackageService.fetchBenefit(object : ApiCallback<PackageBenefit> {
            override fun onSuccess(data: PackageBenefit?) {
                // A benefit counts as purchased only when its packageCode is not blank; otherwise
                // the plain style is drawn, and a failed request leaves the card's current style.
                val active = data?.takeIf { !it.packageCode.isNullOrBlank() }
                post { if (isAttachedToWindow) bindPackageEntry(active) }
            }
            override fun onFailure(error: String) { /* 失败保持当前状态 */ }
        })
    }

    /**
     * 赠送入口：读 [TrialClaimCache]。
     * 未领（CLAIMABLE）→ 显示红点；已领（ACTIVE）→ 仅当余额 > 0 时显示「赠送余额」卡片。
     */
    private fun loadTrialDot() {
        TrialClaimCache.load(context) { s ->
            if (!isAttachedToWindow) return@load
            // The red dot shows only for CLAIMABLE. For example, an ACTIVE state with
            // remainingValue 12.5 shows the gift card with that amount, while ACTIVE with 0, any
            // other state, or null hides it.
            binding.dotPackageTrial.visibility = if (s?.state == TrialState.CLAIMABLE) VISIBLE else GONE
            // 仅领取后（ACTIVE）展示赠送余额
            val active = s?.takeIf { it.state == TrialState.ACTIVE }
            // Unlike the other loaders, this callback sets views directly instead of posting,
            // after its own attach check.
            val value = active?.remainingValue ?: 0.0
            if (value > 0) {
                binding.tvGiftAmount.setText(
                    context.getString(R.string.home_drawer_gift_balance, MoneyFormat.amount(value)),
                )
                binding.cardGift.visibility = VISIBLE
            } else {
                binding.cardGift.visibility = GONE
            }
        }
    }

    /**
     * 套餐入口样式：已购 → 金色卡片、加粗标题、套餐名（剩余天数 ≥ 0 时附带天数）；
     * 未购 → 默认浅色样式。
     */
    private fun bindPackageEntry(active: PackageBenefit?) {
        // For the plain style, each color, background and the title weight are set explicitly,
        // because this view may earlier have been drawn in the gold style.
        if (active == null) {
            binding.cardPackage.setBackgroundResource(R.drawable.bg_pkg_drawer_entry_plain)
            binding.boxPackageIcon.setBackgroundResource(R.drawable.bg_pkg_drawer_icon_plain)
            binding.ivPackageIcon.setColorFilter(ContextCompat.getColor(context, R.color.home_accent))
            binding.ivPackageArrow.setColorFilter(ContextCompat.getColor(context, R.color.home_text_2))
            binding.tvPackageTitle.setTextColor(ContextCompat.getColor(context, R.color.home_pkg_plain_title))
            binding.tvPackageTitle.setTypeface(null, Typeface.NORMAL)
            binding.tvPackageTitle.setText(R.string.pkg_title)
            binding.tvPackageValue.setTextColor(ContextCompat.getColor(context, R.color.home_text_2))
            binding.tvPackageValue.setText(R.string.pkg_drawer_plain)
            return
        }
        val days = active.remainDays
        binding.cardPackage.setBackgroundResource(R.drawable.bg_pkg_drawer_entry)
        binding.boxPackageIcon.setBackgroundResource(R.drawable.bg_pkg_drawer_icon)
        binding.ivPackageIcon.setColorFilter(ContextCompat.getColor(context, R.color.home_gold_fg))
        binding.ivPackageArrow.setColorFilter(ContextCompat.getColor(context, R.color.home_gold))
        binding.tvPackageTitle.setTextColor(ContextCompat.getColor(context, R.color.home_gold))
        binding.tvPackageTitle.setTypeface(null, Typeface.BOLD)
        binding.tvPackageTitle.setText(R.string.pkg_title)
        binding.tvPackageValue.setTextColor(ContextCompat.getColor(context, R.color.home_text_3))
        // Example: remainDays 30 formats the name together with 30 days; a negative value such as
        // -1 shows the package name alone.
        binding.tvPackageValue.setText(
            if (days >= 0) context.getString(R.string.pkg_drawer_active, active.displayName, days)
            else active.displayName,
        )
    }

    private fun openRecharge() {
        closeDrawer()
        // The drawer close starts first, and the recharge popup is shown 200 ms later on this
        // view's queue.
        postDelayed({
            XPopup.Builder(context)
                .animationDuration(200)
                .asCustom(RechargePopup(context))
                .show()
        }, 200)
    }

    private fun showClinicSchedulePopup(onSaved: () -> Unit) {
        // onSaved runs from the popup's save-success listener, so follow-up work happens only
        // after a save.
        val popup = ClinicSchedulePopup(context).setOnSaveSuccessListener { onSaved() }
        XPopup.Builder(context).autoFocusEditText(true).animationDuration(200).asCustom(popup).show()
    }

    private fun showAllQrCodeSelector() {
        // The QR selector needs a clinic schedule: if a clinicTime is set, the lists load at once;
        // if it is blank, null or the fetch fails, the schedule popup opens first and the lists
        // load after a save.
        UserService.fetchClinicSchedule(object : ApiCallback<PubUserClinicSchedule> {
            override fun onSuccess(data: PubUserClinicSchedule?) {
                val hasClinicTime = !data?.clinicTime.isNullOrBlank()
                post {
                    if (hasClinicTime) {
                        loadListsThenOpenQr()
                    } else {
                        showClinicSchedulePopup { loadListsThenOpenQr() }
                    }
                }
            }

            override fun onFailure(error: String) {
                post { showClinicSchedulePopup { loadListsThenOpenQr() } }
            }
        })
    }

    private fun loadListsThenOpenQr() {
        // The two requests run one after the other: the queue list is fetched only after the
        // module list succeeds.
        StudyService.fetchMyModuleList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) {
                // The fetched list is kept only when it is an ArrayList, which the Intent extras
                // below take as a Serializable; anything else becomes an empty list.
                val modules = data as? ArrayList<PubOperationModule> ?: arrayListOf()
                ResearchQueueService.fetchMyQueueList(object : ApiCallback<List<PubOperationModule>> {
                    override fun onSuccess(data: List<PubOperationModule>?) {
                        val queues = data as? ArrayList<PubOperationModule> ?: arrayListOf()
                        post { openQrSelectorActivity(modules, queues) }
                    }

                    override fun onFailure(error: String) {
                        // A failed queue fetch still opens the selector with the modules already
                        // loaded.
                        post { openQrSelectorActivity(modules, arrayListOf()) }
                    }
                })
            }

            override fun onFailure(error: String) {
                // A failed module fetch skips the queue fetch, so both lists are empty and
                // openQrSelectorActivity shows the no-data toast.
                post { openQrSelectorActivity(arrayListOf(), arrayListOf()) }
            }
        })
    }

    /** 模块与队列都为空时提示无数据，否则打开二维码选择页 */
    internal fun openQrSelectorActivity(
        modules: ArrayList<PubOperationModule>,
        queues: ArrayList<PubOperationModule>,
    ) {
        if (modules.isEmpty() && queues.isEmpty()) {
            toast(context.getString(R.string.no_data))
            return
        }
        // Both lists are passed as extras under the "modules" and "queues" keys, even when one of
        // them is empty.
        context.startActivity(Intent(context, QrSelectorActivity::class.java).apply {
            putExtra("modules", modules)
            putExtra("queues", queues)
        })
    }

    /** 可信认证介绍弹窗：确认后由宿主 FragmentActivity 发起通行密钥登记 */
    private fun showPasskeyIntroPopup() {
        // Registration starts only on confirm, and only when the host context is a
        // FragmentActivity; otherwise confirming does nothing.
        val confirm = FeatureIntroPopup(context)
            .setParams(
                R.drawable.passkey,
                context.getString(R.string.passkey_intro_title),
                context.getString(R.string.passkey_intro_desc),
                context.getString(R.string.apply_trusted_device_auth),
            ) {
                (context as? FragmentActivity)?.let { PasskeyHelper.startPasskeyRegistration(it) }
            }
        XPopup.Builder(context).asCustom(confirm).show()
    }

    private fun onWechatClick() {
        // The branch follows wechatBound as last set by renderUserHeader or by a bind or unbind
        // result.
        if (wechatBound) unbindWechat() else showWechatBindIntroPopup()
    }

    /** 微信绑定介绍弹窗：点击按钮后再 startWechatBind 拉起微信授权 */
    private fun showWechatBindIntroPopup() {
        val confirm = FeatureIntroPopup(context)
            .setParams(
                R.drawable.ic_wechat_brand,
                context.getString(R.string.bind_wechat),
                context.getString(R.string.bind_wechat_intro_desc),
                context.getString(R.string.start_bind_wechat),
            ) {
                startWechatBind()
            }
        XPopup.Builder(context).asCustom(confirm).show()
    }

    private fun startWechatBind() {
        // Without an initialized WeChat API, the user gets a toast and the binding flag is left
        // unset, so no later event is treated as a bind result.
        val api = ApplicationContext.wxApi
        if (api == null) {
            toast(AppStrings.get(R.string.wechat_not_initialized))
            return
        }
        // The flag is set before sendReq, so a result event that arrives fast still passes the
        // check in onWeChatEvent.
        isBindingWechat = true
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechat_bind"
        }
        api.sendReq(req)
    }

    private fun unbindWechat() {
        // Unbinding needs a phone number on the stored user; without one, only an informational
        // dialog is shown and the server is never called.
        val phone = ApplicationContext.getPrefsManager().user?.phone
        if (phone.isNullOrBlank()) {
            XPopup.Builder(context)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asConfirm(
                    "",
                    context.getString(R.string.unbind_wechat_no_phone),
                    context.getString(R.string.cancel),
                    context.getString(R.string.got_it),
                    {},
                    {},
                    true,
                )
                .show()
            return
        }

        XPopup.Builder(context)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                context.getString(R.string.unbind_wechat),
                context.getString(R.string.unbind_wechat_confirm),
                context.getString(R.string.cancel),
                context.getString(R.string.ok),
                {
                    // The unbind request is sent only from the confirm action of the dialog.
                    UserService.unbindWechat(object : ApiCallback<Any> {
                        override fun onSuccess(data: Any?) {
                            // Clearing the stored nickname keeps later renderUserHeader calls in
                            // step, since they derive wechatBound from it.
                            ApplicationContext.getPrefsManager().user?.let { u ->
                                ApplicationContext.getPrefsManager().saveUser(u.copy(nickname = null))
                            }
                            post {
                                wechatBound = false
                                binding.rowWechat.tvRowLabel.setText(R.string.bind_wechat)
                                toast(context.getString(R.string.unbind_wechat_success))
                            }
                        }

                        override fun onFailure(error: String) {
                            post { toast(context.getString(R.string.unbind_wechat_failed, error)) }
                        }
                    })
                },
                {},
                false,
            )
            .show()
    }

    /** 处理微信绑定结果与套餐权益变更事件（主线程） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatEvent(event: MessageEvent) {
        // Events are delivered on the main thread because of the Subscribe annotation, and only
        // while the panel is registered, which is between attach and detach.
        when (event.message) {
            "ENTITLEMENT_CHANGED" -> {
                post { if (isAttachedToWindow) applyPackageVisibility() }
            }
            "WECHAT_LOGIN_SUCCESS" -> {
                // The flag is cleared before the request, so a repeated success event cannot start
                // a second bind.
                if (!isBindingWechat) return
                isBindingWechat = false
                // The auth code from the event is sent with the app's WeChat app id, and the
                // server does the binding.
                UserService.bindWechat(event.code, ApplicationContext.wechatAppId, object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        // A non-blank nickname is written only when none is stored, so
                        // renderUserHeader treats the account as bound without overwriting a real
                        // nickname.
                        ApplicationContext.getPrefsManager().user?.let { u ->
                            if (u.nickname.isNullOrBlank()) {
                                ApplicationContext.getPrefsManager().saveUser(u.copy(nickname = "1"))
                            }
                        }
                        post {
                            wechatBound = true
                            binding.rowWechat.tvRowLabel.setText(R.string.unbind_wechat)
                            toast(context.getString(R.string.bind_wechat_success))
                        }
                    }

                    override fun onFailure(error: String) {
                        post { toast(context.getString(R.string.bind_wechat_failed, error)) }
                    }
                })
            }
            "WECHAT_LOGIN_CANCEL" -> {
                // Cancel and error events only show a message if this panel started the request,
                // and they clear the flag so the next attempt starts fresh.
                if (isBindingWechat) {
                    isBindingWechat = false
                    toast(context.getString(R.string.wechat_bind_canceled))
                }
            }
            "WECHAT_LOGIN_ERROR" -> {
                if (isBindingWechat) {
                    isBindingWechat = false
                    toast(context.getString(R.string.wechat_bind_error, event.errCode))
                }
            }
            else -> Unit
        }
    }

    private fun confirmLogout() {
        // The same logout string is used as the dialog title and, with a question mark added, as
        // its message.
        XPopup.Builder(context)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                context.getString(R.string.home_drawer_logout),
                context.getString(R.string.home_drawer_logout) + "？",
                context.getString(R.string.cancel),
                context.getString(R.string.ok),
                { handleLogout() },
                {},
                false,
            )
            .show()
    }

    private fun handleLogout() {
        // Teardown order is drawer, IM session, stored prefs, then session caches, and navigation
        // happens last.
        closeDrawer()
        OpenIMManager.logout()
        ApplicationContext.getPrefsManager().logout()
        SessionCacheCleaner.clearAll(context)
        // The login screen opens and the host activity finishes only if prefs logout really
        // cleared the user; otherwise the user stays on the current screen.
        if (ApplicationContext.getPrefsManager().user == null) {
            context.startActivity(Intent(AyyLoginActivity.clearTask(context)))
            (context as? Activity)?.finish()
        }
    }

    /**
     * Walks up the parent chain and closes the first DrawerLayout it finds; if the panel is not
     * inside one, nothing happens.
     */
    private fun closeDrawer() {
        var p: ViewParent? = parent
        while (p != null) {
            if (p is DrawerLayout) {
                p.closeDrawers()
                return
            }
            p = p.parent
        }
    }

    /**
     * Shows a short toast using the view's own context.
     */
    private fun toast(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    /**
     * Holds the limit used by applySystemBarInsets when the root window insets are not available
     * yet.
     */
    private companion object {
        /** 拿不到系统栏 insets 时的最大重试次数。 */
        private const val MAX_INSETS_RETRY = 5
    }
}
