/*
 * Shows a mixed list of model objects in one RecyclerView adapter built on BaseQuickAdapter.
 * getItemViewType maps each item's runtime class to a type constant, onCreateDefViewHolder
 * inflates the layout for that constant, and convert casts the item back and calls the matching
 * bind method. Several types share one layout: either the rounded-row layout or the asset-card
 * layout. Because of this, their binders reset every view they touch, so that state left by a
 * recycled row does not show through. Module cards read per-module figures from diseaseDbStats.
 * Tab clicks leave the adapter through onDiseaseDbTabSelected, and add and user clicks leave
 * through OnFunctionClickListener.
 */
package com.norlalor.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.norlalor.ApplicationContext
import com.norlalor.model.CDACategory
import com.norlalor.model.CDAClassify
import com.norlalor.model.DiseaseDbEmptyModel
import com.norlalor.model.DiseaseDbHeroModel
import com.norlalor.model.DiseaseDbSectionModel
import com.norlalor.model.DiseaseDbStat
import com.norlalor.model.DiseaseDbTab
import com.norlalor.model.DiseaseDbTabsModel
import com.norlalor.model.DocumentTypeItem
import com.norlalor.model.GeneralDatabaseModel
import com.norlalor.model.HeadData
import com.norlalor.model.HomeItem
import com.norlalor.model.MainDarkTitleModel
import com.norlalor.model.MainSmallTitleModel
import com.norlalor.model.PubOperationModule
import com.norlalor.model.Solution
import com.norlalor.model.StageGroup
import com.norlalor.model.TrialModule
import com.norlalor.utils.AppStrings
import com.norlalor.utils.AvatarUtils
import com.norlalor.utils.ViewUtils
import com.norlalor.utils.format.DataLabel
import com.norlalor.utils.format.LocaleManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonParser
import com.garrivel.aiyiyun.R

/**
 * The layout passed to the base constructor is not used for inflation, because
 * onCreateDefViewHolder is overridden and picks a layout for each view type.
 */
class DatabaseAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_database_head) {

    /**
     * These constants are returned by getItemViewType and matched in onCreateDefViewHolder and
     * convert, so all three must change together. A constant with no branch in
     * onCreateDefViewHolder throws, and one with no branch in convert leaves the row as it was
     * inflated or recycled.
     */
    companion object {
        const val TYPE_HEAD = 0X0000
        const val TYPE_MAIN_TITLE = 0X0001
        const val TYPE_SMALL_TITLE = 0X0002
        const val TYPE_GENERAL_TITLE = 0X0003
        const val TYPE_MODULE = 0X0004
        const val TYPE_RV_FOOT = 0X0005
        const val CDA_CATEGORY = 0X0007
        const val CDA_TYPES = 0X0008
        const val TYPE_STAGE = 0X0009
        const val TYPE_DOCUMENT = 0X000A
        const val TYPE_SOLUTION_OPTION = 0X000B
        const val TYPE_TRIAL = 0X000C

        const val TYPE_DISEASE_HERO = 0X0014
        const val TYPE_DISEASE_TABS = 0X0015
        const val TYPE_DISEASE_SECTION = 0X0016
        const val TYPE_DISEASE_EMPTY = 0X0017

        // 纯文字 Header
        private const val TYPE_SUPPORT_HEAD = 0X2711
    }

    /**
     * Null until setOnFunctionClickListener is called; every click handler uses a safe call, so
     * clicks before then do nothing.
     */
    private var functionClickListener: OnFunctionClickListener? = null

    /** 分段 tab 选中回调 */
    var onDiseaseDbTabSelected: ((DiseaseDbTab) -> Unit)? = null
    @JvmName("onDiseaseDbTabSelectedSet") fun setOnDiseaseDbTabSelected(listener: (DiseaseDbTab) -> Unit) { onDiseaseDbTabSelected = listener }

    /** 模块 id 对应的统计数据（患者数、中心标签等） */
    var diseaseDbStats: Map<String, DiseaseDbStat> = emptyMap()
    /**
     * Assigning a new map does not rebind any rows. Module cards show the new figures only when
     * they are bound again, so the caller must also notify the adapter. Entries are looked up by
     * PubOperationModule.id.
     */
    @JvmName("diseaseDbStatsSet") fun setDiseaseDbStats(stats: Map<String, DiseaseDbStat>) { diseaseDbStats = stats }

