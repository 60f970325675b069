/*
 * Turns dataset catalog records and dictionary entries into display text, tag lists and thumbnail
 * styling for dataset screens. Each dataset gets a tint chosen from its id or title, and the
 * thumbnail background and its initials share that tint so they match. Purchase status decides
 * both whether the price is shown and which gold tag the card gets. infoRows builds the detail
 * table and fills blank values with a shared dash string. The methods keep no state and read only
 * their arguments and Android resources.
 */
package com.norlalor.app.dataset

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.norlalor.model.DatasetCatalog
import com.norlalor.model.DatasetDictItem
import com.norlalor.utils.MoneyFormat
import com.norlalor.utils.format.DataLabel
import com.norlalor.utils.format.LocaleManager
import com.garrivel.aiyiyun.R
import java.util.Locale
import kotlin.math.floor

/** 数据集展示文案与样式 */
object DatasetDisplay {

    /**
     * Palette of thumbnail color resources. Its size is the modulus in tintIndex, so adding
     * entries changes which tint existing datasets get.
     */
    private val THUMB_TINTS = listOf(
        R.color.home_ctx_avatar_a,
        R.color.home_ctx_avatar_c,
        R.color.home_ctx_avatar_e,
        R.color.home_ctx_avatar_g,
    )

    /**
     * Builds a position-weighted sum of character codes kept below 997, then reduces it modulo
     * count, which must be positive. Example: seed "ab" gives 97*1 + 98*2 = 293, and 293 % 4 = 1,
     * the second tint. An empty seed returns 0.
     */
    private fun tintIndex(seed: String, count: Int): Int {
        if (seed.isEmpty()) return 0
        var sum = 0
        // Reducing at every step keeps sum bounded, so long seeds cannot overflow it.
        seed.forEachIndexed { i, c -> sum = (sum + c.code * (i + 1)) % 997 }
        return sum % count
    }

    private fun thumbTint(context: Context, item: DatasetCatalog): Int {
        // The id is used first, so a dataset keeps its tint when its title changes. A null id with
        // a null title falls back to the empty seed and tint index 0.
        val seed = item.id ?: item.title.orEmpty()
        val colorRes = THUMB_TINTS[tintIndex(seed, THUMB_TINTS.size)]
        return context.getColor(colorRes)
    }

    /**
     * Rounded rectangle filled and outlined in the dataset's tint at two fixed alphas, with sizes
     * converted from dp.
     */
    fun thumbBackground(context: Context, item: DatasetCatalog): GradientDrawable {
        val tint = thumbTint(context, item)
        return GradientDrawable().apply {
            cornerRadius = dp(context, 12f)
            setColor(withAlpha(tint, THUMB_FILL_ALPHA))
            setStroke(dp(context, 1f).toInt(), withAlpha(tint, THUMB_LINE_ALPHA))
        }
    }

    fun thumbTextColor(context: Context, item: DatasetCatalog): Int =
        thumbTint(context, item)

    fun title(context: Context, item: DatasetCatalog): String {
        // Gets the name through DataLabel. If that name is blank it falls back to the id, then to
        // an empty string.
        return DataLabel.of(context, item.englishTitle, item.title).ifBlank { item.id ?: "" }
    }

    /** 中文界面展示英文名 */
    fun subtitle(context: Context, item: DatasetCatalog): String? {
        // Returns null for a missing or blank English name, and also whenever the UI is not
        // Chinese.
        val en = item.enTitle?.takeIf { it.isNotBlank() } ?: return null
        return if (LocaleManager.isChineseUi(context)) en else null
    }

    fun thumbInitial(context: Context, item: DatasetCatalog): String {
        val text = title(context, item).trim()
        // Takes at most the first two characters of the trimmed title, so a blank title gives an
        // empty string.
        return text.take(2).uppercase()
    }

    /** 绝对地址与 data: 原样返回，相对路径拼接站点根地址 */
    fun resolveImage(raw: String?): String? {
        val image = raw?.trim().orEmpty()
        if (image.isEmpty()) return null
        if (image.startsWith("http://", ignoreCase = true) ||
            image.startsWith("https://", ignoreCase = true) ||
            image.startsWith("data:")
        ) {
            return image
        }
        // Leading slashes are removed so "/img/a.png" and "img/a.png" build the same URL under the
        // site root, with no double slash.
        val path = image.trimStart('/')
        return "https://home.example/$path"
    }

