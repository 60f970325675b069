/*
 * Builds the package tier cards into a LinearLayout and forwards button taps to the caller.
 * renderInto clears the container and inflates one card per PayPackage. For each card it asks
 * TierAction.of for the action, using the package, the benefit and the whole list, and hands it to
 * a VH that binds text, prices, specs, the collapsible detail, the button and the subtitle. The
 * adapter owns only the set of expanded codes. VH reports toggles back through a callback, so
 * expansion survives the next renderInto call even though every view is rebuilt.
 */
package com.norlalor.app.pay

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.view.View

import androidx.core.content.ContextCompat

import com.norlalor.model.PackageBenefit
import com.norlalor.model.PayPackage
import com.norlalor.model.TierAction
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemPackageTierBinding
import com.garrivel.aiyiyun.databinding.ItemPkgFeatureBinding

/**
 * 档位列表渲染：把每个 PayPackage 填进 item_package_tier，并按 TierAction.of
 * 给出的 TierAction 决定按钮文案/样式与卡片背景。渲染与动作分离——按钮点击
 * 统一通过 onAction 回调出去。
 */
class PackageTierAdapter(private val onAction: (PayPackage, TierAction) -> Unit) {

    // 按 resolvedCode 记住各档位详情的展开状态，重新渲染时保留
    private val expandedCodes = mutableSetOf<String>()