    /**
     * Each constant is mapped to one layout. The -1 that getItemViewType returns for an unknown
     * item class reaches the else branch and throws.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            //1 大标题 0 用户头
            TYPE_HEAD -> createBaseViewHolder(parent, R.layout.item_database_head)
            TYPE_MAIN_TITLE -> createBaseViewHolder(parent, R.layout.item_dark_big_title)
            TYPE_SUPPORT_HEAD-> createBaseViewHolder(parent, R.layout.item_normal_support_head)
            TYPE_SMALL_TITLE -> createBaseViewHolder(parent, R.layout.item_dark_small_title)
            // These six types share the rounded-row layout. Their binders therefore set v_seg,
            // icon visibility and the name margin on every bind.
            TYPE_GENERAL_TITLE,
            CDA_CATEGORY,
            CDA_TYPES,
            TYPE_STAGE,
            TYPE_DOCUMENT,
            TYPE_SOLUTION_OPTION -> createBaseViewHolder(parent, R.layout.item_dark_round_title)

            // Modules and trials share the asset-card layout. For that reason bindTrialInfo clears
            // the subtitle, chips and count, so a recycled module card shows none of its old
            // values.
            TYPE_MODULE,
            TYPE_TRIAL -> createBaseViewHolder(parent, R.layout.item_disease_db_asset)

            TYPE_RV_FOOT -> createBaseViewHolder(parent, R.layout.item_rv_foot)

            TYPE_DISEASE_HERO    -> createBaseViewHolder(parent, R.layout.item_disease_db_hero)
            TYPE_DISEASE_TABS    -> createBaseViewHolder(parent, R.layout.item_disease_db_tabs)
            TYPE_DISEASE_SECTION -> createBaseViewHolder(parent, R.layout.item_disease_db_section)
            TYPE_DISEASE_EMPTY   -> createBaseViewHolder(parent, R.layout.item_disease_db_empty)

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * The checks run in order with is; any other class gives -1. For example, a HeadData item
     * yields TYPE_SUPPORT_HEAD and so is inflated from item_normal_support_head.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is HeadData -> TYPE_SUPPORT_HEAD
            is HomeItem.PatientHeaderItem -> TYPE_HEAD
            is HomeItem.FootItem -> TYPE_RV_FOOT
            is MainDarkTitleModel -> TYPE_MAIN_TITLE
            is MainSmallTitleModel -> TYPE_SMALL_TITLE
            is GeneralDatabaseModel -> TYPE_GENERAL_TITLE
            is PubOperationModule -> TYPE_MODULE
            is TrialModule        -> TYPE_TRIAL
            is CDACategory -> CDA_CATEGORY
            is CDAClassify -> CDA_TYPES
            is StageGroup -> TYPE_STAGE
            is DocumentTypeItem -> TYPE_DOCUMENT
            is Solution -> TYPE_SOLUTION_OPTION
            is DiseaseDbHeroModel    -> TYPE_DISEASE_HERO
            is DiseaseDbTabsModel    -> TYPE_DISEASE_TABS
            is DiseaseDbSectionModel -> TYPE_DISEASE_SECTION
            is DiseaseDbEmptyModel   -> TYPE_DISEASE_EMPTY
            else -> -1
        }
    }

    /**
     * The switch is on the holder's view type, not on the item's class. Each cast holds only
     * because getItemViewType derived that type from the same item at this position.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_HEAD -> bindHeadInfo(holder, item as HomeItem.PatientHeaderItem)
            TYPE_SUPPORT_HEAD -> bindSupportHeadInfo(holder, item as HeadData)
            TYPE_MAIN_TITLE -> bindMainTitleInfo(holder, item as MainDarkTitleModel)
            TYPE_SMALL_TITLE -> bindSmallTitleInfo(holder, item as MainSmallTitleModel)
            TYPE_GENERAL_TITLE -> bindGeneralTitleInfo(holder, item as GeneralDatabaseModel)
            TYPE_MODULE -> bindModuleInfo(holder, item as PubOperationModule)
            TYPE_TRIAL  -> bindTrialInfo(holder, item as TrialModule)
            CDA_CATEGORY -> bindCategoryTitleInfo(holder, item as CDACategory)
            CDA_TYPES -> bindCategoryTypeInfo(holder, item as CDAClassify)
            TYPE_STAGE -> bindTypeStageInfo(holder, item as StageGroup)
            TYPE_DOCUMENT -> bindDocumentInfo(holder, item as DocumentTypeItem)
            TYPE_SOLUTION_OPTION -> bindTypeSolutionInfo(holder, item as Solution)

            TYPE_DISEASE_HERO    -> bindDiseaseDbHero(holder, item as DiseaseDbHeroModel)
            TYPE_DISEASE_TABS    -> bindDiseaseDbTabs(holder, item as DiseaseDbTabsModel)
            TYPE_DISEASE_SECTION -> bindDiseaseDbSection(holder, item as DiseaseDbSectionModel)
            TYPE_DISEASE_EMPTY   -> bindDiseaseDbEmpty(holder, item as DiseaseDbEmptyModel)
        }
    }

    private fun bindSupportHeadInfo(holder: BaseViewHolder, model: HeadData) {
        holder
            .setText(R.id.tv_title, model.title)
            .setText(R.id.tv_content, model.content)
    }

    @SuppressLint("SetTextI18n")
    private fun bindTypeSolutionInfo(holder: BaseViewHolder, model: Solution) {

        // The name and time are joined with the time in brackets; for example, typeName Chemo with
        // solutionTime 2 shows Chemo(2).
        holder
            .setText(R.id.tv_name, "${model.typeName}(${model.solutionTime})")

        // 设置分段线可见性
        val showSeg = !model.isLast && !model.isSingle

        // Shows the separator under every row of a group except the last one and a lone row. In a
        // group of three, it appears under the first two rows.
        holder.setVisible(R.id.v_seg, showSeg)

        val iconView = holder.getView<ImageView>(R.id.iv_icon)
        val tv_name = holder.getView<TextView>(R.id.tv_name)

        val context = holder.itemView.context

        val textParams = tv_name.layoutParams as ViewGroup.MarginLayoutParams

        // The icon is hidden and the name margin is set on every bind, because the shared layout
        // may be recycled from a row that showed an icon with a 14dp margin.
        iconView.visibility = View.GONE

        // Converts 26dp to pixels and truncates the result: at density 2.75 this gives 71.5,
        // stored as 71.
        textParams.marginStart = (26 * context.resources.displayMetrics.density).toInt()
        tv_name.layoutParams = textParams

        // Passes the row's position flags so that its background matches its place in the group.
        ViewUtils.setRoundedBackground(holder.itemView, model.isFirst, model.isLast, model.isSingle,
            model.isMiddle, holder.itemView.context)
    }

    /**
     * 文档类型条目：名称 + 数量
     *
     * @param holder
     * @param model
     */
    private fun bindDocumentInfo(holder: BaseViewHolder, model: DocumentTypeItem) {
        // A null count becomes an empty string, so tv_value shows nothing; a count of 0 still
        // shows 0.
        holder
            .setText(R.id.tv_name, model.fileName)
            .setText(R.id.tv_value, (model.count ?: "").toString())

        // 设置分段线可见性
        val showSeg = !model.isLast && !model.isSingle

        // Uses the same separator rule as the other rounded rows: hidden on the last row of a
        // group and on a lone row.
        holder.setVisible(R.id.v_seg, showSeg)


        val iconView = holder.getView<ImageView>(R.id.iv_icon)
        val tv_name = holder.getView<TextView>(R.id.tv_name)

        val context = holder.itemView.context

        val textParams = tv_name.layoutParams as ViewGroup.MarginLayoutParams

        // This layout is shared, so the icon is hidden here even though document rows never show
        // one.
        iconView.visibility = View.GONE

        textParams.marginStart = (26 * context.resources.displayMetrics.density).toInt()
        tv_name.layoutParams = textParams

        ViewUtils.setRoundedBackground(holder.itemView, model.isFirst, model.isLast, model.isSingle,
            model.isMiddle, holder.itemView.context)
    }

