/*
 * Binds a mixed patient-detail list in which each row object's class, plus two flags on
 * PatientDetailModel, picks a view type, a layout and a bind method. The profile head row shows
 * basic fields, vital status, tag chips, queues and an optional Markdown course summary. The
 * summary's expand and overflow state lives in adapter fields that updateCourseSummary resets and
 * the toggle button flips before re-binding position 0. Clicks on tags and vital status go out
 * through nullable lambdas that the host assigns. Content rows and follow rows share the
 * status-tag pill and the rounded-background call.
 */
package com.norlalor.adapter.patient

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlalor.model.HeadData
import com.norlalor.model.HomeItem
import com.norlalor.model.PatientBottomModel
import com.norlalor.model.PatientDetailModel
import com.norlalor.model.PatientProfileInfo
import com.norlalor.model.StatGridItem
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.garrivel.aiyiyun.R
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin

/**
 * The layout passed to the superclass is only a default, because onCreateDefViewHolder picks the
 * real layout for each view type.
 */
class PatientDetailAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_patient_detail_head) {

    /**
     * These values are returned by getItemViewType and matched in onCreateDefViewHolder and
     * convert, so any value added here must be handled in all three.
     */
    companion object {
        const val TYPE_SEGMENT = 1
        const val TYPE_PATIENT_HEAD = 0
        const val TYPE_PATIENT_CONTENT = 2
        const val TYPE_PATIENT_BOTTOM_BTN = 3
        const val TYPE_BANNER_TITLE = 4
        const val TYPE_FOLLOW_CONTENT = 8
        const val TYPE_STAT_GRID = 6
        /**
         * Number of lines the course summary shows while collapsed and the cap used to detect
         * overflow.
         */
        private const val MAX_SUMMARY_LINES = 8
    }

    /**
     * Each listener is invoked from a click handler set during binding, and while it is null the
     * click does nothing.
     */
    var onTagClickListener: ((String) -> Unit)? = null
    var onTvShowClickListener: ((Boolean) -> Unit)? = null
    var onVitalStatusClickListener: ((View) -> Unit)? = null

    /**
     * JvmName gives these setters distinct JVM names, so they do not clash with the setters Kotlin
     * already generates for the var properties of the same type.
     */
    @JvmName("listenTagClick") fun setOnTagClickListener(l: (String) -> Unit) { onTagClickListener = l }
    @JvmName("listenVitalStatusClick") fun setOnVitalStatusClickListener(l: (View) -> Unit) { onVitalStatusClickListener = l }

    /**
     * Built once on first use and reused for every summary render, and the table plugin lets
     * Markdown tables in the summary render as tables.
     */
    private val markwon: Markwon by lazy {
        Markwon.builder(context)
            .usePlugin(TablePlugin.create(context))
            .build()
    }
    /**
     * One flag for the whole adapter rather than one per row, so it only makes sense for the
     * single head row that shows the summary.
     */
    private var summaryExpanded = false

    /**
     * Resets all three summary state flags only when the text really changes, so a new summary
     * starts collapsed and gets re-measured. Passing the same string again keeps the current
     * expanded state. The head row is not redrawn here.
     */
    fun updateCourseSummary(summary: String?) {
        if (courseSummary != summary) {
            courseSummary = summary
            summaryExpanded = false
            summaryOverflows = false
            summaryOverflowDetected = false
        }
    }

    /**
     * Checks the class in a fixed order. For a PatientDetailModel, isFollowRow wins over
     * isBannerTitle, so a model with both flags set gets TYPE_FOLLOW_CONTENT. HeadData maps to
     * 10001, and any other object returns -1, which onCreateDefViewHolder rejects.
     */
    override fun getItemViewType(position: Int): Int {
        val currentItem = getItem(position)
        return if (currentItem is StatGridItem) {
            TYPE_STAT_GRID
        } else if (currentItem is PatientProfileInfo) {
            TYPE_PATIENT_HEAD
        } else if (currentItem is HomeItem.UserSegment) {
            TYPE_SEGMENT
        } else if (currentItem is PatientDetailModel) {
            if (currentItem.isFollowRow) {
                TYPE_FOLLOW_CONTENT
            } else if (currentItem.isBannerTitle) {
                TYPE_BANNER_TITLE
            } else {
                TYPE_PATIENT_CONTENT
            }
        } else if (currentItem is PatientBottomModel) {
            TYPE_PATIENT_BOTTOM_BTN
        } else if (currentItem is HeadData) {
            10001
        } else {
            -1
        }
    }

