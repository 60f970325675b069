/*
 * Checks rules that the team and organisation jobs depend on: backspace in the six-box code input,
 * joining by invitation code, a non-admin's refused role change, and device trust with passkey
 * sign-in. The device test walks a whole cycle: register a key from the home drawer, see passkey
 * sign-in refused, approve the device as the doctor, sign in, then answer a UN_AUTH event with a
 * passkey check. passkeyLogin serves both passkey tests; it always waits for pending requests and
 * logs out before opening the login screen.
 */
package com.norlalor.account

import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.ApplicationContext
import com.norlalor.activity.system.TeamManageActivity
import com.norlalor.activity.system.TeamPasskeyManageActivity
import com.norlalor.api.organization.OrganizationService
import com.norlalor.app.HomeActivity
import com.norlalor.app.MainActivity
import com.norlalor.app.login.activity.AyyLoginActivity
import com.norlalor.authentication.PasskeyCredentialManager
import com.norlalor.authentication.PasskeyNativeHelper
import com.norlalor.model.MessageEvent
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.clickText
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import com.norlalor.utils.EntitlementCache
import com.norlalor.views.SimpleRadioAdapter
import com.norlalor.views.SixDigitCodeInputView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.Store
import java.security.interfaces.ECPublicKey

/** Rules the team and organisation jobs rest on: joining by code, admin-only role changes, device trust (with the login's passkey sign-in). */
class TeamRulesTest : AccountTest() {

    @Test
    fun backspaceErasesTheDigitOfTheFilledLastCodeBox() {
        // The view is built on the application context with no activity; its EditText children, in
        // order, are taken as the six boxes.
        val code = SixDigitCodeInputView(RuntimeEnvironment.getApplication())
        val boxes = (0 until code.childCount).map { code.getChildAt(it) }.filterIsInstance<EditText>()
        "123456".forEachIndexed { i, c -> boxes[i].setText(c.toString()) }
        // The cursor is placed after the single digit of the filled last box.
        boxes[5].setSelection(1)
        boxes[5].dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        // A single DEL leaves the last box empty.
        assertEquals("", boxes[5].text.toString())
    }

    @Test
    fun joinsATeamByItsInvitationCode() {
        val account = newAccount("吴入队")
        loginAs(Store.str(account, "userCode")!!)
        val intent = Intent().putExtra(TeamManageActivity.EXTRA_AUTO_ACTION, TeamManageActivity.ACTION_JOIN)
        val a = Robolectric.buildActivity(TeamManageActivity::class.java, intent).setup().get()
        settle()
        // demo01 is expected to be team 100's invitation code, and joining by it gives the plain
        // member role.
        a.findViewById<EditText>(R.id.ed_code).setText("demo01")
        a.findViewById<View>(R.id.btnOK).performClick()

        waitUntil { store.list("members") { Store.str(it, "userCode") == Store.str(account, "userCode") }.isNotEmpty() }
        val membership = store.list("members") { Store.str(it, "userCode") == Store.str(account, "userCode") }.single()
        assertEquals("100", Store.str(membership, "teamId"))
        assertEquals("member", Store.str(membership, "roleCode"))
    }

    @Test
    fun onlyAnAdminChangesRoles() {
        // Both accounts are plain members of team 100 and unit 200; the one logged in next tries
        // to make the other ZXGLY.
        val member = newAccount("郑成员", teamId = "100", deptId = "200")
        val other = newAccount("冯同事", teamId = "100", deptId = "200")
        loginAs(Store.str(member, "userCode")!!)
        // The value handed to the callback here is the error text, which is compared directly.
        val error = await<Any> { OrganizationService.setTeamMemberRole(Store.str(other, "userCode")!!, "200", "ZXGLY", it) }
        assertEquals("无权操作该团队", error)
        // The stored role is still member, so nothing was written for the refused call.
        assertEquals("member", Store.str(store.list("members") { Store.str(it, "userCode") == Store.str(other, "userCode") }.single(), "roleCode"))
    }

    @Test
    fun aNewDeviceIsRefusedUntilAnAdminApprovesIt() {
        val app = RuntimeEnvironment.getApplication()
        val nurse = newAccount("李设备", teamId = "100", deptId = "200")
        val code = Store.str(nurse, "userCode")!!
        loginAs(code)
        // this phone has a fingerprint enrolled
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)

