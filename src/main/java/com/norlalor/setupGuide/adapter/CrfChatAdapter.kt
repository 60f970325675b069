/*
 * Displays a conversation as a list of four kinds of rows: user text, AI text, a checkpoint prompt
 * and a task result summary. Each row subtype gets its own layout through a view-type code.
 * Checkpoint and result rows are rebuilt from scratch on every bind, because recycled holders keep
 * the views from earlier rows. The adapter stores nothing itself; every option tap, text edit,
 * button press and form tap is passed to the lambdas given to the constructor.
 */
package com.norlalor.setupGuide.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.norlalor.setupGuide.model.CrfChatRow
import com.norlalor.setupGuide.model.CrfCheckpointState
import com.norlalor.setupGuide.model.CrfFollowUp
import com.norlalor.setupGuide.model.CrfForm
import com.norlalor.setupGuide.model.CrfStageGroup
import com.norlalor.setupGuide.model.CrfTaskResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

// ── 对话列表 Adapter ──────────────────────────────────────────────────────────
class CrfChatAdapter(
    private val onCheckpointConfirm: (CrfCheckpointState) -> Unit,
    private val onCheckpointSkip: () -> Unit,
    private val onCheckpointCancel: () -> Unit,
    private val onOptionClick: (Int) -> Unit,
    private val onInputChange: (String) -> Unit,
    private val onFormClick: (CrfForm) -> Unit,
    private val onSaveResult: () -> Unit
) : BaseQuickAdapter<CrfChatRow, BaseViewHolder>(R.layout.item_crf_ai) {

    /**
     * View-type codes; getItemViewType and onCreateDefViewHolder must agree on these values.
     */
    companion object {
        private const val TYPE_USER = 0
        private const val TYPE_AI = 1
        private const val TYPE_CHECKPOINT = 2
        private const val TYPE_RESULT = 3
    }

    /**
     * The when has no else branch, so it compiles only if it covers every CrfChatRow subtype; a
     * new subtype forces a new code here.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CrfChatRow.User       -> TYPE_USER
        is CrfChatRow.Ai         -> TYPE_AI
        is CrfChatRow.Checkpoint -> TYPE_CHECKPOINT
        is CrfChatRow.Result     -> TYPE_RESULT
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // TYPE_AI falls through to else, so it uses the same AI layout that is passed to the
        // superclass as the default.
        val layoutId = when (viewType) {
            TYPE_USER       -> R.layout.item_crf_user
            TYPE_CHECKPOINT -> R.layout.item_crf_checkpoint
            TYPE_RESULT     -> R.layout.item_crf_result
            else            -> R.layout.item_crf_ai
        }
        return createBaseViewHolder(parent, layoutId)
    }

    override fun convert(holder: BaseViewHolder, item: CrfChatRow) {
        when (item) {
            is CrfChatRow.User       -> holder.setText(R.id.tv_text, item.text)
            is CrfChatRow.Ai         -> holder.setText(R.id.tv_text, item.text)
            is CrfChatRow.Checkpoint -> bindCheckpoint(holder, item.state)
            is CrfChatRow.Result     -> bindResult(holder, item.result)
        }
    }

    // ── 检查点渲染 ────────────────────────────────────────────────────────────
    private fun bindCheckpoint(holder: BaseViewHolder, state: CrfCheckpointState) {
        val ctx = holder.itemView.context
        holder.setText(R.id.tv_cp_type, checkpointTypeLabel(ctx, state.type))
        holder.setText(R.id.tv_cp_message, state.message.ifBlank { ctx.getString(R.string.crf_cp_please_confirm) })

        // 选项列表
        val llOptions = holder.getView<LinearLayout>(R.id.ll_cp_options)
        // Recycled holders still contain chips from the previous checkpoint, so they are cleared
        // before new ones are added.
        llOptions.removeAllViews()
        // The chip at selectedOptionIndex is drawn as selected, and its position is what
        // onOptionClick receives. An index of -1 or past the end marks no chip.
        state.options.forEachIndexed { idx, opt ->
            val chip = LayoutInflaterCompat.inflateChip(ctx, llOptions, opt, state.selectedOptionIndex == idx)
            chip.setOnClickListener { onOptionClick(idx) }
            llOptions.addView(chip)
        }
        // The options area is hidden when the list is empty, so there is no blank gap above the
        // input.
        llOptions.visibility = if (state.options.isEmpty()) View.GONE else View.VISIBLE

        // 文本输入
        val edInput = holder.getView<EditText>(R.id.ed_cp_input)
        (edInput.getTag(R.id.ed_cp_input) as? TextWatcher)?.let { edInput.removeTextChangedListener(it) }
        // setText is called only when the text differs. Re-binding while the user types then
        // leaves the cursor where it is; when the text is replaced, the cursor moves to the end.
        if (edInput.text.toString() != state.input) {
            edInput.setText(state.input)
            edInput.setSelection(state.input.length)
        }
        // The watcher compares against the state captured at this bind. Typing "ab" over a bound
        // input of "a" reports "ab", while an echo of the bound value reports nothing.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString() != state.input) onInputChange(s?.toString() ?: "")
            }
        }
        edInput.addTextChangedListener(watcher)
        // The watcher is stored in the view's tag so the next bind of this recycled EditText can
        // remove it first. Otherwise watchers would stack up, and setText would fire the stale
        // ones.
        edInput.setTag(R.id.ed_cp_input, watcher)

        // 按钮
        holder.getView<View>(R.id.btn_cp_confirm).setOnClickListener { onCheckpointConfirm(state) }
        // Skip and cancel carry no data; confirm passes the whole state object as it was bound.
        holder.getView<View>(R.id.btn_cp_skip).setOnClickListener { onCheckpointSkip() }
        holder.getView<View>(R.id.btn_cp_cancel).setOnClickListener { onCheckpointCancel() }
    }

    // ── 结果摘要渲染 ──────────────────────────────────────────────────────────
    private fun bindResult(holder: BaseViewHolder, result: CrfTaskResult) {
        val ctx = holder.itemView.context
        holder.setText(R.id.tv_result_title, ctx.getString(R.string.crf_result_title))
        // The header count comes from result.totalForms, which can differ from the number of forms
        // actually drawn below.
        holder.setText(R.id.tv_result_count, ctx.getString(R.string.crf_result_count, result.totalForms))

        val llContainer = holder.getView<LinearLayout>(R.id.ll_result_container)
        llContainer.removeAllViews()
        // Counts the form rows actually added; only this count decides whether the empty
        // placeholder is shown.
        var totalForms = 0

        // 分组展示
        fun bindStageGroup(groups: List<CrfStageGroup>, labelRes: Int) {
            if (groups.isEmpty()) return
            llContainer.addView(sectionView(ctx, ctx.getString(labelRes)))
            groups.forEach { g ->
                val stageLabel = g.stageName?.ifBlank { null } ?: ctx.getString(R.string.crf_stage_unnamed)
                llContainer.addView(sectionView(ctx, stageLabel, isSub = true))
                g.forms.forEach { form ->
                    llContainer.addView(formView(ctx, form) {
                        onFormClick(form)
                    })
                    totalForms++
                }
            }
        }

        fun bindFollowUpGroup(groups: List<CrfFollowUp>, labelRes: Int) {
            if (groups.isEmpty()) return
            llContainer.addView(sectionView(ctx, ctx.getString(labelRes)))
            groups.forEach { g ->
                val wLabel = g.windowTitle?.ifBlank { null } ?: ctx.getString(R.string.crf_window_unnamed)
                llContainer.addView(sectionView(ctx, wLabel, isSub = true))
                g.forms.forEach { form ->
                    llContainer.addView(formView(ctx, form) {
                        onFormClick(form)
                    })
                    totalForms++
                }
            }
        }

        // Sections appear in this fixed order: operations, solutions, follow-ups, then efficacy
        // assessments. Follow-up groups are labelled by window title instead of stage name.
        bindStageGroup(result.operations, R.string.eform_scope_operation)
        bindStageGroup(result.solutions, R.string.eform_scope_solution)
        bindFollowUpGroup(result.followUps, R.string.eform_scope_follow)
        bindFollowUpGroup(result.efficacyAssessments, R.string.eform_scope_efficacy)

        // Headers can exist without forms. One stage group with an empty form list yields a
        // section header, a sub-header and this empty message.
        if (totalForms == 0) {
            llContainer.addView(TextView(ctx).apply {
                setTextColor(ctx.getColor(R.color.ayy_subtitle_text_color))
                textSize = 13f
                text = ctx.getString(R.string.crf_result_empty)
                setPadding(0, 8, 0, 8)
            })
        }

        holder.getView<View>(R.id.btn_result_save).setOnClickListener { onSaveResult() }
    }

    // ── 工具方法 ──────────────────────────────────────────────────────────────
    private fun sectionView(ctx: Context, text: String, isSub: Boolean = false): TextView =
        TextView(ctx).apply {
            setTextColor(ctx.getColor(R.color.ayy_subtitle_text_color))
            // Top-level headers use 12sp with 4px top padding. Group sub-headers use 13sp with
            // 12px top padding, which separates the groups.
            textSize = if (isSub) 13f else 12f
            this.text = text
            setPadding(4, if (isSub) 12 else 4, 4, 4)
        }

    private fun formView(ctx: Context, form: CrfForm, onClick: () -> Unit): TextView =
        TextView(ctx).apply {
            setTextColor(ctx.getColor(R.color.ayy_main_dark_text_color))
            textSize = 15f
            // Null or blank form names show the unnamed-form string.
            text = form.formName?.ifBlank { null } ?: ctx.getString(R.string.crf_form_unnamed)
            setPadding(4, 12, 4, 12)
            // Places the file icon to the left of the name, 8px from the text.
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file, 0, 0, 0)
            compoundDrawablePadding = 8
            setOnClickListener { onClick() }
        }

    /**
     * Five known checkpoint codes map to localized labels. Any other non-blank code is shown as it
     * is ("FOO" shows "FOO"), and a blank code shows the default label.
     */
    private fun checkpointTypeLabel(ctx: Context, type: String) = when (type) {
        "PLAN_CONFIRM"        -> ctx.getString(R.string.crf_cp_type_plan_confirm)
        "TOOL_CONFIRM"        -> ctx.getString(R.string.crf_cp_type_tool_confirm)
        "FORM_REVIEW"         -> ctx.getString(R.string.crf_cp_type_form_review)
        "INTENT_CLARIFICATION"-> ctx.getString(R.string.crf_cp_type_clarify)
        "EXECUTION_PAUSE"     -> ctx.getString(R.string.crf_cp_type_execution_pause)
        else                  -> type.ifBlank { ctx.getString(R.string.crf_cp_type_default) }
    }
}