    /**
     * 模块卡片
     *   - 标题为模块名，头像为文字头像
     *   - 副标题：队列为分组文本，否则为英文名 / 类型名；空白时隐藏
     *   - chip 行：随机化方式或类型名、中心数、零信任
     *   - 右侧：患者数
     */
    private fun bindModuleInfo(holder: BaseViewHolder, model: PubOperationModule) {
        // The card title and the text avatar both come from moduleTitle.
        holder
            .setText(R.id.tv_name, model.moduleTitle)

        // 先清掉复用时残留的 tint，再设置文字头像
        val iconView = holder.getView<ImageView>(R.id.iv_icon)
        iconView.visibility = View.VISIBLE
        ImageViewCompat.setImageTintList(iconView, null)
        // The tint was cleared just above this call, so a tint left by a recycled card does not
        // colour the new avatar.
        AvatarUtils.setupModuleTextAvatar(iconView, model.moduleTitle)

        // Null when the map has no entry for this id. In that case no center chip is added and the
        // count area stays hidden, because loading is treated as false.
        val stat = diseaseDbStats[model.id]

        // 副标题与 chip 组
        val chips = mutableListOf<ChipSpec>()
        var subText: String?

        if (model.isQueue == 1) {
            // Null when the module has neither group names nor a usable ratio. The subtitle then
            // falls back to the English name, and if that is also blank it is hidden.
            val queueGroup = queueGroupText(model)
            // 队列：副标题为分组文本，无分组则退回英文名；chip 为随机化方式。
            subText = queueGroup ?: model.moduleEnglish.takeUnless { it.isNullOrBlank() }
            // A blank or null randomization adds no chip, so a queue card may show only the center
            // and security chips.
            model.randomization
                ?.takeUnless { it.isBlank() }
                ?.let { chips += ChipSpec(it, R.drawable.bg_db_chip_blue, R.color.ds_brand) }
        } else {
            // 非队列：副标题为英文名，退回类型名；chip 为类型名。
            subText = model.moduleEnglish.takeUnless { it.isNullOrBlank() }
                ?: model.moduleTypeName.takeUnless { it.isNullOrBlank() }
            // The type name can supply both the subtitle (when the English name is blank) and the
            // gray chip, so it may appear twice on one card.
            model.moduleTypeName
                ?.takeUnless { it.isBlank() }
                ?.let { chips += ChipSpec(it, R.drawable.bg_db_chip_gray, R.color.ds_text_secondary) }
        }

        // 中心数 chip：>1 蓝，否则灰。
        // securityLevel=1 时追加零信任 chip。
        if (stat != null) {
            // A null centerCount counts as 0. For example, centerCount 3 gives a blue chip with
            // brand text, while 1 or null gives a gray chip. No chip is added when centerLabel is
            // null.
            stat.centerLabel?.let { label ->
                val multi = (stat.centerCount ?: 0) > 1
                chips += ChipSpec(label,
                    if (multi) R.drawable.bg_db_chip_blue else R.drawable.bg_db_chip_gray,
                    if (multi) R.color.ds_brand else R.color.ds_text_secondary)
            }
        }
        // Each of the three sources adds at most one chip: randomization or type name, center, and
        // security. So the list never exceeds the three slots bindChips fills.
        if (model.securityLevel == 1) {
            chips += ChipSpec(context.getString(R.string.disease_db_security_zero_trust),
                R.drawable.bg_db_chip_gold, R.color.ds_gold_text)
        }

        // The subtitle and chips are set on every bind, even when empty, which hides the views a
        // recycled card may still show.
        bindSubtitle(holder, subText)
        bindChips(holder, chips)

        // 右侧患者数；无数据但加载中时显示占位「—」。
        bindPatientCount(holder, stat?.patientCount, stat?.loading == true)

    }

