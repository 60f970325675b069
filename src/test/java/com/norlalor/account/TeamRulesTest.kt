package com.norlalor.account

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.garrivel.aiyiyun.R
import com.norlalor.activity.system.TeamManageActivity
import com.norlalor.activity.system.TeamPasskeyManageActivity
import com.norlalor.api.organization.OrganizationService
import com.norlalor.api.passkey.PasskeyService
import com.norlalor.authentication.PasskeyNativeHelper
import com.norlalor.model.User
import com.norlalor.testing.settle
import com.norlalor.testing.textView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import standin.server.Store
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec

/** Rules under jobs 9 and 10: joining by code, admin-only role changes, device trust. */
class TeamRulesTest : AccountTest() {

    @Test
    fun joinsATeamByItsInvitationCode() {
        val account = newAccount("吴入队")
        loginAs(Store.str(account, "userCode")!!)
        val intent = Intent().putExtra(TeamManageActivity.EXTRA_AUTO_ACTION, TeamManageActivity.ACTION_JOIN)
        val a = Robolectric.buildActivity(TeamManageActivity::class.java, intent).setup().get()
        settle()
        a.findViewById<EditText>(R.id.ed_code).setText("demo01")
        a.findViewById<View>(R.id.btnOK).performClick()

        waitUntil { store.list("members") { Store.str(it, "userCode") == Store.str(account, "userCode") }.isNotEmpty() }
        val membership = store.list("members") { Store.str(it, "userCode") == Store.str(account, "userCode") }.single()
        assertEquals("100", Store.str(membership, "teamId"))
        assertEquals("member", Store.str(membership, "roleCode"))
    }

    @Test
    fun onlyAnAdminChangesRoles() {
        val member = newAccount("郑成员", teamId = "100", deptId = "200")
        val other = newAccount("冯同事", teamId = "100", deptId = "200")
        loginAs(Store.str(member, "userCode")!!)
        val error = await<Any> { OrganizationService.setTeamMemberRole(Store.str(other, "userCode")!!, "200", "ZXGLY", it) }
        assertEquals("无权操作该团队", error)
        assertEquals("member", Store.str(store.list("members") { Store.str(it, "userCode") == Store.str(other, "userCode") }.single(), "roleCode"))
    }

    @Test
    fun aNewDeviceIsRefusedUntilAnAdminApprovesIt() {
        val nurse = newAccount("李设备", teamId = "100", deptId = "200")
        loginAs(Store.str(nurse, "userCode")!!)
        // the phone's keystore key is stood in for by a software P-256 key; the app encodes the rest
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val alias = register(key)
        assertEquals("设备尚未通过可信认证，请等待团队管理员审核", passkeyLogin(key, alias))

        loginAsDoctor()
        val a = Robolectric.buildActivity(TeamPasskeyManageActivity::class.java, Intent().putExtra("deptId", "200")).setup().get()
        waitUntil { a.layOut(); a.textView("李设备") != null }
        val row = generateSequence(a.textView("李设备") as View) { it.parent as? View }.first { it.findViewById<View>(R.id.tv_approve_action) != null }
        row.findViewById<View>(R.id.tv_approve_action).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val device = store.find("passkeys", "credentialId", alias)
        waitUntil { Store.str(device, "status") == "1" }
        assertEquals(Store.str(nurse, "userCode"), (passkeyLogin(key, alias) as User).userCode)
    }

    private fun b64(b: ByteArray) = PasskeyNativeHelper.toBase64URL(b)

    /** Registers the key as this user's device through the app's passkey calls; returns its credential id. */
    private fun register(key: KeyPair): String {
        val options = await<Map<String, Any>> { PasskeyService.getRegistrationChallenge(mapOf("deviceName" to "测试手机"), it) } as Map<*, *>
        val credId = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val authData = PasskeyNativeHelper.buildAuthenticatorData(
            rpId = "rp.example", credentialIdBytes = credId, cosePublicKey = PasskeyNativeHelper.encodeCoseEc2PublicKey(key.public))
        val clientData = """{"challenge":"${options["challenge"]}","type":"webauthn.create"}""".toByteArray()
        val response = mapOf("attestationObject" to b64(PasskeyNativeHelper.buildAttestationObject(authData)), "clientDataJSON" to b64(clientData))
        val out = await<Any> { PasskeyService.verifyRegistration(mapOf("rawId" to b64(credId), "type" to "public-key", "response" to response), it) }
        assert(out is Map<*, *>) { "registration failed: $out" }
        return b64(credId)
    }

    /** Signs the app's login assertion with the key and sends it; the User, or the error text. */
    private fun passkeyLogin(key: KeyPair, alias: String): Any? {
        val clientData = """{"type":"webauthn.get","challenge":"login"}""".toByteArray()
        val authData = PasskeyNativeHelper.buildAuthenticatorDataForAssertion(rpId = "rp.example")
        val sig = Signature.getInstance("SHA256withECDSA").apply {
            initSign(key.private)
            update(authData + MessageDigest.getInstance("SHA-256").digest(clientData))
        }.sign()
        val response = mapOf("authenticatorData" to b64(authData), "clientDataJSON" to b64(clientData), "signature" to b64(sig))
        return await<User> { PasskeyService.verifyLogin(mapOf("id" to alias, "rawId" to alias, "type" to "public-key", "response" to response), it) }
    }
}
