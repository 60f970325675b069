/*
 * Lets an admin change a group's join verification and invite confirmation, open join requests,
 * and dismiss the group. onCreate reads the group ID and calls loadGroupInfo, which fills the
 * state fields from the server; updateSwitches then binds the two switches to those fields.
 * Toggling a switch updates its field and calls saveGroupSettings, which sends both settings
 * together. Invite confirmation is stored as an "inviteConfirm" key inside the group's ex JSON. If
 * a save fails, the fields roll back to the last saved values and the switches are redrawn.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.applyIosSwitchStyle
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityGroupManagementBinding
import io.openim.android.sdk.models.GroupInfo
import org.json.JSONObject

/**
 * 群管理：转让群主（入口）、群验证、邀请确认、入群申请、解散群聊。
 */
class GroupManagementActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityGroupManagementBinding

    private var groupID: String = ""
    /**
     * 1 means join requests need verification; any other value shows the switch as off.
     */
    private var needVerification: Int = 0
    /**
     * Last needVerification value known to be stored on the server.
     */
    private var savedNeedVerification: Int = 0
    private var inviteConfirm: Boolean = false
    /**
     * The ex JSON last loaded from or saved to the server; buildEx starts from it, and a failed
     * save re-reads inviteConfirm from it.
     */
    private var currentEx: String? = null

    companion object {
        private const val EXTRA_GROUP_ID = "group_id"

        @JvmStatic
        fun intent(context: Context, groupID: String): Intent =
            Intent(context, GroupManagementActivity::class.java).apply {
                putExtra(EXTRA_GROUP_ID, groupID)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        groupID = intent.getStringExtra(EXTRA_GROUP_ID) ?: ""

        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.tvTitle.text = getString(R.string.group_management)
        binding.navigationBar.ivEdit.visibility = View.GONE

        binding.rowTransferOwner.setOnClickListener {
            // This row only shows a hint; no transfer is carried out here.
            Toast.makeText(this, R.string.transfer_owner_hint, Toast.LENGTH_SHORT).show()
        }
        binding.rowGroupApplications.setOnClickListener {
            startActivity(GroupApplicationsActivity.intent(this))
        }
        binding.btnDismissGroup.setOnClickListener { confirmDismissGroup() }

        loadGroupInfo()
    }

    private fun loadGroupInfo() {
        // Without a group ID nothing is loaded and updateSwitches never runs, so the switches keep
        // their layout defaults and have no listeners.
        if (groupID.isBlank()) return
        showLoading()
        OpenIMManager.getGroupsInfo(listOf(groupID), object : OpenIMManager.OpenIMCallback<List<GroupInfo>> {
            override fun onSuccess(data: List<GroupInfo>) {
                // Only the first returned group is used; an empty result just hides the loading
                // indicator and leaves every field unchanged.
                val info = data.firstOrNull()
                runOnUiThread {
                    hideLoadingPop()
                    if (info != null) {
                        needVerification = info.needVerification ?: 0
                        savedNeedVerification = needVerification
                        currentEx = info.ex
                        inviteConfirm = parseInviteConfirm(currentEx)
                        updateSwitches()
                    }
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupManagementActivity, getString(R.string.load_group_info_failed_colon, error), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }

    /**
     * Returns false for a null or blank string, unparseable JSON or a missing key; e.g.
     * {"inviteConfirm":true} gives true.
     */
    private fun parseInviteConfirm(ex: String?): Boolean {
        if (ex.isNullOrBlank()) return false
        return try {
            JSONObject(ex).optBoolean("inviteConfirm", false)
        } catch (_: Exception) {
            false
        }
    }

    private fun updateSwitches() {
        val switchVerify = binding.rowGroupVerify.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_group_verify)
        val switchInvite = binding.rowInviteConfirm.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_invite_confirm)
        applyIosSwitchStyle(switchVerify)
        applyIosSwitchStyle(switchInvite)
        // Listeners are detached while isChecked is set, because setting it would otherwise fire
        // them and start saving the values that were just loaded.
        switchVerify.setOnCheckedChangeListener(null)
        switchInvite.setOnCheckedChangeListener(null)
        switchVerify.isChecked = needVerification == 1
        switchInvite.isChecked = inviteConfirm
        switchVerify.setOnCheckedChangeListener(verifyListener)
        switchInvite.setOnCheckedChangeListener(inviteConfirmListener)
    }

    private val verifyListener = CompoundButton.OnCheckedChangeListener { _, checked ->
        needVerification = if (checked) 1 else 0
        saveGroupSettings()
    }

    private val inviteConfirmListener = CompoundButton.OnCheckedChangeListener { _, checked ->
        inviteConfirm = checked
        saveGroupSettings()
    }

    /**
     * Other keys in the existing ex are kept and only inviteConfirm is overwritten, e.g. {"a":1}
     * with the switch on becomes {"a":1,"inviteConfirm":true}; if currentEx cannot be parsed, the
     * result holds only inviteConfirm.
     */
    private fun buildEx(): String {
        val obj = try {
            JSONObject(currentEx ?: "{}")
        } catch (_: Exception) {
            JSONObject()
        }
        obj.put("inviteConfirm", inviteConfirm)
        return obj.toString()
    }

    private fun saveGroupSettings() {
        showLoading()
        // ex and the verification value are captured now so the success callback records exactly
        // what was sent, even if a switch changes again before the reply.
        val ex = buildEx()
        val verification = needVerification
        // Both settings are sent on every save, whichever switch changed.
        OpenIMManager.setGroupVerification(groupID, needVerification, ex, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    currentEx = ex
                    savedNeedVerification = verification
                    Toast.makeText(this@GroupManagementActivity, R.string.update_group_info_success, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupManagementActivity, getString(R.string.update_group_info_failed_colon, error), Toast.LENGTH_SHORT).show()
                    // Restore the last saved values so the switches match the server.
                    needVerification = savedNeedVerification
                    // Invite confirmation is restored from currentEx, which is replaced only after
                    // a successful save.
                    inviteConfirm = parseInviteConfirm(currentEx)
                    updateSwitches()
                }
            }
        })
    }

    private fun confirmDismissGroup() {
        // The group is dismissed only from the dialog's confirm action.
        showConfirmDialog(
            message = getString(R.string.dismiss_group_confirm),
            confirmText = getString(R.string.dismiss_group),
            onConfirm = { doDismissGroup() }
        )
    }

    private fun doDismissGroup() {
        if (groupID.isBlank()) return
        showLoading()
        OpenIMManager.dismissGroup(groupID, object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupManagementActivity, R.string.dismiss_group_success, Toast.LENGTH_SHORT).show()
                    // RESULT_OK tells the screen that started this one that the group was
                    // dismissed.
                    setResult(RESULT_OK)
                    finish()
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupManagementActivity, getString(R.string.dismiss_group_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