    /**
     * 试验卡
     *   - 无副标题
     *   - chip 行：招募状态
     */
    private fun bindTrialInfo(holder: BaseViewHolder, model: TrialModule) {
        // Trials use the module card layout but bind only the title, the avatar and one status
        // chip.
        holder.setText(R.id.tv_name, model.moduleTitle)

        // 头像：先清除残留 tint，再设置文字头像
        val iconView = holder.getView<ImageView>(R.id.iv_icon)
        iconView.visibility = View.VISIBLE
        ImageViewCompat.setImageTintList(iconView, null)
        AvatarUtils.setupModuleTextAvatar(iconView, model.moduleTitle)

        // 副标题：试验不显示。
        bindSubtitle(holder, null)

        // 角标 chip：招募状态。
        val chips = mutableListOf<ChipSpec>()
        // A blank or null status name leaves the chip list empty, and bindChips then hides the
        // whole chip row.
        model.recruitmentStatusName
            ?.takeUnless { it.isBlank() }
            ?.let { chips += ChipSpec(it, R.drawable.bg_db_chip_blue, R.color.ds_brand) }
        // Passing null with loading false hides both the count number and its unit, clearing any
        // count left by a recycled module card.
        bindChips(holder, chips)

        // 右侧：试验不显示患者数。
        bindPatientCount(holder, null, false)
    }

