/*
 * Lets a user change the password with an SMS code sent to a phone number given through setPhone,
 * which must be called before the popup is created. The flow is: send a code, wait out a 60-second
 * countdown before a resend, fill in the code and the new password twice, then submit. The flag
 * isCountingDown is shared by sending and the countdown to block repeat requests. The submit
 * button stays disabled until all three fields have text, and is disabled again while the change
 * request runs. Network callbacks update the UI only when the context is an Activity, posting
 * through runOnUiThread.
 */
package com.norlalor.views

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.user.UserService
import com.norlalor.utils.CommonUtils
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 手机号修改密码弹窗（中央弹出）
 * 支持发送验证码、输入新密码设置新密码
 */
class ChangePasswordPopup(context: Context) : CenterPopupView(context) {

    /**
     * Read once in onCreate to build the masked hint, so changing it later does not update the
     * text.
     */
    private var phone: String = ""
    private var countdownTimer: CountDownTimer? = null
    /**
     * True both while a send request is pending and while the countdown runs.
     */
    private var isCountingDown = false

    /**
     * Resolved on first access, which must come after the layout is inflated (onCreate onward).
     */
    private val tvPhoneHint: TextView by lazy { findViewById(R.id.tvPhoneHint) }
    private val etCode: EditText by lazy { findViewById(R.id.etCode) }
    private val tvSendCode: TextView by lazy { findViewById(R.id.tvSendCode) }
    private val etNewPassword: EditText by lazy { findViewById(R.id.etNewPassword) }
    private val etConfirmPassword: EditText by lazy { findViewById(R.id.etConfirmPassword) }
    private val btnSubmit: TextView by lazy { findViewById(R.id.btnSubmit) }

    companion object {
        private const val DISABLED_ALPHA = 0.45f
    }

    /**
     * Returns the popup so the call can be chained before showing.
     */
    fun setPhone(phone: String): ChangePasswordPopup {
        this.phone = phone
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.popup_change_password

    /**
     * 85% of screen width, e.g. 1080 px gives 918 px.
     */
    override fun getPopupWidth(): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        return (screenWidth * 0.85).toInt()
    }

    /**
     * 80% of screen height, e.g. 2400 px caps the popup at 1920 px.
     */
    override fun getMaxHeight(): Int {
        val screenHeight = context.resources.displayMetrics.heightPixels
        return (screenHeight * 0.8).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        tvPhoneHint.text = context.getString(R.string.change_password_phone_hint, maskPhone(phone))
        // All fields start empty, so submit starts disabled.
        setSubmitEnabled(false)

        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        // One watcher is shared by the three fields; any edit re-evaluates the submit button.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateSubmitButtonState() }
        }
        etCode.addTextChangedListener(textWatcher)
        etNewPassword.addTextChangedListener(textWatcher)
        etConfirmPassword.addTextChangedListener(textWatcher)

        tvSendCode.setOnClickListener { sendVerificationCode() }
        btnSubmit.setOnClickListener { submitChangePassword() }
    }

    private fun updateSubmitButtonState() {
        val code = etCode.text.toString().trim()
        val newPassword = etNewPassword.text.toString().trim()
        val confirmPassword = etConfirmPassword.text.toString().trim()
        // Only checks that fields are non-empty after trimming; the password match is checked at
        // submit.
        val canSubmit = code.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty()
        setSubmitEnabled(canSubmit)
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        btnSubmit.isEnabled = enabled
        btnSubmit.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    private fun maskPhone(phone: String): String {
        // Only 11-character numbers are masked, e.g. 12345678901 becomes 123****8901; any other
        // length is shown unchanged.
        if (phone.isEmpty() || phone.length != 11) return phone
        return phone.take(3) + "****" + phone.takeLast(4)
    }

    private fun sendVerificationCode() {
        if (!CommonUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(context, R.string.change_password_phone_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        // Repeated taps are ignored while the countdown runs. The flag is set before the request
        // and cleared on failure, so taps before the reply do not send again.
        if (isCountingDown) return
        isCountingDown = true

        UserService.sendRegisterCode(phone, "change", object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                (context as? Activity)?.runOnUiThread {
                    Toast.makeText(context, R.string.change_password_code_sent, Toast.LENGTH_SHORT).show()
                    startCountdown()
                }
            }

            override fun onFailure(error: String) {
                (context as? Activity)?.runOnUiThread {
                    isCountingDown = false
                    Toast.makeText(context, context.getString(R.string.change_password_send_code_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun startCountdown() {
        isCountingDown = true
        tvSendCode.isEnabled = false
        // Cancels any earlier timer so two timers never write to the same label.
        countdownTimer?.cancel()
        // Counts down 60 s with a tick each second; the label shows whole seconds left, e.g. 59999
        // ms / 1000 = 59.
        countdownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvSendCode.text = context.getString(R.string.change_password_countdown, millisUntilFinished / 1000)
            }
            // Re-enables the send button and restores its label so a new code can be requested.
            override fun onFinish() {
                isCountingDown = false
                tvSendCode.isEnabled = true
                tvSendCode.text = context.getString(R.string.bind_phone_send_code)
            }
        }.start()
    }

    private fun submitChangePassword() {
        val code = etCode.text.toString().trim()
        val newPassword = etNewPassword.text.toString().trim()
        val confirmPassword = etConfirmPassword.text.toString().trim()

        if (code.isEmpty()) {
            Toast.makeText(context, R.string.change_password_code_hint, Toast.LENGTH_SHORT).show()
            return
        }
        if (newPassword.isEmpty()) {
            Toast.makeText(context, R.string.change_password_new_password_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // Compares the trimmed values; the trimmed new password is what gets sent.
        if (newPassword != confirmPassword) {
            Toast.makeText(context, R.string.change_password_confirm_mismatch, Toast.LENGTH_SHORT).show()
            return
        }

        // Disabled to block duplicate submits; re-enabled only on failure, while success dismisses
        // the popup.
        setSubmitEnabled(false)
        UserService.changePassword(code, newPassword, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                (context as? Activity)?.runOnUiThread {
                    Toast.makeText(context, R.string.change_password_success, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            }

            override fun onFailure(error: String) {
                (context as? Activity)?.runOnUiThread {
                    setSubmitEnabled(true)
                    Toast.makeText(context, context.getString(R.string.change_password_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Stops the timer so its ticks no longer touch the views after the popup is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
    }
}
