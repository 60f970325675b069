/*
 * Drives the home assistant tab, which has an intro state (greeting, hero animation, prompt cards,
 * quick entries) and a conversation state that hosts an embedded SuperAgentFragment in
 * chatContainer. Typed text, single-step prompt cards and voice transcripts all go through
 * sendHomeText, which checks AI consent, then any pending free-text answer, then balance, before
 * it collapses the intro and forwards the text to the chat. The context selection shown as chips
 * is pushed to the chat whenever it changes. Hold-to-talk recording moves through IDLE, RECORDING,
 * TRANSCRIBING and EDITING, while entitlement state hides entries and badges. Async callbacks
 * check _binding, because they can land after onDestroyView.
 */
package com.norlalor.app.home

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import com.norlalor.ApplicationContext
import com.norlalor.activity.aitask.MyTaskActivity
import com.norlalor.activity.approval.ApprovalListActivity
import com.norlalor.activity.system.WelcomeTeamActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.ai.AIService
import com.norlalor.api.pm.PmService
import com.norlalor.api.sms.SystemMessageService
import com.norlalor.api.user.UserService
import com.norlalor.app.MainActivity
import com.norlalor.app.dataset.DatasetActivity
import com.norlalor.app.home.views.ChipRef
import com.norlalor.app.home.views.ContextChipsView
import com.norlalor.app.home.views.ContextPickerPopup
import com.norlalor.app.home.views.HomeAgentTabBar
import com.norlalor.app.home.views.HomeHostView
import com.norlalor.app.home.views.HomeOutView
import com.norlalor.app.home.views.HomeTabPage
import com.norlalor.app.home.views.HomeTodoFloatView
import com.norlalor.app.home.views.HomeTodoView
import com.norlalor.app.home.views.VoiceTranscriptPopup
import com.norlalor.app.home.voice.HomeVoicePanel
import com.norlalor.app.home.voice.WavVoiceRecorder
import com.norlalor.app.login.activity.BindPhoneActivity
import com.norlalor.app.paper.PaperHomeActivity
import com.norlalor.base.BaseFragment
import com.norlalor.fragment.SuperAgentFragment
import com.norlalor.model.MessageEvent
import com.norlalor.model.PubDept
import com.norlalor.model.TrialState
import com.norlalor.utils.AIConsentManager
import com.norlalor.utils.BalanceGuard
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.PackageGate
import com.norlalor.utils.TrialClaimCache
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentHomeAssistantBinding
import com.garrivel.aiyiyun.databinding.ItemHomePromptBinding
import com.garrivel.aiyiyun.databinding.ItemHomeQuickBinding
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

/**
 * 首页 AI 助手 Tab 的根 Fragment
 * 两态:
 *  - 介绍态:问候+Lottie+顶部入口+引导卡+快捷入口+输入栏
 *  - 对话态:内嵌 SuperAgentFragment(embedded)填满内容区
 */