    /**
     * Hero
     *   - 副标题按是否显示试验切换
     *   - 3 个数字卡：模块 / 队列 / 试验，负数显示「—」；showTrial 控制第 3 卡可见性
     */
    private fun bindDiseaseDbHero(holder: BaseViewHolder, model: DiseaseDbHeroModel) {
        // The subtitle string is chosen to match whether the trial figure is shown.
        holder.setText(
            R.id.tv_hero_subtitle,
            context.getString(
                if (model.showTrial) R.string.disease_db_hero_subtitle
                else R.string.disease_db_hero_subtitle_no_trial
            )
        )
        // A negative count is shown as a dash and zero as 0. For example, moduleCount -1 shows —,
        // and 0 shows 0.
        holder.setText(R.id.tv_module_count, if (model.moduleCount >= 0) model.moduleCount.toString() else "—")
        holder.setText(R.id.tv_queue_count,  if (model.queueCount  >= 0) model.queueCount.toString()  else "—")
        holder.setText(R.id.tv_trial_count,  if (model.trialCount  >= 0) model.trialCount.toString()  else "—")
        // The third stat card and the divider before it are hidden together, so no lone divider
        // remains when trials are off.
        holder.setVisible(R.id.stat_trial,     model.showTrial)
        holder.setVisible(R.id.divider_trial,  model.showTrial)
    }

    /**
     * 分段 tab：选中项高亮，点击回调 onDiseaseDbTabSelected
     */
    private fun bindDiseaseDbTabs(holder: BaseViewHolder, model: DiseaseDbTabsModel) {
        // There are exactly four fixed slots. Tabs after the fourth item are not shown, and the
        // slots after the last item are hidden.
        val tabViews = listOf(
            holder.getView<TextView>(R.id.tab_1),
            holder.getView<TextView>(R.id.tab_2),
            holder.getView<TextView>(R.id.tab_3),
            holder.getView<TextView>(R.id.tab_4)
        )
        tabViews.forEachIndexed { idx, tv ->
            val spec = model.items.getOrNull(idx)
            // An unused slot is hidden and its click listener removed, so a recycled view cannot
            // report a tab it no longer shows.
            if (spec == null) {
                tv.visibility = View.GONE
                tv.setOnClickListener(null)
                return@forEachIndexed
            }
            tv.visibility = View.VISIBLE
            tv.text = spec.label
            // The highlight is decided by comparing each tab with model.selected. Nothing here
            // changes model.selected, so after the callback the host must supply a model with the
            // new selection and rebind for the highlight to move.
            val on = (spec.tab == model.selected)
            tv.background = if (on) ContextCompat.getDrawable(tv.context, R.drawable.bg_db_seg_on) else null
            tv.setTextColor(ContextCompat.getColor(tv.context, if (on) R.color.ds_text_on_brand else R.color.ds_text_tertiary))
            // Every slot is set to bold whether selected or not; only the background and text
            // colour mark the selection.
            tv.typeface = Typeface.DEFAULT_BOLD
            tv.setOnClickListener { onDiseaseDbTabSelected?.invoke(spec.tab) }
        }
    }

    /**
     * 分段结果头（标题 + 计数 chip + ＋按钮）
     * 计数 chip 配色：队列底 teal / 其他底 blue
     */
    private fun bindDiseaseDbSection(holder: BaseViewHolder, model: DiseaseDbSectionModel) {
        holder
            .setText(R.id.tv_title, model.title)
            .setText(R.id.tv_count, model.count.toString())

        // Only the QUEUE tab gets the teal count chip with success-coloured text; every other tab
        // uses the blue chip with brand text.
        val isQueue = model.tab == DiseaseDbTab.QUEUE
        val countTv = holder.getView<TextView>(R.id.tv_count)
        countTv.setBackgroundResource(if (isQueue) R.drawable.bg_db_count_teal else R.drawable.bg_db_chip_blue)
        countTv.setTextColor(ContextCompat.getColor(context, if (isQueue) R.color.ds_success_text else R.color.ds_brand))

        // Reuses the onAddClick callback from the small-title rows, passing the section title so
        // the listener can tell which section was tapped.
        holder.getView<View>(R.id.iv_add).setOnClickListener {
            functionClickListener?.onAddClick(it, model.title)
        }
    }

