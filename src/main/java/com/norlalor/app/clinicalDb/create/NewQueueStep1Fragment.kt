/*
 * Runs the first step of a queue-creation form and keeps every choice in the hosting
 * NewQueueActivity, so returning to this step restores earlier input. onCreateView fills the text
 * fields from the host and builds radio rows from string lists; each row's click writes its index
 * back to the host. Queue type, follow type and the module list depend on each other: queue type 0
 * forces independent follow-up and clears the module choice. The encrypt card stays dimmed and
 * refuses taps until the host reports canSelectEncrypt. validate gates the step, and collectInto
 * copies the trimmed text into the host.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.study.StudyService
import com.norlalor.model.PubOperationModule
import com.garrivel.aiyiyun.R

/**
 * 第 1 步：队列基本信息
 *   - 队列名称、英文标识、关于
 *   - 队列类型
 *   - 随访类型：独立 / 模块（依赖类型 + 模块列表）
 *   - 管理模式：围术期 / 综合 / 联合
 *   - 管理权限：中心 / 个人
 *   - 数据安全：不加密 / 加密（需套餐）
 */
class NewQueueStep1Fragment : BaseQueueStepFragment() {

    private lateinit var root: View
    private lateinit var cardNone: View
    private lateinit var cardEncrypt: View
    private lateinit var edQueueName: EditText
    private lateinit var edQueueEnglish: EditText
    private lateinit var edQueueAbout: EditText
    private var followRows: List<View> = emptyList()
    /**
     * Held as one instance so the same lambda reference can be registered with
     * whenPackageBenefitReady and later removed in onDestroyView; the isAdded check skips the
     * update if it fires while the fragment is detached.
     */
    private val lockUpdater: () -> Unit = { if (isAdded) applyEncryptLock() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_new_queue_step1, container, false)
        // The cast throws if this fragment is hosted by any other activity.
        val host = requireActivity() as NewQueueActivity

        edQueueName = root.findViewById(R.id.ed_queue_name)
        edQueueEnglish = root.findViewById(R.id.ed_queue_english)
        edQueueAbout = root.findViewById(R.id.ed_queue_about)
        // Seeding from the host, not from saved state, is what restores text typed before moving
        // to another step.
        edQueueName.setText(host.queueName)
        edQueueEnglish.setText(host.queueEnglish)
        edQueueAbout.setText(host.about)

        // 队列类型
        buildRadioRows(
            root.findViewById(R.id.ly_type),
            listOf(
                getString(R.string.new_queue_type_qzx),
                getString(R.string.new_queue_type_hgx),
                getString(R.string.new_queue_type_sxx)
            ),
            host.typeIndex
        ) { idx ->
            host.typeIndex = idx
            // A new queue type can enable or disable the module follow option.
            updateFollowEnabled(host)
        }

        // 随访类型（队列类型为第一项时禁用“模块”）
        followRows = buildRadioRows(
            root.findViewById(R.id.ly_follow),
            listOf(
                getString(R.string.new_queue_follow_independent),
                getString(R.string.new_queue_follow_module)
            ),
            host.followIndex
        ) { idx ->
            if (host.followIndex != idx) host.moduleIndex = -1
            // moduleIndex is cleared just above only when the follow type really changes, so the
            // comparison must happen before this assignment; tapping the already selected option
            // keeps the chosen module.
            host.followIndex = idx
            renderFollowVisibility(host)
            buildModuleOptions(host)
        }

        // 管理模式
        buildRadioRows(
            root.findViewById(R.id.ly_manage_mode),
            listOf(
                getString(R.string.new_queue_manage_perioperative),
                getString(R.string.new_queue_manage_comprehensive),
                getString(R.string.new_queue_manage_combined)
            ),
            host.manageModeIndex
        ) { idx -> host.manageModeIndex = idx }

        // 管理权限
        buildAuthRows(root.findViewById(R.id.ly_auth), host.authIndex) { idx ->
            host.authIndex = idx
        }

        // 数据安全
        cardNone = root.findViewById(R.id.card_security_none)
        cardEncrypt = root.findViewById(R.id.card_security_encrypt)
        // securityIndex 0 means no encryption and 1 means encryption; the click handlers set the
        // index and repaint both cards.
        cardNone.setOnClickListener { host.securityIndex = 0; applySecuritySelection(host) }
        cardEncrypt.setOnClickListener {
            // While locked, the tap only shows a toast and the selection stays unchanged.
            if (!host.canSelectEncrypt) {
                toast(getString(R.string.new_database_security_encrypt_locked))
                return@setOnClickListener
            }
            host.securityIndex = 1
            applySecuritySelection(host)
        }
        // Paints the cards from the restored index, registers the waiter, then applies the lock
        // directly so the card reflects the current canSelectEncrypt without waiting for a
        // callback.
        applySecuritySelection(host)
        host.whenPackageBenefitReady(lockUpdater)
        applyEncryptLock()