    fun credits(price: String?): String {
        // A missing or unparsable price is formatted as zero instead of failing.
        val v = price?.trim()?.toDoubleOrNull() ?: 0.0
        return MoneyFormat.amount(v)
    }

    fun creditsOf(fen: Double?): String =
        MoneyFormat.amount(fen ?: 0.0)

    /**
     * Owned or public datasets never need purchase. Otherwise purchase is needed only when the
     * price parses to more than zero, so "abc" or "0" counts as free.
     */
    fun needsPurchase(item: DatasetCatalog): Boolean {
        if (item.isPermission == true) return false
        if (item.isPublic == 1) return false
        val v = item.price?.trim()?.toDoubleOrNull() ?: 0.0
        return v > 0.0
    }

    /** 仅需购买时展示价格 */
    fun showPrice(item: DatasetCatalog): Boolean = needsPurchase(item)

    /**
     * Whole numbers get Chinese-locale thousands separators, so "1234567" or "1234567.0" becomes
     * "1,234,567". Fractions, NaN, infinity and non-numeric text come back trimmed but otherwise
     * unchanged, and blank input gives null.
     */
    fun dataTotal(value: String?): String? {
        val raw = value?.trim().orEmpty()
        if (raw.isEmpty()) return null
        val n = raw.toDoubleOrNull()
        if (n != null && !n.isNaN() && !n.isInfinite() && n == floor(n)) {
            return String.format(Locale.CHINA, "%,d", n.toLong())
        }
        return raw
    }

    /** 字典选项 */
    data class Option(
        val id: String,
        val label: String,
        val num: Int?,
    )

    /**
     * Entries without a usable id are dropped. The label falls back to the id when DataLabel gives
     * a blank name.
     */
    fun dictOptions(context: Context, items: List<DatasetDictItem>?): List<Option> =
        (items ?: emptyList()).mapNotNull { d ->
            val id = d.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val label = DataLabel.of(context, d.englishTitle, d.name).ifBlank { id }
            Option(id = id, label = label, num = d.num)
        }

    /** 展示名 + 可选 num */
    fun optionLabel(context: Context, option: Option): String =
        option.num?.let { context.getString(R.string.dataset_option_num, option.label, it) }
            ?: option.label

    /**
     * Matches on the exact id. Returns null for a blank id, for no match, or for a blank localized
     * name.
     */
    fun labelOf(context: Context, items: List<DatasetDictItem>?, id: String?): String? {
        if (id.isNullOrBlank()) return null
        val hit = (items ?: emptyList()).find { it.id == id } ?: return null
        return DataLabel.of(context, hit.englishTitle, hit.name).takeIf { it.isNotBlank() }
    }

    /** 列表卡片标签：购买/已购 + 类型/分类 + 公开数据 */
    fun cardTags(context: Context, item: DatasetCatalog): List<Tag> =
        buildList {
            // The two branches exclude each other: a dataset that needs purchase shows only that
            // tag, and the owned tag appears only for a permitted dataset.
            when {
                needsPurchase(item) -> add(
                    Tag(
                        context.getString(R.string.dataset_tag_need_purchase),
                        TagStyle.GOLD,
                    )
                )
                item.isPermission == true -> add(
                    Tag(
                        context.getString(R.string.dataset_tag_owned),
                        TagStyle.GOLD,
                    )
                )
            }
            // Type and category tags come after the purchase tag, and the public tag always comes
            // last.
            addAll(typeAndCategoryTags(context, item))
            if (item.isPublic == 1) {
                add(Tag(context.getString(R.string.dataset_tag_public), TagStyle.GOLD))
            }
        }

    /** 详情标签仅数据类型 + 数据分类（不含公开数据） */
    fun detailTags(context: Context, item: DatasetCatalog): List<Tag> =
        typeAndCategoryTags(context, item)

    /**
     * At most one type tag, taken from datatypeName or, when that is blank, from databaseType.
     * Then one tag follows for each non-blank category name, in source order.
     */
    private fun typeAndCategoryTags(context: Context, item: DatasetCatalog): List<Tag> =
        buildList {
            (
                if (!item.datatypeName.isNullOrBlank()) item.datatypeName
                else if (!item.databaseType.isNullOrBlank()) item.databaseType
                else null
                )?.let { add(Tag(it, TagStyle.TYPE)) }
            item.categoryNames.orEmpty()
                .filter { it.isNotBlank() }
                .forEach { add(Tag(it, TagStyle.CATEGORY)) }
        }

    enum class TagStyle { TYPE, CATEGORY, GOLD }