    /** 空态 */
    private fun bindDiseaseDbEmpty(holder: BaseViewHolder, model: DiseaseDbEmptyModel) {
        holder.setText(R.id.tv_empty, model.text)
    }

    /** 副标题：空白时隐藏 */
    private fun bindSubtitle(holder: BaseViewHolder, subtitle: String?) {
        // A null, empty or whitespace-only subtitle hides the view instead of showing empty space.
        val sub = holder.getView<TextView>(R.id.tv_sub)
        if (subtitle.isNullOrBlank()) {
            sub.visibility = View.GONE
        } else {
            sub.visibility = View.VISIBLE
            sub.text = subtitle
        }
    }

    /**
     * The chip text plus the drawable resource for its background and the colour resource for its
     * text, both resolved at bind time.
     */
    private data class ChipSpec(val text: String, val bgRes: Int, val textColorRes: Int)

    /**
     * 卡片右侧：大数字（人数）+ 单位。
     * - 有数据 → 显示数字 + 单位
     * - 无数据但加载中 → 占位「—」
     * - 否则 → 不显示
     */
    private fun bindPatientCount(holder: BaseViewHolder, count: Int?, loading: Boolean) {
        val numView = holder.getView<TextView>(R.id.tv_count)
        val unitView = holder.getView<TextView>(R.id.tv_count_unit)
        /**
         * A count takes precedence over loading: a count of 0 shows 0 even while loading is true.
         * The dash appears only when there is no count and loading is true.
         */
        when {
            count != null -> {
                numView.visibility = View.VISIBLE
                unitView.visibility = View.VISIBLE
                numView.text = count.toString()
            }
            loading -> {
                numView.visibility = View.VISIBLE
                unitView.visibility = View.VISIBLE
                numView.text = "—"
            }
            else -> {
                numView.visibility = View.GONE
                unitView.visibility = View.GONE
            }
        }
    }

    /** chip 行：最多 3 枚；空 → 整行隐藏 */
    private fun bindChips(holder: BaseViewHolder, chips: List<ChipSpec>) {
        // Chips after the third are dropped; a slot with no chip is hidden.
        val ids = intArrayOf(R.id.chip_1, R.id.chip_2, R.id.chip_3)
        ids.forEachIndexed { idx, chipId ->
            val chipView = holder.getView<TextView>(chipId)
            val spec = chips.getOrNull(idx)
            if (spec == null) {
                chipView.visibility = View.GONE
                return@forEachIndexed
            }
            chipView.visibility = View.VISIBLE
            chipView.text = spec.text
            chipView.setBackgroundResource(spec.bgRes)
            chipView.setTextColor(ContextCompat.getColor(context, spec.textColorRes))
        }
        // The row is hidden when the list is empty, so its spacing collapses as well as each chip.
        holder.setVisible(R.id.chip_row, chips.isNotEmpty())
    }

    /** 队列分组文本：组名以 " / " 连接，分组比例以 ":" 连接；两者都没有时返回 null。 */
    private fun queueGroupText(model: PubOperationModule): String? {
        // The raw text is split on a literal bar, then trimmed, and blank parts are dropped. For
        // example, "A| B ||C" becomes "A / B / C". A value made only of bars and spaces becomes
        // null.
        val names = model.groupName?.let { raw ->
            raw.split("|").map { it.trim() }.filter { it.isNotBlank() }.joinToString(" / ").takeIf { it.isNotBlank() }
        }
        // The ratio must be a JSON object with integer values, read in entry order. For example,
        // {"a":1,"b":2} gives "1:2". An empty object gives an empty string, and a single 0 value
        // gives "0"; both become null. Text that is not an object, or a value that is not an
        // integer, throws and also yields null.
        val pcts = model.groupRatio?.let { raw ->
            try {
                // 解析 JSON 对象的各个值；解析失败、为空或为 "0" 时视为无比例。
                JsonParser.parseString(raw).asJsonObject.entrySet()
                    .joinToString(":") { (_, v) -> v.asInt.toString() }
                    .takeIf { it.isNotBlank() && it != "0" }
            } catch (e: Exception) {
                null
            }
        }
        // Both parts are joined with a middle dot, for example "A / B · 1:2". A ratio alone is
        // wrapped in the trial_group_ratio_fmt string.
        return when {
            names != null && pcts != null -> "$names · $pcts"
            names != null -> names
            pcts != null -> AppStrings.get(R.string.trial_group_ratio_fmt, pcts)
            else -> null
        }
    }