        // Must run after followRows is assigned. For example, restoring typeIndex 0 with
        // followIndex 1 resets follow to independent here.
        updateFollowEnabled(host)
        renderFollowVisibility(host)
        fetchModules(host)
        return root
    }

    override fun onDestroyView() {
        (activity as? NewQueueActivity)?.removePackageBenefitWaiter(lockUpdater)
        super.onDestroyView()
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. Only module
     * follow-up (followIndex 1) needs a module, and an empty list gives a different message from
     * an unchosen module.
     */
    override fun validate(): Boolean {
        val host = requireActivity() as NewQueueActivity
        if (edQueueName.text.toString().trim().isEmpty()) {
            toast(getString(R.string.new_queue_name_required)); return false
        }
        if (edQueueEnglish.text.toString().trim().isEmpty()) {
            toast(getString(R.string.new_queue_english_required)); return false
        }
        if (host.followIndex == 1) {
            if (host.modules.isEmpty()) {
                toast(getString(R.string.new_queue_no_module)); return false
            }
            if (host.moduleIndex < 0) {
                toast(getString(R.string.new_queue_module_required)); return false
            }
        }
        return true
    }

    /**
     * Only the text fields are copied here; radio indexes already reach the host when a row is
     * tapped.
     */
    override fun collectInto(host: NewQueueActivity) {
        host.queueName = edQueueName.text.toString().trim()
        host.queueEnglish = edQueueEnglish.text.toString().trim()
        host.about = edQueueAbout.text.toString().trim()
    }

    /** typeIndex==0 时禁用“模块”随访类型 */
    private fun updateFollowEnabled(host: NewQueueActivity) {
        val disabled = host.typeIndex == 0
        // Row 1 is the module option; getOrNull leaves nothing to do if the rows are not built.
        followRows.getOrNull(1)?.let { row ->
            row.findViewById<RadioButton>(R.id.rb_option).isEnabled = !disabled
            row.alpha = if (disabled) 0.4f else 1f
        }
        // For example, with follow set to module and module 2 chosen, picking queue type 0 sets
        // followIndex 0 and moduleIndex -1, re-checks row 0, shows the manage-mode rows and
        // rebuilds the module list with nothing checked.
        if (disabled && host.followIndex == 1) {
            host.followIndex = 0
            host.moduleIndex = -1
            followRows.forEachIndexed { i, v ->
                v.findViewById<RadioButton>(R.id.rb_option)?.isChecked = (i == 0)
            }
            renderFollowVisibility(host)
            buildModuleOptions(host)
        }
    }

    /** 独立随访 显示管理模式；模块随访 显示模块列表 */
    private fun renderFollowVisibility(host: NewQueueActivity) {
        // followIndex 0 shows the manage-mode label and rows; any other value shows the module
        // label and list instead.
        val showManageMode = host.followIndex == 0
        root.findViewById<View>(R.id.tv_label_manage_mode).visibility =
            if (showManageMode) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.ly_manage_mode).visibility =
            if (showManageMode) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tv_label_module).visibility =
            if (showManageMode) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.ly_module).visibility =
            if (showManageMode) View.GONE else View.VISIBLE
    }

    private fun fetchModules(host: NewQueueActivity) {
        StudyService.fetchMyModuleList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) {
                // A null response is treated as an empty module list. The reply comes on a network
                // thread, so the rows are rebuilt on the main thread.
                host.modules = data.orEmpty()
                root.post { buildModuleOptions(host) }
            }

            override fun onFailure(error: String) {
                // On error, host.modules keeps its previous value, the error text is shown, and the
                // list is still rebuilt so the empty placeholder shows when there are none.
                root.post {
                    if (isAdded) toast(error)
                    buildModuleOptions(host)
                }
            }
        })
    }

    internal fun buildModuleOptions(host: NewQueueActivity) {
        // Runs from posted network callbacks, so it returns once the fragment is detached, before
        // requireContext would throw.
        if (!isAdded) return
        val container = root.findViewById<ViewGroup>(R.id.ly_module)
        // Clearing first keeps repeated rebuilds, after each fetch or a retry, from stacking
        // duplicate rows.
        container.removeAllViews()
        if (host.modules.isEmpty()) {
            val empty = TextView(requireContext()).apply {
                text = getString(R.string.new_queue_no_module)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.ayy_subtitle_text_color))
                textSize = 14f
                // setPadding takes raw pixels, so the spacing is not scaled by screen density.
                setPadding(16, 24, 16, 24)
                // Tapping the placeholder requests the module list again.
                setOnClickListener { fetchModules(host) }
            }
            container.addView(empty)
            return
        }
        host.modules.forEachIndexed { index, module ->
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.item_queue_radio, container, false)
            item.findViewById<TextView>(R.id.tv_option).text = module.moduleTitle
            // A moduleIndex of -1 leaves every row unchecked.
            item.findViewById<RadioButton>(R.id.rb_option).isChecked = (index == host.moduleIndex)
            item.setOnClickListener {
                host.moduleIndex = index
                // Each RadioButton sits in its own inflated row, so only one stays checked because
                // every row is updated by hand here.
                for (c in 0 until container.childCount) {
                    container.getChildAt(c).findViewById<RadioButton>(R.id.rb_option)?.isChecked = (c == index)
                }
            }
            container.addView(item)
        }
    }

    private fun applySecuritySelection(host: NewQueueActivity) {
        // Each card gets the active background only when securityIndex matches its value.
        cardNone.setBackgroundResource(if (host.securityIndex == 0) R.drawable.bg_security_card_active else R.drawable.bg_security_card)
        cardEncrypt.setBackgroundResource(if (host.securityIndex == 1) R.drawable.bg_security_card_active else R.drawable.bg_security_card)
    }

    private fun applyEncryptLock() {
        // activity is null once the fragment is detached, and then nothing is updated.
        val host = activity as? NewQueueActivity ?: return
        val allowed = host.canSelectEncrypt
        // A locked card is dimmed to 0.55 but still receives clicks, which the click handler
        // refuses.
        cardEncrypt.alpha = if (allowed) 1f else 0.55f
        // If encryption was selected before the lock became known, the selection falls back to no
        // encryption.
        if (!allowed && host.securityIndex == 1) {
            host.securityIndex = 0
            applySecuritySelection(host)
        }
    }

    /** 双行 radio（管理权限：标题 + 描述） */
    private fun buildAuthRows(
        container: ViewGroup,
        initialIndex: Int,
        onClick: (Int) -> Unit
    ) {
        // Index 0 is the center option and index 1 the personal option; each pairs a title with a
        // description line.
        val options = listOf(
            getString(R.string.new_queue_auth_center) to getString(R.string.new_queue_auth_center_desc),
            getString(R.string.new_queue_auth_personal) to getString(R.string.new_queue_auth_personal_desc)
        )
        val views = mutableListOf<View>()
        options.forEachIndexed { index, (title, desc) ->
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.item_radio_two_line, container, false)
            item.findViewById<TextView>(R.id.tv_option).text = title
            item.findViewById<TextView>(R.id.tv_option_desc).text = desc
            item.findViewById<RadioButton>(R.id.rb_option).isChecked = (index == initialIndex)
            item.setOnClickListener {
                // The views list is filled by the loop, so it holds every row by the time any row
                // is tapped.
                views.forEachIndexed { i, v -> v.findViewById<RadioButton>(R.id.rb_option)?.isChecked = (i == index) }
                onClick(index)
            }
            container.addView(item)
            views.add(item)
        }
    }

    private fun buildRadioRows(
        container: ViewGroup,
        labels: List<String>,
        initialIndex: Int,
        onClick: (Int) -> Unit
    ): List<View> {
        // Returns the rows so a caller can reach a single option later, as followRows does to
        // enable or disable the module option.
        val views = mutableListOf<View>()
        labels.forEachIndexed { index, label ->
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.item_queue_radio, container, false)
            item.findViewById<TextView>(R.id.tv_option).text = label
            val rb = item.findViewById<RadioButton>(R.id.rb_option)
            rb.isChecked = (index == initialIndex)
            item.setOnClickListener {
                // The listener sits on the whole row, so a disabled button alone would not stop
                // the tap; this check does.
                if (!rb.isEnabled) return@setOnClickListener
                views.forEachIndexed { i, v -> v.findViewById<RadioButton>(R.id.rb_option)?.isChecked = (i == index) }
                onClick(index)
            }
            container.addView(item)
            views.add(item)
        }
        return views
    }

    private fun toast(msg: String) {
        // requireContext throws if the fragment is detached, so callers on posted callbacks check
        // isAdded first.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
