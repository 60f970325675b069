/*
 * Bottom popup for typing a plan reply for one patient and sending it through FollowAiService,
 * above a row of saved quick replies. Chips are rebuilt from FollowAiQuickReplies on each refresh.
 * In normal mode a tap copies a chip into the input. In managing mode a tap loads the chip for
 * editing and stashes the earlier draft. The state is kept in submitting, managing, editingIndex
 * and stashedReply, and each change to managing or editingIndex ends in refresh so that the chips,
 * hint and buttons match it.
 */
package com.norlalor.followAi.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.followai.FollowAiService
import com.norlalor.followAi.prefs.FollowAiQuickReplies
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 方案答复弹窗。
 */
class FollowAiReplyPopup(
    context: Context,
    private val moduleId: String,
    private val patientIndex: String,
    private val patientName: String,
    private val onReplySent: () -> Unit
) : BottomPopupView(context) {

    /**
     * Resolved by id on first access, after the popup layout exists.
     */
    private val edReply by lazy { findViewById<EditText>(R.id.edReply) }
    private val llQuickChips by lazy { findViewById<LinearLayout>(R.id.llQuickChips) }
    private val tvQuickHint by lazy { findViewById<TextView>(R.id.tvQuickHint) }
    private val btnManage by lazy { findViewById<TextView>(R.id.btnManage) }
    private val llQuickActions by lazy { findViewById<View>(R.id.llQuickActions) }
    private val lyEditBar by lazy { findViewById<View>(R.id.lyEditBar) }

    /**
     * Blocks a second createClinicalPlan call while one is pending; both callbacks clear it.
     */
    private var submitting = false
    /**
     * While managing, chips show delete buttons and a tap edits the chip instead of filling the
     * input.
     */
    private var managing = false
    /** -1 = 无编辑；否则 = 正在改第 n 条。 */
    private var editingIndex = -1
    /**
     * Input text saved when editing starts, written back on cancel or on leaving managing, and
     * cleared on every exit from editing.
     */
    private var stashedReply = ""

    override fun getImplLayoutId(): Int = R.layout.popup_follow_ai_reply

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnManage).setOnClickListener { toggleManage() }
        findViewById<View>(R.id.btnSubmit).setOnClickListener { submit() }
        findViewById<View>(R.id.btnSaveQuick).setOnClickListener { saveCurrentAsQuick() }
        findViewById<View>(R.id.btnSaveEdit).setOnClickListener { saveEdit() }
        findViewById<View>(R.id.btnCancelEdit).setOnClickListener { exitEdit(restoreDraft = true) }
        // Draws the chips and the mode once all listeners are attached.
        refresh()
    }

    private fun refresh() {
        renderQuickReplies()
        renderMode()
    }

    /* -------------------------------------------------------------------- */
    /*  常用回复 chip 区 */
    /* -------------------------------------------------------------------- */

    private fun renderQuickReplies() {
        // Chips are recreated from scratch, so the indices captured by their handlers always match
        // the current list order.
        llQuickChips.removeAllViews()
        val list = FollowAiQuickReplies.list(context)
        val inflater = LayoutInflater.from(context)
        // Height and trailing gap in pixels; e.g. at density 2.0 these are 60 and 16.
        val chipH = dp(30)
        val gap = dp(8)
        list.forEachIndexed { index, text ->
            val chip = inflater.inflate(R.layout.item_follow_quick_chip, llQuickChips, false)
            val tvText = chip.findViewById<TextView>(R.id.tvQuickText)
            val tvDel = chip.findViewById<TextView>(R.id.tvQuickDelete)
            // Only the chip under edit is highlighted, and only while managing.
            val editing = managing && index == editingIndex
            chip.setBackgroundResource(
                if (editing) R.drawable.bg_follow_quick_chip_on else R.drawable.bg_follow_quick_chip
            )
            tvText.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (editing) R.color.home_accent else R.color.home_text_1
                )
            )
            tvText.text = text
            tvDel.visibility = if (managing) View.VISIBLE else View.GONE
            chip.setOnClickListener { onChipClick(index, text) }
            tvDel.setOnClickListener { removeQuick(index) }
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                chipH
            )
            lp.marginEnd = gap
            llQuickChips.addView(chip, lp)
        }
    }

    private fun onChipClick(index: Int, text: String) {
        if (!managing) {
            edReply.setText(text)
            // Puts the cursor after the inserted text.
            edReply.setSelection(edReply.text.length)
            return
        }
        // The draft is stashed only when editing starts from idle, so moving from one chip to
        // another keeps the user's draft rather than the previous chip text.
        if (editingIndex < 0) stashedReply = edReply.text.toString()
        editingIndex = index
        edReply.setText(text)
        edReply.setSelection(edReply.text.length)
        refresh()
    }

    private fun removeQuick(index: Int) {
        // If the store reports failure, nothing changes.
        if (FollowAiQuickReplies.remove(context, index)) {
            toast(context.getString(R.string.follow_ai_quick_removed))
            // Deleting the chip under edit ends editing and restores the draft.
            if (editingIndex == index) {
                exitEdit(restoreDraft = true)
            } else {
                // Deleting an earlier chip shifts the edited one down; e.g. editing 3 and removing
                // 1 leaves editingIndex at 2.
                if (editingIndex > index) editingIndex--
                refresh()
            }
        }
    }

    private fun saveCurrentAsQuick() {
        val text = edReply.text.toString().trim()
        if (text.isEmpty()) {
            toast(context.getString(R.string.follow_ai_plan_required))
            return
        }
        // Only SAVED needs a redraw; EXISTS and FULL just warn, and FULL shows the MAX limit.
        when (FollowAiQuickReplies.add(context, text)) {
            FollowAiQuickReplies.AddResult.SAVED -> {
                toast(context.getString(R.string.follow_ai_quick_saved))
                refresh()
            }
            FollowAiQuickReplies.AddResult.EXISTS ->
                toast(context.getString(R.string.follow_ai_quick_exists))
            FollowAiQuickReplies.AddResult.FULL ->
                toast(context.getString(R.string.follow_ai_quick_full, FollowAiQuickReplies.MAX))
        }
    }

    private fun saveEdit() {
        // Does nothing unless a chip is being edited.
        if (editingIndex < 0) return
        val text = edReply.text.toString().trim()
        if (text.isEmpty()) {
            toast(context.getString(R.string.follow_ai_plan_required))
            return
        }
        // A false result is reported to the user as a duplicate.
        if (!FollowAiQuickReplies.update(context, editingIndex, text)) {
            toast(context.getString(R.string.follow_ai_quick_exists))
            return
        }
        toast(context.getString(R.string.follow_ai_quick_updated))
        // The draft is not restored, so the edited text stays in the input.
        exitEdit(restoreDraft = false)
    }

    private fun exitEdit(restoreDraft: Boolean) {
        editingIndex = -1
        // An empty stash leaves the current input untouched.
        if (restoreDraft && stashedReply.isNotEmpty()) {
            edReply.setText(stashedReply)
            edReply.setSelection(edReply.text.length)
        }
        stashedReply = ""
        refresh()
    }

    private fun toggleManage() {
        // Managing is turned off before exitEdit, so its refresh draws the normal mode.
        if (managing && editingIndex >= 0) {
            // 编辑态中点"完成"：退出编辑并回填草稿、关闭管理.
            managing = false
            exitEdit(restoreDraft = true)
            return
        }
        managing = !managing
        refresh()
    }

    private fun renderMode() {
        // While editing, the edit bar replaces the quick action buttons.
        val editing = editingIndex >= 0
        btnManage.setText(
            if (managing) R.string.follow_ai_quick_done else R.string.follow_ai_quick_manage
        )
        btnManage.setTextColor(
            ContextCompat.getColor(
                context,
                if (managing) R.color.home_text_2 else R.color.home_accent
            )
        )
        llQuickActions.visibility = if (editing) View.GONE else View.VISIBLE
        lyEditBar.visibility = if (editing) View.VISIBLE else View.GONE
        tvQuickHint.setText(
            when {
                editing -> R.string.follow_ai_quick_edit_hint
                managing -> R.string.follow_ai_quick_manage_hint
                FollowAiQuickReplies.list(context).isEmpty() -> R.string.follow_ai_quick_empty
                else -> R.string.follow_ai_quick_pick_hint
            }
        )
    }

    private fun submit() {
        if (submitting) return
        val text = edReply.text.toString().trim()
        if (text.isEmpty()) {
            toast(context.getString(R.string.follow_ai_reply_required))
            return
        }
        // Set before the request so repeated taps are ignored until a callback clears it.
        submitting = true
        FollowAiService.createClinicalPlan(
            moduleId = moduleId,
            patientIndex = patientIndex,
            planDesc = text,
            callback = object : ApiCallback<Boolean> {
                // Each callback body is posted to the main looper before any view or toast is
                // touched.
                override fun onSuccess(data: Boolean?) = runOnMain {
                    submitting = false
                    toast(context.getString(R.string.follow_ai_reply_submitted))
                    // The owner is told before the popup closes.
                    onReplySent()
                    dismiss()
                }
                // The popup stays open with its text kept, so the reply can be sent again.
                override fun onFailure(error: String) = runOnMain {
                    submitting = false
                    toast(error)
                }
            }
        )
    }

    /**
     * Converts dp to pixels, truncating; e.g. 30 dp at density 2.75 gives 82.
     */
    private fun dp(value: Int): Int =
        (value * context.resources.displayMetrics.density).toInt()

    private fun toast(msg: String) {
        // Blank messages, such as an empty error string, are skipped.
        if (msg.isNotBlank()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    private fun runOnMain(block: () -> Unit) {
        // The block always runs later, even when this is called on the main thread.
        Handler(Looper.getMainLooper()).post(block)
    }
}
