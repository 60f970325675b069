/*
 * Shows the team's current package benefit, the list of purchasable tiers and a trial card, and
 * lets the user buy, upgrade, activate a free package or claim the trial. onCreate starts three
 * independent loads through PackageService (packages, benefit, trial), and each callback hops to
 * the UI thread and redraws its own section. The tier list depends on both the package list and
 * the benefit, so both load paths call renderTiers, and whichever arrives last leaves the final
 * picture. After a payment or free activation the page polls the benefit until a package code
 * appears, then either refreshes itself or, in first-team mode, moves on to TeamCreatedActivity.
 * The fromFirstTeam flag changes nearly every section: benefit cards stay hidden, the free package
 * moves out of the tier list into a footer, and back navigation goes home.
 */
package com.norlalor.app.pay

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.norlalor.ApplicationContext
import com.norlalor.activity.system.TeamCreatedActivity
import com.norlalor.activity.system.WelcomeTeamActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.pay.PackageService
import com.norlalor.app.MainActivity
import com.norlalor.base.AyyBaseActivity
import com.norlalor.base.WebviewActivity
import com.norlalor.model.PackageBenefit
import com.norlalor.model.PayPackage
import com.norlalor.model.TeamTrialStatus
import com.norlalor.model.TierAction
import com.norlalor.model.TrialState
import com.norlalor.utils.AccountFundsCache
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.MoneyFormat
import com.norlalor.utils.TrialClaimCache
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPackageBenefitBinding
import com.garrivel.aiyiyun.databinding.ItemPackageUsageBinding
import com.lxj.xpopup.XPopup
import kotlin.math.roundToInt

class PackageBenefitActivity : AyyBaseActivity() {

    companion object {
        /**
         * Boolean intent extra read in onCreate; when true the page acts as a step of the
         * first-team setup flow instead of a plain benefit screen.
         */
        const val EXTRA_FROM_FIRST_TEAM = "extra_from_first_team"
        /**
         * Worked example: awaitBenefitThenRefresh(FREE_POLL_MAX) makes the first fetch with left =
         * 8, then up to 8 retries spaced 1200 ms apart, so at most 9 fetches and about 9.6 s of
         * delays before refreshAll.
         */
        private const val FREE_POLL_MS = 1200L
        private const val FREE_POLL_MAX = 8
    }

    private lateinit var binding: ActivityPackageBenefitBinding
    /**
     * Used only for the delayed second entitlement refresh after a trial claim; the benefit poll
     * posts through binding.root instead.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Draws tier rows into llTiers; every button tap in a row comes back through onTierAction with
     * the chosen action.
     */
    private val tierAdapter = PackageTierAdapter { pkg, action -> onTierAction(pkg, action) }

    /**
     * Holds the list as returned by PayPackage.sorted, free package included; renderTiers decides
     * where the free entry goes.
     */
    private var packages: List<PayPackage> = emptyList()
    /**
     * First free package in the sorted list, or null before the list loads or when none exists;
     * both the footer button and the detail-page result read it.
     */
    private var freePackage: PayPackage? = null
    /**
     * Last benefit from a successful fetch, null when there is none; a failed fetch leaves the
     * previous value in place.
     */
    private var benefit: PackageBenefit? = null
    /**
     * Empty when no package is active; it is passed to the tier adapter and named in the downgrade
     * tip.
     */
    private var currentName: String = ""
    /**
     * Set on both success and failure, so a failed fetch shows the empty state instead of a
     * loading text that never ends.
     */
    private var packagesLoaded = false
    private var fromFirstTeam = false
    /**
     * One-shot guard so a claim and a finished poll cannot both start TeamCreatedActivity.
     */
    private var sentToCreatedPage = false
    /**
     * True while the trial card shows the no-team state; onResume uses it to reload once the user
     * may have created a team.
     */
    private var trialNoTeam = false
    /**
     * Blocks a second free-order request while one is in flight; both callbacks of activateFree
     * clear it.
     */
    private var freeActivating = false