class HomeAssistantFragment : BaseFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView. Callbacks that may arrive after the view is
     * gone test this field directly instead of going through binding.
     */
    internal var _binding: FragmentHomeAssistantBinding? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView, so use it
     * only on paths that checked _binding first.
     */
    private val binding get() = _binding!!

    /**
     * These getters read through binding on every access, so they are valid only while the view
     * exists.
     */
    private val tabBar: HomeAgentTabBar get() = binding.tabBar.root
    private val todoPage: HomeTodoView get() = binding.todoPage.root
    private val todoFloat: HomeTodoFloatView get() = binding.todoFloat.root
    private val hostPage: HomeHostView get() = binding.hostPage.root
    private val outPage: HomeOutView get() = binding.outPage.root

    /**
     * Index of the agent tab (chat, host or output). It is restored from saved state, and withChat
     * and backToIntro reset it to TAB_CHAT.
     */
    private var currentTab = 0
    /**
     * Mirrors the chat's waiting callback. While true, the send button acts as a stop button and
     * voice input is blocked, unless a free-text answer is pending.
     */
    private var agentWaiting = false

    /**
     * Null until withChat or applyCollapsedState finds or creates the embedded chat. Every call
     * into the chat goes through this reference.
     */
    private var chatFragment: SuperAgentFragment? = null
    /**
     * True in the conversation state. While false, selectTab ignores tab taps.
     */
    private var introCollapsed = false
    /**
     * Current context selection. It is saved as a Serializable in onSaveInstanceState and restored
     * in onViewCreated.
     */
    private var selection: ContextSelection = ContextSelection()
    /**
     * Empty until setupQuickEntries runs, and renderQuickEntries returns early while it is empty.
     */
    private var quickSpecs: List<QuickSpec> = emptyList()
    /**
     * At most one picker is tracked. A dismissal clears this only if it comes from the same popup
     * instance.
     */
    private var pickerPopup: ContextPickerPopup? = null
    private var floatAnimator: ObjectAnimator? = null
    /** 团队引导检查只做一次 */
    private var teamCheckedThisSession = false
    /**
     * Set once the bind-phone screen has been launched, so checkNewUserFlow does nothing for the
     * rest of this fragment's life.
     */
    private var hasShownBindPhone = false
    /**
     * Cleared inside API callbacks before they hop to the UI thread, which is why it is volatile.
     * It keeps a second status request from starting while one is in flight.
     */
    @Volatile
    private var isCheckingBindPhone = false
    /**
     * While true, maybeShowBalanceTip will not schedule a tip. showWelcomeIfNeeded clears it.
     */
    private var needsBindPhone = false
    /**
     * Keeps the EventBus register in onStart and the unregister in onStop paired, so neither runs
     * twice.
     */
    private var eventBusRegistered = false
    /**
     * Tells the permission callback whether a grant should also switch on voice mode. The mode
     * toggle sets it to true; a hold-to-talk press sets it to false.
     */
    private var switchToVoiceOnGrant = false
    /**
     * Whether an AI reply has appeared. It drives the AI disclaimer and survives recreation
     * through KEY_HAS_AI_REPLY.
     */
    private var hasAiReply = false
    /**
     * True while balanceTipRunnable is posted, so only one delayed tip is queued at a time.
     */
    private var balanceTipPending = false
    /**
     * Per fragment instance, unlike welcomeShownThisSession, which lives in the companion object.
     */
    private var balanceTipShownThisSession = false

    /**
     * In voice mode the hold-to-talk button replaces the text field, and the send button stays
     * disabled unless the agent is waiting.
     */
    private var isVoiceMode = false
    /**
     * Created over voiceOverlay in onViewCreated and dropped in onDestroyView. Voice code uses it
     * null-safely.
     */
    internal var voicePanel: HomeVoicePanel? = null
    /**
     * Holds the active recorder only during RECORDING. finishVoiceRecording and
     * abortVoiceRecording take it and null it.
     */
    private var voiceRecorder: WavVoiceRecorder? = null
    /**
     * The voice state machine. Only IDLE allows a new recording, and only EDITING lets
     * submitVoiceText send.
     */
    internal var voicePhase = VoicePhase.IDLE
    /**
     * elapsedRealtime at recording start. voiceTimerTick measures elapsed time from it.
     */
    private var voiceStartedAt = 0L
    /**
     * Screen Y of the press. An upward slide is measured from this point to arm cancel.
     */
    private var voiceDownRawY = 0f
    /**
     * True while the finger is beyond the cancel threshold. On release, an armed gesture aborts
     * instead of finishing.
     */
    private var voiceCancelArmed = false
    /**
     * Blocks a second transcript submission while sendHomeText has not yet called back.
     */
    private var voiceSubmitInFlight = false
    /**
     * The open transcript editor. submitVoiceText dismisses it after a successful send.
     */
    private var transcriptPopup: VoiceTranscriptPopup? = null

    /** 上滑取消录音的阈值 */
    private val voiceCancelThresholdPx by lazy { CANCEL_SLIDE_DP * resources.displayMetrics.density }

    /**
     * Kept as a single instance so onDestroyView can remove the exact runnable that
     * maybeShowBalanceTip posted.
     */
    private val balanceTipRunnable = Runnable { showBalanceTipNow() }

    /**
     * Registered at construction, as the Activity Result API requires. The callback reads and
     * clears switchToVoiceOnGrant first, so the flag does not linger after a denial.
     */
    private val recordPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        val goVoice = switchToVoiceOnGrant
        switchToVoiceOnGrant = false
        // A denial only shows a toast; voice mode stays off.
        if (!granted) {
            showVoiceToast(R.string.home_voice_need_permission)
            return@registerForActivityResult
        }
        // The result can arrive after the view is gone, so voice mode is applied and saved only
        // while the binding exists.
        if (goVoice && _binding != null) {
            applyVoiceMode(true)
            HomeVoicePrefs.setVoiceMode(requireContext(), true)
        }
    }

    /** 首帧 root insets 可能为空,短轮询兜底 */
    private var insetsRetry = 0

    /** 在主线程执行 */
    internal fun runOnUi(block: () -> Unit) {
        // Does nothing when the fragment is detached and activity is null.
        activity?.runOnUiThread { block() }
    }

    /** 最新软键盘高度,根布局测量后用于计算抬起量 */
    private var imeBottom = 0

    /**
     * Returning from the bind-phone screen refreshes the drawer only on RESULT_OK, but the team
     * check runs either way.
     */
    private val bindPhoneLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // The result may arrive after the view was destroyed.
        if (!isAdded || _binding == null) return@registerForActivityResult
        if (it.resultCode == Activity.RESULT_OK) {
            (activity as? MainActivity)?.refreshHomeDrawer()
        }
        checkTeamAndShowGuide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment manager attaches the root, so attachToParent is false.
        _binding = FragmentHomeAssistantBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (savedInstanceState?.getSerializable(KEY_SELECTION) as? ContextSelection)?.let {
            selection = it
        }
        // coerceIn keeps a restored value inside the three tabs; for example, a stored 5 becomes
        // 2, and a missing bundle gives 0.
        currentTab = savedInstanceState?.getInt(KEY_TAB, 0)?.coerceIn(0, 2) ?: 0
        /** 出现过 AI 回复后声明常驻,重建时恢复 */
        hasAiReply = hasAiReply || savedInstanceState?.getBoolean(KEY_HAS_AI_REPLY) == true
        // The OR keeps true when this instance already saw a reply before its view was recreated.
        binding.tvAiDisclaimer.isVisible = hasAiReply
        binding.ivMenu.setOnClickListener { (activity as? MainActivity)?.openHomeDrawer() }

        setupWindowInsets()
        setupGreeting()
        setupTabs()
        setupAgentTabBar()
        setupPrompts()
        setupQuickEntries()
        setupInputBar()
        setupTapBlankToHideKeyboard()
        voicePanel = HomeVoicePanel(binding.voiceOverlay)
        // Voice mode is restored only if the saved preference says so and the record permission is
        // still granted.
        if (HomeVoicePrefs.isVoiceMode(requireContext()) && hasRecordPermission()) {
            applyVoiceMode(true)
        }
        WavVoiceRecorder.cleanStaleCache(requireContext())
        startHeroAnimations()
        refreshChips()
        refreshInputHint()
        loadBadges()
        checkNewUserFlow()
        renderPackageState()
        // The first entitlement refresh also starts the context-source prefetch, but only if the
        // view still exists when it returns.
        EntitlementCache.refresh {
            if (_binding == null) return@refresh
            renderPackageState()
            ContextSourceCache.prefetchAll()
        }

        // A chat fragment restored by the child fragment manager means the screen was in the
        // conversation state, so skip the intro and rebind callbacks.
        if (childFragmentManager.findFragmentById(R.id.chatContainer) != null) {
            applyCollapsedState()
        }
    }

    override fun onResume() {
        super.onResume()
        if (_binding == null) return
        // Insets and entitlements can change while the fragment is in the background, so both are
        // re-applied on every resume.
        applyWindowInsets()
        renderPackageState()
        /** 每次回到首页重拉一次套餐权益,拉回后刷新锁定态 */
        EntitlementCache.refresh {
            if (_binding == null) return@refresh
            renderPackageState()
        }
        loadBadges()
        hostPage.refresh()
        // A resume retries the balance tip only after the welcome check has run this session.
        if (welcomeShownThisSession) maybeShowBalanceTip()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved keys match what onViewCreated reads back: selection, tab index and reply flag.
        outState.putSerializable(KEY_SELECTION, selection)
        outState.putInt(KEY_TAB, currentTab)
        outState.putBoolean(KEY_HAS_AI_REPLY, hasAiReply)
    }

    /**
     * Unregistering before super.onStop stops MAIN-thread events from reaching a stopped fragment.
     */
    override fun onStop() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this)
            eventBusRegistered = false
        }
        super.onStop()
        // A recording still active at stop is cancelled, not transcribed.
        if (voicePhase == VoicePhase.RECORDING) {
            abortVoiceRecording()
        }
    }

    override fun onDestroyView() {
        stopHeroAnimations()
        // This needs binding.root, so it must run before _binding is nulled. Resetting the pending
        // flag lets a new view schedule a tip again.
        binding.root.removeCallbacks(balanceTipRunnable)
        balanceTipPending = false
        // Setting IDLE makes any queued voiceTimerTick return without reposting.
        voicePhase = VoicePhase.IDLE
        voiceRecorder?.cancel()
        voiceRecorder = null
        voicePanel?.hide()
        voicePanel = null
        pickerPopup?.dismiss()
        pickerPopup = null
        transcriptPopup?.dismiss()
        transcriptPopup = null
        // Nulled last, because every step above may still touch views.
        _binding = null
        super.onDestroyView()
    }

    /** 内容区给 status/nav padding;输入栏由 applyImeLift 叠加软键盘高 */
    private fun setupWindowInsets() {
        // The listener ignores the insets passed in and re-reads the decor view's root insets. It
        // returns them unconsumed, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            applyWindowInsets()
            insets
        }
        applyWindowInsets()
    }

    /**
     * Reads system-bar and IME insets from the activity's decor view, pads the content for the
     * bars and caches the IME height for applyImeLift.
     */
    private fun applyWindowInsets() {
        /** 从 Activity 的 decorView 读 insets,软键盘也在这里 */
        val window = activity?.window ?: return
        val decor = window.decorView
        val sys = ViewCompat.getRootWindowInsets(decor)
        if (sys == null) {
            /** 首帧 insets 未分发拿不到,下一帧重试 */
            if (insetsRetry < MAX_INSETS_RETRY) {
                insetsRetry++
                binding.root.post { if (_binding != null) applyWindowInsets() }
            }
            return
        }
        // Resetting here gives a later missing-insets case the full number of retries.
        insetsRetry = 0
        val bars = sys.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the top and bottom bars are padded; left and right stay 0.
        binding.homeContent.setPadding(0, bars.top, 0, bars.bottom)

        /** 输入栏随键盘抬升:键盘收起 ime.bottom→0 自动回落;imeBottom 缓存,布局变化补抬 */
        imeBottom = sys.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // Posted so the lift is computed after layout reflects the new padding.
        binding.root.post { if (_binding != null) applyImeLift() }
    }

    /** 按最新键盘高与当前输入栏底距算抬起量,也追加底部内边距防被盖 */
    private fun applyImeLift() {
        // Lifts the input bar by however much the keyboard overlaps it. Example: root height 2000
        // and input bar bottom 1900 give gap 100, so an IME of 800 lifts 700, and an IME of 80
        // lifts 0.
        val root = binding.root
        // Before the first layout the height is 0 and the gap would be meaningless.
        if (root.height == 0) return
        val gap = root.height - binding.inputBar.bottom
        val lift = if (imeBottom <= 0) 0 else (imeBottom - gap).coerceAtLeast(0)
        binding.inputBar.translationY = -lift.toFloat()
        /** 声明随输入栏整体抬升,始终压在栏正上方 */
        binding.tvAiDisclaimer.translationY = -lift.toFloat()
        binding.chipsBar.translationY = -lift.toFloat()
        todoFloat.translationY = -lift.toFloat()
        /** 仅在抬起量变化时更新底部内边距 */
        if (binding.tabBody.paddingBottom != lift) {
            // When the keyboard pushes content up, the chat is asked to keep its focused item
            // visible before the padding changes.
            if (lift > 0) chatFragment?.keepFocusedVisible()
            // Bottom padding equal to the lift keeps the chat and intro scroll content from ending
            // up under the raised bar.
            binding.tabBody.setPadding(0, 0, 0, lift)
            binding.introScroll.setPadding(0, 0, 0, lift)
        }
    }

    private fun setupGreeting() {
        // Uses the device's local hour: 5–10 morning, 11–12 noon, 13–17 afternoon, and every other
        // hour (including 0–4) evening.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val greetRes = when (hour) {
            in 5..10 -> R.string.home_greet_morning
            in 11..12 -> R.string.home_greet_noon
            in 13..17 -> R.string.home_greet_afternoon
            else -> R.string.home_greet_evening
        }
        binding.tvGreeting.setText(greetRes)
    }

    private fun setupTabs() {
        // Already on the home tab, so the click is consumed and nothing happens.
        binding.tabHome.setOnClickListener { /** 当前即首页 */ }
        binding.tabApproval.setOnClickListener {
            startActivity(Intent(requireContext(), ApprovalListActivity::class.java))
        }
        binding.tabNotice.setOnClickListener {
            (activity as? MainActivity)?.showMessageTabs()
        }
        binding.tabTask.setOnClickListener {
            startActivity(Intent(requireContext(), MyTaskActivity::class.java))
        }
    }

    /**
     * Describes one intro prompt card. When followRes is set, prefixRes must also be set, because
     * the click handler reads it with !!.
     */
    private data class PromptSpec(
        val view: ItemHomePromptBinding,
        val iconRes: Int,
        val titleRes: Int,
        val subRes: Int,
        /** 提问文本 */
        val askRes: Int,
        /** 追问文本;null=直接发 askRes */
        val followRes: Int?,
        /** 回答前缀 */
        val prefixRes: Int?,
    )

    /**
     * Two-step prompts go to startSuggestion with the question, the follow-up and the answer
     * prefix, not through sendHomeText.
     */
    private fun onPromptClick(ask: String, follow: String, prefix: String) {
        collapseIntro()
        withChat { it.startSuggestion(ask, follow, prefix) }
    }

    private fun setupPrompts() {
        // Each spec binds its own view. List order matters only for the divider, which is hidden
        // on the last entry (prompt4).
        val specs = listOf(
            PromptSpec(binding.prompt5, R.drawable.ic_home_prompt_edit,
                R.string.home_prompt_5, R.string.home_prompt_5_sub, R.string.home_prompt_5_ask,
                null, null),
            PromptSpec(binding.prompt1, R.drawable.ic_home_prompt_compass,
                R.string.home_prompt_1, R.string.home_prompt_1_sub, R.string.home_prompt_1_ask,
                R.string.home_prompt_1_follow, R.string.home_prompt_1_prefix),
            PromptSpec(binding.prompt2, R.drawable.ic_home_prompt_flask,
                R.string.home_prompt_2, R.string.home_prompt_2_sub, R.string.home_prompt_2_ask,
                R.string.home_prompt_2_follow, R.string.home_prompt_2_prefix),
            PromptSpec(binding.prompt3, R.drawable.ic_home_prompt_doc_check,
                R.string.home_prompt_3, R.string.home_prompt_3_sub, R.string.home_prompt_3_ask,
                R.string.home_prompt_3_follow, R.string.home_prompt_3_prefix),
            PromptSpec(binding.prompt4, R.drawable.ic_home_prompt_chart,
                R.string.home_prompt_4, R.string.home_prompt_4_sub, R.string.home_prompt_4_ask,
                R.string.home_prompt_4_follow, R.string.home_prompt_4_prefix),
        )
        specs.forEachIndexed { i, spec ->
            spec.view.ivPromptIcon.setImageResource(spec.iconRes)
            spec.view.tvPromptTitle.setText(spec.titleRes)
            spec.view.tvPromptSub.setText(spec.subRes)
            spec.view.vDivider.isVisible = (i != specs.lastIndex)
            spec.view.root.setOnClickListener {
                /** 无追问文本时直接发送提问 */
                val follow = spec.followRes
                if (follow == null) {
                    // Nothing to clear after sending a prompt, so the result callback is empty.
                    sendHomeText(getString(spec.askRes)) { }
                    return@setOnClickListener
                }
                // prefixRes is read with !!, relying on it being set whenever followRes is.
                onPromptClick(getString(spec.askRes), getString(follow), getString(spec.prefixRes!!))
            }
        }
    }

    /** 收起介绍区进入对话态 */
    private fun collapseIntro() {
        // The guard makes repeated calls only re-run showChatArea, so the fade does not restart.
        if (!introCollapsed) {
            introCollapsed = true
            stopHeroAnimations()
            binding.lottieDoctor.pauseAnimation()
            // introScroll fades out and is hidden in the end action, which first checks that the
            // view still exists.
            binding.introScroll.animate()
                .alpha(0f)
                .setDuration(INTRO_FADE_MS)
                .withEndAction { if (_binding != null) binding.introScroll.isVisible = false }
                .start()
        }
        showChatArea()
    }

    /**
     * The restore-time counterpart of collapseIntro. It switches instantly, without animation, and
     * rebinds any chat fragment the manager restored.
     */
    private fun applyCollapsedState() {
        introCollapsed = true
        stopHeroAnimations()
        binding.lottieDoctor.pauseAnimation()
        binding.introScroll.alpha = 0f
        binding.introScroll.isVisible = false
        showChatArea()
        val existing = childFragmentManager.findFragmentById(R.id.chatContainer) as? SuperAgentFragment
        chatFragment = existing
        if (existing != null) bindChatCallbacks(existing)
    }

    /**
     * Returns an empty string while no chat fragment exists.
     */
    fun getCurrentHomeSessionKey(): String = chatFragment?.getCurrentSessionKey() ?: ""

    /** 抽屉"新对话":开启新会话,清空输入与 AI 声明,回到介绍态 */
    fun startNewChatFromDrawer() {
        if (_binding == null) return
        // The chat starts its new session before the disclaimer, input text and send button are
        // reset.
        chatFragment?.startNewSession()
        hideReplyDisclaimer()
        binding.etInput.setText("")
        refreshSendButton()
        // Returns to the intro only from the conversation state; in the intro state the reset
        // above is enough.
        if (introCollapsed) backToIntro()
    }

    /** 抽屉点历史会话:进入对话态并打开该会话 */
    fun openSessionFromDrawer(sessionKey: String) {
        if (_binding == null || sessionKey.isBlank()) return
        collapseIntro()
        withChat { it.openSession(sessionKey) }
    }

    /**
     * Shows the intro again and resets currentTab to chat, so the next collapse opens the chat
     * tab.
     */
    private fun backToIntro() {
        if (_binding == null) return
        introCollapsed = false
        currentTab = HomeAgentTabBar.TAB_CHAT
        binding.chatArea.isVisible = false
        todoFloat.setHostVisible(false)
        todoPage.setChatVisible(false)
        // Cancelling first keeps a running fade-out's end action from hiding introScroll again
        // after it is shown here.
        binding.introScroll.animate().cancel()
        binding.introScroll.apply {
            alpha = 0f
            isVisible = true
            animate().alpha(1f).setDuration(INTRO_FADE_MS).start()
        }
        binding.lottieDoctor.playAnimation()
        startHeroAnimations()
    }

    /** Agent tab 条(对话/宿主/成果)接线 */
    private fun setupAgentTabBar() {
        tabBar.setOnTabSelected { selectTab(it) }
        hostPage.setOnRunningChanged { tabBar.setHostDot(it) }
        todoPage.setOnTasksSnapshot { tasks -> if (_binding != null) todoFloat.setTasks(tasks) }
    }

    private fun selectTab(index: Int) {
        if (!introCollapsed) return
        currentTab = index
        tabBar.select(index)
        // INVISIBLE rather than GONE keeps the chat container laid out while another tab is shown.
        binding.chatContainer.visibility = if (index == HomeAgentTabBar.TAB_CHAT) View.VISIBLE else View.INVISIBLE
        bindTabPage(hostPage, index == HomeAgentTabBar.TAB_HOST)
        bindTabPage(outPage, index == HomeAgentTabBar.TAB_OUT)
        val atChat = (index == HomeAgentTabBar.TAB_CHAT)
        todoPage.setChatVisible(atChat)
        todoFloat.setHostVisible(atChat)
    }

    /** 显隐 tab 页并通知其显示/隐藏 */
    private fun bindTabPage(page: HomeTabPage, shown: Boolean) {
        (page as View).isVisible = shown
        // Each page is told when it is shown or hidden, so it can start or stop its own work.
        if (shown) page.onTabShown() else page.onTabHidden()
    }

    private fun showChatArea() {
        binding.chatArea.isVisible = true
        // Re-applies the saved tab each time the chat area appears.
        selectTab(currentTab)
    }

    /** 取/建内嵌 SuperAgentFragment 后执行对话动作(入口统一走此处) */
    private fun withChat(action: (SuperAgentFragment) -> Unit) {
        // childFragmentManager needs an attached fragment.
        if (!isAdded) return
        // Every chat action forces the chat tab.
        currentTab = HomeAgentTabBar.TAB_CHAT
        showChatArea()
        // Fast path: the chat is already cached.
        chatFragment?.let { action(it); return }

        // Covers a fragment restored by the manager but not yet cached or wired up.
        val existing = childFragmentManager.findFragmentById(R.id.chatContainer) as? SuperAgentFragment
        if (existing != null) {
            chatFragment = existing
            bindChatCallbacks(existing)
            action(existing)
            return
        }

        // The new chat is put in embedded mode and setSendModuleId(false) is applied before it is
        // added.
        val fragment = SuperAgentFragment().apply {
            setEmbedded(true)
            setSendModuleId(false)
        }
        // Callbacks are bound before the commit, so events raised while attaching are not missed.
        bindChatCallbacks(fragment)
        chatFragment = fragment
        // commitNow attaches the fragment synchronously, so the action below runs on an added
        // fragment.
        childFragmentManager.beginTransaction().replace(R.id.chatContainer, fragment).commitNow()
        action(fragment)
    }

    /** 绑定对话回调:等待态、输入请求、会话/成果变化等 */
    private fun bindChatCallbacks(agent: SuperAgentFragment) {
        agent.setOnWaitingChanged { updateSendingState(it) }
        // When the chat asks for input, voice mode is dropped so the text field can take focus and
        // show the keyboard.
        agent.setOnRequestHostInput {
            if (_binding == null) return@setOnRequestHostInput
            if (isVoiceMode) applyVoiceMode(false)
            binding.etInput.requestFocus()
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(binding.etInput, InputMethodManager.SHOW_IMPLICIT)
        }
        /** 对话区点空白收键盘 */
        agent.setOnTapBlankArea { hideKeyboard() }
        // Session and SSE events are forwarded only while this fragment's view exists.
        agent.setOnSessionChanged { sessionKey ->
            if (_binding != null) todoPage.setSessionKey(sessionKey)
        }
        agent.setOnMediaChanged { items ->
            if (_binding != null) {
                outPage.setMediaItems(items)
                // The output badge count is the number of media items.
                tabBar.setOutBadge(items.size)
            }
        }
        agent.setOnTaskSseType { sseType ->
            if (_binding != null) todoPage.onSseType(sseType)
        }
        agent.setOnAssistantReplied { showReplyDisclaimer() }
        todoPage.setSessionKey(agent.getCurrentSessionKey())
        /** mediaItems 可能先于 bindChatCallbacks 推至,主动读一次初值 */
        outPage.setMediaItems(agent.getCurrentMediaItems())
        // Badge initial value from the same current media list.
        tabBar.setOutBadge(agent.getCurrentMediaItems().size)
        /** 把当前上下文选择推给对话 */
        pushContextToChat(agent)
    }

    /** 首次 AI 回复后显示 AI 声明 */
    private fun showReplyDisclaimer() {
        // Runs at most once until hideReplyDisclaimer clears the flag.
        if (hasAiReply) return
        hasAiReply = true
        // Posted so the visibility change and the lift recalculation run after the current pass;
        // the disclaimer moves with the input bar, so the lift must be re-applied.
        _binding?.root?.post {
            if (_binding == null) return@post
            binding.tvAiDisclaimer.isVisible = true
            applyImeLift()
        }
    }

    /** 清除 AI 回复标志并隐藏声明 */
    private fun hideReplyDisclaimer() {
        // Clears the flag immediately, so a later reply can show the disclaimer again before the
        // posted hide runs.
        hasAiReply = false
        _binding?.root?.post {
            if (_binding == null) return@post
            binding.tvAiDisclaimer.isVisible = false
            applyImeLift()
        }
    }

    /** 等待态:刷新发送/停止按钮与语音入口 */
    private fun updateSendingState(sending: Boolean) {
        // Ignored once the view is gone, so agentWaiting is not updated either.
        if (_binding == null) return
        agentWaiting = sending
        refreshSendButton()
        refreshVoiceControls()
        todoPage.setAgentWaiting(sending)
    }

    /** 待办下追问也算回答输入,不当输入锁 */
    private fun hasPendingAnswer(): Boolean =
        chatFragment?.hasPendingFreeTextAnswer() == true

    /** 等待回复且无待回答的自由文本追问时,锁定语音输入 */
    private fun voiceBlockedByAgent(): Boolean = agentWaiting && !hasPendingAnswer()

    /**
     * Sends the trimmed input. Empty text is still sent when a googleQuery is selected; the field
     * is cleared only after a confirmed send.
     */
    private fun submitInput() {
        val text = binding.etInput.text?.toString()?.trim().orEmpty()
        if (text.isEmpty() && selection.googleQuery.isNullOrBlank()) {
            return
        }
        sendHomeText(text) { sent ->
            if (sent) _binding?.etInput?.setText("")
        }
    }

    /** 首页统一发送出口(文本/提示卡/语音转写均走此处) */
    private fun sendHomeText(text: String, onResult: (Boolean) -> Unit) {
        // Without consent, the consent flow runs and, once it calls back, the same send is
        // retried.
        if (!AIConsentManager.isGranted(requireContext())) {
            AIConsentManager.requireConsent(requireActivity()) {
                if (!isAdded || _binding == null) return@requireConsent
                sendHomeText(text, onResult)
            }
            return
        }
        /** 有待回答的自由文本追问时作为回答提交,不另发新请求 */
        if (text.isNotEmpty()) {
            // An answer to a pending free-text question counts as sent without a balance check or
            // a new request.
            val chat = chatFragment
            if (chat != null && chat.trySubmitFreeTextAnswer(text)) {
                onResult(true)
                return
            }
        }
        // The balance check completes asynchronously. onResult(false) is reported when the view is
        // gone or the balance is short.
        BalanceGuard.checkBalance(requireActivity()) balance@{ enough ->
            if (_binding == null) { onResult(false); return@balance }
            // A short balance leaves the input text in place, because onResult(false) skips
            // clearing.
            if (!enough) {
                showInsufficientToast()
                onResult(false)
                return@balance
            }
            // Only a funded send collapses the intro and starts or reuses the chat.
            collapseIntro()
            withChat {
                it.sendText(text, true)
                onResult(true)
            }
        }
    }

    /** 余额不足提示:可领试用时引导领取,否则提示余额不足 */
    private fun showInsufficientToast() {
        // Loads the trial status first, so the toast offers a claimable trial when
        // TrialClaimCache.canClaim is true.
        TrialClaimCache.load(requireContext()) { _ ->
            if (_binding == null || !isAdded) return@load
            val msgRes = if (TrialClaimCache.canClaim) {
                R.string.home_balance_trial_hint
            } else {
                R.string.home_balance_insufficient
            }
            Toast.makeText(requireContext(), msgRes, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Any open picker is dismissed first, so only one exists. The picker applies a new selection
     * or opens the disease database.
     */
    private fun openContextPicker() {
        pickerPopup?.dismiss()
        val popup = ContextPickerPopup.show(
            requireContext(),
            selection,
            { applySelection(it) },
            { HomeDiseaseDbActivity.start(requireContext()) },
        )
        // The identity check stops a late dismissal of an older popup from clearing the reference
        // to a newer one.
        popup.setOnDismissed {
            if (pickerPopup === popup) pickerPopup = null
        }
        pickerPopup = popup
    }

    /** 应用新的上下文选择并刷新 chip、提示、发送按钮与对话上下文 */
    private fun applySelection(value: ContextSelection) {
        // Assigned before the binding check, so the selection is kept and saved even without a
        // view.
        selection = value
        if (_binding == null) return
        refreshChips()
        refreshInputHint()
        refreshSendButton()
        pushContextToChat()
    }

    private fun refreshChips() {
        if (_binding == null) return
        refreshPlusTint()
        ContextChipsView.bind(binding.chipsBar, binding.chipsContainer, selection,
            { removeChip(it) },
            { openContextPicker() })
    }

    /** +号着色:无选中灰,有选中变绿 */
    private fun refreshPlusTint() {
        // Grey when nothing is selected, the green accent once anything is.
        val color = if (selection.isEmpty) R.color.home_text_2 else R.color.ayy_bg_main_green
        ImageViewCompat.setImageTintList(binding.ivPlus, ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), color)))
    }

    /**
     * Each chip kind maps to one selection removal, and the result goes through applySelection so
     * every dependent view refreshes.
     */
    private fun removeChip(ref: ChipRef) {
        applySelection(when (ref) {
            is ChipRef.Filter -> selection.clearFilter()
            is ChipRef.Module -> selection.removeModule(ref.module.id)
            is ChipRef.Dataset -> selection.removeDataset(ref.dataset.id)
        })
    }

    /** 输入框提示随上下文名变化 */
    private fun refreshInputHint() {
        if (_binding == null) return
        // With no context name the generic hint is used; otherwise the name is formatted into the
        // prefixed hint.
        val name = selection.inputContextName
        val hint = if (name.isNullOrEmpty()) getString(R.string.home_input_hint)
            else getString(R.string.home_ctx_input_prefix, name)
        // Setting the hint only when it differs avoids needless redraws.
        if (binding.etInput.hint?.toString() != hint) binding.etInput.hint = hint
    }

    private fun pushContextToChat() {
        chatFragment?.let { pushContextToChat(it) }
    }

    /** 把首页栏选择(模块/数据集/外部检索)推给会话 */
    private fun pushContextToChat(agent: SuperAgentFragment) {
        // A blank googleQuery is sent as null, so the chat gets either a real query or none.
        agent.setContext(
            selection.moduleIds,
            selection.datasetIds,
            selection.googleQuery.takeIf { !it.isNullOrBlank() },
        )
    }

    /**
     * One quick entry. feature is the entitlement code checked by EntitlementCache.canUse to
     * decide visibility.
     */
    private data class QuickSpec(
        val view: ItemHomeQuickBinding,
        val iconRes: Int,
        val labelRes: Int,
        /** 权益功能码,决定入口显隐 */
        val feature: String,
        val onClick: () -> Unit,
    )

    private fun setupQuickEntries() {
        /** 四个快捷入口,按权益显隐 */
        quickSpecs = listOf(
            QuickSpec(binding.quick1, R.drawable.ic_home_database, R.string.home_entry_disease_db,
                "MENU_QUEUE") { HomeDiseaseDbActivity.start(requireContext()) },
            QuickSpec(binding.quick2, R.drawable.ic_home_dataset, R.string.home_entry_dataset,
                "MENU_DATASET") { DatasetActivity.start(requireContext()) },
            QuickSpec(binding.quick3, R.drawable.ic_home_paper, R.string.home_entry_paper,
                "MENU_LITERATURE") { PaperHomeActivity.start(requireContext()) },
            QuickSpec(binding.quick4, R.drawable.ic_home_workspace, R.string.home_entry_workspace,
                "MENU_FOLLOW") { WorkbenchActivity.start(requireContext()) },
        )
        /**
         * Icon, label and click handler are bound once; visibility is decided separately in
         * renderQuickEntries.
         */
        quickSpecs.forEach {
            it.view.ivQuickIcon.setImageResource(it.iconRes)
            it.view.tvQuickLabel.setText(it.labelRes)
            it.view.root.setOnClickListener { _ -> it.onClick() }
        }
        renderQuickEntries()
    }

    /** 按权益显隐快捷入口,全部不可用时隐藏整行 */
    private fun renderQuickEntries() {
        // Example: if two of the four features are allowed, the row shows those two; if none is
        // allowed, the whole quickBar is hidden.
        if (quickSpecs.isEmpty()) return
        var shown = 0
        quickSpecs.forEach {
            val ok = EntitlementCache.canUse(it.feature)
            it.view.root.isVisible = ok
            if (ok) shown++
        }
        binding.quickBar.isVisible = shown > 0
    }

    /** 按套餐锁定态显隐锁条、顶部入口与红点 */
    private fun renderPackageState() {
        // Locking hides the top entries and clears the three badge dots; unlocking shows the
        // entries again, but dots wait for loadBadges.
        if (_binding == null) return
        val locked = EntitlementCache.isLocked
        binding.packageLockBar.root.isVisible = locked
        // The renew listener is set again on every render, which simply replaces the previous one.
        binding.packageLockBar.tvRenew.setOnClickListener { PackageGate.openPackage(requireContext()) }
        binding.tabApproval.isVisible = !locked
        binding.tabNotice.isVisible = !locked
        binding.tabTask.isVisible = !locked
        if (locked) {
            binding.dotNotice.isVisible = false
            binding.dotApproval.isVisible = false
            binding.dotMenuTrial.isVisible = false
        }
        // Quick entries are re-evaluated on every package render, since entitlements may have
        // changed.
        renderQuickEntries()
    }

    private fun setupInputBar() {
        // The plus button opens the picker and the voice button toggles modes. Hold-to-talk takes
        // raw touches so it can detect an upward slide.
        binding.btnPlus.setOnClickListener { openContextPicker() }
        binding.btnVoiceMode.setOnClickListener { toggleVoiceMode() }
        binding.btnHoldTalk.setOnTouchListener { v, event -> handleHoldTalkTouch(v, event) }
        // While waiting, with a chat present and no pending answer, the button stops generation;
        // otherwise it submits.
        binding.btnSend.setOnClickListener {
            val chat = chatFragment
            if (agentWaiting && chat != null && !hasPendingAnswer()) {
                chat.stopGenerating()
            } else {
                submitInput()
            }
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every text change re-evaluates whether send is enabled.
            override fun afterTextChanged(s: Editable?) { refreshSendButton() }
        })
        refreshSendButton()

        /** 输入栏位置变化时重算键盘抬升 */
        binding.inputBar.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (top == oldTop && bottom == oldBottom) return@addOnLayoutChangeListener
            // Only real position changes re-run the lift, so steady layouts do not loop.
            applyImeLift()
        }
        // The keyboard's send action submits the same way as the button.
        binding.etInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) { submitInput(); true } else false
        }
    }

    /** 点空白收键盘 */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTapBlankToHideKeyboard() {
        // Tapping blank root area hides the keyboard. The input bar has its own empty click
        // listener, so taps on it do not reach the root.
        binding.root.setOnClickListener { hideKeyboard() }
        // Returns false so the scroll view still handles the gesture after the keyboard is hidden.
        binding.introScroll.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) hideKeyboard()
            false
        }
        /** 输入栏吞掉点击,避免触发根布局收键盘 */
        binding.inputBar.setOnClickListener { }
    }

    /**
     * Hides the keyboard using the focused view's window token, or the root's when nothing has
     * focus. It then moves focus to the root so the text field drops its cursor.
     */
    private fun hideKeyboard() {
        if (_binding == null) return
        val act = activity ?: return
        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val focus = act.currentFocus
        imm.hideSoftInputFromWindow((focus ?: binding.root).windowToken, 0)
        if (focus is EditText) {
            focus.clearFocus()
            // The root must be focusable in touch mode to take focus away from the EditText.
            binding.root.isFocusableInTouchMode = true
            binding.root.requestFocus()
        }
    }

    /**
     * Label and enabled state come from the waiting flag, voice mode, input text and googleQuery.
     * Example: voice mode, not waiting, gives Send, disabled at 0.4 alpha.
     */
    private fun refreshSendButton() {
        if (_binding == null) return
        val label = getString(if (agentWaiting && !hasPendingAnswer()) R.string.home_stop else R.string.home_send)
        if (binding.btnSend.text.toString() != label) binding.btnSend.text = label
        val hasInput = !isVoiceMode &&
            (!binding.etInput.text?.toString().isNullOrBlank() || !selection.googleQuery.isNullOrBlank())
        /** 等待回复时按钮作停止键,保持可点 */
        val enabled = agentWaiting || hasInput
        binding.btnSend.isEnabled = enabled
        binding.btnSend.alpha = if (enabled) 1f else SEND_DISABLED_ALPHA
    }

    /**
     * Consent is needed only to enter voice mode; leaving is always allowed. Entering also
     * requires an idle phase, an unblocked agent and the record permission, checked in that order.
     */
    private fun toggleVoiceMode() {
        if (!isVoiceMode && !AIConsentManager.isGranted(requireContext())) {
            AIConsentManager.requireConsent(requireActivity()) {
                if (isAdded) toggleVoiceMode()
            }
            return
        }
        if (isVoiceMode) {
            applyVoiceMode(false)
            HomeVoicePrefs.setVoiceMode(requireContext(), false)
            return
        }
        // A recording, transcription or open editor blocks turning voice mode on.
        if (voicePhase != VoicePhase.IDLE) return
        if (voiceBlockedByAgent()) {
            showVoiceToast(R.string.home_voice_agent_busy)
            return
        }
        if (!hasRecordPermission()) {
            // The permission result will finish the switch if it is granted.
            switchToVoiceOnGrant = true
            recordPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        applyVoiceMode(true)
        HomeVoicePrefs.setVoiceMode(requireContext(), true)
    }

    /**
     * Swaps the text field and the hold-to-talk button, updates the toggle icon, tint and
     * description, and moves the keyboard. Callers must have a live binding.
     */
    private fun applyVoiceMode(enabled: Boolean) {
        isVoiceMode = enabled
        binding.etInput.isVisible = !enabled
        binding.btnHoldTalk.isVisible = enabled
        binding.ivVoiceMode.setImageResource(
            if (enabled) R.drawable.ic_keyboard else R.drawable.ic_voice_left,
        )
        ImageViewCompat.setImageTintList(
            binding.ivVoiceMode,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    if (enabled) R.color.home_accent_bright else R.color.home_text_2,
                ),
            ),
        )
        binding.ivVoiceMode.contentDescription = getString(
            if (enabled) R.string.home_voice_to_keyboard else R.string.home_voice_to_voice,
        )
        // Entering voice mode hides the keyboard; leaving focuses the field and requests the
        // keyboard.
        if (enabled) {
            hideKeyboard()
        } else {
            binding.etInput.requestFocus()
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(binding.etInput, InputMethodManager.SHOW_IMPLICIT)
        }
        refreshVoiceControls()
        refreshSendButton()
    }

    /**
     * The toggle is usable only in IDLE. In voice mode it stays usable while the agent waits, so
     * the user can always return to the keyboard.
     */
    internal fun refreshVoiceControls() {
        if (_binding == null) return
        val enabled = voicePhase == VoicePhase.IDLE &&
            (isVoiceMode || !voiceBlockedByAgent())
        binding.btnVoiceMode.isEnabled = enabled
        binding.btnVoiceMode.alpha = if (enabled) 1f else BUSY_ALPHA
    }

    /**
     * Returns true for every event, so the button receives the whole gesture.
     */
    private fun handleHoldTalkTouch(v: View, event: MotionEvent): Boolean {
        // The event is still consumed when the view is gone.
        if (_binding == null) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The press that triggers the consent prompt is dropped; the user presses again
                // after granting.
                if (!AIConsentManager.isGranted(requireContext())) {
                    AIConsentManager.requireConsent(requireActivity()) {}
                    return true
                }
                if (voicePhase != VoicePhase.IDLE) return true
                if (voiceBlockedByAgent()) {
                    showVoiceToast(R.string.home_voice_agent_busy)
                    return true
                }
                if (!hasRecordPermission()) {
                    // Already in voice mode, so a grant must not re-apply it.
                    switchToVoiceOnGrant = false
                    recordPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                    showVoiceToast(R.string.home_voice_need_permission)
                    return true
                }
                // Stops parent views from intercepting the move events while the user slides to
                // cancel.
                v.parent?.requestDisallowInterceptTouchEvent(true)
                v.isPressed = true
                binding.btnHoldTalk.text = getString(R.string.home_release_to_send)
                voiceDownRawY = event.rawY
                voiceCancelArmed = false
                startVoiceRecording()
            }
            MotionEvent.ACTION_MOVE -> {
                if (voicePhase != VoicePhase.RECORDING) return true
                // Positive when the finger moves up. Example: at density 3 the threshold is 60 × 3
                // = 180 px, so a 200 px upward slide arms cancel.
                val progress = voiceDownRawY - event.rawY
                val armed = progress > voiceCancelThresholdPx
                // Haptics and the panel update fire only when the armed state flips, not on every
                // move.
                if (armed != voiceCancelArmed) {
                    voiceCancelArmed = armed
                    voicePanel?.setCancelArmed(armed)
                    /** 进入/退出取消区时给触感反馈 */
                    v.performHapticFeedback(
                        if (armed) HapticFeedbackConstants.LONG_PRESS
                        else HapticFeedbackConstants.KEYBOARD_TAP,
                    )
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Interception is allowed again and the button text reset before the recording is
                // resolved.
                v.parent?.requestDisallowInterceptTouchEvent(false)
                resetHoldTalkButton()
                if (voicePhase == VoicePhase.RECORDING) {
                    // An armed slide or a system cancel discards the recording; a normal release
                    // sends it to transcription.
                    if (voiceCancelArmed || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                        abortVoiceRecording()
                    } else {
                        finishVoiceRecording()
                    }
                }
                voiceCancelArmed = false
            }
            else -> Unit
        }
        return true
    }

    /**
     * Creates a recorder that reports levels to the panel. Its second callback resets the button
     * and finishes the recording if still RECORDING.
     */
    private fun startVoiceRecording() {
        val panel = voicePanel ?: return
        val recorder = WavVoiceRecorder(
            requireContext().applicationContext,
            { panel.setLevel(it) },
            {
                resetHoldTalkButton()
                if (voicePhase == VoicePhase.RECORDING) finishVoiceRecording()
            },
        )
        // A failed start returns to IDLE with a failure toast, and no recorder is kept.
        if (!recorder.start()) {
            resetVoiceToIdle()
            showVoiceToast(R.string.home_voice_failed)
            return
        }
        voiceRecorder = recorder
        voicePhase = VoicePhase.RECORDING
        // Start time for the timer ticks.
        voiceStartedAt = SystemClock.elapsedRealtime()
        voiceCancelArmed = false
        panel.showRecording()
        panel.setBlocking(false)
        refreshVoiceControls()
        // Removing before posting ensures only one timer loop runs.
        binding.root.removeCallbacks(voiceTimerTick)
        binding.root.post(voiceTimerTick)
    }

    /**
     * Stops the recorder and uploads the file for speech recognition. On success it opens the
     * transcript editor; every early exit returns to IDLE.
     */
    private fun finishVoiceRecording() {
        if (_binding == null) return
        // Both a touch release and the recorder callback can call this, so a second call only
        // resets the button.
        if (voicePhase != VoicePhase.RECORDING) {
            resetHoldTalkButton()
            return
        }
        val recorder = voiceRecorder ?: run {
            resetVoiceToIdle()
            return
        }
        // The phase moves to TRANSCRIBING before stop(), so any repeat call exits at the check
        // above.
        voiceRecorder = null
        voicePhase = VoicePhase.TRANSCRIBING
        binding.root.removeCallbacks(voiceTimerTick)
        refreshVoiceControls()
        // stop() returns the recording, or null when there is nothing to use.
        val recording = recorder.stop()
        /** 少于 1 秒视为过短 */
        if (recording == null || recording.pcmBytes <= 0L ||
            recording.durationMs < 1000L
        ) {
            // A recording under 1000 ms, with no PCM bytes, or null is discarded; e.g. 800 ms
            // gives the too-short toast.
            recording?.file?.delete()
            resetVoiceToIdle()
            showVoiceToast(R.string.home_voice_too_short)
            return
        }
        /** 上传上限 3MB */
        if (recording.file.length() > 3145728L) {
            recording.file.delete()
            resetVoiceToIdle()
            showVoiceToast(R.string.home_voice_failed)
            return
        }
        // Without a panel there is nowhere to show progress, so the file is deleted and the flow
        // ends quietly.
        val panel = voicePanel ?: run {
            recording.file.delete()
            resetVoiceToIdle()
            return
        }
        panel.showTranscribing()
        // The panel blocks interaction until recognition returns.
        panel.setBlocking(true)
        // Every callback hops to the UI thread, deletes the temporary file and unblocks the panel.
        AIService.asr(recording.file, recording.durationMs,
            object : ApiCallback<AIService.AsrResult> {
                override fun onSuccess(data: AIService.AsrResult?) = runOnUi {
                    recording.file.delete()
                    voicePanel?.setBlocking(false)
                    // A null or blank transcript counts as empty speech.
                    if (data == null || data.text.isBlank()) {
                        resetVoiceToIdle()
                        showVoiceToast(R.string.home_voice_empty)
                    } else {
                        // EDITING is the only phase submitVoiceText accepts.
                        voicePhase = VoicePhase.EDITING
                        showTranscriptPanel(data.text, data.durationSeconds)
                    }
                }

                override fun onFailure(error: String) = runOnUi {
                    recording.file.delete()
                    voicePanel?.setBlocking(false)
                    resetVoiceToIdle()
                    showVoiceToast(R.string.home_voice_failed)
                }

                // A login timeout resets the voice state without a toast.
                override fun onLoginTimeout() = runOnUi {
                    recording.file.delete()
                    voicePanel?.setBlocking(false)
                    resetVoiceToIdle()
                }
            })
    }

    /**
     * Cancels the recorder without transcribing and returns to IDLE.
     */
    private fun abortVoiceRecording() {
        voiceRecorder?.cancel()
        voiceRecorder = null
        resetVoiceToIdle()
    }

    /**
     * Each view step checks the binding or the panel for null, so this works after the view is
     * gone.
     */
    internal fun resetVoiceToIdle() {
        voicePhase = VoicePhase.IDLE
        voiceCancelArmed = false
        _binding?.root?.removeCallbacks(voiceTimerTick)
        voicePanel?.hide()
        resetHoldTalkButton()
        refreshVoiceControls()
        refreshSendButton()
    }

    /**
     * Restores the idle label and unpressed look of the hold-to-talk button.
     */
    private fun resetHoldTalkButton() {
        if (_binding == null) return
        binding.btnHoldTalk.isPressed = false
        binding.btnHoldTalk.text = getString(R.string.home_hold_to_talk)
    }

    /** 弹出转写结果编辑框,确认后发送,关闭时回到空闲 */
    internal fun showTranscriptPanel(text: String, seconds: Double) {
        // The editor sends the edited text through submitVoiceText. When it closes, the phase goes
        // back to IDLE and both controls refresh.
        transcriptPopup = VoiceTranscriptPopup.show(
            requireContext(),
            text,
            seconds,
            { submitVoiceText(it) },
            {
                transcriptPopup = null
                voicePhase = VoicePhase.IDLE
                refreshVoiceControls()
                refreshSendButton()
            },
        )
    }

    private fun submitVoiceText(text: String) {
        // Ignores repeats while a send is pending and any call outside EDITING.
        if (voiceSubmitInFlight || voicePhase != VoicePhase.EDITING) return
        if (text.isBlank()) {
            showVoiceToast(R.string.home_voice_empty)
            return
        }
        /** 等待回复期间不发送,保留编辑框 */
        if (voiceBlockedByAgent()) {
            // The editor stays open, so the user can retry after the reply ends.
            showVoiceToast(R.string.home_voice_agent_busy)
            return
        }
        // sendHomeText also checks consent; this check resubmits the same text once consent is
        // given.
        if (!AIConsentManager.isGranted(requireContext())) {
            AIConsentManager.requireConsent(requireActivity()) { submitVoiceText(text) }
            return
        }
        // The editor is dismissed only on a confirmed send; on failure it stays open with the
        // text.
        voiceSubmitInFlight = true
        sendHomeText(text) { sent ->
            voiceSubmitInFlight = false
            if (sent) transcriptPopup?.dismiss()
        }
    }

    /**
     * Checked at each use, since the permission can be revoked while the app runs.
     */
    private fun hasRecordPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * A toast needs an attached context, so it is skipped once the view or fragment is gone.
     */
    internal fun showVoiceToast(msgRes: Int) {
        if (_binding != null && isAdded) {
            Toast.makeText(requireContext(), msgRes, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Renders from the cached entitlement immediately, then again when the refresh returns, and
     * reloads badges and the host page.
     */
    fun onTeamSwitched() {
        if (_binding == null) return
        /** 切换团队后重拉权益并刷新入口与红点 */
        EntitlementCache.refresh { if (_binding != null) renderPackageState() }
        renderPackageState()
        loadBadges()
        hostPage.refresh()
    }

    /**
     * Paired with the unregister in onStop through eventBusRegistered.
     */
    override fun onStart() {
        super.onStart()
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this)
            eventBusRegistered = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEntitlementChanged(event: MessageEvent) {
        // Only the ENTITLEMENT_CHANGED message triggers a re-render.
        if (event.message == "ENTITLEMENT_CHANGED" && _binding != null) {
            renderPackageState()
        }
    }

    /** 拉取消息/审批/试用三个红点;锁定时全部隐藏 */
    private fun loadBadges() {
        // When locked, all three dots are hidden and nothing is requested. Reads binding directly,
        // so it needs a live view.
        if (EntitlementCache.isLocked) {
            binding.dotNotice.isVisible = false
            binding.dotApproval.isVisible = false
            binding.dotMenuTrial.isVisible = false
            return
        }
        // Each badge request checks the binding again when it returns and applies the dot on the
        // UI thread.
        SystemMessageService.fetchUnreadMessageCount(object : ApiCallback<Int> {
            override fun onSuccess(data: Int?) {
                val dot = _binding?.dotNotice ?: return
                // A null count is treated as 0, so the dot is hidden.
                setDotVisible(dot, (data ?: 0) > 0)
            }

            override fun onFailure(error: String) {
                val dot = _binding?.dotNotice ?: return
                setDotVisible(dot, false)
            }
        })
        PmService.fetchPmCount(object : ApiCallback<Int> {
            override fun onSuccess(data: Int?) {
                val dot = _binding?.dotApproval ?: return
                setDotVisible(dot, (data ?: 0) > 0)
            }

            override fun onFailure(error: String) {
                val dot = _binding?.dotApproval ?: return
                setDotVisible(dot, false)
            }
        })
        TrialClaimCache.load(requireContext()) { status ->
            val dot = _binding?.dotMenuTrial ?: return@load
            // The trial dot shows only for a CLAIMABLE state; a null status hides it.
            setDotVisible(dot, status?.state == TrialState.CLAIMABLE)
        }
    }

    private fun setDotVisible(dot: View, visible: Boolean) {
        // Posts to the UI thread and skips the change if the fragment has been detached meanwhile.
        activity?.runOnUiThread { if (isAdded) dot.isVisible = visible }
    }

    /**
     * 新用户流程:未绑手机时查询绑定状态,未绑则进入绑手机页,否则检查团队
     */
    private fun checkNewUserFlow() {
        // Steps: a stored phone goes straight to the team check; otherwise the bind status is
        // fetched, and an unbound account opens the bind-phone screen.
        if (hasShownBindPhone) return
        // Without a logged-in user the flow does not start.
        val user = ApplicationContext.getPrefsManager().user ?: return
        if (!user.phone.isNullOrBlank()) {
            checkTeamAndShowGuide()
            return
        }
        if (isCheckingBindPhone) return
        isCheckingBindPhone = true
        // Captured so a response for an account that has since been switched can be ignored.
        val loginUserCode = user.userCode
        UserService.fetchPhoneBindStatus(object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Cleared before hopping to the UI thread, so a later call can start a new check.
                isCheckingBindPhone = false
                runOnUi {
                    if (!isAdded) return@runOnUi
                    val currentUser = ApplicationContext.getPrefsManager().user
                    // Drops the result if the logged-in user changed while the request was in
                    // flight.
                    if (currentUser == null || currentUser.userCode != loginUserCode) return@runOnUi
                    if (hasShownBindPhone) return@runOnUi
                    // Bound with a returned phone stores it locally before the team check.
                    val (bound, phone) = parsePhoneBindStatus(data)
                    if (bound) {
                        if (!phone.isNullOrBlank()) {
                            ApplicationContext.getPrefsManager().updateUserPhone(phone)
                        }
                        checkTeamAndShowGuide()
                    } else {
                        // needsBindPhone suppresses the balance tip until the team and welcome
                        // flow runs.
                        hasShownBindPhone = true
                        needsBindPhone = true
                        bindPhoneLauncher.launch(Intent(requireContext(), BindPhoneActivity::class.java))
                    }
                }
            }

            // A failed status check is treated like bound and continues to the team check.
            override fun onFailure(error: String) {
                isCheckingBindPhone = false
                runOnUi {
                    if (!isAdded) return@runOnUi
                    checkTeamAndShowGuide()
                }
            }

            // A login timeout only clears the in-flight flag; the flow goes no further.
            override fun onLoginTimeout() {
                isCheckingBindPhone = false
            }
        })
    }

    /**
     * 绑定状态 data 兼容解析:boolean / String / Number / 对象 / 集合 / null。
     * @return Pair(已绑, 手机号);手机号未知时为 null
     */
    private fun parsePhoneBindStatus(data: Any?): Pair<Boolean, String?> {
        // Examples: true gives (true, null); "  " trims to empty and gives (false, null); "x"
        // gives (true, "x"); 0 gives false; 2.5 gives true; an empty map or list gives false; any
        // other object gives true.
        if (data == null) return false to null
        return when (data) {
            is Boolean -> data to null
            is String -> {
                val trimmed = data.trim()
                // For a string, a non-empty trimmed value counts as bound and is also returned as
                // the phone.
                val bound = trimmed.isNotEmpty()
                bound to trimmed.takeIf { it.isNotBlank() }
            }
            is Number -> (data.toDouble() != 0.0) to null
            is Map<*, *> -> data.isNotEmpty() to null
            is Collection<*> -> data.isNotEmpty() to null
            else -> true to null
        }
    }

    /** 拉组织列表,无组织弹引导页,失败静默。只拉取一次 */
    private fun checkTeamAndShowGuide() {
        // The first call sets the flag before the request, so later calls skip the fetch and go
        // straight to the welcome check.
        if (!isAdded) return
        if (teamCheckedThisSession) {
            showWelcomeIfNeeded()
            return
        }
        teamCheckedThisSession = true
        UserService.fetchMyDeptList(object : ApiCallback<List<PubDept>> {
            override fun onSuccess(data: List<PubDept>?) {
                if (!isAdded) return
                val ctx = requireContext()
                // Districts are saved before showWelcomeIfNeeded, which reads hasDistricts from
                // the same TeamManager.
                TeamManager.getInstance(ctx).saveDistricts(data)
                // The callback may run off the UI thread, so the welcome check is posted to it.
                requireActivity().runOnUiThread { showWelcomeIfNeeded() }
            }

            override fun onFailure(error: String) {
                if (!isAdded) return
                /** 失败也继续走欢迎页判断 */
                requireActivity().runOnUiThread { showWelcomeIfNeeded() }
            }
        })
    }

    /** 无组织时本会话弹一次欢迎页,否则尝试余额提示 */
    private fun showWelcomeIfNeeded() {
        // Reaching this step ends the bind-phone phase, so the balance tip may be scheduled.
        needsBindPhone = false
        // The welcome screen opens only when no districts are stored and it has not been shown
        // this login session; otherwise the balance tip is tried.
        if (!welcomeShownThisSession && !TeamManager.getInstance(requireContext()).hasDistricts()) {
            welcomeShownThisSession = true
            startActivity(Intent(requireContext(), WelcomeTeamActivity::class.java))
            return
        }
        maybeShowBalanceTip()
    }

    /**
     * 首页稳定一段时间后再做余额检查;绑手机流程中或本会话已提示过则不弹
     */
    private fun maybeShowBalanceTip() {
        // Schedules one tip after BALANCE_TIP_DELAY_MS (5000 ms), unless the view is gone, the
        // bind-phone flow is active, a tip was already shown or one is pending.
        if (!isAdded || _binding == null || needsBindPhone || balanceTipShownThisSession || balanceTipPending) return
        balanceTipPending = true
        binding.root.postDelayed(balanceTipRunnable, BALANCE_TIP_DELAY_MS)
    }

    /**
     * Clears the pending flag first, so a later maybeShowBalanceTip can schedule again if this run
     * exits early.
     */
    private fun showBalanceTipNow() {
        balanceTipPending = false
        if (_binding == null || !isAdded) return
        // Marked shown before the check, so one tip per fragment instance runs at most.
        balanceTipShownThisSession = true
        BalanceGuard.checkAndRecharge(requireActivity()) {}
    }

    /** 录音计时:刷新已录时长与剩余秒数 */
    private val voiceTimerTick = object : Runnable {
        // Example: 52,300 ms elapsed gives clock 00:52 and (60000 − 52300) / 1000 = 7 seconds
        // left, which is within the 10-second warning; past the limit, the remainder is clamped to
        // 0.
        override fun run() {
            val root = _binding?.root ?: return
            // Once the phase leaves RECORDING the loop stops, because nothing is reposted.
            if (voicePhase != VoicePhase.RECORDING) return
            val elapsedMs = SystemClock.elapsedRealtime() - voiceStartedAt
            val remainSec = ((VOICE_MAX_MS - elapsedMs) / 1000L).toInt()
                .coerceAtLeast(0)
            voicePanel?.setTimer(
                clockText((elapsedMs / 1000L).toInt()),
                remainSec <= VOICE_WARN_SECONDS,
                remainSec,
            )
            // Reposts itself every 250 ms while recording.
            root.postDelayed(this, VOICE_TICK_MS)
        }
    }

    /**
     * Locale.US keeps ASCII digits. Example: 75 seconds gives "01:15".
     */
    private fun clockText(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    private fun startHeroAnimations() {
        // Stopping first keeps two animators from driving figFloat at once.
        stopHeroAnimations()
        // figFloat floats from 0 up to −7 dp and back, repeating without end.
        floatAnimator = ObjectAnimator.ofFloat(
            binding.figFloat,
            View.TRANSLATION_Y,
            0f,
            -dp(7f),
        ).apply {
            duration = HERO_CYCLE_MS
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun stopHeroAnimations() {
        // Cancel leaves figFloat wherever the animation stopped.
        floatAnimator?.cancel()
        floatAnimator = null
    }

    /** 语音输入阶段 */
    internal enum class VoicePhase { IDLE, RECORDING, TRANSCRIBING, EDITING }

    companion object {
        /**
         * Bundle keys for the selection, tab and reply flag written in onSaveInstanceState.
         */
        private const val KEY_SELECTION = "home_ctx_selection"
        private const val KEY_TAB = "home_agent_tab"
        private const val KEY_HAS_AI_REPLY = "home_has_ai_reply"

        private const val BALANCE_TIP_DELAY_MS = 5000L
        private const val BUSY_ALPHA = 0.4f
        /**
         * In dp; voiceCancelThresholdPx converts it to pixels lazily using screen density.
         */
        private const val CANCEL_SLIDE_DP = 60
        private const val INTRO_FADE_MS = 220L
        private const val HERO_CYCLE_MS = 5005L
        private const val SEND_DISABLED_ALPHA = 0.4f
        private const val MAX_INSETS_RETRY = 5
        /**
         * Used here only for the remaining-time display in voiceTimerTick.
         */
        private const val VOICE_MAX_MS = 60000L
        private const val VOICE_TICK_MS = 250L
        private const val VOICE_WARN_SECONDS = 10

        /** 欢迎页会话门闩:本登录会话内只弹一次,进程级持有 */
        @Volatile
        private var welcomeShownThisSession = false

        /** 退出登录时重置会话级标志 */
        @JvmStatic
        fun resetLoginSessionFlags() {
            // Lets the welcome screen appear again after the next login.
            welcomeShownThisSession = false
        }
    }
}
