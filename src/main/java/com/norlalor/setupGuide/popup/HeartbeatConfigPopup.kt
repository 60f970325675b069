/*
 * Bottom popup that edits one agent's heartbeat settings within a module, talking to the server
 * through AIService. On create it wires the buttons, builds seven weekday chips and then loads the
 * saved config into the form. The enabled switch reports each user change at once, while the other
 * fields are sent only by save; test and delete act on the server copy by agent key. The form
 * state lives in selectedWeekDays, timeStart and timeEnd, and loadingDetail keeps code-driven
 * switch changes from reaching the server. Every network result is posted to the main looper
 * before it touches views, and a successful save or delete calls onSaved and then closes the
 * popup.
 */
package com.norlalor.setupGuide.popup

import android.app.TimePickerDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.ai.AIService
import com.norlalor.setupGuide.model.AgentItem
import com.norlalor.setupGuide.model.HeartbeatConfig
import com.norlalor.utils.applyIosSwitchStyle
import com.norlalor.utils.format.DataLabel
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 心跳配置底部弹窗。
 *
 * 打开时拉取当前配置填充表单，支持：
 * - 启用开关（实时上报切换状态）
 * - 间隔分钟、工作日（多选）、时间窗口（HH:mm）
 * - 心跳内容 heartbeatMd
 * - 保存 / 立即测试 / 删除
 */