    private val freeDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        // The free package detail page returns 2001 when the user asks to activate
        if (result.resultCode == 2001) {
            // Null here when the package list has not loaded yet or holds no free package, so
            // activation is refused with a toast.
            val pkg = freePackage
            if (pkg == null) {
                toast(R.string.pkg_free_activate_failed)
            } else {
                activateFree(pkg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPackageBenefitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.pkg_title)
        setupPurchaseTerms()

        // Must be read before the sections are reset, since setupFirstTeamGuide and every later
        // render branch on it.
        fromFirstTeam = intent.getBooleanExtra(EXTRA_FROM_FIRST_TEAM, false)
        if (fromFirstTeam) setupFirstTeamGuide()

        // All sections start hidden and the tiers show a loading text; each section appears only
        // when its own callback arrives.
        binding.cardBenefit.visibility = View.GONE
        binding.cardBenefitNone.visibility = View.GONE
        binding.rowTrialCap.visibility = View.GONE
        binding.cardTrial.visibility = View.GONE
        binding.tvTiersState.visibility = View.VISIBLE
        binding.tvTiersState.setText(R.string.pkg_tiers_loading)

        binding.btnTrialClaim.setOnClickListener { claimTrial() }
        binding.tvTrialGoTeam.setOnClickListener { goCreateTeam() }
        binding.tvRenewManage.setOnClickListener { confirmCancelRenew() }
        // Does nothing while freePackage is null, so an early tap before the list loads is
        // ignored.
        binding.btnFreeTrial.setOnClickListener { freePackage?.let(::activateFree) }
        binding.tvFreeDetailLink.setOnClickListener {
            freeDetailLauncher.launch(Intent(this, FreePackageDetailActivity::class.java))
        }

        // The three requests run in parallel and may return in any order; the render methods allow
        // for each order.
        loadPackages()
        loadBenefit()
        loadTrial()
    }

    override fun onResume() {
        super.onResume()
        // Only the no-team state is refreshed here, e.g. after returning from WelcomeTeamActivity
        // opened by goCreateTeam.
        if (trialNoTeam) loadTrial()
    }

    /**
     * In first-team mode both the toolbar back icon and the system back button go to MainActivity
     * instead of the previous screen.
     */
    private fun setupFirstTeamGuide() {
        binding.navigationBar.tvTitle.setText(R.string.pkg_section_tiers)
        binding.tvFirstTeamGuide.visibility = View.GONE
        binding.tvSectionBenefit.visibility = View.GONE
        binding.navigationBar.ivBack.setOnClickListener { goHome() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goHome()
        })
    }