    /**
     * Maps each view type to its layout and throws for anything unmapped, such as the -1 that
     * getItemViewType returns for an unsupported object.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var layoutId = R.layout.item_patient_detail_head
        when (viewType) {
            TYPE_SEGMENT -> {
                layoutId = R.layout.item_normal_segment
            }

            TYPE_PATIENT_HEAD -> {
                layoutId = R.layout.item_patient_detail_head
            }

            TYPE_PATIENT_CONTENT -> {
                layoutId = R.layout.item_patient_detail_content
            }

            TYPE_BANNER_TITLE -> {
                layoutId = R.layout.item_dark_small_title
            }

            TYPE_FOLLOW_CONTENT -> {
                layoutId = R.layout.item_patient_detail_follow
            }

            TYPE_STAT_GRID -> {
                layoutId = R.layout.item_stat_grid
            }

            TYPE_PATIENT_BOTTOM_BTN -> {
                layoutId = R.layout.item_patient_detail_bottom_btn
            }

            10001 -> {
                layoutId = R.layout.item_normal_support_head
            }

            else -> {
                throw IllegalArgumentException("Unknown view type: $viewType")
            }
        }

        return createBaseViewHolder(parent, layoutId)
    }

    /**
     * 四宫格卡片：根据 [StatGridItem] 填充标题、数值、背景色和数值颜色。
     */
    private fun bindStatGridInfo(holder: BaseViewHolder, item: StatGridItem) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_value, item.value)
        // With a null unit the unit view is hidden and its old text is left as it is. A non-null
        // unit, even an empty one, keeps the view shown.
        val unit = item.unit
        holder.setGone(R.id.tv_value_unit, unit == null)
        if (unit != null) {
            holder.setText(R.id.tv_value_unit, unit)
        }
        // bgColor and valueColor are color resource ids, resolved through the item view's context.
        holder.getView<CardView>(R.id.card_view)
            .setCardBackgroundColor(holder.itemView.context.getColor(item.bgColor))
        holder.getView<TextView>(R.id.tv_value)
            .setTextColor(holder.itemView.context.getColor(item.valueColor))
    }

    /**
     * Casts the item to the class that getItemViewType matched for this holder's type, so the
     * casts hold as long as the two methods stay in step.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_PATIENT_HEAD -> {
                bindPatientProfileInfo(holder, item as PatientProfileInfo)
            }

            TYPE_STAT_GRID -> {
                bindStatGridInfo(holder, item as StatGridItem)
            }

            TYPE_FOLLOW_CONTENT -> {
                bindFollowInfo(holder, item as PatientDetailModel)
            }

            10001 -> {
                bindSupportHeadInfo(holder, item as HeadData)
            }

            TYPE_PATIENT_CONTENT -> {
                bindContentInfo(holder, item as PatientDetailModel)
            }

            TYPE_PATIENT_BOTTOM_BTN -> {
                bindBottomInfo(holder, item as PatientBottomModel)
            }

            TYPE_BANNER_TITLE -> {
                bindBannerInfo(holder, item as PatientDetailModel)
            }
        }
    }

    private fun bindSupportHeadInfo(holder: BaseViewHolder, model: HeadData) {
        // A blank content string, including one made only of whitespace, hides the content line.
        // The text is still set below.
        if (model.content.isBlank()) {
            holder.setGone(R.id.tv_content, true)
        } else {
            holder.setGone(R.id.tv_content, false)
        }
        holder.setText(R.id.tv_title, model.title)
            .setText(R.id.tv_content, model.content)
    }

    private fun bindBannerInfo(holder: BaseViewHolder, model: PatientDetailModel) {
        // Falls back to modelName when there is no displayTitle.
        holder.setText(R.id.tv_name, model.displayTitle ?: model.modelName)
        holder.setGone(R.id.iv_start, model.status.isBlank())
        // Only these three status strings choose an icon, and a blank status hides the icon view.
        when (model.status) {
            "FINISH" -> {
                holder.setImageResource(R.id.iv_start, R.drawable.ic_finished)
            }

            "CONTINUE" -> {
                holder.setImageResource(R.id.iv_start, R.drawable.ic_continue)
            }

            "ABORT" -> {
                holder.setImageResource(R.id.iv_start, R.drawable.ic_abort)
            }
        }
    }

    private fun bindBottomInfo(holder: BaseViewHolder, model: PatientBottomModel) {
        // Compares modelName with a localized string. If the name contains the remove-patient
        // text, the delete button shows and the report button hides. Otherwise the report button
        // shows, and a null name counts as not containing it.
        val isDeleteFirst = model.modelName?.contains(context.getString(R.string.remove_patient)) == true
        holder.setGone(R.id.tv_report, isDeleteFirst)
            .setGone(R.id.tv_delete, !isDeleteFirst)

    }

    /**
     * 绑定患者资料信息，包括患者的基本信息如姓名、ID、中心名称等
     * 根据患者性别设置相应的头像
     * 根据患者状态设置状态图标和标签
     * 如果有标签信息，则展示标签，并为每个标签添加点击事件监听器
     *
     * @param holder Base视图持有者，用于数据绑定
     * @param item 患者资料信息对象
     */
    private fun bindPatientProfileInfo(holder: BaseViewHolder, item: PatientProfileInfo) {
        val tagList = item.patient?.patientTagList
        val patientQueueList = item.patient?.patientQueueList
        // The tag container is hidden when the patient or its tag list is null or empty.
        holder.setGone(R.id.ly_tags, tagList.isNullOrEmpty())

        // 绑定患者基本信息，包括姓名、ID、中心名称、最后更新信息
        holder.setText(R.id.tv_name, item.patient?.patientsName ?: "-")
            .setText(R.id.tv_patient_id, context.getString(R.string.patient_id_label, item.patient?.patientsID ?: "-"))
            .setText(R.id.tv_center_name, context.getString(R.string.center_name_label, item.patient?.deptName ?: "-"))
            .setText(R.id.tv_last_update, context.getString(R.string.last_update_label, item.patient?.lastUpdate ?: "-"))

        // 根据患者性别设置头像
        if (item.patient?.patientsSex == context.getString(R.string.female)) {
            // Sex is compared with the localized "female" string, so any other value, including
            // null, gets the male avatar.
            holder.setImageResource(R.id.iv_avatar, R.drawable.ic_woman_head)
        } else {
            holder.setImageResource(R.id.iv_avatar, R.drawable.ic_man_head)
        }

        // 根据患者状态设置状态图标和标签
        val status = item.patient?.vitalStatus
        // Maps the raw status code to a localized label and a background. Any code not listed,
        // null included, falls to the unknown pair, so the status view always shows something.
        val (statusText, bgResId) = when (status) {
            "Alive" -> Pair(context.getString(R.string.vital_status_alive), R.drawable.bg_status_alive)
            "Dead" -> Pair(context.getString(R.string.vital_status_dead), R.drawable.bg_status_dead)
            "LFU" -> Pair(context.getString(R.string.vital_status_lfu), R.drawable.bg_status_lfu)
            else -> Pair(context.getString(R.string.vital_status_unknown), R.drawable.bg_status_unknown)
        }
        holder.setText(R.id.iv_status, statusText)
        holder.getView<TextView>(R.id.iv_status).setBackgroundResource(bgResId)
        holder.setGone(R.id.iv_status, false)
        // Passes the clicked view itself, so the host can anchor a popup or other UI to it.
        holder.getView<TextView>(R.id.iv_status).setOnClickListener { view -> onVitalStatusClickListener?.invoke(view) }

        // 获取用于显示标签的FlexboxLayout，并清空已有内容
        val flexboxLayout = holder.getView<FlexboxLayout>(R.id.fl_tags)
        // The holder is recycled, so without this clear the chips from an earlier bind would pile
        // up next to the new ones.
        flexboxLayout.removeAllViews()

        // 遍历患者标签列表，创建并添加标签视图
        tagList?.forEach { pubTag ->
            val tag = pubTag.tag ?: return@forEach
            // Tags whose text is null are skipped, and each chip reports its own tag string when
            // clicked.
            val tagView = createTagView(holder.itemView.context, tag)
            tagView.setOnClickListener {
                onTagClickListener?.invoke(tag)
            }
            flexboxLayout.addView(tagView)
        }

        if (!patientQueueList.isNullOrEmpty()) {
            holder.setGone(R.id.tv_queue, false)
            // Queue names are joined with single spaces, so queues A and B show as "A B" inside
            // the queue_label format.
            val content = patientQueueList.joinToString(separator = " ") { it.queueName }
            holder.setText(R.id.tv_queue, context.getString(R.string.queue_label, content))
        } else {
            holder.setGone(R.id.tv_queue, true)
        }

        // 绑定病程概要 Markdown（有内容才展示，内联展开，默认显示约 8 行）
        val tvSummary = holder.getView<TextView>(R.id.tv_course_summary)
        val tvSummaryToggle = holder.getView<TextView>(R.id.tv_summary_toggle)
        // The summary comes from the adapter field, not from the item, and a null or blank summary
        // hides both the text and the toggle.
        if (!courseSummary.isNullOrBlank()) {
            bindCourseSummary(tvSummary, tvSummaryToggle, courseSummary!!)
        } else {
            tvSummary.visibility = GONE
            tvSummaryToggle.visibility = GONE
        }

    }

    /**
     * summaryOverflows records whether the collapsed text got cut off. summaryOverflowDetected
     * makes sure that measurement runs once per summary text, until updateCourseSummary clears it.
     */
    private var summaryOverflows: Boolean = false
    private var summaryOverflowDetected: Boolean = false

    /**
     * 渲染病程概要：把标签与内容拼成 Markdown 交给 Markwon 渲染，
     * 首次渲染时检测内容是否超出最大行数，以决定是否显示展开/收起按钮。
     */
    private fun bindCourseSummary(tv: TextView, toggle: TextView, summary: String) {
        val label = context.getString(R.string.course_summary_label)
        val markdown = buildSummaryMarkdown(label, summary)

        // 切换按钮：点击后切换展开状态并刷新头部
        toggle.setOnClickListener {
            // Flips the shared flag, and the redraw below lets applySummaryState set the new line
            // limit and button label.
            summaryExpanded = !summaryExpanded
            // Re-binds adapter position 0, which is where this toggle reaches the summary it
            // controls.
            notifyItemChanged(0)
        }

        tv.text = markwon.toMarkdown(markdown)
        tv.visibility = VISIBLE

        // On the first bind the text is forced collapsed, with the toggle hidden, so its rendered
        // layout shows whether 8 lines cut anything off.
        if (!summaryOverflowDetected) {
            summaryExpanded = false
            toggle.visibility = GONE

            tv.maxLines = MAX_SUMMARY_LINES
            tv.ellipsize = TextUtils.TruncateAt.END
            // Posting waits until the TextView has been laid out. Before that, tv.layout can be
            // null, and a null layout leaves hasOverflow false.
            tv.post {
                val layout = tv.layout
                var hasOverflow = false
                if (layout != null) {
                    for (i in 0 until layout.lineCount) {
                        // A line with a non-zero ellipsis count means the cap cut off text, so the
                        // toggle is needed.
                        if (layout.getEllipsisCount(i) > 0) {
                            hasOverflow = true
                            break
                        }
                    }
                }
                summaryOverflows = hasOverflow
                summaryOverflowDetected = true
                applySummaryState(tv, toggle)
            }
        } else {
            // On later binds the stored measurement is reused, so scrolling or toggling never
            // re-measures.
            applySummaryState(tv, toggle)
        }
    }

    private fun applySummaryState(tv: TextView, toggle: TextView) {
        // When nothing overflowed, the text is uncapped and the toggle stays hidden. Otherwise the
        // shared expanded flag picks between the full text with a collapse label and the 8-line
        // cap with an expand label.
        if (!summaryOverflows) {
            tv.maxLines = Integer.MAX_VALUE
            tv.ellipsize = null
            toggle.visibility = GONE
            return
        }
        toggle.visibility = VISIBLE
        if (summaryExpanded) {
            tv.maxLines = Integer.MAX_VALUE
            tv.ellipsize = null
            toggle.text = context.getString(R.string.course_summary_collapse)
        } else {
            tv.maxLines = MAX_SUMMARY_LINES
            tv.ellipsize = TextUtils.TruncateAt.END
            toggle.text = context.getString(R.string.course_summary_expand)
        }
    }

    /**
     * 将病程概要的首个非空行按 markdown 块处理：
     * 若以块级标记（#、>、-、*、+、|、```、N.）开头，则在 label 与内容之间插入空行，
     * 保证 Markwon 能正确识别标题/引用等块级元素；否则直接拼接。
     */
    private fun buildSummaryMarkdown(label: String, content: String): String {
        // Leading blank lines are ignored. With label "L:", content "# Title" gives "L:\n\n#
        // Title", so the heading is parsed as a block. Content "Stable" gives "L:Stable".
        val firstNonBlank = content.lineSequence().firstOrNull { it.isNotBlank() }.orEmpty()
        val isBlockElement = firstNonBlank.startsWith("#") ||
                firstNonBlank.startsWith(">") ||
                firstNonBlank.startsWith("-") ||
                firstNonBlank.startsWith("*") ||
                firstNonBlank.startsWith("+") ||
                firstNonBlank.startsWith("|") ||
                firstNonBlank.startsWith("```") ||
                Regex("^\\s*\\d+[.)]").containsMatchIn(firstNonBlank)

        return if (isBlockElement) "$label\n\n$content" else "$label$content"
    }

    private fun createTagView(context: Context, text: String): View {
        val inflater = LayoutInflater.from(context)
        // Inflating without a parent means the chip gets no layout params from its XML root, so
        // Flexbox params are built and set below.
        val view = inflater.inflate(R.layout.item_tag_chip, null) as RelativeLayout

        val textView = view.findViewById<TextView>(R.id.tv_tag)
        textView.text = text

        // Converts 4dp to pixels and truncates. At density 2.0 this gives 8px on each side.
        val margin = (4 * context.resources.displayMetrics.density).toInt()
        val layoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(margin, margin, margin, margin)
        view.layoutParams = layoutParams

        return view
    }

    /**
     * Summary shown in the head row. Setting it directly skips the state reset that
     * updateCourseSummary does.
     */
    var courseSummary: String? = null

    /**
     * 绑定内容信息
     * @param holder BaseViewHolder 视图持有者
     * @param item PatientDetailModel 患者详细信息模型
     */
    private fun bindContentInfo(holder: BaseViewHolder, item: PatientDetailModel) {
        // The gravity listener at the end of this method reads the value view captured here.
        val valueView = holder.getView<TextView>(R.id.tv_value) // 隐私信息内容控件
        holder.setText(R.id.tv_name, item.displayTitle ?: item.modelName)
        val tvShow = holder.getView<TextView>(R.id.tv_show) // 显示/隐藏隐私信息按钮

        // 绑定左侧 ic
        val ivLeftIc = holder.getView<ImageView>(R.id.iv_left_ic)
        // A null iconRes hides the icon. A value of 0 shows the default medical-records drawable,
        // and any other value is used as a drawable id.
        val iconRes = item.iconRes
        if (iconRes != null) {
            ivLeftIc.visibility = VISIBLE
            when (iconRes) {
                0x0 -> {
                    ivLeftIc.setImageResource(R.drawable.medical_records)
                }

                else -> {
                    ivLeftIc.setImageResource(iconRes)
                }

            }
        } else {
            ivLeftIc.visibility = GONE
        }

        bindStatusTag(holder.getView(R.id.tv_status_tag), item)

        // The value shows as-is when it is empty, when the item is not marked encrypted, or when
        // it is the "-" placeholder. Only a real encrypted value gets a mask and the show/hide
        // button.
        if (item.value.isNullOrEmpty() || !item.isEncrypt || item.value == "-") {
            // 若值为空、非加密或加密值为"-"，则直接显示值，并隐藏显示/隐藏按钮
            holder.setText(R.id.tv_value, item.value)
            tvShow.visibility = GONE
        } else {
            // 若值存在且为加密，则设置值的遮罩文本，并根据加密状态设置显示/隐藏按钮的文本与行为
            holder.setText(R.id.tv_value, if (item.isEncryptedClickedRelease) item.value else CommonUtils.masked(item.value))
            // The reveal state is kept on the model through isEncryptedClickedRelease, so a
            // re-bind shows the value the same way it was left.
            tvShow.visibility = VISIBLE
            tvShow.setOnClickListener {
                // The click updates the text directly through the holder, with no adapter notify.
                item.isEncryptedClickedRelease = !item.isEncryptedClickedRelease // 切换加密解密状态
                if (item.isEncryptedClickedRelease) {
                    holder.setText(R.id.tv_value, item.value)
                } else {
                    holder.setText(R.id.tv_value, CommonUtils.masked(item.value))
                }
            }
        }

        // For a null subValue or subTitle, toString sets the text "null", but the view is hidden
        // in that case.
        holder.setGone(R.id.contact_arrow, !item.isRight)
            .setGone(R.id.tv_sub_value, item.subValue.isNullOrEmpty())
            .setText(R.id.tv_sub_value, item.subValue.toString())

        //如果subTitle为null隐藏，否则显示并设置
        holder.setGone(R.id.tv_sub_title, item.subTitle.isNullOrEmpty())
            .setText(R.id.tv_sub_title, item.subTitle.toString())

        // The row's place in its group, given by the four flags, is passed on to pick the
        // background shape.
        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst,
            item.isLast,
            item.isSingle,
            item.isMiddle,
            holder.itemView.context
        )


        // 布局完成后根据 valueView 的行数调整对齐方式
        valueView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first callback, so each bind adjusts gravity
                // only once and listeners do not pile up on a recycled view.
                valueView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // A value that wraps onto two or more lines aligns to the start. A single line
                // aligns to the end, next to the row's right edge.
                valueView.gravity = if (valueView.lineCount > 1) Gravity.START else Gravity.END
            }
        })
    }

    private fun bindFollowInfo(holder: BaseViewHolder, item: PatientDetailModel) {
        // Follow rows reuse the model's fields differently: value holds the follow type, subTitle
        // the detail and subValue the submit date.
        holder.setText(R.id.tv_name, item.displayTitle ?: item.modelName)
        bindStatusTag(holder.getView(R.id.tv_status_tag), item)

        // 跟随类型：有值才显示
        val tvFollowType = holder.getView<TextView>(R.id.tv_follow_type)
        val hasFollowType = !item.value.isNullOrBlank()
        tvFollowType.visibility = if (hasFollowType) VISIBLE else GONE
        if (hasFollowType) {
            tvFollowType.text = item.value
        }

        // 跟随详情：有值才显示
        holder.setGone(R.id.tv_type_name, item.subTitle.isNullOrBlank())
            .setText(R.id.tv_type_name, item.subTitle)

        // 提交时间：没有则显示 --
        val dateText = item.subValue?.takeIf { it.isNotBlank() } ?: "--"
        // A null or blank subValue shows "--", so the date view never appears empty.
        holder.setText(R.id.tv_date, dateText)

        // 动态垂直定位：根据哪些字段可见调整约束
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        // The date view must sit inside a ConstraintLayout in the follow layout, or this cast
        // throws.
        val layoutParams = tvDate.layoutParams as ConstraintLayout.LayoutParams
        // At density 3.0 this is 30px and is used as the vertical margin below.
        val margin10dp = (10 * holder.itemView.resources.displayMetrics.density).toInt()
        if (hasFollowType) {
            // 有跟随类型：取消顶部约束，底部按跟随详情是否展示决定对齐方式
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            // With a follow type, the date is no longer tied to the top. It lines up with the
            // bottom of the detail text when that text shows, and otherwise with the parent's
            // bottom plus a 10dp margin.
            layoutParams.topMargin = 0
            if (!item.subTitle.isNullOrBlank()) {
                layoutParams.bottomToBottom = R.id.tv_type_name
                layoutParams.bottomMargin = 0
            } else {
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomMargin = margin10dp
            }
        } else {
            // 无跟随类型：垂直居中，上下保留间距
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // Without a follow type, the date is tied to both parent edges with 10dp margins, and
            // the 0.5 bias below centres it.
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topMargin = margin10dp
            layoutParams.bottomMargin = margin10dp
        }
        layoutParams.verticalBias = 0.5f
        // Assigning the params back makes the view request a new layout with the changed
        // constraints.
        tvDate.layoutParams = layoutParams

        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst,
            item.isLast,
            item.isSingle,
            item.isMiddle,
            holder.itemView.context
        )
    }

    /**
     * A null or blank tag hides the pill and skips styling, and the view stays hidden until a
     * later bind with a tag shows it again.
     */
    private fun bindStatusTag(tvStatusTag: TextView, item: PatientDetailModel) {
        val tagText = item.statusTag
        if (tagText.isNullOrBlank()) {
            tvStatusTag.visibility = GONE
            return
        }

        // Any color key other than gray, orange or red, including null, gets the green text and
        // background.
        val (textColorRes, bgRes) = when (item.statusTagColor) {
            "gray" -> R.color.color_btn_gray to R.drawable.bg_follow_ai_tag_gray
            "orange" -> R.color.home_ctx_warn to R.drawable.bg_follow_ai_tag_orange
            "red" -> R.color.ayy_text_red to R.drawable.bg_follow_ai_tag_red
            "green" -> R.color.ayy_bg_main_green to R.drawable.bg_follow_ai_tag_green
            else -> R.color.ayy_bg_main_green to R.drawable.bg_follow_ai_tag_green
        }

        tvStatusTag.visibility = VISIBLE
        tvStatusTag.text = tagText
        tvStatusTag.setTextColor(context.getColor(textColorRes))
        tvStatusTag.setBackgroundResource(bgRes)
    }
}
