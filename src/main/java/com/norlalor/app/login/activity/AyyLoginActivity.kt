/*
 * Presents the login screen and drives four ways of signing in: account with an MD5-hashed
 * password, SMS code, passkey, and WeChat authorization, whose result arrives later as an EventBus
 * message. The three tab buttons set loginType and swap the visible form, and loginType in turn
 * picks which of the three agreement checkboxes must be ticked before a login may start. Every
 * successful path funnels into onLoginSuccess, which saves the user and refreshes entitlements. It
 * then fires the department and IM token requests, opens MainActivity and finishes. Separately,
 * the server's primary login method is cached as JSON in shared preferences, and the SMS resend
 * countdown lives in isCountingDown and countdownTimer.
 */
package com.norlalor.app.login.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.user.UserService
import com.norlalor.app.MainActivity
import com.norlalor.app.home.HomeAssistantFragment
import com.norlalor.authentication.PasskeyHelper
import com.norlalor.base.BaseActivity
import com.norlalor.base.WebviewActivity
import com.norlalor.model.LoginMethod
import com.norlalor.model.MessageEvent
import com.norlalor.model.PubDept
import com.norlalor.model.User
import com.norlalor.utils.AppStrings
import com.norlalor.utils.EntitlementCache
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityAyyLoginBinding
import com.tencent.mm.opensdk.modelmsg.SendAuth