    private fun goHome() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes activities above
        // it, then this page finishes.
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
        )
        finish()
    }

    private fun openTeamCreatedPage() {
        // Ignored outside first-team mode, after the first call, or once the activity is going
        // away.
        if (!fromFirstTeam || sentToCreatedPage || isFinishing || isDestroyed) return
        sentToCreatedPage = true
        startActivity(Intent(this, TeamCreatedActivity::class.java))
        finish()
    }

    private fun loadPackages() {
        PackageService.fetchPackageList(object : ApiCallback<List<PayPackage>> {
            // Sorting, picking the free package and flagging the load all happen on the UI thread
            // before renderTiers reads them.
            override fun onSuccess(data: List<PayPackage>?) = runOnUiThread {
                packages = PayPackage.sorted(data)
                freePackage = packages.firstOrNull { it.isFreePackage }
                packagesLoaded = true
                renderTiers()
            }

            override fun onFailure(error: String) = runOnUiThread {
                packagesLoaded = true
                renderTiers()
            }
        })
    }

    /**
     * Example: sorted packages [A, Free, B] give [A, B, Free] on a normal page and [A, B] in
     * first-team mode, where the free entry is offered by the footer instead.
     */
    private fun renderTiers() {
        if (!packagesLoaded) {
            hideTiers(R.string.pkg_tiers_loading)
            renderFreeFooter()
            return
        }
        val ordered = if (fromFirstTeam) packages.filterNot { it.isFreePackage }
            else packages.filterNot { it.isFreePackage } + packages.filter { it.isFreePackage }
        if (ordered.isEmpty()) {
            binding.llTiers.visibility = View.GONE
            // In first-team mode an empty list hides the state text too, leaving the section
            // blank.
            binding.tvTiersState.visibility = if (fromFirstTeam) View.GONE else View.VISIBLE
            if (!fromFirstTeam) binding.tvTiersState.setText(R.string.pkg_tiers_empty)
            renderFreeFooter()
            return
        }
        binding.llTiers.visibility = View.VISIBLE
        binding.tvTiersState.visibility = View.GONE
        // benefit and currentName may still be empty if the benefit has not arrived; bindBenefit
        // calls renderTiers again once it does.
        tierAdapter.renderInto(binding.llTiers, ordered, benefit, currentName)
        renderFreeFooter()
    }

    private fun hideTiers(messageRes: Int) {
        binding.llTiers.visibility = View.GONE
        binding.tvTiersState.visibility = View.VISIBLE
        binding.tvTiersState.setText(messageRes)
    }

    /**
     * The footer shows only in first-team mode, after packages load, when a free package exists
     * and no package code is active; a null benefit counts as none.
     */
    private fun renderFreeFooter() {
        val showFree = fromFirstTeam && packagesLoaded && freePackage != null &&
            benefit?.packageCode.isNullOrBlank()
        binding.llFreeTrial.visibility = if (showFree) View.VISIBLE else View.GONE
    }

    private fun loadBenefit() {
        PackageService.fetchBenefit(object : ApiCallback<PackageBenefit?> {
            override fun onSuccess(data: PackageBenefit?) = runOnUiThread { bindBenefit(data) }
            override fun onFailure(error: String) = runOnUiThread { bindBenefitFailed() }
        })
    }

    private fun bindBenefit(data: PackageBenefit?) {
        benefit = data
        // A benefit without a package code is treated the same as no benefit.
        if (data == null || data.packageCode.isNullOrBlank()) {
            currentName = ""
            showBenefitNone(R.string.pkg_benefit_none_name, R.string.pkg_benefit_none_desc)
            renderTiers()
            return
        }
        currentName = data.displayName
        if (fromFirstTeam) binding.tvFirstTeamGuide.visibility = View.GONE
        binding.cardBenefitNone.visibility = View.GONE
        // In first-team mode the benefit card stays hidden even when a package is active.
        binding.cardBenefit.visibility = if (fromFirstTeam) View.GONE else View.VISIBLE

        binding.tvBenefitName.text = data.displayName
        binding.tvBenefitState.setText(
            if (data.isExpiringSoon) R.string.pkg_benefit_expiring else R.string.pkg_state_active,
        )
        binding.tvBenefitUntil.text = untilText(data)

        bindRenew(data)
        bindUsage(data)
        // Redraw tiers so the adapter sees the new benefit and name, and so the free footer can
        // hide once a package is active.
        renderTiers()
    }

    /**
     * Retry on tap; these two lines must follow showBenefitNone, which clears the listener and
     * clickability. The benefit field and tier list keep their previous state.
     */
    private fun bindBenefitFailed() {
        showBenefitNone(R.string.pkg_benefit_unknown_name, R.string.pkg_benefit_load_failed)
        binding.cardBenefitNone.isClickable = true
        binding.cardBenefitNone.setOnClickListener { loadBenefit() }
    }

    private fun showBenefitNone(nameRes: Int, descRes: Int) {
        binding.cardBenefit.visibility = View.GONE
        binding.cardBenefitNone.visibility = if (fromFirstTeam) View.GONE else View.VISIBLE
        binding.tvBenefitNoneName.setText(nameRes)
        binding.tvBenefitNoneDesc.setText(descRes)
        binding.cardBenefitNone.isClickable = false
        binding.cardBenefitNone.setOnClickListener(null)
    }

    /**
     * Example: label "2025-06-30" with remainDays 5 uses the text with days; remainDays -1 drops
     * the count; a blank label returns an empty string.
     */
    private fun untilText(data: PackageBenefit): String {
        val until = data.endDateLabel
        if (until.isBlank()) return ""
        val days = data.remainDays
        return if (days >= 0) getString(R.string.pkg_benefit_until, until, days)
        else getString(R.string.pkg_benefit_until_simple, until)
    }

    private fun bindRenew(data: PackageBenefit) {
        // Free packages have no renewal, so the whole renew row is hidden.
        if (data.isFreePackage) {
            binding.rowRenew.visibility = View.GONE
            return
        }
        binding.rowRenew.visibility = View.VISIBLE
        val on = data.isAutoRenew
        binding.dotRenew.visibility = if (on) View.VISIBLE else View.INVISIBLE
        binding.tvRenewState.setText(if (on) R.string.pkg_renew_on else R.string.pkg_renew_off)
        // The manage link, which opens the cancel confirmation, only appears while auto-renew is
        // on.
        binding.tvRenewManage.visibility = if (on) View.VISIBLE else View.GONE
    }

    private fun bindUsage(data: PackageBenefit) {
        binding.tvUsagePeriod.setText(R.string.pkg_usage_period)
        // Clearing first keeps rows from piling up when bindBenefit runs again after a refresh or
        // poll.
        binding.llUsage.removeAllViews()
        addUsageRow(
            R.drawable.ic_pkg_bolt, R.string.pkg_usage_ai,
            PackageFormat.usage(
                this, R.string.pkg_usage_ai_value,
                PackageFormat.tokens(data.tokenUsed), PackageFormat.tokens(data.monthlyTokens),
            ),
            data.tokenRatio, isLast = false,
        )
        addUsageRow(
            R.drawable.ic_pkg_download, R.string.pkg_usage_traffic,
            PackageFormat.usage(
                this, R.string.pkg_usage_traffic_value,
                PackageFormat.bytes(data.trafficUsed), PackageFormat.bytes(data.monthlyTrafficBytes),
            ),
            data.trafficRatio, isLast = false,
        )
        // Storage has no ratio, so its bar is drawn full with the cap drawable.
        addUsageRow(
            R.drawable.ic_pkg_cube, R.string.pkg_usage_storage,
            PackageFormat.spec(this, R.string.pkg_usage_storage_value, PackageFormat.bytes(data.storageBytes)),
            ratio = null, isLast = true,
        )
    }

    /**
     * The fill and rest weights always add up to 100. Example: ratio 0.456 gives 45.6, rounded to
     * 46, rest 54; ratio 1.7 clamps to 100; a null ratio gives a full bar.
     */
    private fun addUsageRow(iconRes: Int, nameRes: Int, value: CharSequence, ratio: Float?, isLast: Boolean) {
        val row = ItemPackageUsageBinding.inflate(LayoutInflater.from(this), binding.llUsage, false)
        row.ivUsageIcon.setImageResource(iconRes)
        row.tvUsageName.setText(nameRes)
        row.tvUsageValue.text = value
        val fillPct = if (ratio == null) 100 else (ratio.coerceIn(0f, 1f) * 100).roundToInt().coerceIn(0, 100)
        if (ratio == null) row.barFill.setBackgroundResource(R.drawable.bg_pkg_fill_cap)
        (row.barFill.layoutParams as LinearLayout.LayoutParams).weight = fillPct.toFloat()
        (row.barRest.layoutParams as LinearLayout.LayoutParams).weight = (100 - fillPct).toFloat()
        // Each row gets 12 dp of space below it except the last.
        row.root.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply { bottomMargin = if (isLast) 0 else dp(12) }
        binding.llUsage.addView(row.root)
    }

    /**
     * Builds the agreement line with two tappable keywords, one opening the terms page and one the
     * auto-renew rules popup.
     */
    private fun setupPurchaseTerms() {
        binding.tvTierAgreement.text = linkify(
            getString(R.string.pkg_tiers_agreement),
            getString(R.string.pkg_user_agreement_link) to {
                openWebView("https://app.example/legal/terms.html", R.string.user_agreement)
            },
            getString(R.string.pkg_auto_renew_agreement_link) to { openAutoRenewRules() },
        )
        // LinkMovementMethod is what passes taps to the ClickableSpans; the transparent highlight
        // keeps a coloured box from showing when pressed.
        binding.tvTierAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTierAgreement.highlightColor = Color.TRANSPARENT
        binding.tvPurchaseNote.setText(R.string.pkg_note)
    }

    /**
     * Only the first occurrence of each keyword becomes a link; a keyword missing from the text is
     * skipped and stays plain.
     */
    private fun linkify(text: String, vararg links: Pair<String, () -> Unit>): SpannableString {
        val span = SpannableString(text)
        links.forEach { (keyword, onClick) ->
            val start = text.indexOf(keyword)
            if (start >= 0) {
                span.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = onClick()
                    // Link text is drawn in the gold colour with no underline, replacing the
                    // default link style.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(this@PackageBenefitActivity, R.color.home_gold)
                        ds.isUnderlineText = false
                    }
                }, start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return span
    }

    private fun openAutoRenewRules() {
        // The popup is destroyed on dismiss, so each tap builds a new one.
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .asCustom(AutoRenewRulesPopup(this))
            .show()
    }

    private fun openWebView(url: String, titleRes: Int) {
        startActivity(
            Intent(this, WebviewActivity::class.java)
                .putExtra("extra_url", url)
                .putExtra("extra_title", getString(titleRes)),
        )
    }

    /**
     * Both outcomes reload the benefit so the renew row matches the server; only success also
     * forces an entitlement refresh.
     */
    private fun confirmCancelRenew() {
        showConfirmDialog(getString(R.string.pkg_cancel_renew_confirm), onConfirm = {
            PackageService.cancelAgreement(object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) = runOnUiThread {
                    toast(R.string.pkg_toast_ok)
                    loadBenefit()
                    EntitlementCache.refresh(force = true)
                }

                override fun onFailure(error: String) = runOnUiThread {
                    toast(R.string.pkg_toast_failed)
                    loadBenefit()
                }
            })
        })
    }

    /**
     * Without any districts the no-team state is shown without a network call.
     */
    private fun loadTrial() {
        if (!TeamManager.getInstance(this).hasDistricts()) {
            renderTrialNoTeam()
            return
        }
        PackageService.fetchTrial(object : ApiCallback<TeamTrialStatus?> {
            override fun onSuccess(data: TeamTrialStatus?) = runOnUiThread { renderTrial(data) }
            override fun onFailure(error: String) = runOnUiThread { renderTrialFailed() }
        })
    }

    private fun renderTrial(data: TeamTrialStatus?) {
        // A null status is shown as a load failure.
        if (data == null) {
            renderTrialFailed()
            return
        }
        // Any real status clears the no-team flag, so onResume stops reloading the trial.
        trialNoTeam = false
        showTrialCard()
        // Each state handler sets visibility for the button, tag, progress, note and team link, so
        // no view keeps a value from an earlier state.
        when (data.state) {
            TrialState.CLAIMABLE -> bindTrialClaimable()
            TrialState.ACTIVE -> bindTrialActive(data)
            TrialState.EXPIRED -> bindTrialExpired(data)
            TrialState.UNAVAILABLE -> bindTrialUnavailable(data)
        }
    }

    private fun bindTrialClaimable() {
        trialIcon(gold = true)
        binding.tvTrialTitle.setText(R.string.pkg_trial_claim_title)
        binding.tvTrialDesc.setText(R.string.pkg_trial_claim_desc)
        binding.btnTrialClaim.visibility = View.VISIBLE
        binding.btnTrialClaim.isEnabled = true
        binding.btnTrialClaim.setText(R.string.pkg_trial_claim_btn)
        binding.tvTrialTag.visibility = View.GONE
        binding.llTrialProgress.visibility = View.GONE
        binding.tvTrialGoTeam.visibility = View.GONE
        binding.llTrialNote.visibility = View.GONE
    }

    private fun bindTrialActive(data: TeamTrialStatus) {
        trialIcon(gold = true)
        binding.tvTrialTitle.setText(R.string.pkg_trial_plain_title)
        binding.tvTrialDesc.text = getString(
            R.string.pkg_trial_active_desc,
            MoneyFormat.amount(data.remainingValue), data.expireDateLabel,
        )
        binding.btnTrialClaim.visibility = View.GONE
        binding.tvTrialTag.visibility = View.VISIBLE
        binding.tvTrialTag.setBackgroundResource(R.drawable.bg_pkg_chip_green)
        binding.tvTrialTag.setTextColor(color(R.color.home_accent))
        binding.tvTrialTag.setText(R.string.pkg_trial_tag_claimed)
        // Active trials show the remaining days; expired ones reuse the same bar without them.
        bindTrialProgress(data, showRemainDays = true)
        binding.tvTrialGoTeam.visibility = View.GONE
        binding.llTrialNote.visibility = View.GONE
    }

    private fun bindTrialExpired(data: TeamTrialStatus) {
        trialIcon(gold = false)
        binding.tvTrialTitle.setText(R.string.pkg_trial_plain_title)
        binding.tvTrialDesc.text = getString(R.string.pkg_trial_expired_desc, data.expireDateLabel)
        binding.btnTrialClaim.visibility = View.GONE
        binding.tvTrialTag.visibility = View.VISIBLE
        binding.tvTrialTag.setBackgroundResource(R.drawable.bg_pkg_chip_plain)
        binding.tvTrialTag.setTextColor(color(R.color.home_text_3))
        binding.tvTrialTag.setText(R.string.pkg_trial_tag_claimed)
        bindTrialProgress(data, showRemainDays = false)
        binding.tvTrialGoTeam.visibility = View.GONE
        binding.llTrialNote.visibility = View.VISIBLE
        binding.tvTrialNote.setText(R.string.pkg_trial_expired_note)
    }

    private fun bindTrialUnavailable(data: TeamTrialStatus) {
        trialIcon(gold = false)
        binding.tvTrialTitle.setText(R.string.pkg_trial_plain_title)
        // The server's reason text is shown as is for an unavailable trial.
        binding.tvTrialDesc.text = data.displayReason
        binding.btnTrialClaim.visibility = View.GONE
        binding.tvTrialTag.visibility = View.VISIBLE
        binding.tvTrialTag.setBackgroundResource(R.drawable.bg_pkg_chip_plain)
        binding.tvTrialTag.setTextColor(color(R.color.home_text_3))
        binding.tvTrialTag.setText(R.string.pkg_trial_tag_unavailable)
        binding.llTrialProgress.visibility = View.GONE
        binding.tvTrialGoTeam.visibility = View.GONE
        binding.llTrialNote.visibility = View.GONE
    }

    /**
     * Shows why a trial cannot be claimed yet and offers the create-team link, which is visible
     * only in this state.
     */
    private fun renderTrialNoTeam() {
        trialNoTeam = true
        showTrialCard()
        trialIcon(gold = false)
        binding.tvTrialTitle.setText(R.string.pkg_trial_no_team_title)
        binding.tvTrialDesc.setText(R.string.pkg_trial_no_team_desc)
        binding.btnTrialClaim.visibility = View.GONE
        binding.tvTrialTag.visibility = View.VISIBLE
        binding.tvTrialTag.setBackgroundResource(R.drawable.bg_pkg_chip_plain)
        binding.tvTrialTag.setTextColor(color(R.color.home_text_3))
        binding.tvTrialTag.setText(R.string.pkg_trial_tag_unavailable)
        binding.llTrialProgress.visibility = View.GONE
        binding.llTrialNote.visibility = View.VISIBLE
        binding.tvTrialNote.setText(R.string.pkg_trial_no_team_note)
        binding.tvTrialGoTeam.visibility = View.VISIBLE
    }

    /**
     * Clears the no-team flag, so a failed load is not retried on resume.
     */
    private fun renderTrialFailed() {
        trialNoTeam = false
        showTrialCard()
        trialIcon(gold = false)
        binding.tvTrialTitle.setText(R.string.pkg_trial_plain_title)
        binding.tvTrialDesc.setText(R.string.pkg_trial_load_failed)
        binding.btnTrialClaim.visibility = View.GONE
        binding.tvTrialTag.visibility = View.GONE
        binding.llTrialProgress.visibility = View.GONE
        binding.llTrialNote.visibility = View.GONE
        binding.tvTrialGoTeam.visibility = View.GONE
    }

    private fun showTrialCard() {
        binding.rowTrialCap.visibility = View.VISIBLE
        binding.cardTrial.visibility = View.VISIBLE
    }

    /**
     * Gold bolt icon for claimable or active trials, grey lock otherwise; the tint follows the
     * same choice.
     */
    private fun trialIcon(gold: Boolean) {
        val fg = color(if (gold) R.color.home_gold_fg else R.color.home_text_3)
        if (gold) {
            binding.boxTrialIcon.setBackgroundResource(R.drawable.bg_pkg_icon_gold)
            binding.ivTrialIcon.setImageResource(R.drawable.ic_pkg_bolt)
        } else {
            binding.boxTrialIcon.setBackgroundResource(R.drawable.bg_pkg_icon_plain)
            binding.ivTrialIcon.setImageResource(R.drawable.ic_pkg_lock)
        }
        binding.ivTrialIcon.setColorFilter(fg)
    }

    /**
     * Uses the same clamping as addUsageRow; example: usedRatio 0.25 gives weights 25 and 75.
     */
    private fun bindTrialProgress(data: TeamTrialStatus, showRemainDays: Boolean) {
        binding.llTrialProgress.visibility = View.VISIBLE
        val fillPct = (data.usedRatio.coerceIn(0f, 1f) * 100).roundToInt().coerceIn(0, 100)
        (binding.trialFill.layoutParams as LinearLayout.LayoutParams).weight = fillPct.toFloat()
        (binding.trialRest.layoutParams as LinearLayout.LayoutParams).weight = (100 - fillPct).toFloat()
        binding.tvTrialUsed.text = getString(
            R.string.pkg_trial_used,
            MoneyFormat.amount(data.usedValue), MoneyFormat.amount(data.quotaValue),
        )
        val days = data.remainDays
        // Days are hidden when not wanted or negative; the text is still set for non-negative days
        // even when the view stays hidden.
        binding.tvTrialRemainDays.visibility = if (!showRemainDays || days < 0) View.GONE else View.VISIBLE
        if (days >= 0) binding.tvTrialRemainDays.text = getString(R.string.pkg_trial_remain_days, days)
    }

    /**
     * Team membership is checked again because it can change after loadTrial ran; without a team
     * the card switches to the no-team state.
     */
    private fun claimTrial() {
        if (!TeamManager.getInstance(this).hasDistricts()) {
            toast(R.string.pkg_no_team_toast)
            renderTrialNoTeam()
            return
        }
        // The button stays disabled while the request runs, which blocks double claims.
        binding.btnTrialClaim.isEnabled = false
        binding.btnTrialClaim.setText(R.string.pkg_trial_claiming)
        PackageService.claimTrial(object : ApiCallback<TeamTrialStatus?> {
            override fun onSuccess(data: TeamTrialStatus?) = runOnUiThread {
                // A response that is not marked claimed is reported as a failure.
                if (data != null && data.claimed) {
                    AccountFundsCache.invalidate()
                    TrialClaimCache.invalidate()
                    EntitlementCache.refresh(force = true)
                    // A second forced entitlement refresh runs 2.5 s later through mainHandler.
                    mainHandler.postDelayed({ EntitlementCache.refresh(force = true) }, 2500L)
                    // In first-team mode a successful claim leaves this page for
                    // TeamCreatedActivity.
                    if (fromFirstTeam) { openTeamCreatedPage(); return@runOnUiThread }
                    toast(R.string.pkg_trial_claim_success)
                    renderTrial(data)
                } else {
                    toast(R.string.pkg_trial_claim_failed)
                    resetTrialButton()
                }
            }

            override fun onFailure(error: String) = runOnUiThread {
                // The server's message is preferred; a blank one falls back to the generic failure
                // text.
                toast(error.takeUnless { it.isBlank() } ?: getString(R.string.pkg_trial_claim_failed))
                resetTrialButton()
            }
        })
    }

    private fun resetTrialButton() {
        binding.btnTrialClaim.isEnabled = true
        binding.btnTrialClaim.setText(R.string.pkg_trial_claim_btn)
    }

    private fun goCreateTeam() {
        startActivity(Intent(this, WelcomeTeamActivity::class.java))
    }

    /**
     * DOWNGRADE only explains why a lower tier cannot be bought, naming the current package or the
     * no-package name; UPGRADE asks for confirmation first; BUY and RENEW go straight to purchase.
     */
    private fun onTierAction(pkg: PayPackage, action: TierAction) {
        when (action) {
            TierAction.DOWNGRADE -> {
                val current = currentName.takeUnless { it.isBlank() }
                    ?: getString(R.string.pkg_benefit_none_name)
                showSimpleTip(getString(R.string.pkg_why_lower, current))
            }
            TierAction.UPGRADE -> showConfirmDialog(
                getString(R.string.pkg_pay_upgrade_confirm, pkg.displayName),
                onConfirm = { buyOrActivate(pkg) },
            )
            TierAction.BUY, TierAction.RENEW -> buyOrActivate(pkg)
        }
    }

    private fun buyOrActivate(pkg: PayPackage) {
        // Free packages skip the pay popup and go through the free order.
        if (pkg.isFreePackage) activateFree(pkg) else openPay(pkg)
    }

    private fun openPay(pkg: PayPackage) {
        // The lambda handed to PackagePayPopup calls onSettled.
        XPopup.Builder(this)
            .animationDuration(200)
            .asCustom(PackagePayPopup(this, pkg) { onSettled() })
            .show()
    }

    private fun activateFree(pkg: PayPackage) {
        // A second call while a request is pending returns at once.
        if (freeActivating) return
        val appId = ApplicationContext.wechatAppId!!
        // A blank app id stops before any request, with a toast.
        if (appId.isBlank()) {
            toast(R.string.recharge_wechat_unconfigured)
            return
        }
        freeActivating = true
        setFreeTrialBusy(true)
        // On success the button is left in its busy look; once the polled benefit shows a package,
        // renderFreeFooter hides the whole footer.
        PackageService.wechatFreeOrder(pkg.resolvedCode, appId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) = runOnUiThread {
                freeActivating = false
                toast(R.string.pkg_pay_success)
                AccountFundsCache.invalidate()
                awaitBenefitThenRefresh(FREE_POLL_MAX)
            }

            override fun onFailure(error: String) = runOnUiThread {
                freeActivating = false
                setFreeTrialBusy(false)
                toast(error.takeUnless { it.isBlank() } ?: getString(R.string.pkg_free_activate_failed))
            }
        })
    }

    private fun setFreeTrialBusy(busy: Boolean) {
        // Does nothing while the footer is hidden, e.g. when a free package is activated from the
        // tier list on a normal page.
        if (binding.llFreeTrial.visibility != View.VISIBLE) return
        binding.btnFreeTrial.isEnabled = !busy
        binding.btnFreeTrial.alpha = if (busy) 0.6f else 1.0f
        binding.btnFreeTrial.setText(if (busy) R.string.pkg_free_activating else R.string.pkg_free_trial_btn)
    }

    // Polls the benefit until a package shows up, retrying up to `left` more times
    private fun awaitBenefitThenRefresh(left: Int) {
        // Checked before each attempt, since a delayed retry can fire after the activity has
        // finished.
        if (isFinishing || isDestroyed) return
        PackageService.fetchBenefit(object : ApiCallback<PackageBenefit?> {
            override fun onSuccess(data: PackageBenefit?) = runOnUiThread {
                if (isFinishing || isDestroyed) return@runOnUiThread
                // A package code means the activation has reached the benefit, which ends the
                // poll.
                if (!data?.packageCode.isNullOrBlank()) {
                    EntitlementCache.refresh(force = true)
                    // First-team mode leaves the page; otherwise benefit, tiers and trial are
                    // redrawn with the new package.
                    if (fromFirstTeam) { openTeamCreatedPage(); return@runOnUiThread }
                    bindBenefit(data)
                    loadPackages()
                    loadTrial()
                    return@runOnUiThread
                }
                // Retry with one fewer attempt left; when none remain, reload every section once.
                if (left > 0) binding.root.postDelayed({ awaitBenefitThenRefresh(left - 1) }, FREE_POLL_MS)
                else refreshAll()
            }

            override fun onFailure(error: String) = runOnUiThread {
                if (isFinishing || isDestroyed) return@runOnUiThread
                // Failures use the same retry budget as empty results.
                if (left > 0) binding.root.postDelayed({ awaitBenefitThenRefresh(left - 1) }, FREE_POLL_MS)
                else refreshAll()
            }
        })
    }

    /**
     * Reloads all three sections without waiting for a package to appear.
     */
    private fun refreshAll() {
        loadPackages()
        loadBenefit()
        loadTrial()
    }

    /**
     * In first-team mode the page polls so it can move to TeamCreatedActivity once the package is
     * active; otherwise it reloads benefit and trial once.
     */
    private fun onSettled() {
        AccountFundsCache.invalidate()
        if (fromFirstTeam) {
            awaitBenefitThenRefresh(FREE_POLL_MAX)
            return
        }
        loadBenefit()
        loadTrial()
        EntitlementCache.refresh(force = true)
    }

    private fun color(res: Int) = ContextCompat.getColor(this, res)
    /**
     * Converts dp to pixels; example: 12 dp at density 2.75 gives 33 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).roundToInt()
    private fun toast(res: Int) = Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