    /**
     * The header is filled from the user stored in prefsManager; the item's own fields are not
     * read.
     */
    private fun bindHeadInfo(holder: BaseViewHolder, item: HomeItem.PatientHeaderItem) {

        val curUser = ApplicationContext.prefsManager.user
        // A missing or blank name falls back to the generic user string, and the avatar is drawn
        // from that same text.
        val name = curUser?.name?.takeIf { it.isNotBlank() } ?: context.getString(R.string.user)
        holder
            .setText(R.id.tvUserName, name)
            .setText(R.id.tvHospital, curUser?.department)

        holder.getView<ImageView>(R.id.ivUserAvatar).apply {
            AvatarUtils.setupTextAvatar(this, name)
        }

        // Taps on the cover view go to onUserClick.
        holder.getView<View>(R.id.coverView).setOnClickListener{
            functionClickListener?.onUserClick(it)
        }

    }

    private fun bindMainTitleInfo(holder: BaseViewHolder, model: MainDarkTitleModel) {
        holder
            .setText(R.id.tv_name, model.name)
    }

    /**
     * Title row with an optional add button; its visibility is set on every bind because rows are
     * recycled.
     */
    private fun bindSmallTitleInfo(holder: BaseViewHolder, model: MainSmallTitleModel) {

        holder
            .setText(R.id.tv_name, model.name)

        val add = holder.getView<View>(R.id.iv_add)
        add.visibility = if (model.showAdd) View.VISIBLE else View.GONE

        // The listener is attached even when the button is GONE; a GONE view receives no taps, so
        // only rows with showAdd can report a click.
        add.setOnClickListener{
            functionClickListener?.onAddClick(it, model.name)
        }

    }

    /**
     * The flags on GeneralDatabaseModel are nullable Booleans, so each is compared with true and a
     * null counts as false.
     */
    @SuppressLint("SetTextI18n")
    private fun bindGeneralTitleInfo(holder: BaseViewHolder, model: GeneralDatabaseModel) {
        holder
            .setText(R.id.tv_name, model.name)
            .setText(R.id.tv_value, model.value)

        // 设置分段线可见性
        val showSeg = (model.isLast != true) && (model.isSingle != true)

        holder.setVisible(R.id.v_seg, showSeg)

        val iconView = holder.getView<ImageView>(R.id.iv_icon)
        val tv_name = holder.getView<TextView>(R.id.tv_name)

        val context = holder.itemView.context

        val textParams = tv_name.layoutParams as ViewGroup.MarginLayoutParams

        // The icon is looked up by resource name at runtime. getIdentifier returns 0 when no
        // drawable has that name, and the row then shows ic_create_ogz instead.
        if (model.showIcon == true) {

            iconView.visibility = View.VISIBLE

            val drawableName = model.icon

            val resId = holder.itemView.context.resources.getIdentifier(
                drawableName,
                "drawable",
                holder.itemView.context.packageName
            )
            if (resId != 0) {
                iconView.setImageResource(resId)
            } else {
                iconView.setImageResource(R.drawable.ic_create_ogz)
            }

            // With an icon the name sits 14dp in; without one it sits 26dp in, matching the
            // icon-less rounded rows.
            textParams.marginStart = (14 * context.resources.displayMetrics.density).toInt()
            tv_name.layoutParams = textParams

            // Clears any background on the icon view so only the drawable shows.
            iconView.background = null
        } else {

            iconView.visibility = View.GONE

            textParams.marginStart = (26 * context.resources.displayMetrics.density).toInt()
            tv_name.layoutParams = textParams
        }

        // Converts the nullable flags to plain Booleans for the background helper; a null flag
        // counts as false.
        ViewUtils.setRoundedBackground(
            holder.itemView,
            model.isFirst==true,
            model.isLast==true,
            model.isSingle==true,
            model.isMiddle==true, holder.itemView.context
        )
    }

