/*
 * Shows a bottom popup for configuring one department's seat role and skill groups. It starts
 * three independent server requests (roles, skill groups, current config), each posting its result
 * to the main thread. Results land in the shared lists and roleId, and the matching views are
 * redrawn, so the requests may finish in any order. The user picks one role through an option
 * popup, toggles skill rows and types levels, all of which edit picked in place. save() checks the
 * choices and sends roleId plus a copy of picked, then calls onSaved and closes.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.call.CallSeatService
import com.norlalor.setupGuide.adapter.SeatListAdapter
import com.norlalor.setupGuide.model.SeatDeptConfig
import com.norlalor.setupGuide.model.SeatPickedSkill
import com.norlalor.setupGuide.model.SeatRole
import com.norlalor.setupGuide.model.SkillGroup
import com.norlalor.views.OptionSelectPopup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * 坐席配置弹窗（一个坐席只选一个角色）。
 * 顶部 角色单选选择器 -> 底部 技能组平铺（等级 + 媒介类型标签，1~10）。
 */
class SeatConfigPopup(
    context: Context,
    private val deptId: String,
    private val onSaved: () -> Unit
) : BottomPopupView(context) {

    private val gson = Gson()
    private val roles = mutableListOf<SeatRole>()
    private val skillGroups = mutableListOf<SkillGroup>()
    /**
     * Selected skill groups with their levels; a group counts as selected when any entry has its
     * id, and level edits touch only the first such entry.
     */
    private val picked = mutableListOf<SeatPickedSkill>()
    /**
     * Empty means no role chosen; renderRole then shows the hint text.
     */
    private var roleId: String = ""

    private lateinit var tvRole: TextView
    private lateinit var llSkills: LinearLayout
    private lateinit var tvSkillEmpty: TextView

    override fun getImplLayoutId(): Int = R.layout.popup_seat_config

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        llSkills = findViewById(R.id.ll_skills)
        tvSkillEmpty = findViewById(R.id.tv_skill_empty)
        tvRole = findViewById(R.id.tv_role)

        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnOK).setOnClickListener { save() }
        findViewById<View>(R.id.row_role).setOnClickListener { pickRole() }

        // Runs after the views are looked up, because the request callbacks write to tvRole and
        // llSkills.
        load()
    }

    /**
     * Failures are ignored, so a failed request leaves its list empty. The config callback redraws
     * both the role and the skills because roles or skill groups may still be missing when it
     * lands; the other callbacks redraw again when they arrive.
     */
    private fun load() {
        CallSeatService.fetchRoles(deptId, object : ApiCallback<List<SeatRole>> {
            override fun onSuccess(data: List<SeatRole>?) = runOnMain {
                roles.clear(); roles.addAll(data ?: emptyList())
                renderRole()
            }
            override fun onFailure(error: String) {}
        })
        CallSeatService.fetchSkillGroups(deptId, object : ApiCallback<List<SkillGroup>> {
            override fun onSuccess(data: List<SkillGroup>?) = runOnMain {
                skillGroups.clear(); skillGroups.addAll(data ?: emptyList())
                renderSkills()
            }
            override fun onFailure(error: String) {}
        })
        CallSeatService.fetchDeptConfig(deptId, object : ApiCallback<SeatDeptConfig> {
            override fun onSuccess(data: SeatDeptConfig?) = runOnMain {
                roleId = data?.cccRoleId ?: ""
                picked.clear()
                picked.addAll(parsePicked(data?.cccSkillLevelList))
                renderRole(); renderSkills()
            }
            override fun onFailure(error: String) {}
        })
    }

    /**
     * Reads a JSON array of SeatPickedSkill; null or blank input, a null parse result or malformed
     * JSON all give an empty list.
     */
    private fun parsePicked(raw: String?): List<SeatPickedSkill> {
        if (raw.isNullOrBlank()) return emptyList()
        return try {
            val type = object : TypeToken<List<SeatPickedSkill>>() {}.type
            gson.fromJson<List<SeatPickedSkill>>(raw, type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    // ---------------- 角色（单选） ----------------
    private fun renderRole() {
        // The hint also shows when roleId is set but no loaded role has that id or the role's name
        // is blank, for example before the roles request has returned.
        val name = roles.find { it.roleId == roleId }?.name
        if (roleId.isBlank() || name.isNullOrBlank()) {
            tvRole.text = context.getString(R.string.seat_role_hint)
            tvRole.setTextColor(ContextCompat.getColor(context, R.color.color_hint))
        } else {
            tvRole.text = name
            tvRole.setTextColor(ContextCompat.getColor(context, R.color.ayy_main_dark_text_color))
        }
    }

    private fun pickRole() {
        if (roles.isEmpty()) { toast(context.getString(R.string.seat_role_hint)); return }
        // Each option pairs the role id (the value) with a label that falls back from the name to
        // the id; a role with neither gets an empty value and label.
        val options = roles.map { (it.roleId ?: "") to (it.name?.takeIf { n -> n.isNotBlank() } ?: it.roleId ?: "") }
        // Choosing an option stores its value in roleId and refreshes the label; no request is
        // sent until save.
        XPopup.Builder(context).asCustom(
            OptionSelectPopup(context)
                .setTitle(context.getString(R.string.seat_role_label))
                .setOptions(options)
                .setSelected(roleId)
                .setOnSelect { value, _ -> roleId = value; renderRole() }
        ).show()
    }

    // ---------------- 技能组 ----------------
    private fun renderSkills() {
        // Copies levels typed in the current rows into picked before the rows are removed, so a
        // level of 5 typed before a reload is kept rather than rebuilt from the stored value.
        syncLevelsFromViews()
        llSkills.removeAllViews()
        tvSkillEmpty.visibility = if (skillGroups.isEmpty()) View.VISIBLE else View.GONE

        skillGroups.forEach { group ->
            val skillId = group.skillGroupId ?: ""
            val view = LayoutInflater.from(context).inflate(R.layout.item_skill_group, llSkills, false)
            val tvName = view.findViewById<TextView>(R.id.tv_skill_name)
            val tvMedia = view.findViewById<TextView>(R.id.tv_skill_media)
            val llLevel = view.findViewById<View>(R.id.ll_level)
            val edLevel = view.findViewById<EditText>(R.id.ed_level)
            val tvTip = view.findViewById<TextView>(R.id.tv_level_tip)
            // The tag lets syncLevelsFromViews map a row back to its skill group id.
            view.tag = skillId

            tvName.text = group.skillGroupName?.takeIf { it.isNotBlank() } ?: skillId.ifBlank { "—" }
            tvMedia.text = SeatListAdapter.mediaLabel(context, group.mediaType)
            tvTip.text = SeatListAdapter.levelTip(context, group.mediaType)

            // Redraws only this row, not the whole list.
            view.setOnClickListener {
                toggleSkill(skillId)
                applySkillState(skillId, view, tvName, llLevel, edLevel)
            }
            llLevel.setOnClickListener { /* 吃掉点击，避免触发父级取消选中 */ }
            edLevel.addTextChangedListener(object : TextWatcher {
                // Each edit is clamped and saved at once; text that is not an integer, such as an
                // emptied field, keeps the previous level.
                override fun afterTextChanged(s: Editable?) { setSkillLevel(skillId, s?.toString() ?: "") }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Sets the first look; for a selected row this calls setText, which fires the watcher
            // with the stored level and leaves it unchanged.
            applySkillState(skillId, view, tvName, llLevel, edLevel)
            llSkills.addView(view)
        }
    }

    /** 同步选中态与等级 EditText 的可见性、背景及文字 */
    private fun applySkillState(skillId: String, view: View, tvName: TextView, llLevel: View, edLevel: EditText) {
        val selected = isPicked(skillId)
        view.setBackgroundResource(
            if (selected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg
        )
        tvName.setTextColor(
            ContextCompat.getColor(context, if (selected) R.color.ayy_bg_main_green else R.color.ayy_main_dark_text_color)
        )
        llLevel.visibility = if (selected) View.VISIBLE else View.GONE
        if (selected) {
            val text = skillLevelOf(skillId).toString()
            // Only rewrites when the text differs, so the field is not reset on every call; typed
            // "15" is stored as 10 and shows "10" the next time the row is styled.
            if (edLevel.text.toString() != text) edLevel.setText(text)
        }
    }

    /** 重绘前把当前输入框中的等级同步回 picked，避免数据丢失 */
    private fun syncLevelsFromViews() {
        for (i in 0 until llSkills.childCount) {
            val child = llSkills.getChildAt(i)
            val skillId = child.tag as? String ?: continue
            val edLevel = child.findViewById<EditText>(R.id.ed_level)
            setSkillLevel(skillId, edLevel.text.toString())
        }
    }

    private fun isPicked(skillGroupId: String) = picked.any { it.skillGroupId == skillGroupId }
    /**
     * Unselected groups, and new selections, report level 1.
     */
    private fun skillLevelOf(skillGroupId: String) = picked.find { it.skillGroupId == skillGroupId }?.skillLevel ?: 1

    private fun toggleSkill(skillGroupId: String) {
        // Rows without a skill group id cannot be selected.
        if (skillGroupId.isBlank()) return
        if (isPicked(skillGroupId)) picked.removeAll { it.skillGroupId == skillGroupId }
        else picked.add(SeatPickedSkill(skillGroupId, 1))
    }

    private fun setSkillLevel(skillGroupId: String, raw: String) {
        val idx = picked.indexOfFirst { it.skillGroupId == skillGroupId }
        if (idx < 0) return
        // Out-of-range numbers are clamped, not rejected: "0" and "-3" become 1, "15" becomes 10.
        val level = raw.toIntOrNull() ?: return
        picked[idx] = picked[idx].copy(skillLevel = level.coerceIn(1, 10))
    }

    private fun save() {
        if (roleId.isBlank()) { toast(context.getString(R.string.seat_role_required)); return }
        if (picked.isEmpty()) { toast(context.getString(R.string.seat_skill_required));  return}
        // 必须选择AUDIO
        val isAudio = picked.any { p -> skillGroups.find { s -> s.skillGroupId == p.skillGroupId }?.mediaType == "AUDIO" }
        if (!isAudio){
            // 如果没有选择语音
            toast(context.getString(R.string.seat_skill_audio_required))
            return
        }

        // Sends a copy of picked, so edits made while the request runs do not change what is sent.
        CallSeatService.saveDeptConfig(deptId, roleId, picked.toList(), object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) = runOnMain {
                toast(context.getString(R.string.save_success))
                onSaved()
                dismiss()
            }
            // On failure the server's error text is shown and the popup stays open for another
            // try.
            override fun onFailure(error: String) = runOnMain { toast(error) }
        })
    }

    private fun toast(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    private fun runOnMain(action: () -> Unit) {
        // Always posts rather than running inline, so even on the main thread the action runs on a
        // later pass of the message loop.
        Handler(Looper.getMainLooper()).post(action)
    }
}