    data class Tag(val label: String, val style: TagStyle)

    /** 基础信息表行（简称/全称/分类/授权模式/价格/发布时间等） */
    data class InfoRow(
        val labelRes: Int,
        val value: String,
        val tagStyle: TagStyle? = null,
    )

    fun infoRows(context: Context, item: DatasetCatalog): List<InfoRow> {
        val dash = context.getString(R.string.dataset_info_empty)
        /**
         * Local helper that turns null or blank values into the shared dash placeholder.
         */
        fun or(value: String?) = value?.takeIf { it.isNotBlank() } ?: dash

        /**
         * Non-blank categories are joined with the Chinese enumeration comma. An empty or
         * all-blank list shows the dash.
         */
        val categories = item.categoryNames
            .orEmpty()
            .filter { it.isNotBlank() }
            .joinToString("、")
            .ifBlank { dash }

        val creditText = credits(item.price)
        val isPublic = item.isPublic == 1

        /**
         * The list order is the order of the detail table. Only the visibility row carries a tag
         * style: gold when public, category otherwise.
         */
        return listOf(
            InfoRow(R.string.dataset_label_short_name, or(item.title)),
            InfoRow(R.string.dataset_label_full_name, or(item.enTitle)),
            InfoRow(
                R.string.dataset_label_type,
                or(item.datatypeName?.takeIf { it.isNotBlank() } ?: item.databaseType),
            ),
            InfoRow(R.string.dataset_label_category, categories),
            InfoRow(
                R.string.dataset_label_price,
                if (creditText == "0.00") {
                    // The check compares the formatted string, so any price MoneyFormat renders as
                    // "0.00", including unparsable text, is labeled free.
                    context.getString(R.string.dataset_price_free)
                } else {
                    context.getString(R.string.dataset_credits, creditText)
                },
            ),
            InfoRow(R.string.dataset_label_access, accessModeText(context, item.accessMode)),
            InfoRow(
                R.string.dataset_label_visibility,
                context.getString(
                    if (isPublic) R.string.dataset_visibility_public
                    else R.string.dataset_visibility_private,
                ),
                if (isPublic) TagStyle.GOLD else TagStyle.CATEGORY,
            ),
            InfoRow(R.string.dataset_label_release, or(item.releaseDate)),
            InfoRow(R.string.dataset_label_updated, or(item.lastUpdated)),
            InfoRow(R.string.dataset_label_institution, or(item.institution)),
            InfoRow(R.string.dataset_label_source, sourceText(context, item.source)),
            InfoRow(R.string.dataset_label_remark, or(item.remark)),
        )
    }

    /**
     * A blank access mode means all modes. Otherwise the comma-separated codes are trimmed and
     * empty ones skipped. Known codes are localized and unknown codes kept as they are, so
     * "PLATFORM, X" becomes the platform label, "、", then "X".
     */
    private fun accessModeText(context: Context, accessMode: String?): String {
        val raw = accessMode?.trim().orEmpty()
        if (raw.isEmpty()) {
            return context.getString(R.string.dataset_access_all)
        }
        return raw.split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString("、") { code ->
                when (code) {
                    "PLATFORM" -> context.getString(R.string.dataset_access_platform)
                    "DOWNLOAD" -> context.getString(R.string.dataset_access_download)
                    else -> code
                }
            }
    }

    /**
     * Known source codes are localized after trimming, and anything else is shown trimmed. The
     * else branch is reached only with a non-empty trimmed value, so source is non-null there.
     */
    private fun sourceText(context: Context, source: String?): String =
        when (source?.trim().orEmpty()) {
            "" -> context.getString(R.string.dataset_info_empty)
            "webquery" -> context.getString(R.string.dataset_source_webquery)
            "web" -> context.getString(R.string.dataset_source_web)
            "local" -> context.getString(R.string.dataset_source_local)
            else -> source!!.trim()
        }

    /**
     * Keeps the RGB channels and replaces the alpha, dropping the input color's own alpha. The
     * alpha should be in 0 to 255.
     */
    fun withAlpha(color: Int, alpha: Int): Int =
        Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))

    /**
     * Converts dp to pixels using the screen density factor.
     */
    private fun dp(context: Context, value: Float): Float =
        value * context.resources.displayMetrics.density

    /**
     * Fill and stroke alphas for thumbnails on the 0 to 255 scale. The outline is more opaque than
     * the fill.
     */
    private const val THUMB_FILL_ALPHA = 41
    private const val THUMB_LINE_ALPHA = 102
}
