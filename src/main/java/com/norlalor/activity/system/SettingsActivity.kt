/*
 * Settings screen that connects each row to an action: changing the password, showing the legal
 * pages in a web view, picking a language, opening the about screen, logging out, deleting the
 * account and granting or revoking AI consent. onResume re-reads the consent and language state,
 * so the status labels match whatever the dialogs or other screens changed. The language code
 * converts between dialog positions and locale tags in both directions. Account deletion calls
 * UserService and, on success, goes through the same logout path, which ends the IM session,
 * clears stored login data and the session cache, then returns to login.
 */
package com.norlalor.activity.system

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.i18n.I18nService
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.user.UserService
import com.norlalor.app.login.activity.AyyLoginActivity
import com.norlalor.base.AyyBaseActivity
import com.norlalor.base.WebviewActivity
import com.norlalor.utils.AIConsentManager
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.SessionCacheCleaner
import com.norlalor.utils.ViewUtils
import com.norlalor.utils.format.LocaleManager
import com.norlalor.views.ChangePasswordPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySettingsBinding
import com.lxj.xpopup.XPopup

class SettingsActivity : AyyBaseActivity() {

    /**
     * Assigned in onCreate before any listener or onResume can touch it; any earlier access
     * throws.
     */
    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.settings_title)
        binding.tvVersion.text = getString(R.string.settings_version_format, CommonUtils.getAppVersionName(this))

        ViewUtils.setRoundedBackground(binding.rowChangePassword, true, false, false, false, this)
        ViewUtils.setRoundedBackground(binding.rowUserAgreement, false, false, false, true, this)
        ViewUtils.setRoundedBackground(binding.rowPrivacyPolicy, false, false, false, true, this)
        ViewUtils.setRoundedBackground(binding.rowAiConsent, false, true, false, false, this)
        ViewUtils.setRoundedBackground(binding.rowLanguage, true, false, false, false, this)
        ViewUtils.setRoundedBackground(binding.rowAbout, false, false, false, false, this)
        ViewUtils.setRoundedBackground(binding.rowLogout, false, false, false, true, this)
        ViewUtils.setRoundedBackground(binding.rowDeleteAccount, false, true, false, false, this)

        binding.rowChangePassword.setOnClickListener { showChangePasswordPopup() }
        binding.rowUserAgreement.setOnClickListener { openWebView("https://home.example/legal/terms.html", R.string.login_user_agreement) }
        binding.rowPrivacyPolicy.setOnClickListener { openWebView("https://home.example/legal/privacy.html", R.string.privacy_policy_2) }
        binding.rowLanguage.setOnClickListener { showLanguagePicker() }
        binding.rowAbout.setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }
        binding.rowLogout.setOnClickListener { showLogoutConfirm() }
        binding.rowDeleteAccount.setOnClickListener { showDeleteAccountConfirm() }
        binding.rowAiConsent.setOnClickListener { onAiConsentRowClick() }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume also picks up changes made while this screen was hidden, not
        // just those made from its own dialogs.
        refreshAiConsentState()
        refreshLanguageState()
    }

    private fun refreshLanguageState() {
        // No explicit choice shows the system label; an explicit "zh-CN" shows Chinese; any other
        // explicit tag falls through to English.
        binding.tvLanguageState.text = when {
            !LocaleManager.isExplicit(this) -> getString(R.string.settings_language_system)
            LocaleManager.currentTag() == "zh-CN" -> getString(R.string.settings_language_zh)
            else -> getString(R.string.settings_language_en)
        }
    }

    private fun showLanguagePicker() {
        val options = arrayOf(
            getString(R.string.settings_language_system),
            getString(R.string.settings_language_zh),
            getString(R.string.settings_language_en),
        )
        // Uses the same order as the options array and the same tests as refreshLanguageState, so
        // the dialog opens with the active option checked; an explicit "en-US" gives 2.
        val current = when {
            !LocaleManager.isExplicit(this) -> 0
            LocaleManager.currentTag() == "zh-CN" -> 1
            else -> 2
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.settings_language)
            .setSingleChoiceItems(options, current) { dlg, which ->
                dlg.dismiss()
                // The dialog is dismissed first, so the choice is applied after the picker closes.
                applyLanguageChoice(which)
            }
            .show()
    }

    private fun applyLanguageChoice(index: Int) {
        // Position 0 becomes a null tag, which clears the explicit choice so the system locale is
        // followed; position 1 is "zh-CN"; every other position maps to "en-US".
        val tag = when (index) {
            0 -> null
            1 -> "zh-CN"
            else -> "en-US"
        }
        // The tag is stored locally, then passed to I18nService, and the label is refreshed last
        // so it reads the newly stored state.
        LocaleManager.setUserChoice(this, tag)
        I18nService.updateUserPreference(tag)
        refreshLanguageState()
    }

    private fun refreshAiConsentState() {
        binding.tvAiConsentState.setText(
            if (AIConsentManager.isGranted(this))
                R.string.settings_ai_consent_granted
            else
                R.string.settings_ai_consent_not_granted
        )
    }

    private fun onAiConsentRowClick() {
        if (!AIConsentManager.isGranted(this)) {
            // 未授权：弹出授权对话框，结束后刷新状态。
            AIConsentManager.requireConsent(this) { refreshAiConsentState() }
            return
        }
        // Once consent is granted, a click offers to revoke it; revoking and refreshing the label
        // happen only after the user confirms.
        showConfirmDialog(
            getString(R.string.ai_consent_revoke_message),
            getString(R.string.ai_consent_revoke_title),
            confirmText = getString(R.string.ai_consent_revoke_confirm),
            onConfirm = {
            AIConsentManager.revoke(this)
            refreshAiConsentState()
        })
    }

    private fun showChangePasswordPopup() {
        // The popup needs the stored user's phone; a missing user or a blank phone shows a toast
        // and opens nothing.
        val phone = ApplicationContext.getPrefsManager().getUser()?.phone
        if (phone.isNullOrBlank()) {
            Toast.makeText(this, R.string.change_password_no_phone, Toast.LENGTH_SHORT).show()
            return
        }
        val popup = ChangePasswordPopup(this).setPhone(phone)
        XPopup.Builder(this)
            .moveUpToKeyboard(true)
            .animationDuration(200)
            .asCustom(popup)
            .show()
    }

    private fun openWebView(url: String, titleRes: Int) {
        // The address and the resolved title are passed as extras under these two keys.
        val intent = Intent(this, WebviewActivity::class.java).apply {
            putExtra("extra_url", url)
            putExtra("extra_title", getString(titleRes))
        }
        startActivity(intent)
    }

    private fun showLogoutConfirm() {
        showConfirmDialog(
            getString(R.string.settings_logout_confirm),
            confirmText = getString(R.string.common_confirm),
            onConfirm = {
            logout()
        })
    }

    private fun showDeleteAccountConfirm() {
        showConfirmDialog(
            getString(R.string.account_delete_confirm_message),
            confirmText = getString(R.string.common_confirm),
            onConfirm = {
            deleteAccount()
        })
    }

    private fun deleteAccount() {
        // The loading popup stays up until one of the callbacks hides it.
        showLoading()
        UserService.deleteUser(object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Both callbacks post to the UI thread before touching views; success goes
                // straight into logout, and failure shows the server's error text while the user
                // stays signed in.
                runOnUiThread {
                    hideLoadingPop()
                    logout()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@SettingsActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun logout() {
        // Order: end the IM session, clear the stored login, then wipe the cached session data.
        OpenIMManager.logout()
        ApplicationContext.getPrefsManager().logout()
        // 清除本地会话缓存。
        SessionCacheCleaner.clearAll(this)

        // Login opens only if the prefs no longer return a user; the clearTask intent starts it,
        // and finish closes this screen. Otherwise the settings screen stays.
        if (ApplicationContext.getPrefsManager().getUser() == null) {
            startActivity(Intent(AyyLoginActivity.clearTask(this)))
            finish()
        }
    }
}
