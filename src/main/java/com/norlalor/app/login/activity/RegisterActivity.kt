/*
 * Runs the phone registration screen: it collects phone, code, name, employer and email, asks the
 * server for a verification code, then submits the registration and closes the screen on success.
 * The isCountingDown flag is shared by updateSendCodeButtonState, sendVerificationCode and
 * startCountdown. It stays set from the code request through the 60-second countdown, so text
 * edits cannot re-enable the send button during that time. Server callbacks go through
 * runOnUiThread before they touch any view.
 */
package com.norlalor.app.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.user.UserService
import com.norlalor.base.BaseActivity
import com.norlalor.utils.CommonUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityRegisterBinding
import kotlin.jvm.JvmStatic

/**
 * 注册页。
 *
 * 填写"手机号 + 验证码 + 姓名/单位/邮箱"，注册成功后关闭本页。
 *
 * 走 [UserService.registerPhone] 调服务端接口。
 */
class RegisterActivity : BaseActivity() {
    private lateinit var binding: ActivityRegisterBinding
    private var countdownTimer: CountDownTimer? = null
    /**
     * Set from the moment a code request goes out until that request fails or the countdown
     * finishes.
     */
    private var isCountingDown = false

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { finish() }
        binding.tvLoginLink.setOnClickListener { finish() }

        // Rechecks the phone number after every edit, so the send button is enabled only while the
        // number passes validation.
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSendCodeButtonState()
            }
        })

        binding.tvSendCode.setOnClickListener { sendVerificationCode() }
        binding.tvRegister.setOnClickListener { submitRegister() }
        // Sets the starting enabled state from whatever the phone field holds when the screen
        // opens.
        updateSendCodeButtonState()
    }

    private fun updateSendCodeButtonState() {
        // Leaves the button as it is while a request or countdown is running; otherwise typing
        // would re-enable it early.
        if (isCountingDown) return
        val phone = binding.etPhone.text.toString().trim()
        binding.tvSendCode.isEnabled = CommonUtils.isValidPhoneNumber(phone)
    }

    private fun sendVerificationCode() {
        val phone = binding.etPhone.text.toString().trim()
        if (!CommonUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(this, R.string.register_phone_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        if (isCountingDown) return
        // Held from the request until the countdown starts, so a second tap cannot send again.
        isCountingDown = true
        binding.tvSendCode.isEnabled = false
        // Both callbacks switch to the UI thread with runOnUiThread before they touch views or the
        // flag.
        UserService.sendRegisterCode(phone, "register", object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) = runOnUiThread {
                Toast.makeText(this@RegisterActivity, R.string.register_code_sent, Toast.LENGTH_SHORT).show()
                startCountdown()
            }

            override fun onFailure(error: String) = runOnUiThread {
                // The flag is cleared before the state update so the button can be enabled again
                // if the number is still valid.
                isCountingDown = false
                updateSendCodeButtonState()
                Toast.makeText(
                    this@RegisterActivity,
                    getString(R.string.register_send_code_failed, error),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        })
    }

    private fun startCountdown() {
        isCountingDown = true
        binding.tvSendCode.isEnabled = false
        // Cancels any earlier timer so two timers never write to the same label.
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the remaining time; for example, 59_400 ms remaining
                // shows as "59s".
                val secs = millisUntilFinished / 1000
                binding.tvSendCode.text = "${secs}s"
            }

            // Restores the label and re-enables the button only if the current number is valid.
            override fun onFinish() {
                isCountingDown = false
                binding.tvSendCode.text = getString(R.string.register_send_code)
                updateSendCodeButtonState()
            }
        }.apply { start() }
    }

    /**
     * The checks run in order (phone, code, real name, then email); the first failure shows a
     * toast and stops. The employer field is never validated.
     */
    private fun submitRegister() {
        val phone = binding.etPhone.text.toString().trim()
        val code = binding.etCode.text.toString().trim()
        val realName = binding.etRealName.text.toString().trim()
        val employer = binding.etEmployer.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()

        if (!CommonUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(this, R.string.register_phone_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        if (code.isEmpty()) {
            Toast.makeText(this, R.string.register_code_hint, Toast.LENGTH_SHORT).show()
            return
        }
        if (realName.isEmpty()) {
            Toast.makeText(this, R.string.register_real_name_hint, Toast.LENGTH_SHORT).show()
            return
        }
        // An empty email is accepted; a non-empty one must match Patterns.EMAIL_ADDRESS.
        if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.register_email_invalid, Toast.LENGTH_SHORT).show()
            return
        }

        // Blocks repeated submissions; only the failure path re-enables the button, because
        // success closes the screen.
        binding.tvRegister.isEnabled = false
        UserService.registerPhone(phone, code, realName, employer, email, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) = runOnUiThread {
                Toast.makeText(this@RegisterActivity, R.string.register_success, Toast.LENGTH_SHORT).show()
                // 注册成功后不自动进首页，只关闭本页。
                finish()
            }

            override fun onFailure(error: String) = runOnUiThread {
                binding.tvRegister.isEnabled = true
                Toast.makeText(
                    this@RegisterActivity,
                    getString(R.string.register_failed, error),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so onTick and onFinish cannot touch the binding after the activity is
        // destroyed.
        countdownTimer?.cancel()
    }
}