import java.math.BigInteger
import java.security.MessageDigest

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class AyyLoginActivity : BaseActivity() {

    private lateinit var binding: ActivityAyyLoginBinding
    /**
     * Assigned only in the fetchLoginMethod success callback, just before
     * processPrimaryLoginMethod reads it; being lateinit, reading it earlier throws.
     */
    private lateinit var loginMethodList: ArrayList<LoginMethod>
    /**
     * Key under which the primary login method's JSON is stored in the file returned by
     * getSharedPreferences().
     */
    private val loginMethodPrefsKey = "primary_login_method"

    /**
     * Holds "sms", "account" or "passkey" and is changed only by the three tab buttons;
     * currentAgreementCheckbox sends any value other than "account" or "passkey" to the SMS
     * checkbox.
     */
    private var loginType = "sms"
    
    // 短信登录相关UI
    private lateinit var phoneInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var sendCodeButton: TextView
    private lateinit var smsLoginButton: TextView
    
    private var countdownTimer: CountDownTimer? = null
    /**
     * True from the moment a send-code request leaves until the countdown finishes, or until that
     * request fails; the send button's click handler checks it to refuse repeat sends.
     */
    private var isCountingDown = false
    
    companion object {
        @JvmStatic
        fun clearTask(context: Context): Intent {
            return Intent(context, AyyLoginActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAyyLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before anything reads phoneInput or sendCodeButton, since it assigns those
        // lateinit fields and immediately calls updateSendCodeButtonState.
        setupSmsLogin()

        // The result only updates the cached primary login method and does not change which form
        // is shown.
        requestLoginMethod()

        // 账号登录
        binding.loginButton.setOnClickListener {
            // Checks the account tab's agreementCheckBox directly instead of going through
            // currentAgreementCheckbox.
            if (!requireAgreement(binding.agreementCheckBox)) return@setOnClickListener
            val username = binding.usernameInput.text.toString()
            val password = binding.passwordInput.text.toString()
            // 密码取 MD5 摘要后提交
            UserService.login(username, password.md5(), object : ApiCallback<User> {
                override fun onSuccess(data: User?) {
                    data?.let { onLoginSuccess(it) }
                }

                override fun onFailure(message: String) {
                    // Posted through runOnUiThread so the toast appears on the main thread
                    // whichever thread delivers the callback; every failure toast below follows
                    // the same pattern.
                    runOnUiThread {
                        Toast.makeText(this@AyyLoginActivity, getString(R.string.toast_login_failed) + ": " + message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        // Each tab button sets loginType and the same five visibilities; only the passkey tab
        // hides imvLogin and the register prompt.
        binding.accountTypeLoginButton.setOnClickListener {
            loginType = "account"
            binding.imvLogin.visibility = View.VISIBLE
            binding.accountLoginFormContainer.visibility = View.VISIBLE
            binding.passkeyAuthContainer.visibility = View.GONE
            binding.smsLoginFormContainer.visibility = View.GONE
            binding.registerPromptLayout.visibility = View.VISIBLE
        }

        binding.phoneTypeLoginButton.setOnClickListener {
            loginType = "sms"
            binding.imvLogin.visibility = View.VISIBLE
            binding.accountLoginFormContainer.visibility = View.GONE
            binding.passkeyAuthContainer.visibility = View.GONE
            binding.smsLoginFormContainer.visibility = View.VISIBLE
            binding.registerPromptLayout.visibility = View.VISIBLE
        }

        binding.authTypeLoginButton.setOnClickListener {
            loginType = "passkey"
            binding.imvLogin.visibility = View.GONE
            binding.accountLoginFormContainer.visibility = View.GONE
            binding.passkeyAuthContainer.visibility = View.VISIBLE
            binding.smsLoginFormContainer.visibility = View.GONE
            binding.registerPromptLayout.visibility = View.GONE
        }

        binding.wechatLoginButton.setOnClickListener {
            // Uses the checkbox of whichever tab is active; the outcome returns asynchronously as
            // a MessageEvent handled in onMessageEvent.
            if (!requireAgreement(currentAgreementCheckbox())) return@setOnClickListener
            binding.registerPromptLayout.visibility = View.GONE

            // 使用微信登录
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_login"
            // When wxApi is null the safe call skips sendReq, so the tap has no visible effect.
            ApplicationContext.wxApi?.sendReq(req)
        }
        
        // 注册链接点击事件
        binding.tvRegisterLink.setOnClickListener {
            RegisterActivity.start(this)
        }

        // Passkey 登录
        binding.passkeyLoginButton.setOnClickListener {
            // Like WeChat, passkey login checks the checkbox of the active tab rather than a fixed
            // one.
            if (!requireAgreement(currentAgreementCheckbox())) return@setOnClickListener
            PasskeyHelper.startPasskeyLogin(
                this,
                object : ApiCallback<User> {
                    override fun onSuccess(data: User?) {
                        data?.let { onLoginSuccess(it) }
                    }

                    override fun onFailure(message: String) {
                        runOnUiThread {
                            Toast.makeText(this@AyyLoginActivity, getString(R.string.toast_login_failed) + ": " + message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        }

        // 设置协议区点击事件（每个协议区域独立）
        binding.userAgreementText.setOnClickListener {
            val title = getString(R.string.user_agreement)
            openUrl("https://home.vendor.example/legal/terms.html", title)
        }
        binding.privacyPolicyText.setOnClickListener {
            val title = getString(R.string.privacy_policy_2)
            openUrl("https://home.vendor.example/legal/privacy.html", title)
        }

        binding.userAgreementText3.setOnClickListener {
            val title = getString(R.string.user_agreement)
            openUrl("https://home.vendor.example/legal/terms.html", title)
        }
        binding.privacyPolicyText3.setOnClickListener {
            val title = getString(R.string.privacy_policy_2)
            openUrl("https://home.vendor.example/legal/privacy.html", title)
        }

        binding.userAgreementText4.setOnClickListener {
            val title = getString(R.string.user_agreement)
            openUrl("https://home.vendor.example/legal/terms.html", title)
        }
        binding.privacyPolicyText4.setOnClickListener {
            val title = getString(R.string.privacy_policy_2)
            openUrl("https://home.vendor.example/legal/privacy.html", title)
        }

        // 勾选任一协议复选框即记录隐私同意并初始化 SDK
        listOf(
            binding.agreementCheckBox,
            binding.agreementCheckBox3,
            binding.agreementCheckBox4
        ).forEach { checkBox ->
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) onPrivacyAgreed()
            }
        }
    }

    /** 各登录 Tab 页独立勾选协议 */
    private fun requireAgreement(checkbox: CheckBox): Boolean {
        // Returns true when ticked; otherwise shows the agree-first toast and returns false so the
        // caller leaves its click handler.
        if (checkbox.isChecked) return true
        Toast.makeText(this, getString(R.string.toast_agree_privacy_first), Toast.LENGTH_SHORT).show()
        return false
    }

    /**
     * Maps loginType to the checkbox shown on that tab; "sms" and any unexpected value both use
     * agreementCheckBox3.
     */
    private fun currentAgreementCheckbox(): CheckBox = when (loginType) {
        "account" -> binding.agreementCheckBox
        "passkey" -> binding.agreementCheckBox4
        else -> binding.agreementCheckBox3
    }

    /**
     * Guarded by hasAgreedPrivacy so SDK initialization runs at most once even when several boxes
     * are ticked in turn; unticking a box never reaches this method, so stored consent is not
     * revoked.
     */
    private fun onPrivacyAgreed() {
        val prefs = ApplicationContext.getPrefsManager()
        if (!prefs.hasAgreedPrivacy()) {
            prefs.setPrivacyAgreed(true)
            ApplicationContext.initSdksAfterPrivacyAgreed()
        }
    }

    /**
     * Receives the WeChat authorization outcome on the main thread; messages other than the three
     * listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            "WECHAT_LOGIN_CANCEL"   -> Toast.makeText(this, AppStrings.get(R.string.wechat_login_cancelled), Toast.LENGTH_SHORT).show()
            "WECHAT_LOGIN_ERROR"    -> Toast.makeText(this, AppStrings.get(R.string.wechat_login_error_code_fmt, messageEvent.errCode), Toast.LENGTH_SHORT).show()
            "WECHAT_LOGIN_SUCCESS"  -> {
                // The code is asserted non-null for a success message, so a success event without
                // a code throws here.
                val code = messageEvent.code!!
                val appid = ApplicationContext.wechatAppId
                // The authorization code and the configured app id are exchanged through
                // UserService for a User.
                UserService.loginWechat(code, appid, object : ApiCallback<User> {
                    override fun onSuccess(data: User?) {
                        val user = data ?: return
                        // 昵称为空时补全字段后再保存
                        val normalized = if (user.nickname.isNullOrBlank())
                            user.copy(nickname = "1")
                        else
                            user
                        onLoginSuccess(normalized)
                    }
                    override fun onFailure(message: String) {
                        runOnUiThread {
                            Toast.makeText(this@AyyLoginActivity, getString(R.string.toast_login_failed) + ": " + message, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }

    /**
     * 统一打开 URL：使用内置 WebviewActivity。
     * title 为空时默认使用 `agreement` 字符串资源。
     */
    private fun openUrl(url: String, title: String = "") {
        // Any exception from starting WebviewActivity, such as ActivityNotFoundException, is
        // caught and shown as a toast instead of crashing the screen.
        try {
            val intent = Intent(this, WebviewActivity::class.java)
            intent.putExtra("extra_url", url)
            val safeTitle = if (title.isBlank()) getString(R.string.agreement) else title
            intent.putExtra("extra_title", safeTitle)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.unable_open_page), Toast.LENGTH_SHORT).show()
            Timber.e(e, "Failed to open internal web page")
        }
    }
    
    private fun setupSmsLogin() {
        // 初始化短信登录相关UI
        phoneInput = binding.root.findViewById(R.id.phoneInput)
        codeInput = binding.root.findViewById(R.id.codeInput)
        sendCodeButton = binding.root.findViewById(R.id.sendCodeButton)
        smsLoginButton = binding.root.findViewById(R.id.smsLoginButton)
        
        // 初始化发送验证码按钮状态
        updateSendCodeButtonState()
        
        // 监听手机号输入变化
        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Also runs during a countdown, where a valid number can re-enable the button; the
            // isCountingDown check in the click handler is then what refuses the resend.
            override fun afterTextChanged(s: Editable?) {
                updateSendCodeButtonState()
            }
        })
        
        // 发送验证码按钮
        sendCodeButton.setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            
            // 验证手机号格式
            if (phone.isEmpty()) {
                Toast.makeText(this, AppStrings.get(R.string.register_phone_hint), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // An empty string would also fail this match; the emptiness check above runs first so
            // the user gets the more specific hint.
            if (!android.util.Patterns.PHONE.matcher(phone).matches()) {
                Toast.makeText(this, AppStrings.get(R.string.phone_format_invalid), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (isCountingDown) {
                Toast.makeText(this, AppStrings.get(R.string.wait_countdown), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Held from the request until the countdown starts, so a second tap cannot send again.
            isCountingDown = true
            
            // 发送短信登录验证码
            UserService.sendRegisterCode(phone, "login", object : ApiCallback<Any> {
                // On success the countdown starts on the main thread; on failure isCountingDown is
                // cleared there so the user can retry at once.
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(this@AyyLoginActivity, AppStrings.get(R.string.register_code_sent), Toast.LENGTH_SHORT).show()
                        // 开始倒计时
                        startCountdown()
                    }
                }

                override fun onFailure(message: String) {
                    runOnUiThread {
                        isCountingDown = false
                        Toast.makeText(this@AyyLoginActivity, AppStrings.get(R.string.common_send_failed_fmt, message), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
        
        // 短信登录按钮
        smsLoginButton.setOnClickListener {
            // SMS login uses agreementCheckBox3, the same box currentAgreementCheckbox returns for
            // the "sms" tab.
            if (!requireAgreement(binding.agreementCheckBox3)) return@setOnClickListener
            val phone = phoneInput.text.toString().trim()
            val code = codeInput.text.toString().trim()
            
            if (phone.isEmpty()) {
                Toast.makeText(this, AppStrings.get(R.string.register_phone_hint), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            if (code.isEmpty()) {
                Toast.makeText(this, AppStrings.get(R.string.register_code_hint), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // 短信登录
            UserService.loginSms(code, phone, object : ApiCallback<User> {
                override fun onSuccess(data: User?) {
                    data?.let { onLoginSuccess(it) }
                }

                override fun onFailure(message: String) {
                    runOnUiThread {
                        Toast.makeText(this@AyyLoginActivity, getString(R.string.toast_login_failed) + ": " + message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }
    
    /**
     * Enables the send button only when the trimmed text matches Patterns.PHONE; for example,
     * input with surrounding spaces is trimmed before matching.
     */
    private fun updateSendCodeButtonState() {
        val phone = phoneInput.text.toString().trim()
        val isPhoneValid = android.util.Patterns.PHONE.matcher(phone).matches()
        sendCodeButton.isEnabled = isPhoneValid
    }
    
    /**
     * Cancels any earlier timer before creating a new one, so two timers never write to the button
     * at once.
     */
    fun startCountdown() {
        isCountingDown = true
        sendCodeButton.isEnabled = false
        
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down: 59400 ms remaining gives 59400 / 1000 = 59, shown
                // as "59s".
                val seconds = millisUntilFinished / 1000
                sendCodeButton.text = "${seconds}s"
            }
            
            // Clears the flag first so updateSendCodeButtonState can enable the button again, then
            // restores the normal label.
            override fun onFinish() {
                isCountingDown = false
                updateSendCodeButtonState()
                sendCodeButton.text = AppStrings.get(R.string.common_send)
            }
        }
        countdownTimer?.start()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from writing to sendCodeButton after the activity is destroyed.
        countdownTimer?.cancel()
    }
    
    private fun requestLoginMethod() {
        // A failure is ignored, so the previously saved primary method stays in preferences.
        UserService.fetchLoginMethod("1.0", "android", "123", object : ApiCallback<List<LoginMethod>> {
            override fun onSuccess(data: List<LoginMethod>?) {
                data?.let {
                    // The cast requires the returned list to be an ArrayList at runtime.
                    loginMethodList = data as ArrayList<LoginMethod>
                    processPrimaryLoginMethod()
                }
            }

            override fun onFailure(message: String) {
            }
        })
    }

    private fun requestDept(user: User) {
        // A failure only shows a toast; the login already saved by onLoginSuccess stays in place.
        UserService.fetchMyDeptList (object : ApiCallback<List<PubDept>> {
            override fun onSuccess(data: List<PubDept>?) {
                Timber.d("requestModule1 onSuccess")
                data?.let {
                    // 登录时将部门列表全数保存下来
                    savePubDept(it, user)
                }
            }

            override fun onFailure(message: String) {
                Timber.d("requestModule1 failed")
                runOnUiThread {
                    Toast.makeText(this@AyyLoginActivity, getString(R.string.toast_login_failed) + ": " + message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Example: saved type "sms" and new primary type "account" deletes the old entry and then
     * writes the new one; equal types simply overwrite it; if no method has isPrimary, nothing is
     * read, deleted or saved.
     */
    private fun processPrimaryLoginMethod() {
        // 查找主登录方式
        val newPrimaryMethod = loginMethodList.firstOrNull { it.isPrimary }
        newPrimaryMethod?.let { latestMethod ->
            // 获取存储的主登录方式
            val savedMethod = getSavedPrimaryLoginMethod()
            // 比较新旧登录方式
            if (savedMethod?.loginType != latestMethod.loginType) {
                // 登录方式有变化，删除旧数据
                savedMethod?.let { deleteSavedPrimaryLoginMethod() }
            }
            savePrimaryLoginMethod(latestMethod)
        }
    }

    private fun savePrimaryLoginMethod(loginMethod: LoginMethod) {
        val json = Gson().toJson(loginMethod)
        // apply() writes asynchronously, so the call returns before the value reaches disk.
        getSharedPreferences().edit().putString(loginMethodPrefsKey, json).apply()
    }

    private fun getSavedPrimaryLoginMethod(): LoginMethod? {
        val json = getSharedPreferences().getString(loginMethodPrefsKey, null)
        // Returns null when nothing is stored under the key; otherwise Gson rebuilds the
        // LoginMethod from the stored JSON.
        return json?.let { Gson().fromJson(it, LoginMethod::class.java) }
    }

    private fun deleteSavedPrimaryLoginMethod() {
        getSharedPreferences().edit().remove(loginMethodPrefsKey).apply()
    }

    private fun getSharedPreferences(): SharedPreferences {
        // The file name packageName + "_preferences" is the same one Android uses for default
        // shared preferences, so the cached method shares that file.
        return getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Saves the whole department list, then selects the user's own department only when deptId is
     * neither null nor empty; a null department name is stored as an empty string.
     */
    private fun savePubDept(districts: List<PubDept>, user: User) {
        val teamManager = TeamManager.getInstance(this)
        teamManager.saveDistricts(districts)
        if (user.deptId != null && "" != user.deptId) {
            teamManager.saveSelectedDistrict(user.deptId, user.department ?: "")
        }

    }

    fun onLoginSuccess(user: User) {
        // Session flags are reset before the new user is saved, then entitlements are refreshed
        // for that user.
        HomeAssistantFragment.resetLoginSessionFlags()
        ApplicationContext.getPrefsManager().saveUser(user)
        // 登录成功后刷新会员状态
        EntitlementCache.refresh(true)
        requestDept(user)
        fetchImTokenAndLogin(user)
        // The department and IM requests above are only started here; the activity opens
        // MainActivity and finishes without waiting for either.
        startActivity(MainActivity.clearTop(this))
        finish()
    }
    
    /**
     * 获取 IM Token 并登录 OpenIM（返回结构取 imToken，用该 token 登录 OpenIM）。
     */
    private fun fetchImTokenAndLogin(user: User) {
        // A failure to get the token is ignored, so the user stays logged in without OpenIM.
        UserService.imLogin(object : ApiCallback<Map<String, String>> {
            override fun onSuccess(data: Map<String, String>?) {
                val imToken = data?.get("imToken") ?: return
                // Drops an empty or blank token so OpenIM login is attempted only with a real
                // value.
                if (imToken.isNullOrBlank()) return
                val userWithToken = user.copy(imToken = imToken)
                // Saves the user a second time, now carrying imToken, replacing the copy saved in
                // onLoginSuccess.
                ApplicationContext.getPrefsManager().saveUser(userWithToken)
                // The OpenIM login outcome is only logged; neither result changes the UI or the
                // saved user.
                OpenIMManager.login(
                    userWithToken.userCode,
                    imToken,
                    object : OpenIMManager.OpenIMCallback<Unit> {
                        override fun onSuccess(data: Unit) {
                            Timber.d("OpenIM login success")
                        }

                        override fun onError(code: Int, message: String) {
                            Timber.e("OpenIM login failed: $code $message")
                        }
                    }
                )
            }

            override fun onFailure(message: String) {
                // 失败时忽略
            }
        })
    }

    /**
     * Declared inside the class, so this String extension is usable only here. toByteArray uses
     * UTF-8, and signum 1 makes the BigInteger non-negative. toString(16) drops leading zeros, so
     * a digest starting with byte 0x0a yields 31 hex characters, and padStart restores the leading
     * zero to reach 32.
     */
    fun String.md5(): String {
        val digest = MessageDigest.getInstance("MD5")
        val hashBytes = digest.digest(this.toByteArray())
        val bigInt = BigInteger(1, hashBytes)
        return bigInt.toString(16).padStart(32, '0')
    }
}