    /**
     * The secondary line shows the English category name only under a Chinese UI. Under any other
     * UI it is set to an empty string.
     */
    private fun bindCategoryTitleInfo(holder: BaseViewHolder, model: CDACategory) {
        holder
            .setText(R.id.tv_name, DataLabel.of(holder.itemView.context, model.englishTitle, model.categoryName))
            .setText(R.id.tv_sub, if (LocaleManager.isChineseUi(holder.itemView.context)) model.categoryEnglish ?: "" else "")

        // 设置分段线可见性
        val showSeg = !model.isLast && !model.isSingle

        holder.setVisible(R.id.v_seg, showSeg)

        val iconView = holder.getView<ImageView>(R.id.iv_icon)
        val tv_name = holder.getView<TextView>(R.id.tv_name)

        iconView.visibility = View.VISIBLE

        // A non-blank iconUrl is treated as a path, prefixed with a fixed base string and loaded
        // remotely. Otherwise the local icon_bingdong drawable is shown.
        if(!model.iconUrl.isNullOrBlank()){
            loadIcon(iconView, "https://home.app.example" + model.iconUrl)
        }else{
            iconView.setImageResource(R.drawable.icon_bingdong)
        }



        ViewUtils.setRoundedBackground(holder.itemView, model.isFirst, model.isLast, model.isSingle,
            model.isMiddle, holder.itemView.context)
    }

    @SuppressLint("SetTextI18n")
    private fun bindCategoryTypeInfo(holder: BaseViewHolder, model: CDAClassify) {

        // A null count shows as empty text. The English document name is shown only when the UI is
        // Chinese and that name is not null.
        holder
            .setText(R.id.tv_name, DataLabel.of(holder.itemView.context, model.englishTitle, model.documentName))
            .setText(R.id.tv_value, (model.count ?: "").toString())
            .setText(R.id.tv_sub,
                if (LocaleManager.isChineseUi(holder.itemView.context) && model.documentEnglish != null)
                    model.documentEnglish
                else "")

        // 设置分段线可见性
        val showSeg = !model.isLast && !model.isSingle

        holder.setVisible(R.id.v_seg, showSeg)

        val iconView = holder.getView<ImageView>(R.id.iv_icon)

        iconView.visibility = View.VISIBLE

        // Uses the same icon rule as category rows: a remote load for a non-blank path, otherwise
        // the local drawable.
        if(!model.iconUrl.isNullOrBlank()){
            loadIcon(iconView, "https://home.app.example" + model.iconUrl)
        }else{
            iconView.setImageResource(R.drawable.icon_bingdong)
        }




        ViewUtils.setRoundedBackground(holder.itemView, model.isFirst, model.isLast, model.isSingle,
            model.isMiddle, holder.itemView.context)
    }

    /**
     * Stage rows are rounded rows with a title only, no icon and the 26dp text margin.
     */
    private fun bindTypeStageInfo(holder: BaseViewHolder, model: StageGroup) {
        holder
            .setText(R.id.tv_name, model.title)

        // 设置分段线可见性
        val showSeg = !model.isLast && !model.isSingle

        holder.setVisible(R.id.v_seg, showSeg)

        val iconView = holder.getView<ImageView>(R.id.iv_icon)
        val tv_name = holder.getView<TextView>(R.id.tv_name)

        val context = holder.itemView.context

        val textParams = tv_name.layoutParams as ViewGroup.MarginLayoutParams

        iconView.visibility = View.GONE

        textParams.marginStart = (26 * context.resources.displayMetrics.density).toInt()
        tv_name.layoutParams = textParams

        ViewUtils.setRoundedBackground(holder.itemView, model.isFirst, model.isLast, model.isSingle,
            model.isMiddle, holder.itemView.context)
    }


    /**
     * icon_bingdong is the placeholder while the request runs, and DiskCacheStrategy.ALL lets
     * Glide keep results in its disk cache. Both listener callbacks return false, so Glide still
     * handles putting the result into the view itself.
     */
    private fun loadIcon(imageView: ImageView, url: String){
        Glide.with(imageView.context)
            .load(url)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.icon_bingdong)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(imageView)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one for all rows.
     */
    fun setOnFunctionClickListener(listener: OnFunctionClickListener){
        functionClickListener = listener
    }


    /**
     * onAddClick receives the tapped view and the title of the small-title row or section it
     * belongs to; onUserClick receives the tapped cover view of the user header.
     */
    interface OnFunctionClickListener{
        fun onAddClick(view: View, title: String)
        fun onUserClick(view: View)
    }

}