    /**
     * @param newCurrentName 当前套餐名（DOWNGRADE 的理由副标题用）。
     */
    fun renderInto(
        container: LinearLayout,
        newPackages: List<PayPackage>,
        newBenefit: PackageBenefit?,
        newCurrentName: String = "",
    ) {
        // Views are never reused: each call throws away all cards, so only expandedCodes carries
        // state from one render to the next.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        for (pkg in newPackages) {
            val binding = ItemPackageTierBinding.inflate(inflater, container, false)
            val code = pkg.resolvedCode
            // The toggle lambda captures this card's code; packages sharing a resolvedCode also
            // share one expanded flag.
            val vh = VH(binding, expandedCodes.contains(code)) { open ->
                if (open) expandedCodes.add(code) else expandedCodes.remove(code)
            }
            // The action depends on the whole list and the benefit, not on the package alone, so
            // the same package can get a different action when the list changes.
            val action = TierAction.of(pkg, newBenefit, newPackages)
            vh.bind(pkg, action, newCurrentName, onAction)
            container.addView(binding.root)
        }
    }

    /**
     * A holder for one freshly inflated card; startExpanded is the initial detail state and
     * onToggle reports later user toggles to the adapter.
     */
    class VH(
        private val b: ItemPackageTierBinding,
        private val startExpanded: Boolean,
        private val onToggle: (Boolean) -> Unit,
    ) {

        fun bind(
            pkg: PayPackage,
            action: TierAction,
            currentName: String,
            onAction: (PayPackage, TierAction) -> Unit,
        ) {
            b.tvTierName.text = pkg.displayName
            // The tier tag is shown only on the card whose action is RENEW.
            b.tvTierTag.setGone(action != TierAction.RENEW)
            // 适用场景说明，为空时隐藏
            val suitability = PackageCopy.suitableOf(pkg)
            b.tvTierDesc.text = suitability
            b.tvTierDesc.setGone(suitability.isEmpty())

            // 价格：免费档隐藏月/年价，改为显示免费文案
            val isFree = pkg.isFreePackage
            b.llPricePaid.setGone(isFree)
            b.tvPriceFree.setGone(!isFree)
            // Prices are formatted only for paid packages; on free cards the paid block is hidden,
            // so its text views keep their inflated content.
            if (!isFree) {
                b.tvPriceNumber.text = PackageFormat.yuan(pkg.priceMonth)
                b.tvPriceYearNumber.text = PackageFormat.yuan(pkg.priceYear)
            }
            val ctx = b.root.context
            b.tvSpecAi.text = PackageFormat.spec(ctx, R.string.pkg_tier_ai, PackageFormat.tokens(pkg.monthlyTokens))
            b.tvSpecTraffic.text = PackageFormat.spec(ctx, R.string.pkg_tier_traffic, PackageFormat.bytes(pkg.monthlyTrafficBytes))
            b.tvSpecStorage.text = PackageFormat.spec(ctx, R.string.pkg_tier_storage, PackageFormat.bytes(pkg.storageBytes))
            b.tvSpecMember.text = PackageFormat.spec(ctx, R.string.pkg_tier_member, pkg.memberLabel)

            // 档位详情：可折叠的包含说明与功能条目（来自 PackageCopy.of(code)），
            // 无文案时整块隐藏。
            bindDetail(pkg)

            bindButton(pkg, action)

            // The listener passes the action computed at bind time, not a value recomputed on tap;
            // it is set even when bindButton has hidden the button.
            b.btnTierAction.setOnClickListener { onAction(pkg, action) }

            // 价格下方的理由副标题
            bindWhy(pkg, action, currentName)
        }

        /**
         * 档位详情折叠面板：点击头部切换显隐，展开时箭头旋转 180°。
         * includes 为空时隐藏"包含"行；features 逐行用 item_pkg_feature 填充。
         * 展开状态变化通过 onToggle 回报。
         */
        private fun bindDetail(pkg: PayPackage) {
            val copy = PackageCopy.of(pkg.resolvedCode)
            // Detail counts as present only when the copy exists and has a non-blank includes line
            // or at least one feature, so a copy with blank includes and an empty list hides the
            // whole section.
            val hasCopy = copy != null &&
                (copy.includes.isNotBlank() || copy.features.isNotEmpty())
            b.vTierDetailDivider.setGone(!hasCopy)
            b.llTierDetailToggle.setGone(!hasCopy)
            // Collapses the panel before the early return, so cards without detail never show a
            // stale open panel.
            b.llTierDetail.setGone(true)
            // Besides returning early, this null test lets copy be used as non-null below.
            if (!hasCopy || copy == null) return
            b.tvTierIncludes.setGone(copy.includes.isBlank())
            b.tvTierIncludes.text = copy.includes
            // Clears the feature rows before adding one row per string in copy.features.
            b.llTierFeatures.removeAllViews()
            val inflater = LayoutInflater.from(b.root.context)
            for (feature in copy.features) {
                val fb = ItemPkgFeatureBinding
                    .inflate(inflater, b.llTierFeatures, false)
                fb.tvFeatureText.text = feature
                b.llTierFeatures.addView(fb.root)
            }
            // Restores the expansion recorded by the adapter for this code, for example an open
            // panel after a re-render.
            applyExpanded(startExpanded)
            b.llTierDetailToggle.setOnClickListener {
                // The new state is read from the panel's current visibility rather than a stored
                // flag, so each tap flips whatever is on screen.
                val open = b.llTierDetail.visibility != View.VISIBLE
                applyExpanded(open)
                // Reporting the toggle updates the adapter's set, which is what keeps the panel
                // open across the next renderInto.
                onToggle(open)
            }
        }

        /** 应用折叠态：面板显隐 + 箭头旋转 180° + 提示文案。 */
        private fun applyExpanded(open: Boolean) {
            b.llTierDetail.setGone(!open)
            b.ivTierArrow.rotation = if (open) 180f else 0f
            b.tvTierDetailToggleText.setText(
                if (open) R.string.pkg_tier_detail_hide else R.string.pkg_tier_detail_show
            )
        }

        private fun bindButton(pkg: PayPackage, action: TierAction) {
            // 免费档处于 RENEW 时不显示按钮
            if (pkg.isFreePackage && action == TierAction.RENEW) {
                b.btnTierAction.setGone(true)
                return
            }
            b.btnTierAction.setGone(false)
            when (action) {
                TierAction.BUY -> {
                    b.btnTierAction.setBackgroundResource(R.drawable.bg_pkg_btn_buy)
                    b.btnTierAction.setTextColor(color(R.color.home_gold_fg))
                    b.btnTierAction.setText(R.string.pkg_action_buy)
                }
                TierAction.RENEW -> {
                    b.btnTierAction.setBackgroundResource(R.drawable.bg_pkg_btn_renew)
                    b.btnTierAction.setTextColor(color(R.color.home_gold_fg))
                    b.btnTierAction.setText(R.string.pkg_action_renew)
                }
                TierAction.UPGRADE -> {
                    b.btnTierAction.setBackgroundResource(R.drawable.bg_pkg_btn_up)
                    b.btnTierAction.setTextColor(color(R.color.home_gold))
                    b.btnTierAction.setText(R.string.pkg_action_upgrade)
                }
                TierAction.DOWNGRADE -> {
                    b.btnTierAction.setBackgroundResource(R.drawable.bg_pkg_btn_off)
                    b.btnTierAction.setTextColor(color(R.color.home_text_4))
                    b.btnTierAction.setText(R.string.pkg_action_off)
                }
            }

            // 所有档位的按钮都可点击
            b.btnTierAction.isEnabled = true
            // 卡片背景：当前档（RENEW）高亮，降级档（DOWNGRADE）半透明，其余为默认背景
            when (action) {
                TierAction.RENEW -> {
                    b.cardTier.setBackgroundResource(R.drawable.bg_pkg_tier_cur)
                    b.cardTier.alpha = 1f
                }
                TierAction.DOWNGRADE -> {
                    b.cardTier.setBackgroundResource(R.drawable.bg_pkg_tier)
                    // A DOWNGRADE card is dimmed to 52% opacity but still reacts to taps.
                    b.cardTier.alpha = 0.52f
                }
                else -> {
                    b.cardTier.setBackgroundResource(R.drawable.bg_pkg_tier)
                    b.cardTier.alpha = 1f
                }
            }
        }

        /**
         * 按档位语义设置价格下方的理由副标题：BUY→隐藏、RENEW→续期提示（免费档
         * 隐藏）、UPGRADE→升级提示、DOWNGRADE→保留当前套餐。currentName 为空时
         * 落回 pkg_benefit_none_name。
         */
        private fun bindWhy(pkg: PayPackage, action: TierAction, currentName: String) {
            when (action) {
                TierAction.BUY -> {
                    b.tvTierWhy.visibility = View.GONE
                }
                TierAction.RENEW -> {
                    // 免费档不显示续期提示
                    b.tvTierWhy.setGone(pkg.isFreePackage)
                    if (!pkg.isFreePackage) b.tvTierWhy.setText(R.string.pkg_why_renew)
                }
                TierAction.UPGRADE -> {
                    b.tvTierWhy.visibility = View.VISIBLE
                    b.tvTierWhy.setText(R.string.pkg_why_upgrade)
                }
                TierAction.DOWNGRADE -> {
                    b.tvTierWhy.visibility = View.VISIBLE
                    // currentName 为空时用 R.string.pkg_benefit_none_name 代替
                    b.tvTierWhy.text = b.root.context.getString(
                        R.string.pkg_why_lower,
                        currentName.ifBlank { b.root.context.getString(R.string.pkg_benefit_none_name) },
                    )
                }
            }
        }

        /**
         * Resolves a color resource against the card's own context.
         */
        private fun color(res: Int): Int = ContextCompat.getColor(b.root.context, res)

        /**
         * Uses GONE rather than INVISIBLE, so hidden views take up no layout space; the extension
         * is private to VH.
         */
        private fun View.setGone(gone: Boolean) {
            visibility = if (gone) View.GONE else View.VISIBLE
        }
    }
}