class HeartbeatConfigPopup(
    context: Context,
    private val moduleId: String,
    private val agent: AgentItem,
    private val onSaved: () -> Unit,
) : BottomPopupView(context) {

    /**
     * Indexed by day - 1, so day values 1 to 7 map to these seven labels in order.
     */
    private val weekdayLabels = intArrayOf(
        R.string.hb_weekday_1, R.string.hb_weekday_2, R.string.hb_weekday_3,
        R.string.hb_weekday_4, R.string.hb_weekday_5, R.string.hb_weekday_6,
        R.string.hb_weekday_7,
    )

    /**
     * Chip at index i stands for day i + 1; refreshWeekdayChips relies on this order.
     */
    private val weekdayChips = mutableListOf<TextView>()
    /**
     * Holds day values 1 to 7; loadDetail replaces the whole set rather than merging into it.
     */
    private var selectedWeekDays: MutableSet<Int> = mutableSetOf()

    /**
     * Null means no window bound is set; the value comes from loadDetail or the time picker as
     * "HH:mm".
     */
    private var timeStart: String? = null
    private var timeEnd: String? = null

    /**
     * While true, the switch listener ignores changes, so setting the switch from code does not
     * send a toggle request.
     */
    private var loadingDetail = false

    override fun getImplLayoutId(): Int = R.layout.popup_heartbeat_config

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false

        // A blank label counts as missing, so the title falls back to the plain heartbeat title.
        val displayName = DataLabel.of(context, agent.englishTitle, agent.displayLabel)
            .takeIf { it.isNotBlank() }
        findViewById<TextView>(R.id.tv_title).text = if (displayName != null) {
            "$displayName · ${context.getString(R.string.agent_heartbeat_title)}"
        } else {
            context.getString(R.string.agent_heartbeat_title)
        }

        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        findViewById<View>(R.id.btn_test).setOnClickListener { test() }
        findViewById<View>(R.id.btn_delete).setOnClickListener { delete() }

        findViewById<View>(R.id.tv_time_start).setOnClickListener { pickTime(true) }
        findViewById<View>(R.id.tv_time_end).setOnClickListener { pickTime(false) }

        applyIosSwitchStyle(findViewById<SwitchCompat>(R.id.sw_enabled))
        findViewById<SwitchCompat>(R.id.sw_enabled).setOnCheckedChangeListener { _, isChecked ->
            if (loadingDetail) return@setOnCheckedChangeListener
            toggle(isChecked)
        }

        // Chips must exist before loadDetail, because its success path restyles them through
        // refreshWeekdayChips.
        buildWeekdayChips()
        loadDetail()
    }

    /** 构建工作日多选项（取值 1 … 7）。 */
    private fun buildWeekdayChips() {
        val container = findViewById<LinearLayout>(R.id.ll_weekdays)
        // Clearing both the container and the list keeps a repeated call from leaving duplicate
        // chips or stale indexes.
        container.removeAllViews()
        weekdayChips.clear()
        for (day in 1..7) {
            val chip = TextView(context).apply {
                text = context.getString(weekdayLabels[day - 1])
                textSize = 12f
                gravity = Gravity.CENTER
                setPadding(0, 10, 0, 10)
                setOnClickListener {
                    // Each tap flips membership for that day, then restyles every chip from the
                    // set.
                    if (selectedWeekDays.contains(day)) selectedWeekDays.remove(day)
                    else selectedWeekDays.add(day)
                    refreshWeekdayChips()
                }
                // Zero width with weight 1 makes the seven chips share the row equally.
                layoutParams = LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f,
                )
            }
            container.addView(chip)
            weekdayChips.add(chip)
        }
        refreshWeekdayChips()
    }

    private fun refreshWeekdayChips() {
        for ((index, chip) in weekdayChips.withIndex()) {
            val day = index + 1
            val selected = selectedWeekDays.contains(day)
            chip.setBackgroundResource(
                if (selected) R.drawable.bg_setup_action_primary
                else R.drawable.bg_setup_action_secondary,
            )
            chip.setTextColor(
                context.getColor(
                    if (selected) R.color.ds_text_on_brand else R.color.ayy_main_dark_text_color,
                ),
            )
        }
    }

    private fun loadDetail() {
        loadingDetail = true
        AIService.fetchHeartbeatDetail(moduleId, agent.agentKey, object : ApiCallback<HeartbeatConfig> {
            override fun onSuccess(data: HeartbeatConfig?) = runOnMain {
                // Switch is on when enabled is 1 or missing; 0 or any other value turns it off.
                // The flag is still true here, so the listener skips this change.
                findViewById<SwitchCompat>(R.id.sw_enabled).isChecked = data?.enabled == 1 || data?.enabled == null
                loadingDetail = false
                // A missing or blank frequency shows 30 as the starting value.
                findViewById<EditText>(R.id.ed_frequency).setText(
                    data?.frequency?.takeIf { it.isNotBlank() } ?: "30",
                )
                timeStart = data?.timeWindowStart?.takeIf { it.isNotBlank() }
                timeEnd = data?.timeWindowEnd?.takeIf { it.isNotBlank() }
                findViewById<TextView>(R.id.tv_time_start).text =
                    timeStart ?: context.getString(R.string.hb_time_hint)
                findViewById<TextView>(R.id.tv_time_end).text =
                    timeEnd ?: context.getString(R.string.hb_time_hint)
                // A null day list leaves no chips selected.
                selectedWeekDays = data?.weekDayList?.toMutableSet() ?: mutableSetOf()
                refreshWeekdayChips()
                findViewById<EditText>(R.id.ed_heartbeat_md).setText(data?.heartbeatMd ?: "")
            }

            override fun onFailure(error: String) = runOnMain {
                // On failure only the switch and frequency get defaults; the time labels and other
                // fields keep what the layout already holds.
                findViewById<SwitchCompat>(R.id.sw_enabled).isChecked = true
                loadingDetail = false
                findViewById<EditText>(R.id.ed_frequency).setText("30")
            }
        })
    }

    private fun pickTime(isStart: Boolean) {
        val current = if (isStart) timeStart else timeEnd
        // Splits "HH:mm" into numbers, so "09:30" gives hour 9 and minute 30; with no saved value
        // the picker opens at 08:00.
        val parts = current?.split(":")?.mapNotNull { it.toIntOrNull() }
        val hour = parts?.getOrNull(0) ?: 8
        val minute = parts?.getOrNull(1) ?: 0
        TimePickerDialog(context, { _, h, m ->
            val value = String.format("%02d:%02d", h, m)
            if (isStart) {
                timeStart = value
                findViewById<TextView>(R.id.tv_time_start).text = value
            } else {
                timeEnd = value
                findViewById<TextView>(R.id.tv_time_end).text = value
            }
        }, hour, minute, true).show()
    }

    /**
     * Sends the new state right away, separate from save; the request body only carries 1 or 0.
     */
    private fun toggle(enabled: Boolean) {
        AIService.toggleHeartbeat(
            moduleId,
            agent.agentKey,
            if (enabled) 1 else 0,
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) = runOnMain {
                    toast(context.getString(if (enabled) R.string.hb_toggle_enabled else R.string.hb_toggle_disabled))
                }

                override fun onFailure(error: String) = runOnMain {
                    // Sets the guard around the revert so that putting the switch back does not
                    // fire another toggle request.
                    loadingDetail = true
                    findViewById<SwitchCompat>(R.id.sw_enabled).isChecked = !enabled
                    loadingDetail = false
                    toast(context.getString(R.string.agent_toggle_failed))
                }
            },
        )
    }

    private fun save() {
        val freqText = findViewById<EditText>(R.id.ed_frequency).text.toString().trim()
        val frequency = freqText.toIntOrNull()
        // Accepts whole numbers from 1 to 1440 inclusive; "0", "1441", "" or "abc" show the
        // invalid toast and nothing is sent.
        if (frequency == null || frequency < 1 || frequency > 1440) {
            toast(context.getString(R.string.hb_frequency_invalid))
            return
        }
        // The switch state is read here too, so save sends enabled even if an earlier toggle
        // request failed. Days are sorted and joined, so a set of {5, 1, 3} is sent as "1,3,5",
        // and an empty set as "".
        val body = linkedMapOf<String, Any>(
            "agentKey" to agent.agentKey,
            "enabled" to if (findViewById<SwitchCompat>(R.id.sw_enabled).isChecked) 1 else 0,
            "frequency" to frequency,
            "heartbeatMd" to findViewById<EditText>(R.id.ed_heartbeat_md).text.toString().trim(),
            "weekDays" to selectedWeekDays.sorted().joinToString(","),
        )
        // Window keys are left out of the body when no time was picked.
        timeStart?.let { body["timeWindowStart"] = it }
        timeEnd?.let { body["timeWindowEnd"] = it }

        AIService.saveHeartbeat(moduleId, body, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) = runOnMain {
                toast(context.getString(R.string.hb_save_success))
                // onSaved runs before dismiss, so the caller can refresh while the popup is still
                // open.
                onSaved()
                dismiss()
            }

            override fun onFailure(error: String) = runOnMain { toast(error) }
        })
    }

    private fun test() {
        // Only the module id and agent key are sent, so unsaved edits in the form are not part of
        // the test.
        AIService.executeHeartbeat(moduleId, agent.agentKey, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) = runOnMain {
                toast(context.getString(R.string.hb_test_success))
            }

            override fun onFailure(error: String) = runOnMain { toast(error) }
        })
    }

    private fun delete() {
        // Falls back to the raw agentKey when the label is blank, so the confirm text always names
        // the agent.
        val displayName = DataLabel.of(context, agent.englishTitle, agent.displayLabel)
            .takeIf { it.isNotBlank() } ?: agent.agentKey
        XPopupConfirm.confirm(
            context,
            context.getString(R.string.hb_delete),
            context.getString(R.string.hb_delete_confirm, displayName),
        ) {
            // Deletion runs only from the confirm callback, after the user agrees.
            AIService.deleteHeartbeat(moduleId, agent.agentKey, object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) = runOnMain {
                    toast(context.getString(R.string.hb_delete_success))
                    onSaved()
                    dismiss()
                }

                override fun onFailure(error: String) = runOnMain { toast(error) }
            })
        }
    }

    private fun runOnMain(action: () -> Unit) {
        // Posts to the main looper, so view and toast calls run on the UI thread whatever thread
        // the callback came from.
        Handler(Looper.getMainLooper()).post { action() }
    }

    private fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
