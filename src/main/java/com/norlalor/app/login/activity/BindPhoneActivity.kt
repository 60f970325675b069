/*
 * Lets a signed-in user attach a phone number and name to their account, or log out instead. The
 * user types an 11-character phone number and requests a code, which starts a 60-second countdown
 * on the send button. The user then confirms with the code and a name. On success the stored user
 * is updated from the server reply, and the screen finishes with RESULT_OK. Back presses do
 * nothing, so the screen closes only after a successful bind or a logout.
 */
package com.norlalor.app.login.activity

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.user.UserService
import com.norlalor.base.BaseActivity
import com.norlalor.utils.SessionCacheCleaner
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBindPhoneBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * Bind Phone screen.
 * UI: phone number input, verification code with countdown,
 * customer name input, confirm button, and logout button.
 */
class BindPhoneActivity : BaseActivity() {

    lateinit var binding: ActivityBindPhoneBinding
    private var countdownTimer: CountDownTimer? = null
    /**
     * True from startCountdown until the timer's onFinish; while it is set,
     * updateSendCodeButtonState leaves the button alone, so typing cannot re-enable sending
     * mid-countdown.
     */
    private var isCountingDown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An always-enabled callback tied to this activity's lifecycle consumes every back press,
        // so the system never closes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back press is ignored on this screen
            }
        })

        setupUI()
    }

    private fun setupUI() {
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSendCodeButtonState()
            }
        })

        binding.btnSendCode.setOnClickListener {
            sendCode()
        }

        binding.btnConfirm.setOnClickListener {
            confirmBind()
        }

        binding.btnLogout.setOnClickListener {
            confirmLogout()
        }

        // Runs once at start, so the button begins disabled unless the field already holds 11
        // characters.
        updateSendCodeButtonState()
    }

    private fun updateSendCodeButtonState() {
        if (isCountingDown) return
        val phone = binding.etPhone.text.toString().trim()
        // Only the ends are trimmed, so inner spaces count: "13800138000" enables the button,
        // while a 10-character entry disables it.
        binding.btnSendCode.isEnabled = phone.length == 11
    }

    private fun sendCode() {
        val phone = binding.etPhone.text.toString().trim()
        if (phone.length != 11) {
            Toast.makeText(this, R.string.enter_valid_mobile_number, Toast.LENGTH_SHORT).show()
            return
        }
        if (isCountingDown) return

        // Disabled before the request so repeated taps cannot send duplicates; on success
        // startCountdown keeps it off, and on failure it is re-evaluated from the field.
        binding.btnSendCode.isEnabled = false

        UserService.sendRegisterCode(phone, "bind", object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // View changes are posted to the main thread, whichever thread the callback
                // arrives on.
                runOnUiThread {
                    startCountdown()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    updateSendCodeButtonState()
                    Toast.makeText(this@BindPhoneActivity, getString(R.string.send_code_failed) + error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun startCountdown() {
        isCountingDown = true
        binding.btnSendCode.isEnabled = false

        // Cancels any earlier timer so two timers never both write the button text.
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction: 59,400 ms left shows "59s".
                val seconds = millisUntilFinished / 1000
                binding.btnSendCode.text = "${seconds}s"
            }

            override fun onFinish() {
                isCountingDown = false
                binding.btnSendCode.text = getString(R.string.bind_phone_send_code)
                // Re-enables sending only if the phone field still holds 11 characters.
                updateSendCodeButtonState()
            }
        }.start()
    }

    private fun confirmBind() {
        val phone = binding.etPhone.text.toString().trim()
        val code = binding.etCode.text.toString().trim()
        val name = binding.etName.text.toString().trim()

        if (phone.length != 11) {
            Toast.makeText(this, R.string.enter_valid_mobile_number, Toast.LENGTH_SHORT).show()
            return
        }
        if (code.isEmpty()) {
            Toast.makeText(this, R.string.enter_code, Toast.LENGTH_SHORT).show()
            return
        }
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.enter_name, Toast.LENGTH_SHORT).show()
            return
        }

        // Blocks double submission; only the failure path turns it back on, because success
        // finishes the screen.
        binding.btnConfirm.isEnabled = false

        UserService.bindPhone(phone, code, name, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Update local user data from response
                val prefs = ApplicationContext.getPrefsManager()
                // The stored user is updated on the callback's own thread, before the UI work is
                // posted. If no user is stored, nothing is saved, but the bind still reports
                // success.
                val user = prefs.getUser()
                if (user != null) {
                    // If the reply is not a map, every field falls back: name and phone to what
                    // was typed, the rest to stored values. For a reply of {"name":"A"}, the name
                    // becomes A, the phone is the typed one, and userCode is kept.
                    val responseMap = data as? Map<*, *>
                    val updatedUser = user.copy(
                        userCode = responseMap?.get("userCode")?.toString() ?: user.userCode,
                        name = responseMap?.get("name")?.toString() ?: name,
                        phone = responseMap?.get("phone")?.toString() ?: phone,
                        teamId = responseMap?.get("teamId")?.toString() ?: user.teamId,
                        deptId = responseMap?.get("deptId")?.toString() ?: user.deptId,
                        department = responseMap?.get("department")?.toString() ?: user.department,
                        nickname = responseMap?.get("nickname")?.toString() ?: user.nickname
                    )
                    prefs.saveUser(updatedUser)
                }
                runOnUiThread {
                    Toast.makeText(this@BindPhoneActivity, R.string.bind_phone_success, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    binding.btnConfirm.isEnabled = true
                    Toast.makeText(this@BindPhoneActivity, getString(R.string.bind_phone_failed) + error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun confirmLogout() {
        // Confirming calls logout; cancelling does nothing.
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(getString(R.string.home_drawer_logout),
                getString(R.string.settings_logout_confirm),
                getString(R.string.cancel),
                getString(R.string.ok),
                { logout() },
                { },
                false)
            .show()
    }

    private fun logout() {
        // IM logout runs first, then stored session data is cleared, then the session caches.
        OpenIMManager.logout()
        ApplicationContext.getPrefsManager().logout()
        SessionCacheCleaner.clearAll(this)

        // Navigate to login screen
        if (ApplicationContext.getPrefsManager().getUser() == null) {
            // Navigation happens only if the prefs logout actually removed the stored user;
            // otherwise this screen stays open.
            startActivity(AyyLoginActivity.clearTask(this))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so onTick does not keep writing to views after the activity is
        // destroyed.
        countdownTimer?.cancel()
    }
}