        // 申请可信认证 from the home drawer: the app makes a key pair in the keystore and registers its public key
        var ready = false
        // Entitlements are refreshed and awaited before MainActivity is built.
        EntitlementCache.refresh(true) { ready = true }
        waitUntil { ready }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the drawer's slide-in runs on drawing frames, which Robolectric doesn't draw: opened at once
        main.findViewById<DrawerLayout>(R.id.homeDrawer).openDrawer(GravityCompat.START, false)
        // isShown holds only once the drawer is open and the row is visible, so this also waits
        // for the drawer.
        waitUntil { main.findViewById<View>(R.id.rowPasskey).isShown }
        main.findViewById<View>(R.id.rowPasskey).performClick()
        main.clickText(main.getString(R.string.apply_trusted_device_auth))
        waitUntil { main.textView(main.getString(R.string.device_registered_awaiting_authorization)) != null }
        // The credential id the app saved for this user code is the key by which the store's
        // passkey record is found; a newly registered device has status 0.
        val alias = PasskeyCredentialManager.getCredentialId(app, code)!!
        val device = store.find("passkeys", "credentialId", alias)
        assertEquals("0", Store.str(device, "status"))

        // signing in with 通行密钥 is refused until an admin approves the device
        val refused = passkeyLogin()
        // The refusal appears as the login-failed toast text followed by the server's message, and
        // no activity is started.
        waitUntil { ShadowToast.showedToast(refused.getString(R.string.toast_login_failed) + ": 设备尚未通过可信认证，请等待团队管理员审核") }
        assertNull(shadowOf(refused).nextStartedActivity)

        // Approval is done as the doctor account, on unit 200's passkey screen, where the nurse's
        // device is listed by her name.
        loginAsDoctor()
        val a = Robolectric.buildActivity(TeamPasskeyManageActivity::class.java, Intent().putExtra("deptId", "200")).setup().get()
        waitUntil { a.layOut(); a.textView("李设备") != null }
        val row = generateSequence(a.textView("李设备") as View) { it.parent as? View }.first { it.findViewById<View>(R.id.tv_approve_action) != null }
        row.findViewById<View>(R.id.tv_approve_action).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { Store.str(device, "status") == "1" }

        val login = passkeyLogin()
        // peek leaves the intent queued so the next line can take it and check its target.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(code, ApplicationContext.prefsManager.user?.userCode)

        // a request answered 403 (device not trusted) posts UN_AUTH: the module screen asks for a passkey verification
        newModule(store, "可信设备验证库")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        EventBus.getDefault().post(MessageEvent("UN_AUTH"))
        settle()
        // Of all RecyclerViews in the home window, the one with a SimpleRadioAdapter is the
        // verification choice list, and its first row is picked.
        home.window.decorView.allViews().filterIsInstance<RecyclerView>().first { it.adapter is SimpleRadioAdapter }.clickRow(0)
        waitUntil { home.textView(home.getString(R.string.passkey_auth_success)) != null }
    }

    @Test
    fun aPasskeySignInSignsTheChallengeTheServerIssued() {
        val app = RuntimeEnvironment.getApplication()
        val code = Store.str(newAccount("孙密钥", teamId = "100", deptId = "200"), "userCode")!!
        // this phone holds only the key of an approved device of that account (the key store outlives a test)
        PasskeyCredentialManager.clearAll(app)
        // A real EC key pair is made under the alias k followed by the user code; its public point
        // is stored as x and y, each as 64 zero-padded lowercase hex digits.
        val key = PasskeyNativeHelper.generateKeyPairWithAlias("k$code").public as ECPublicKey
        PasskeyCredentialManager.saveCredentialId(app, code, "k$code")
        store.put("passkeys", JsonObject().apply {
            // Status 1 marks the device as already approved, so sign-in should succeed at once.
            addProperty("credentialId", "k$code"); addProperty("userId", code); addProperty("status", 1); addProperty("signCount", 0)
            addProperty("x", "%064x".format(key.w.affineX)); addProperty("y", "%064x".format(key.w.affineY))
        })
        val login = passkeyLogin()
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(code, ApplicationContext.prefsManager.user?.userCode)
        PasskeyCredentialManager.clearAll(app)
    }

    /** Logs out, then signs in with 通行密钥 on the login screen. */
    private fun passkeyLogin(): AyyLoginActivity {
        awaitRequests() // an answer still due to the screens left open would meet the logged-out app and open sign-in
        ApplicationContext.prefsManager.logout()
        // The login screen is returned right after the passkey click; callers wait for the toast
        // or the started activity themselves.
        val a = Robolectric.buildActivity(AyyLoginActivity::class.java).setup().get()
        a.findViewById<View>(R.id.authTypeLoginButton).performClick()
        a.findViewById<CheckBox>(R.id.agreementCheckBox4).isChecked = true
        a.findViewById<View>(R.id.passkeyLoginButton).performClick()
        return a
    }
}
